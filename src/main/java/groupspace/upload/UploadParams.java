/*
 * Builds UploadParam entries whose URL is the upload action URL read from AppConfig, appending
 * them to a caller-owned list, and turns such a list into the array that UploadTask's varargs
 * execute expects. The single-entry builder stores the given type in forKey. The list builder
 * leaves forKey null, so UploadTask later guesses a MIME type for those entries.
 */
package groupspace.upload;

import app.base.AppConfig;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;

public class UploadParams {

	public static final String UPLOAD_TYPE_GS_IMAGE = "GroupSpace.Image";
	public static final String UPLOAD_TYPE_DSDP_IMAGE = "DSDP.Image";
	public static final String UPLOAD_TYPE_VIDEO = "GroupSpace.Video";

	public static void addGSUploadParam(List<UploadParam> uploadParams, String path,
                                        String name, String type) {
		AppConfig appConfig = AppConfig.getContext();
		String uploadServUrl = appConfig.getUploadActionUrl();
		UploadParam gsUploadImageParam = new UploadParam();
		gsUploadImageParam.setSetFile(path);
		gsUploadImageParam.setUplaodUrl(uploadServUrl);
		gsUploadImageParam.setForKey(type);
		uploadParams.add(gsUploadImageParam);
	}

	public static void addGSUploadParams(List<UploadParam> uploadParams, List<String> pathList,
                                         String type) {
		// The AppConfig URL is read once and shared by every entry built in this loop.
		int len = pathList.size();
		AppConfig appConfig = AppConfig.getContext();
		String uploadServUrl = appConfig.getUploadActionUrl();
		for (int i = 0; i < len; i++) {
			String path = pathList.get(i);
			// Blank paths are skipped rather than failing, so the returned list can be shorter
			// than pathList; an empty pathList adds nothing.
			if (StringUtils.isNoBlank(path)) {
				UploadParam gsUploadImageParam = new UploadParam();
				gsUploadImageParam.setSetFile(path);
				gsUploadImageParam.setUplaodUrl(uploadServUrl);
				uploadParams.add(gsUploadImageParam);
			}
		}
	}


	public static UploadParam[] uploadParamAsArray(List<UploadParam> uploadParams){
		// The copy keeps the list order, which is the order UploadTask uploads the files in; an
		// empty list gives a zero-length array.
		int size = uploadParams.size();
		UploadParam uploadParamsArray[] = new UploadParam[size];
		for(int i = 0;i<size;i++){
			uploadParamsArray[i] = uploadParams.get(i);
		}
		return uploadParamsArray;
	}

}
