/*
 * Backs the group QR-code and sharing screen. It loads the QR image and passes the bitmap to the
 * view, saves a bitmap locally, sends an in-app share request to selected users, and opens an
 * external share popup built from the group's name, id and logo. isShowError persists across
 * calls, so the view is told about a failed load at most once per presenter. sharePopupWindow is
 * built on first use and reused after that.
 */
package app.group.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupspaceQrCodeModel;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;

import app.base.AppConfig;
import app.common.ErrorCode;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.group.share.SharePopupWindow;
import app.group.topic.view.GroupShareView;
import app.groupspace.image.ImageUtils;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GroupQrCodePresenter {

    public Context context;
    public GroupShareView view;
    public GroupspaceQrCodeModel model;
    /**
     * Set by the first failed QR load. Nothing resets it afterwards, so later load failures in
     * this presenter stay silent.
     */
    public boolean isShowError = false;

    public GroupQrCodePresenter(Context context, GroupShareView view) {
        this.context = context;
        this.view = view;
        this.model = new GroupspaceQrCodeModel(context);
        isShowError = false;
    }

    /**
     * Shows the generic file-save error as a message with code -1.
     */
    private void showErrorMessage() {
        ActivityBundleUtil.showErrorMessage(context, ActivityBundleUtil.putDataToBundle(-1, context.getResources().getString(R.string.groupspace_common_file_save_error)));
    }


    /**
     * 获取二维码
     *
     * @param name
     */
    public void getQrCode(String name) {
        // Uses name as the image source, with a default placeholder. The loaded bitmap reaches the
        // view wrapped in Message.obj.
        ImageLoader.loadImage(context, name, null, R.drawable.ic_default_img, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Message message = new Message();
                message.obj = resource;
                view.loadDataSuccess(message);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Only the first failure is forwarded, with code -1 and an empty message.
                if (!isShowError) {
                    isShowError = true;
                    view.loadDataFail(ActivityBundleUtil.putDataToBundle(-1, ""));
                }
            }
        });
    }


    /**
     * 下载二维码
     *
     * @param name
     * @param bitmap
     */
    public void saveQrCode(String name, Bitmap bitmap) {
        // A blank name or a null bitmap shows the save error and returns early. Otherwise only the
        // bitmap and context are used for saving.
        if (StringUtils.isBlank(name) || bitmap == null) {
            showErrorMessage();
            return;
        }
        // The callback ignores the saved path, so the view gets no notice of the result.
        ImageUtils.saveBitmap2Local(bitmap, context, new ImageUtils.SaveCallback() {
            @Override
            public void imageSaveCallback(String path) {

            }
        });
    }
    /**
     * With no users selected, only a toast is shown and no request is sent.
     */
    public void shareGroup(String fid, List<String> userIds, List<String> frameAivads) {
        if (userIds == null || userIds.isEmpty()) {
            ErrorCode.toastMsg(context, ErrorCode.MESSAGE_SHARE_SELECTMEM);
        } else {
            String rawName = userIds.toString();
            // Converts the list's toString form into a ';'-separated string: ["u1", "u2"] prints
            // as "[u1, u2]", the brackets are trimmed, spaces are removed and commas become
            // semicolons, giving "u1;u2". Any spaces or commas inside ids are changed as well.
            String uids = rawName.substring(1, rawName.length() - 1).replace(" ", "").replace(",", ";");
            Map<String, Object> params = new HashMap<>();
            params.put("fid", fid);
            params.put("uids", uids);
            params.put("type", "group");
            model.shareGroup(params, new OkHttpResponseCallback(new ResultCallback() {

                @Override
                public void onLoading() {
                    view.loading();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    view.shareGroupSuccess();
                }

                @Override
                public void onFailure(int code, String error) {
                    view.shareGroupFail(ActivityBundleUtil.putDataToBundle(code, error));
                }
            }));
        }
    }



    /**
     * Created by the first shareQrCode call. Its content is fixed at creation, and later calls
     * only show the same popup again.
     */
    public SharePopupWindow sharePopupWindow;

    /**
     * Does nothing for a null group.
     */
    public void shareQrCode(GroupSpace groupSpace, ImageView iconFill) {
        if (groupSpace == null) {
            return;
        }
        if (sharePopupWindow == null) {
            ShareEntity shareSdkEntity = new ShareEntity();
            shareSdkEntity.setContent(context.getString(R.string.message_system_share_group_welcome));
            // The title template receives the group name wrapped in angle brackets.
            shareSdkEntity.setTitle(String.format(context.getString(R.string.message_system_share_group_join), "<" + groupSpace.getGroupSpaceName() + ">"));
            // The template is filled with the language and the group id. In a forum environment,
            // "/community" is placed between the environment address and the path.
            String baseUrl = String.format(AppConfig.getContext().getEnvUrl() + AppConfig.getContext().getValueByKey("group_share_url"), AppConfig.getContext().getLanguage(), groupSpace.getGroupSpaceId());
            String env = AppConfig.getContext().getEnvUrl();
            if (AppConfig.getContext().isForumEnv(env)) {
                // Keeps everything after the environment prefix. Example: env "E" and baseUrl
                // "E/p" become "E/community/p". This works because baseUrl was built by starting
                // with env.
                baseUrl = env + "/community" + baseUrl.substring(env.length());
            }
            shareSdkEntity.setUrl(baseUrl);
            shareSdkEntity.setId(groupSpace.getGroupSpaceId());
            shareSdkEntity.setType("share_type_group");
            shareSdkEntity.setBitmapPath(groupSpace.getGroupSpaceLogo());
            sharePopupWindow = new SharePopupWindow(context, shareSdkEntity, iconFill, 3);
        }
        sharePopupWindow.sharePopupWindow();
    }
}
