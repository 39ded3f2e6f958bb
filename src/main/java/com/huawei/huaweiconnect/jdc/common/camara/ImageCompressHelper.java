/*
 * Helpers for image uploads: strip a known image extension from a path, and start an asynchronous
 * compression task that writes into the app's upload folder.
 */
package com.huawei.huaweiconnect.jdc.common.camara;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.image.ImageCompressTask;
import com.huawei.huaweiconnect.jdc.common.image.handler.ImageCompressCallback;

import java.util.ArrayList;
import java.util.List;

public class ImageCompressHelper {

	public static final String[] TYPE = new String[] { ".png", ".PNG", ".jpg", ".JPG", ".jpeg", ".JPEG", ".gif", ".GIF", ".bmp", ".BMP" };

	public static final int IMAGE_COMPRESS = 300;
	public static final int IMAGE_WIDTH = 480;
	public static final int IMAGE_HEIGHT = 800;
	public static final int IMAGE_COMPRESS_MAX = 2048;

	/**
	 * Takes the last "/" segment and removes the first matching suffix: "/sdcard/DCIM/pic.JPG"
	 * gives "pic", while a mixed-case ".Jpg" is not in TYPE and stays.
	 */
	public static String getFileName(String f) {
		String[] fs = f.split("/");
		String fN = fs[fs.length - 1];
		for (String s : TYPE) {
			if (fN.endsWith(s)) {
				fN = fN.substring(0, fN.length() - s.length());
				return fN;
			}
		}
		return fN;
	}

	public static void imageCompress(List<String> selected, ImageCompressCallback imageCompressCallback) {
	    //目标路径
	    String oPath = GroupSpaceApplication.getInstanse().getContextBasePath() + "/upload";
	  
	    // selected must actually be an ArrayList, or this cast throws.
	    ImageCompressTask imageCompressTask=new ImageCompressTask(oPath, (ArrayList<String>) selected, IMAGE_COMPRESS_MAX, imageCompressCallback);
	    imageCompressTask.execute();
	}
}
