/*
 * Compresses a chosen image into the app's photo directory, uploads the compressed file as the
 * user's avatar, and reports the new large avatar URL back to the screen. The static
 * createPhotoImage step runs first and hands the compressed path to an UploadCallback. The caller
 * then passes that path to uploadLogo on an instance bound to a Handler and an Activity. A
 * successful response is parsed into an UploadResult, stored on the ContactMember if one is given,
 * and posted to the Handler; a failure shows a toast for the error code.
 */
package app.mypage.action;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import app.common.AppUtils;
import app.common.ErrorCode;
import groupspace.upload.UploadResult;
import app.groupspace.image.CompressTask;
import app.image.callback.ResultCallback;
import app.mypage.model.AvatarUrls;
import app.mypage.model.UploadCallback;
import app.net2.OkHttpManager;
import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.common.component.dialog.IProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:  照片业务帮助类
 */
public class PhotoHelper {
    public static final String TAG = "PersonalPhotoHelper";
    public Handler handler;
    public Activity activity;
    public static LogUtils logUtils = LogUtils.getIns(AppUtils.class);

    /**
     * Both fields are read later from network callbacks: handler receives the success message, and
     * activity supplies the toast context and the string passed to postFile. Neither should be
     * null by the time uploadLogo runs.
     */
    public PhotoHelper(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public static PhotoHelper getInstance(Handler handler, Activity activity) {
        return new PhotoHelper(handler, activity);
    }

    /**
     * Only the big URL is used. If the result has no photo, nothing is updated and no message is
     * sent. The member is updated before the message with what code 110 goes out, so the Handler
     * sees the new URL already set on it.
     */
    private void uploadSuccess(ContactMember contactMember, UploadResult uploadResult, String compressPath) {
        AvatarUrls photoUrls = uploadResult.getPhoto();
        if (photoUrls != null) {
            String logoUrl = photoUrls.getBig();
            if (contactMember != null) {
                contactMember.setUserImageUrl(logoUrl);
            }
            Message msg = handler.obtainMessage(110);
            msg.obj = logoUrl;
            handler.sendMessage(msg);
        }
    }

    public static void createPhotoImage(String finalImgPath, final UploadCallback callback) {
        // Output directory for compressed files, under the application's base path.
        final String dirPath = GroupSpaceApplication.getInstanse().getContextBasePath() + "/photo";
        final ArrayList<String> list = new ArrayList<>();
        list.add(finalImgPath);
        CompressTask task = new CompressTask(dirPath, list, new ResultCallback() {
            @Override
            public void failed(List<String> sourcePath) {
                // Falls back to an empty string when the task reports no source path or a blank
                // first path, so fail always receives a non-null value.
                String errorPath = "";
                if (sourcePath != null && sourcePath.size() > 0) {
                    if (StringUtils.isNoBlank(sourcePath.get(0))) {
                        errorPath = sourcePath.get(0);
                    }
                }

                callback.fail(errorPath);
            }

            @Override
            public void successful(List<String> destPath) {
                // Only one image was queued, so only the first output path is read, and it is
                // forwarded only if it is not blank.
                String compressPath = destPath.get(0);
                if (StringUtils.isNoBlank(compressPath)) {
                    callback.success(compressPath);
                }

            }
        });
        task.execute(480, 800);
    }


    /**
     * The dialog should already be showing. It is dismissed on both the success path and the
     * failure path.
     */
    public void uploadLogo(final ContactMember contactMember, final String compressPath, final IProgressDialog dialog) {
        OkHttpManager.getInstance().postFile("URL_RESTFUL_USER_AVATAR", compressPath,
                null, false, new OkHttpResponseCallback(new app.fragment.base.callback.ResultCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        Log.i(TAG, " uploadLogo onSuccess: ");
                        try {
                            LogUtils.getIns(getClass()).d(data.toString());
                            UploadResult result = new UploadResult();
                            // getJSONObject throws if "avatar" is missing, which lands in the
                            // catch below. The optString reads return an empty string for an
                            // absent size instead of throwing.
                            JSONObject avatarObject = data.getJSONObject("avatar");
                            String bigUrl = avatarObject.optString("big");
                            String middleUrl = avatarObject.optString("middle");
                            String smallUrl = avatarObject.optString("small");
                            AvatarUrls photoUrls = new AvatarUrls();
                            photoUrls.setBig(bigUrl);
                            photoUrls.setMiddle(middleUrl);
                            photoUrls.setSmall(smallUrl);
                            result.setPhoto(photoUrls);
                            // Code 200 is set locally; no status field from the response is read.
                            result.setCode(200);
                            notifyUploadSuccess(PhotoHelper.this, contactMember, result, compressPath);
                        } catch (JSONException e) {
                            LogUtils.getIns(getClass()).e("Json解析异常，服务器的接口返回字段变啦-----");
                        }
                        // Placed after the try/catch so the dialog closes even when parsing fails.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        Log.i(TAG, "uploadLogo onFailure: " + errorMessage);
                        ErrorCode.toastMsg(getActivity(PhotoHelper.this), code);
                        dialog.dismiss();
                    }
                }), activity.toString());
    }

    private void notifyUploadSuccess(PhotoHelper photoHelper,
                                                        ContactMember contactMember, UploadResult uploadResult, String compressPath) {
        photoHelper.uploadSuccess(contactMember, uploadResult, compressPath);
    }
    private Activity getActivity(PhotoHelper photoHelper) {
        return photoHelper.activity;
    }
}
