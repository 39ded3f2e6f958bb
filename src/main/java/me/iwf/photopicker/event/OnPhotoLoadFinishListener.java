/*
 * Callback contract for reporting a photo load's outcome, or its failed ImageView.
 */
package me.iwf.photopicker.event;

import android.widget.ImageView;

public interface OnPhotoLoadFinishListener {
    /**
     * @param isSuccess 加载是否成功
     */
    void loadFinish(boolean isSuccess);

    void loadFailed(ImageView view);
}
