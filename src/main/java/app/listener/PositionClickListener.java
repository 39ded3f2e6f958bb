/*
 * Callback that receives the int position of a clicked item.
 */
package app.listener;

public interface PositionClickListener {
	
	public void click(int position);
}
