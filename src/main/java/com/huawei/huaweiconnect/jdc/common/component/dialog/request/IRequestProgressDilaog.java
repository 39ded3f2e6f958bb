package com.huawei.huaweiconnect.jdc.common.component.dialog.request;

import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;

/**
 * A proxy interface of progressdialog .
 *		
 */
public interface IRequestProgressDilaog {
	/**
	 * Show a further progress status.
	 * <pre> {@link com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog#PROGRESS_STYLE_HORIZONTAL}</pre>
	 * @see IProgressDialog
	 */
	public final static int PROGRESSDIALOG_STYLE_HORIZONAL = IProgressDialog.PROGRESS_STYLE_HORIZONTAL;
	/**
	 * Show a progress without the progress status.
	 * <pre>{@link com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog#PROGRESS_STYLE_NONE}<pre>
	 */

	public final static int PROGRESSDIALOG_STYLE_NONE = IProgressDialog.PROGRESS_STYLE_NONE;
	/**
	 * <pre>{@link com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog#PROGRESS_STYLE_SPINNER}<pre>
	 */

	public final static int PROGRESSDIALOG_STYLE_SPINNER = IProgressDialog.PROGRESS_STYLE_SPINNER;
	/**
	 * 
	 * @return a IprogressDialog with a special type.
	 */
	public IProgressDialog initProgressDialog(final int type);

	/**
	 * The constants above carry IProgressDialog's own values, so either set can be passed to the
	 * factory or setProgressStyle.
	 */
	public void publishProgress(IProgressDialog dialog, int start,
			int end);

}
