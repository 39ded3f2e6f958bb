/*
 * Callbacks for delivering chosen image path lists and signalling that compression is in progress.
 */
package com.huawei.huaweiconnect.jdc.common.camara;

import java.util.ArrayList;

public interface ImageChooseCallback {
	void ImageChooseSuccessCallback(ArrayList<String> selectedImages, ArrayList<String> isOriginal);

	void ImageCompressLoading();
}
