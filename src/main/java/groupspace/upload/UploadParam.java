/*
 * Mutable holder for one upload: the local file path in setFile, the server URL in uplaodUrl, and
 * a key in forKey that UploadTask fills with a MIME type when blank and Uploader copies into the
 * attachment's mimeType.
 */
package groupspace.upload;

public class UploadParam {

	public String setFile;

	public String forKey;

	public String uplaodUrl;

	public String getForKey() {
		return forKey;
	}

	public String getSetFile() {
		return setFile;
	}

	public String getUplaodUrl() {
		return uplaodUrl;
	}

	public void setForKey(String forKey) {
		this.forKey = forKey;
	}

	public void setSetFile(String setFile) {
		this.setFile = setFile;
	}

	public void setUplaodUrl(String uplaodUrl) {
		this.uplaodUrl = uplaodUrl;
	}

}
