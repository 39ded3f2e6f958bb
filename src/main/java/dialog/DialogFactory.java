/*
 * Creates dialogs and progress dialogs for a style code, either passed in or read from AppConfig.
 * The MP style maps to MPDialog or MPProgressDialog, and the alert style maps to
 * AndroidAlertDialog or AndroidProgressDialog.
 */
package dialog;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.common.component.dialog.AndroidAlertDialog;
import com.huawei.huaweiconnect.jdc.common.component.dialog.AndroidProgressDialog;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;
import com.huawei.huaweiconnect.jdc.common.component.dialog.MPDialog;
import com.huawei.huaweiconnect.jdc.common.component.dialog.MPProgressDialog;

import app.config.AppConfig;

public class DialogFactory {
	
	public static final String LOG_TAG = "d";
	
	public CommonDialog createDialog(Context ctx, int dialogStyle) {
	
		switch (dialogStyle) {      
		case CommonDialog.DIALOG_STYLE_MPDIALOG: {
			return new MPDialog(ctx);
		}
		case CommonDialog.DIALOG_STYLE_ALERTDIALOG: {
			return new AndroidAlertDialog(ctx);
		}
		// Unknown dialog styles fall back to MPDialog, whereas createProgressDialog returns null
		// for them.
		default:
			return new MPDialog(ctx); 
		}
	}
	
	public IProgressDialog createProgressDialog(Context ctx, int dialogStyle, int progressStyle) {
		
		switch (dialogStyle) {
		case CommonDialog.DIALOG_STYLE_MPDIALOG:
			switch(progressStyle) {
			case IProgressDialog.PROGRESS_STYLE_HORIZONTAL: {
				return new MPProgressDialog(ctx, IProgressDialog.PROGRESS_STYLE_HORIZONTAL);
			}
			case IProgressDialog.PROGRESS_STYLE_SPINNER: {
				return new MPProgressDialog(ctx, IProgressDialog.PROGRESS_STYLE_SPINNER);
			}
			// An unknown progress style under the MP dialog style yields null, so callers check
			// the result.
			default:
				return null;
			}
		case CommonDialog.DIALOG_STYLE_ALERTDIALOG:
			// The alert-style dialog is created before the inner switch and returned even for an
			// unknown progressStyle, keeping its default progress style.
			AndroidProgressDialog dialog = new AndroidProgressDialog(ctx);
			switch(progressStyle) {
			case IProgressDialog.PROGRESS_STYLE_HORIZONTAL: {
				dialog.setProgressStyle(IProgressDialog.PROGRESS_STYLE_HORIZONTAL);
			}
				// The break sits after the block's braces, so each case still ends here and does
				// not fall through to the next.
				break;
			case IProgressDialog.PROGRESS_STYLE_SPINNER: {
				dialog.setProgressStyle(IProgressDialog.PROGRESS_STYLE_SPINNER);
			}
				break;
			default:
				break;
			}
			return dialog;
		default:
			return null;
		}
	}
	
	public CommonDialog createDialog(Context ctx) {
		
		// Reads the style from the AppConfig singleton on each call, so a changed setting applies
		// to later dialogs.
		return this.createDialog(ctx, AppConfig.getInstance().getDialogStyle());
	}
	
	public IProgressDialog createProgressDialog(Context ctx,int progressStyle) {
		return this.createProgressDialog(ctx, AppConfig.getInstance().getDialogStyle(), progressStyle);
	}
}
