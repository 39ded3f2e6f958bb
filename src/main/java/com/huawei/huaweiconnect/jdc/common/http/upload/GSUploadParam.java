/*
 * Mutable holder for one upload: the target URL, the local file path (setFile) and forKey, which
 * the upload tasks treat as the file's MIME type.
 */
package com.huawei.huaweiconnect.jdc.common.http.upload;

public class GSUploadParam {

	private String uplaodUrl;

	private String setFile;
	
	private String forKey;

	public String getUplaodUrl() {
		return uplaodUrl;
	}

	public void setUplaodUrl(String uplaodUrl) {
		this.uplaodUrl = uplaodUrl;
	}

	public String getSetFile() {
		return setFile;
	}

	public void setSetFile(String setFile) {
		this.setFile = setFile;
	}

	public String getForKey() {
		return forKey;
	}

	public void setForKey(String forKey) {
		this.forKey = forKey;
	}


}
