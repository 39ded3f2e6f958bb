package com.huawei.huaweiconnect.jdc.common.component.dialog;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.common.component.dialog.config.DialogConfiguration;

import dialog.CommonDialog;

/**
 * The dialog factory, which creates dialog objcet by dialog style.
 * 
 */
public class MPDialogFactory {
	protected static final String LOG_TAG = MPDialogFactory.class
			.getSimpleName();

	/**
	 * Creates a dialog of the given style (1: MPDialog, 2: Android alert dialog,
	 * anything else falls back to MPDialog).
	 * 
	 * @param context
	 * @param style
	 * @return the created dialog
	 */
	public CommonDialog createDialog(Context context, int style) {
		CommonDialog iDialog = null;
		// Unknown styles fall back to MPDialog, so this overload never returns null.
		switch (style) {
		case 1:
			iDialog = new MPDialog(context);
			break;
		case 2:
			iDialog = new AndroidAlertDialog(context);
			break;
		default:
			iDialog = new MPDialog(context);
			break;
		}
		return iDialog;
	}

	/**
	 * The style comes from DialogConfiguration, which is 1 unless dialog_style is exactly
	 * alertdialog.
	 */
	public CommonDialog createDialog(Context context) {
		return createDialog(context,
				DialogConfiguration.getInstance().getDialogStyle());
	}

	/**
	 * Creates a new progress dialog.
	 * 
	 * @param context
	 * @param dialogStyle
	 *            1: MPDialog, 2: Android alert dialog
	 * @param progressStyle
	 *            <li>{@link IProgressDialog#PROGRESS_STYLE_HORIZONTAL}</li> <li>
	 *            {@link IProgressDialog#PROGRESS_STYLE_SPINNER}</li>
	 */
	public IProgressDialog createProgressDialog(Context context,
			int dialogStyle, int progressStyle) {
		IProgressDialog iProgressDialog = null;
		switch (dialogStyle) {
		case 1:
			// Only HORIZONTAL and SPINNER create a dialog here; NONE or any other value leaves the
			// result null.
			switch (progressStyle) {
			case IProgressDialog.PROGRESS_STYLE_HORIZONTAL:
				iProgressDialog = new MPProgressDialog(context,
						IProgressDialog.PROGRESS_STYLE_HORIZONTAL);
				break;
			case IProgressDialog.PROGRESS_STYLE_SPINNER:
				iProgressDialog = new MPProgressDialog(context,
						IProgressDialog.PROGRESS_STYLE_SPINNER);
				break;
			default:
				break;
			}
			break;
		case 2:
			// The Android dialog is always created for style 2; an unlisted progress style just
			// leaves its style unset.
			iProgressDialog = new AndroidProgressDialog(context);
			AndroidProgressDialog androidProgressDialog = (AndroidProgressDialog) iProgressDialog;
			switch (progressStyle) {
			case IProgressDialog.PROGRESS_STYLE_HORIZONTAL:
				androidProgressDialog
						.setProgressStyle(IProgressDialog.PROGRESS_STYLE_HORIZONTAL);
				break;
			case IProgressDialog.PROGRESS_STYLE_SPINNER:
				androidProgressDialog
						.setProgressStyle(IProgressDialog.PROGRESS_STYLE_SPINNER);
				break;
			default:
				break;
			}
			break;
		// Dialog styles other than 1 and 2 return null, unlike createDialog, which falls back to
		// MPDialog.
		default:
			break;
		}

		return iProgressDialog;
	}

	public IProgressDialog createProgressDialog(Context context,
			int ProgressStyle) {
		return createProgressDialog(context,
				DialogConfiguration.getInstance().getDialogStyle(),
				ProgressStyle);
	}
}
