/*
 * Shows a dialog offering a camera photo or album images, then launches the camera or a photo
 * picker, asking for the runtime permission first where needed. showWindow has to run first,
 * because it sets the context, callback, crop params and dialog that clickListener and
 * chooseImgFromAlbum later read. All of this lives on one shared instance, so a later showWindow
 * call replaces what an earlier one set. When a permission is refused, the ValueCallback is
 * answered with null, which tells its owner that no file was chosen. The CropParams made in
 * showWindow is returned to the caller and is also handed to the camera or album launch.
 */
package app.picker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropParams;

import me.iwf.photopicker.PhotoPicker;

import app.common.AppUtils;

import java.lang.ref.WeakReference;

public class PhotoChooser
{
    /**
     * One shared chooser; each showWindow call overwrites its fields.
     */
    public static PhotoChooser instance = new PhotoChooser();
    
    /**
     * Held weakly so this long-lived singleton does not keep the dialog, or the activity behind
     * the context, from being freed.
     */
    public WeakReference<AlertDialog> photoWindowReference;
    
    public CropParams mCropParams;
    
    /**
     * Only ever answered here with null, on a refused or never-ask permission result.
     */
    public ValueCallback<Uri[]> filePathCallback;
    
    public WeakReference<Context> weakReference;
    
    public AppUtils.OptionSelectListener clickListener = new AppUtils.OptionSelectListener()
    {
        @Override
        public void click(final int why, String str)
        {
            // Context and dialog come from the last showWindow call. The crop Uri is refreshed on
            // every tap, before either option's branch runs.
            Context context = weakReference.get();
            AlertDialog photoWindow = photoWindowReference.get();
            mCropParams.refreshUri(context);
            if (why == R.id.popwindow_photo)
            {
                if (PermissionUtils.getInstance()
                        .hasPermission((BBSTopicDetailActivity)context, Manifest.permission.CAMERA))
                {
                    // Permission already held: open the camera with the crop params, then close
                    // the dialog.
                    AppUtils.openCamara((Activity)context, mCropParams);
                    photoWindow.dismiss();
                }
                else
                {
                    // The dialog closes before the request; the camera opens only from
                    // onPermissionAccept.
                    photoWindow.dismiss();
                    PermissionUtils.getInstance()
                            .requestPermission(Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback()
                            {
                                @Override
                                public void onPermissionAccept()
                                {
                                    AppUtils.openCamara((Activity)context, mCropParams);
                                }
                                
                                @Override
                                public void onPermissionReject()
                                {
                                    // A refusal shows a toast and answers the callback with null,
                                    // ending the pending file request.
                                    PermissionUtils.getInstance().showToast(context, "该功能需要相机权限");
                                    if (null != filePathCallback)
                                    {
                                        filePathCallback.onReceiveValue(null);
                                    }
                                }
                                
                                @Override
                                public void onRejectNeverAsk(boolean accept)
                                {
                                    // When accept is true, the app's permission settings screen
                                    // opens. Either way the callback gets null, since the camera
                                    // is not opened from this path.
                                    if (accept)
                                    {
                                        PermissionUtils.getInstance().toPermissionSetting(context);
                                    }
                                    if (null != filePathCallback)
                                    {
                                        filePathCallback.onReceiveValue(null);
                                    }
                                }
                            });
                }
            }
            else if (why == R.id.popwindow_album)
            {
                // The album path handles its own permission check and dismisses the dialog itself.
                chooseImgFromAlbum();
            }
        }
    };
    
    /**
     * Only a BBSTopicDetailActivity gets the permission-gated launch; other contexts go through
     * AppUtils.openPhoto with the crop params. The dialog is dismissed on every path, even
     * while a permission request is still pending.
     */
    private void chooseImgFromAlbum()
    {
        Context context = weakReference.get();
        AlertDialog photoWindow = photoWindowReference.get();
        if (context instanceof BBSTopicDetailActivity)
        {
            if (PermissionUtils.getInstance()
                    .hasPermission((BBSTopicDetailActivity)context, Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                // Picker allows up to 9 photos in a 4-column grid; onPermissionAccept below
                // repeats the same setup.
                PhotoPicker.PhotoPickerBuilder photoConfig = PhotoPicker.builder();
                photoConfig.setPhotoCount(9);
                photoConfig.setGridColumnCount(4);
                photoConfig.start((Activity)context);
            }
            else
            {
                PermissionUtils.getInstance()
                        .requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                                new PermissionUtils.PermissionCallback()
                                {
                                    @Override
                                    public void onPermissionAccept()
                                    {
                                        PhotoPicker.PhotoPickerBuilder photoConfig = PhotoPicker.builder();
                                        photoConfig.setPhotoCount(9);
                                        photoConfig.setGridColumnCount(4);
                                        photoConfig.start((Activity)context);
                                    }
                                    
                                    @Override
                                    public void onPermissionReject()
                                    {
                                        if (null != filePathCallback)
                                        {
                                            filePathCallback.onReceiveValue(null);
                                        }
                                    }
                                    
                                    @Override
                                    public void onRejectNeverAsk(boolean accept)
                                    {
                                        // Unlike the camera flow, there is no toast and no
                                        // settings screen here; the callback just gets null.
                                        if (null != filePathCallback)
                                        {
                                            filePathCallback.onReceiveValue(null);
                                        }
                                    }
                                });
            }
        }
        else
        {
            AppUtils.openPhoto((Activity)context, mCropParams);
        }
        photoWindow.dismiss();
    }
    
    public static PhotoChooser getInstance()
    {
        return instance;
    }
    
    /**
     * 启动图片选择器
     * @return
     */
    public CropParams showWindow(Context context, ValueCallback<Uri[]> filePathCallback)
    {
        // Stores what the click handling reads later. A second call made before the first dialog
        // is used replaces the first call's context and callback.
        this.weakReference = new WeakReference<>(context);
        this.filePathCallback = filePathCallback;
        
        mCropParams = new CropParams(context);
        // The dialog is built with clickListener, so the user's choice comes back into this
        // chooser as a view id.
        AlertDialog photoWindow = AppUtils.showAlertDialog(context, -1, null, clickListener, filePathCallback);
        photoWindow.show();
        // Set right after show(); a tap can reach clickListener only once the dialog is visible,
        // so the reference is in place by then.
        photoWindowReference = new WeakReference<>(photoWindow);
        
        // The same CropParams object that the camera and the openPhoto launch receive.
        return mCropParams;
    }
}
