/*
 * Shows the current user's photo in a zoomable view and lets the user replace it from the camera
 * or the gallery, or save it. The title bar's right button opens an option dialog. Its listener
 * checks the camera or storage permission, then launches the camera or picker with the shared
 * mCropParams. onActivityResult sends camera and pick results to a crop intent, and the crop
 * result to onPhotoCropped. The cropped file path goes to PhotoHelper.createPhotoImage, whose
 * callback passes the returned URL to helper.uploadLogo; the helper's messages reach handler,
 * which redraws the view or shows a failure message.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.MyZoomImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropParams;

import app.common.AppUtils;
import app.database.BaseDao;
import app.download.DownloadImageListener;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropHelper;
import app.mypage.action.PhotoHelper;
import app.mypage.model.UploadCallback;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.picker.PermissionUtils;
import io.reactivex.rxjava3.disposables.Disposable;

import java.sql.SQLException;
import java.util.ArrayList;

public class PersonalPhotoActivity extends EditableActivity {

    public Context context = null;

    public AlertDialog photoWindow;

    public CustomTitleBar titleBar;

    public CropParams mCropParams;

    public PhotoHelper helper;

    public ContactMember contactMember;

    public ArrayList<String> pictureAttachFiles = new ArrayList<>();

    public String picturePath = null;

    public String imagePath;

    public LogUtils logUtils = LogUtils.getIns(PersonalPhotoActivity.class);

    public boolean isShowDialog = false;

    public Disposable disposable;

    /**
     * Handles the three dialog options, and mCropParams.refreshUri runs before any branch, save
     * included. When a permission is missing, the camera or picker is launched only in
     * onPermissionAccept; both reject callbacks are empty, so a refused permission leaves the
     * screen unchanged. The returned Disposable is kept so onDestroy can dispose a pending
     * request.
     */
    public final AppUtils.OptionSelectListener clickListener = new AppUtils.OptionSelectListener() {
        @Override
        public void click(int id, String tag) {

            mCropParams.refreshUri(context);
            if (id == R.id.popwindow_photo) {
                if (PermissionUtils.getInstance().hasPermission(PersonalPhotoActivity.this, Manifest.permission.CAMERA)) {
                    AppUtils.openCamara((Activity) context, mCropParams);
                    photoWindow.dismiss();
                } else {
                    photoWindow.dismiss();
                    disposable = PermissionUtils.getInstance().requestPermission(Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionAccept() {
                            AppUtils.openCamara((Activity) context, mCropParams);
                        }

                        @Override
                        public void onPermissionReject() {

                        }

                        @Override
                        public void onRejectNeverAsk(boolean neverAsk) {

                        }
                    });
                }
            } else if (id == R.id.popwindow_album) {
                if (PermissionUtils.getInstance().hasPermission(PersonalPhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppUtils.openPhoto((Activity) context, mCropParams);
                } else {
                    disposable = PermissionUtils.getInstance().requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionAccept() {
                            AppUtils.openPhoto((Activity) context, mCropParams);
                        }

                        @Override
                        public void onPermissionReject() {
                        }

                        @Override
                        public void onRejectNeverAsk(boolean neverAsk) {

                        }
                    });
                }
                photoWindow.dismiss();
            } else if (id == R.id.popwindow_save) {
                // Saves the current imagePath, which is the intent's photo extra or, after an
                // upload, the latest URL set by the callback or the handler.
                AppUtils.saveImage(context, imagePath);
                photoWindow.dismiss();
            }
        }
    };

    /**
     * onActivityResult reads the crop params through this accessor; if it returns null, onFailed
     * runs and the result is dropped.
     */
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or picker leaves the screen as it was;
        // a cancelled crop only closes the progress dialog.
        if (resultCode == RESULT_OK) {
            CropParams cropParams = getCropParams();
            if (cropParams == null) {
                onFailed("CropHandler's params MUST NOT be null!");
                return;
            }
            // Camera and pick results both go to the crop screen: pick passes the picked content
            // uri from data, and camera passes the file uri held in cropParams. The crop result is
            // read from cropParams.uri, not from data.
            switch (requestCode) {
                case REQUEST_PICK:
                    doCropPhoto(data.getData(), false);
                    break;
                case REQUEST_CAMERA:
                    // A null camera output uri, or one with a blank path, returns quietly with no
                    // dialog and no crop.
                    if (cropParams.uri == null || !StringUtils.isNoBlank(cropParams.uri.getPath())) {
                        return;
                    }
                    // The progress dialog opened here stays up through crop and upload. It is
                    // closed by a cancelled crop, a crop-intent failure, a failed path lookup, an
                    // upload failure, or any handler message.
                    showProgressDialog();
                    doCropPhoto(cropParams.uri, true);
                    break;
                case REQUEST_CROP:
                    showProgressDialog();
                    onPhotoCropped(cropParams.uri);
                    break;
            }
        } else if (requestCode == REQUEST_CROP) {
            cancelProgressDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_photo);
        // context must be set before setData, which casts it to Activity for
        // PhotoHelper.getInstance. mCropParams must exist before any dialog option runs.
        context = this;
        mCropParams = new CropParams(this);
        setData();
        setView();
        setListener();
    }

    /**
     * Receives the result of PhotoHelper.createPhotoImage. On success the URL becomes imagePath
     * and is passed, with the still-open progressDialog, to helper.uploadLogo, whose outcome
     * arrives later through handler. On failure the dialog closes and an upload-failure message
     * shows.
     */
    public UploadCallback callback = new UploadCallback() {

        @Override
        public void fail(String reason) {
            cancelProgressDialog();
            String msg = getResources().getString(R.string.groupspace_tips_upload_fail);
            AppUtils.showMsg(context, msg);
        }

        @Override
        public void success(String logoURL) {
            imagePath = logoURL;
            helper.uploadLogo(contactMember, logoURL, progressDialog);
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            isShowDialog = false;
            cancelProgressDialog();
            if (context == null)
                return;
            int what = msg.what;
            switch (what) {

                //logo上传
                case 110: {
                    imagePath = (String) msg.obj;
                    setZoomImageView(imagePath);
                    AppUtils.showMsg(context, context.getResources().getString(R.string.mysetting_person_photo_update_success));
                    break;
                }
                //更新失败
                case 111: {
                    String msgr = context.getResources().getString(R.string.groupspace_tips_upload_fail);
                    AppUtils.showMsg(context, msgr);
                    break;
                }
            }
        }
    };

    /**
     * 直接拍照获取的
     */
    private void onCameraRequest(String imageUri) {
        if (imageUri != null) {
            PhotoHelper.createPhotoImage(imageUri, callback);
        } else {
            Toast.makeText(PersonalPhotoActivity.this, "获取图片失败", Toast.LENGTH_SHORT).show();
            cancelProgressDialog();
        }
    }

    /**
     * 上传logo
     */
    private void onPhotoCropped(Uri uri) {
        // The uri must be non-null with a non-blank path, and a file path must resolve from it.
        // Otherwise a toast shows and the progress dialog closes, so no upload starts.
        if (uri != null && StringUtils.isNoBlank(uri.getPath())) {
            // SDK_INT > P means API 29 and above, which resolve the path with getFilePathQ.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                imagePath = FileUtils.getFilePathQ(context, uri);
            } else {
                imagePath = FileUtils.getPath(context, uri);
            }
            if (imagePath == null) {
                Toast.makeText(PersonalPhotoActivity.this, "获取图片失败", Toast.LENGTH_SHORT).show();
                cancelProgressDialog();
                return;
            }
            PhotoHelper.createPhotoImage(imagePath, callback);
        } else {
            Toast.makeText(PersonalPhotoActivity.this, "获取图片失败", Toast.LENGTH_SHORT).show();
            cancelProgressDialog();
        }
    }

    /**
     * Reads the MediaStore DATA column for uri and returns the first row's value. It returns null
     * when the query gives no cursor or no rows, and it closes the cursor on both row paths.
     * getColumnIndexOrThrow throws if the result has no DATA column.
     */
    public static String getCropFile(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            String iamgePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
            return iamgePath;
        }
        cursor.close();
        return null;
    }

    private void setView() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        zoomImage = (MyZoomImageView) findViewById(R.id.zv_image);
        // imagePath is filled by setData, so setView must run after it.
        setZoomImageView(imagePath);
    }

    /**
     * Clears and resets the view's bitmap, marks it as a photo with the default head, then loads
     * imagePath, passing the same value to setUrl and setLoading. The download listener ignores
     * whether loading succeeded.
     */
    private void setZoomImageView(String imagePath) {
        zoomImage.clearBitmap();
        zoomImage.reSetmBitmap();
        zoomImage.setIsPhoto(true);
        zoomImage.setDefaultHead(true);
        zoomImage.setUrl(imagePath);//设置网络图片地址
        zoomImage.setLoading(true, imagePath);
        zoomImage.startLoadingImg(new DownloadImageListener() {
            @Override
            public void finshDownloadImage(boolean resultFlag) {
            }
        });
    }

    private void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // imagePath stays null when the activity starts without a "photo" extra.
            imagePath = intent.getStringExtra("photo");
        }

        // The helper posts upload results to handler; handler is a field initializer, so it
        // already exists here.
        helper = PhotoHelper.getInstance(handler, (Activity) context);
        try {
            BaseDao<ContactMember> memberDao = BaseDao.with(ContactMember.class);
            // Loads the member row keyed by the current uid. On SQLException this is only logged,
            // contactMember stays null, and that null is later passed to uploadLogo.
            contactMember = memberDao.getDao().queryForId(GroupSpaceApplication.getCurrentUid());
        } catch (SQLException e) {
            logUtils.d("private void setData: DbException");
        }
    }

    private void setListener() {
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWindow(titleBar);
            }
        });

        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showWindow(View parent) {
        // The dialog is built once and reused on later taps; each of its three options dismisses
        // it.
        if (photoWindow != null) {
            photoWindow.show();
            return;
        }
        photoWindow = AppUtils.showAlertDialog(context, 0, new int[]{R.string.groupspace_common_photo_camel, R.string.groupspace_common_photo_local, R.string.person_info_button_save}, clickListener);
        photoWindow.show();
    }

    private void doCropPhoto(Uri data, boolean isCamera) {
        try {
            // isCamera is passed with data so CropHelper can build the intent for a camera file or
            // a picked uri; the result returns under REQUEST_CROP.
            Intent intent = CropHelper.getInstance().getCropImageIntent(context, data, mCropParams, isCamera);
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            // A failure to build or start the crop intent is logged, shown, and closes the dialog.
            logUtils.e(e.getMessage());
            Toast.makeText(PersonalPhotoActivity.this, "获取图片失败", Toast.LENGTH_SHORT).show();
            cancelProgressDialog();
        }
    }

    public void onFailed(String tip) {
        logUtils.d("Crop failed!");
    }

    public static MyZoomImageView zoomImage;

    @Override
    public void onDestroy() {
        // Pending handler messages are dropped and context is nulled, so a late upload result does
        // nothing after the screen closes. zoomImage is static, so it is cleared and nulled here.
        // The permission request's disposable is disposed after super.onDestroy.
        handler.removeCallbacksAndMessages(null);
        if (zoomImage != null) {
            zoomImage.clearBitmap();
            zoomImage = null;
        }
        context = null;
        super.onDestroy();
        if (null != disposable) {
            disposable.dispose();
        }
    }

    /**
     * The switch in onActivityResult routes results by these codes, so camera and picker results
     * launched through AppUtils are handled only if they return with 128 or 129.
     */
    public static final int REQUEST_CROP = 127;

    public static final int REQUEST_CAMERA = 128;

    public static final int REQUEST_PICK = 129;

}
