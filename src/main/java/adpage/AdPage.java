package adpage;

/**
 * One ad entry, read back from the JSON list that AdPageManager caches under ADPAGE_DATA.
 */
public class AdPage{
	
	public int tid;//资源id
	public String imageUrl;//图片URL
	public String title;//标题
	/**
	 * The shown code never checks that begintime is before endtime, and never compares either one
	 * with the current time.
	 */
	public long begintime;//活动开始时间
	public long endtime;//活动结束时间
	/**
	 * getData picks an entry uniformly at random, so this weight does not affect which ad is
	 * chosen.
	 */
	public int displayorder;//权重
	
	/**
	 * @return the tid
	 */
	public int getTid() {
		return tid;
	}
	/**
	 * @param tid the tid to set
	 */
	public void setTid(int tid) {
		this.tid = tid;
	}
	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}
	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the begintime
	 */
	public long getBegintime() {
		return begintime;
	}
	/**
	 * @param begintime the begintime to set
	 */
	public void setBegintime(long begintime) {
		this.begintime = begintime;
	}
	/**
	 * @return the endtime
	 */
	public long getEndtime() {
		return endtime;
	}
	/**
	 * @param endtime the endtime to set
	 */
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
	/**
	 * @return the displayorder
	 */
	public int getDisplayorder() {
		return displayorder;
	}
	/**
	 * @param displayorder the displayorder to set
	 */
	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}
	
}
