/*
 * Applies the choice from an option picker popup to a credit index activity. The first three
 * picked options set the type, credit id and process flag, then paging resets and the list
 * reloads.
 */
package app.mall.credit.ui;

import android.view.View;

import com.huawei.huaweiconnect.jdc.business.mall.ui.CreditIndexActivity;

import app.collection.typeclass.popup.OptionPickerPopup;

import java.util.List;

public class CreditIndexCallback  implements OptionPickerPopup.OnPickListener{
	public final CreditIndexActivity activity;
	public CreditIndexCallback(CreditIndexActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onComfirm(List<String> options) {
		CreditIndexActivity.setType(activity, options.get(0));
		CreditIndexActivity.setCreditId(activity, options.get(1));
		// This needs at least three options, and the third must be a decimal integer string, or
		// parseInt throws NumberFormatException.
		CreditIndexActivity.setIsProcess(activity, Integer.parseInt(options.get(2)));
		// The page is reset to 0 and the list hidden before reloading.
		CreditIndexActivity.setPage(activity, 0);
		CreditIndexActivity.getLoadingEmptyViewUtil(activity).endLoadingData();
		CreditIndexActivity.getCreditListView(activity).setVisibility(View.GONE);
		CreditIndexActivity.reloadData(activity, false);
	}
	
	@Override
	public void onCancel() {
		
	}

}
