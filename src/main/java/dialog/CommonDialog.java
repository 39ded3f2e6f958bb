/*
 * Dialog contract over DialogInterface, with style codes used by DialogFactory and button position
 * codes. Callers set the title, body and middle button, then show.
 */
package dialog;

import android.content.DialogInterface;

public interface CommonDialog extends DialogInterface {

	public static final int DIALOG_STYLE_MPDIALOG = 1;
	/**
	 * Defined relative to the MP style, so the two style codes stay distinct (1 and 2).
	 */
	public static final int DIALOG_STYLE_ALERTDIALOG = DIALOG_STYLE_MPDIALOG + 1;
	
	public static final int BUTTON_LEFT = 1;
	public static final int BUTTON_MIDDLE = 2;
	public static final int BUTTON_RIGHT = 3;
	
	public void setTitleText(CharSequence title);
	public void setBodyText(CharSequence body);
	public void setMiddleButton(CharSequence text, DialogInterface.OnClickListener onClickListener);
	public void show();
}
