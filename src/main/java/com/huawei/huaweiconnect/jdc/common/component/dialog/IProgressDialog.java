package com.huawei.huaweiconnect.jdc.common.component.dialog;

import android.content.DialogInterface;

import dialog.CommonDialog;

/**
 * display a progess's status information while execute a task in a background.
 */
public interface IProgressDialog extends CommonDialog {
	/**
	 * The factory builds a dialog only for HORIZONTAL or SPINNER; NONE gives null under dialog
	 * style 1 and an unstyled Android dialog under style 2.
	 */
	public final static int PROGRESS_STYLE_NONE = -10;
	public final static int PROGRESS_STYLE_HORIZONTAL = 11;
	public final static int PROGRESS_STYLE_SPINNER = 12;

	public String getProgressText();
	
	public void setProgressText(String string);
	/**
	 * define the maximum progress value.
	 * @param max
	 */
	public void setMax(int max);
	/**
	 * 
	 * @return the progress
	 */
	public int getProgress();
	/**
	 * set the progress value.
	 * @param Progress
	 */
	public void setProgress(int Progress);
	/**
	 * Style of the progressbar.
	 * <li>{@link IProgressDialog#PROGRESS_STYLE_NONE}</li>
	 * <li>{@link IProgressDialog#PROGRESS_STYLE_HORIZONTAL}</li>
	 * <li>{@link IProgressDialog#PROGRESS_STYLE_SPINNER}</li>
	 * @param style
	 */
	public void setProgressStyle(int style);

	public boolean isShowing();

	public void setCanceledOnTouchOutside(boolean cancel);

	public void setOnDismissListener(DialogInterface.OnDismissListener listener);
}
