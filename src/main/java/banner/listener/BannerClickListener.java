/*
 * Callback for a banner tap, given the item list and the tapped index.
 */
package banner.listener;

import android.view.View;

import banner.BannerItem;

import java.util.List;

public interface BannerClickListener {
	void onImageClick(List<BannerItem> list, int index, View v, boolean isVideo);
}
