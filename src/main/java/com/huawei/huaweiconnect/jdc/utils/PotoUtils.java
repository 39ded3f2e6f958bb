/*
 * Offers one shared helper that shows a photo-source dialog and, on the user's choice, opens the
 * camera or the album with a fresh CropParams. showWindow stores the context, callback, crop
 * params and dialog in fields that the click listener reads later, so it must run before any
 * click, and each call replaces that state. The context and dialog are held weakly, and the
 * CropParams returned to the caller is the same object later passed to the camera or album.
 */
package com.huawei.huaweiconnect.jdc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropParams;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;

import java.lang.ref.WeakReference;

public class PotoUtils {

    private ValueCallback<Uri[]> filePathCallback;
    private CropParams mCropParams;
    private static PotoUtils instance;
    private WeakReference<Context> weakReference;
    private WeakReference<AlertDialog> photoWindowReference;


    static {
        instance = new PotoUtils();
    }

    public static PotoUtils getInstance() {
        return instance;
    }

    private PotoUtils() {

    }

    public CropParams showWindow(Context context, ValueCallback<Uri[]> filePathCallback) {
        weakReference = new WeakReference<>(context);
        this.filePathCallback = filePathCallback;
        mCropParams = new CropParams(context);
        AlertDialog dialog = Commons.showAlertDialog(context, -1, null, clickListener, filePathCallback);
        dialog.show();
        photoWindowReference = new WeakReference<>(dialog);
        return mCropParams;
    }

    /**
     * The context is cast to Activity, so showWindow must be given an Activity.
     */
    private Commons.ClickListener clickListener = new Commons.ClickListener() {
        @Override
        public void click(int id, String clickText) {
            // refreshUri runs on every click, even for an id that matches neither button; such an
            // id opens nothing and leaves the dialog showing.
            mCropParams.refreshUri();
            Context context = weakReference.get();
            AlertDialog photoWindow = photoWindowReference.get();
            if (id == R.id.popwindow_photo) {
                Commons.openCamara((Activity) context, mCropParams);
                photoWindow.dismiss();
            } else if (id == R.id.popwindow_album) {
                Commons.openPhoto((Activity) context, mCropParams);
                photoWindow.dismiss();
            }
        }
    };
}
