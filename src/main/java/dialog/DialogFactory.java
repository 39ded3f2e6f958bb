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
	
	/**
	 * An unknown style falls back to MPDialog, so this never returns null.
	 */
	public CommonDialog createDialog(Context ctx, int dialogStyle) {
	
		switch (dialogStyle) {      
		case CommonDialog.DIALOG_STYLE_MPDIALOG: {
			return new MPDialog(ctx);
		}
		case CommonDialog.DIALOG_STYLE_ALERTDIALOG: {
			return new AndroidAlertDialog(ctx);
		}
		default:
			return new MPDialog(ctx); 
		}
	}
	
	/**
	 * Returns null for dialogStyle 1 with a progressStyle other than 11 or 12, and for any
	 * dialogStyle other than 1 or 2. Callers must check for null.
	 */
	public IProgressDialog createProgressDialog(Context ctx, int dialogStyle, int progressStyle) {
		
		switch (dialogStyle) {
		case 1:
			switch(progressStyle) {
			case 11: {
				return new MPProgressDialog(ctx, 11);
			}
			case 12: {
				return new MPProgressDialog(ctx, 12);
			}
			default:
				return null;
			}
		case 2:
			AndroidProgressDialog dialog = new AndroidProgressDialog(ctx);
			switch(progressStyle) {
			case 11: {
				dialog.setProgressStyle(11);
			}
				break;
			case 12: {
				dialog.setProgressStyle(12);
			}
				break;
			// An unknown progressStyle still returns the Android dialog with its default style.
			default:
				break;
			}
			return dialog;
		default:
			return null;
		}
	}
	
	public CommonDialog createDialog(Context ctx) {
		
		// The style comes from AppConfig, so every caller gets the same kind of dialog.
		return this.createDialog(ctx, AppConfig.getInstance().getDialogStyle());
	}
	
	public IProgressDialog createProgressDialog(Context ctx,int progressStyle) {
		return this.createProgressDialog(ctx, AppConfig.getInstance().getDialogStyle(), progressStyle);
	}
}
