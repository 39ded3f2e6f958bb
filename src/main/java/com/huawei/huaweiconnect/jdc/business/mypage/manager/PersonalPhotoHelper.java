/*
 * Handles a user's avatar photo. uploadLogo posts the image file, reads the returned big, middle
 * and small URLs into an UploadResult, and hands it to uploadSuccess. uploadSuccess writes the big
 * URL onto the contact and sends it to the caller's Handler as message 110. The static
 * createPhotoImage is separate: it compresses one camera picture into the application's "/photo"
 * directory and reports the resulting path through a PersonalPhotoCallback.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.PersonalPhotoCallback;
import app.mypage.model.AvatarUrls;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;
import groupspace.upload.UploadResult;
import com.huawei.huaweiconnect.jdc.common.image.ImageCompressTask;
import com.huawei.huaweiconnect.jdc.common.image.handler.ImageCompressCallback;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.ErrorCodeUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPhotoHelper {
    private static final String TAG = "PersonalPhotoHelper";
    private static LogUtils logUtils;
    private Handler handler;
    private Activity activity;

    private PersonalPhotoHelper(Handler mHandler, Activity mActivity) {
        handler = mHandler;
        activity = mActivity;
    }

    /**
     * Returns a new helper on every call, not a shared one. The Handler receives the upload
     * result, and the Activity is used for error toasts and, through toString, as the request tag.
     */
    public static PersonalPhotoHelper getInstance(Handler mHandler, Activity mActivity) {
        return new PersonalPhotoHelper(mHandler, mActivity);
    }

    /**
     * progressDialog must not be null, because it is dismissed on success, on failure and after a
     * JSON parse error.
     */
    public void uploadLogo(final ContactMember contactMember, final String logoFilePath , final IProgressDialog progressDialog) {
        // Upload the avatar file, then publish the new photo URL to the handler
        OkhttpControl.getInstance().postFile("URL_RESTFUL_USER_AVATAR", logoFilePath, null, false, new CustomCallback(new ExtendCallback() {

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                Log.i(TAG, " uploadLogo onSuccess: ");
                try {
                    LogUtils.getIns(getClass()).d(result.toString());
                    UploadResult gsUploadResult = new UploadResult();
                    // If the response has no "avatar" object, getJSONObject throws. The error is
                    // logged, no message is sent, and the dialog is still dismissed below. A
                    // missing size falls back to an empty string through optString.
                    JSONObject avatar = result.getJSONObject("avatar");
                    String big = avatar.optString("big");
                    String middle = avatar.optString("middle");
                    String small = avatar.optString("small");
                    AvatarUrls photo = new AvatarUrls();
                    photo.setBig(big);
                    photo.setMiddle(middle);
                    photo.setSmall(small);
                    gsUploadResult.setPhoto(photo);
                    // The code 200 is set here on the local result; it is not read from the
                    // response.
                    gsUploadResult.setCode(200);
                    PersonalPhotoHelper.this.uploadSuccess(contactMember, gsUploadResult, logoFilePath);
                } catch (JSONException e2) {
                    LogUtils.getIns(getClass()).e("Json解析异常，服务器的接口返回字段变啦-----");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String info) {
                Log.i(TAG, "uploadLogo onFailure: " + info);
                ErrorCodeUtil.toastMsg(activity,statusCode);
                progressDialog.dismiss();
            }
        }), activity.toString());
    }

    /**
     * Only the big URL is passed on. If the result has no photo, no message is sent; a null
     * contact is skipped, but the message is still sent.
     */
    private void uploadSuccess(ContactMember contactMember, UploadResult responseInfo, String url) {
        AvatarUrls up = responseInfo.getPhoto();
        if (up != null) {
            String photoUrl = up.getBig();
            if (contactMember != null) {
                contactMember.setUserImageUrl(photoUrl);
            }
            // The receiving Handler must check for what == 110 to get the photo URL from msg.obj.
            Message msg = handler.obtainMessage(110);
            msg.obj = photoUrl;
            handler.sendMessage(msg);
        }
    }

    static {
        logUtils = LogUtils.getIns(Commons.class);
    }


    /**
     * Compresses a single source path into the application's base path plus "/photo"; the numeric
     * arguments go straight to ImageCompressTask.
     */
    public static void createPhotoImage( String cameraPicturePath, final PersonalPhotoCallback callback ){
        String catPath = GroupSpaceApplication.getInstanse().getContextBasePath() + "/photo";
        ArrayList<String> sourcepaths = new ArrayList<String>();
        sourcepaths.add(cameraPicturePath);
        ImageCompressTask imageCompressTask = new ImageCompressTask(catPath, sourcepaths,300,
                new ImageCompressCallback() {
                    @Override
                    public void successful(List<String> taskList) {
                        // Only the first output is read, and get(0) throws on an empty list. If
                        // that path is blank, neither success nor fail is called.
                        String path = taskList.get(0);
                        if(StringUtils.isNoBlank(path)){
                            callback.success(path);
                        }
                    }

                    @Override
                    public void failed(List<String> taskList) {
                        // Always calls fail, passing an empty string when the list is null or
                        // empty or its first entry is blank.
                        String path = "";
                        if( null != taskList &&
                                taskList.size() > 0 &&
                                StringUtils.isNoBlank( taskList.get(0) )
                                ){
                            path = taskList.get(0);
                            LogUtils.getIns(getClass()).e("failed------" + path);
                        }
                        callback.fail(path);
                    }
                });
        imageCompressTask.execute(480, 800);
    }

}
