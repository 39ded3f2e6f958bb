package groupspace.upload;

/**
 * Progress of the file being uploaded: its name, its size in bytes and the percentage sent.
 */
public class UploadProgress {

	public String name;

	public long total;

	public int progress;

	public String getName() {
		return name;
	}

	public long getTotal() {
		return total;
	}

	public int getProgress() {
		return progress;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
