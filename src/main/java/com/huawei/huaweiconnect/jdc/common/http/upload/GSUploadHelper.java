/*
 * Builds GSUploadParam entries that point at the upload URL taken from HttpContext, and turns the
 * list into the array that GSUploadTask.execute takes.
 */
package com.huawei.huaweiconnect.jdc.common.http.upload;

import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;

public class GSUploadHelper {

	public static final String UPLOAD_TYPE_DSDP_IMAGE = "DSDP.Image";

	public static final String UPLOAD_TYPE_GS_IMAGE = "GroupSpace.Image";

	public static final String UPLOAD_TYPE_VIDEO = "GroupSpace.Video";

	/**
	 * Appends one entry. forKey is later used as the file's MIME type, and GSUploadTask fills in a
	 * blank one.
	 */
	public static void addGSUploadParam(List<GSUploadParam> gsUploadParams, String filePath, String uploadType,
			String forKey) {

		String uplaodUrl = HttpContext.getContext().getUploadActionUrl();

		GSUploadParam gsUploadParam = new GSUploadParam();
		gsUploadParam.setSetFile(filePath);
		gsUploadParam.setUplaodUrl(uplaodUrl);
		gsUploadParam.setForKey(forKey);
		gsUploadParams.add(gsUploadParam);
	}

	/**
	 * Blank paths are skipped and forKey is left unset, so GSUploadTask guesses a content type
	 * from each path.
	 */
	public static void addGSUploadParams(List<GSUploadParam> gsUploadParams, List<String> strParams, String uploadType) {
		int size = strParams.size();
		// The URL is read once and shared by every entry in the batch.
		String uplaodUrl = HttpContext.getContext().getUploadActionUrl();
		for (int i = 0; i < size; i++) {
			String filePath = strParams.get(i);
			if (StringUtils.isNoBlank(filePath)) {
				GSUploadParam gsUploadParam = new GSUploadParam();
				gsUploadParam.setSetFile(filePath);
				gsUploadParam.setUplaodUrl(uplaodUrl);
				gsUploadParams.add(gsUploadParam);
			}
		}
	}

	/**
	 * Copies the entries in list order; an empty list gives a zero-length array.
	 */
	public static GSUploadParam[] uploadParamAsArray(List<GSUploadParam> gsUploadParams) {
		int size = gsUploadParams.size();
		GSUploadParam[] objects = new GSUploadParam[size];
		for (int i = 0; i < size; i++) {
			GSUploadParam GSUploadParam = gsUploadParams.get(i);
			objects[i] = GSUploadParam;
		}
		return objects;
	}

}
