package app.ui.text.scroll;

/**
 * 滚动监听器
 */
public interface ScrollListener{
	/**
	 * 滚动偏移量
	 * @param offsetX
	 * @param offsetY
	 */
	void onScroll(final int offsetX,final int offsetY);
}
