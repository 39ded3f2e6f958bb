/*
 * Presents a group's QR code screen: getQrCode loads an image URL through Glide and hands the
 * decoded bitmap, or a failure bundle, to the view; saveQrCode writes a given bitmap to local
 * storage; shareQrCode opens a share popup built from group details; shareGroup sends the group to
 * selected members through the model. The context, view and model are fixed at construction, and
 * the popup and the error flag are the only state kept between calls. Results reach the view
 * through its loadData*, shareGroup* and loading callbacks.
 */
package com.huawei.huaweiconnect.jdc.business.group.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupspaceQrCodeModel;
import com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface.IGroupspaceQrView;
import com.huawei.huaweiconnect.jdc.business.group.ui.component.SharePopupWindow;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import app.groupspace.image.ImageUtils;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.ErrorCodeUtil;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GroupspaceQrCodePresenter {
    private Context context;
    private GroupspaceQrCodeModel model;
    private IGroupspaceQrView view;
    private SharePopupWindow sharePopupWindow;
    /**
     * Keeps image load failures from being reported more than once: set on the first failure, and
     * nothing shown here sets it back to false, so later failures stay silent.
     */
    private boolean isShowError = false;

    public GroupspaceQrCodePresenter(Context context, IGroupspaceQrView view) {
        this.context = context;
        this.view = view;
        this.model = new GroupspaceQrCodeModel(context);
        isShowError = false;
    }

    public void getQrCode(String url) {
        // Loading is asynchronous, so this method returns before the view is updated; the
        // anonymous target below receives either the bitmap or the failure.
        GlideUtils.loadImage(context, url, null, R.drawable.ic_default_img, new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (!isShowError) {
                    isShowError = true;
                    // Code -1 with an empty message is the generic failure bundle handed to the
                    // view.
                    view.loadDataFail(CommentPresenter.putDataToBundle(-1, ""));
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The bitmap reaches the view as the obj of a plain Message rather than inside a
                // Bundle.
                Message msg = new Message();
                msg.obj = bitmap;
                view.loadDataSuccess(msg);
            }
        });
    }

    public void saveQrCode(String httpUrl, Bitmap bitmap) {

        // Both a non-blank URL and a non-null bitmap are required, and if either is missing the
        // save-error toast is shown instead. The URL is only checked here and is not passed on to
        // the save call.
        if (!StringUtils.isBlank(httpUrl) && bitmap != null) {
            ImageUtils.saveBitmap2Local(bitmap, context, new ImageUtils.SaveImageCallback() {
                @Override
                public void imageSaveCallback(String path) {
                }
            });
        } else {
            showErrorMessage();
        }
    }

    private void showErrorMessage() {
        // Wraps the localized save-error text with code -1 into a bundle and shows it through
        // CommentPresenter.
        CommentPresenter.showErrorMessage(context, CommentPresenter.putDataToBundle(-1, context.getResources().getString(R.string.groupspace_common_file_save_error
        )));
    }

    public void shareQrCode(GroupSpace group, ImageView ivQd) {
        if (null != group) {
            // The popup is built on the first share and then reused as built, whatever group is
            // passed on later calls.
            if (sharePopupWindow == null) {
                ShareEntity entity = new ShareEntity();
                entity.setContent(context.getString(R.string.message_system_share_group_welcome));
                // The group name is put in angle brackets before it is substituted into the
                // localized join title, so a group named Java appears as <Java>.
                entity.setTitle(String.format(context.getString(R.string.message_system_share_group_join), "<" + group
                        .getGroupSpaceName() + ">"));
                // The share link is the environment base URL plus the configured group_share_url
                // template, which is then formatted with the language and the group id, so the
                // template needs two placeholders in that order.
                String url = HttpContext.getContext().getEnvUrl() + HttpContext.getContext().getValueByKey("group_share_url");
                url = String.format(url, HttpContext.getContext().getLanguage(), group.getGroupSpaceId());
                entity.setUrl(url);
                entity.setId(group.getGroupSpaceId());
                entity.setType("share_type_group");
                entity.setBitmapPath(group.getGroupSpaceLogo());
                sharePopupWindow = new SharePopupWindow(context, entity, ivQd, 3);
            }
            sharePopupWindow.sharePopupWindow();
        }
    }

    /**
     * With no selected member ids, a toast is shown and no request is sent.
     */
    public void shareGroup(String groupid, List<String> selIdLst, List<String> selNameLst) {

        if (selIdLst == null || selIdLst.isEmpty()) {
            ErrorCodeUtil.toastMsg(context, ErrorCodeUtil.MESSAGE_SHARE_SELECTMEM);
            return;
        }

        // 批量分享
        String members = selIdLst.toString();
        //去掉多余的[]符号
        members = members.substring(1, members.length() - 1).replace(" ", "").replace(",", ";");
        // At this point a list [u1, u2] has become "u1;u2", the semicolon-separated uids value
        // sent below.
        Map<String, Object> map = new HashMap<>();
        map.put("fid", groupid);
        map.put("uids", members);
        map.put("type", "group");
        // The model reports progress through onLoading and the outcome through onSuccess or
        // onFailure, and each is forwarded to the matching view callback.
        model.shareGroup(map, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.shareGroupSuccess();
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                view.shareGroupFail(CommentPresenter.putDataToBundle(errorCode, errorInfo));
            }
        }));
    }
}
