/*
 * Drives poster sharing from a web view screen. getWechatCode records share_type_poster under
 * wechat_operate_type in preferences, then starts a login through WechatShareManager.
 * getSharePosterUrl sends a code with a fixed app value to request a poster image URL; when the
 * response holds one, a ShareEntity is built and WXEntryActivity is started with it before the
 * view is told of success. respSuperUser shows a tip and closes the hosting screen, so the context
 * passed in must be an Activity for that call.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.mypage.model.impl.WebViewModel;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import app.groupspace.image.ImageUtils;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;
import com.huawei.huaweiconnect.jdc.wxapi.WechatShareManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview 相关
 */
public class WebViewPresenter {
    private WebViewModel model;
    private CommonViewInterface view;
    private Context context;
    public static final int SHARE_WECHAT_POSTER_BACK = 18 ;

    public WebViewPresenter(Context context, CommonViewInterface view) {
        this.context = context;
        this.view = view;
        model = new WebViewModel(context);
    }

    /**
     * 微信海报分享 之 获取微信code
     */
    public void getWechatCode() {
        // The preference is written before wxLogin is called, so it is already set when the login
        // begins.
        new GsPreferences(context).putString("wechat_operate_type", "share_type_poster").commit();
        WechatShareManager.getInstance().wxLogin();
    }


    /**
     * code is sent together with the fixed app value jdc_app in one parameter map to WebViewModel.
     */
    public void getSharePosterUrl(final String code) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("code", code);
        paramsMap.put("app", "jdc_app");
        model.getSharePosterUrl(paramsMap, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject r) {
                try {
                    // A response without posterImageUrl still reports success to the view, but
                    // nothing is shared.
                    if (r.has("posterImageUrl")) {
                        String posterImageUrl = r.getString("posterImageUrl");
                        // The empty local path makes createShareEntity use the remote URL as the
                        // bitmap path as well; 1 is passed on as the shareType extra.
                        shareWechat(createShareEntity(posterImageUrl, ""), 1);
                    }
                    view.loadDataSuccess(CommentPresenter.putDataToBundle());
                } catch (JSONException e) {
                    view.loadDataFail(CommentPresenter.putDataToBundle());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // Network failures, unlike parse errors, carry the server's code and text to the
                // view.
                view.loadDataFail(CommentPresenter.putDataToBundle(errorCode, errorInfo));
            }
        }));

    }

    /**
     * 分享海报
     */
    private void sharePoster(final String posterImageUrl) {
        GlideUtils.loadImage(context, posterImageUrl, null, R.drawable.ic_default_img, new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                view.loadDataFail(CommentPresenter.putDataToBundle());
            }

            @Override
            public void onResourceReady(@Nullable Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                ImageUtils.saveBitmap2Local(bitmap, context, new ImageUtils.SaveCallback() {

                    @Override
                    public void imageSaveCallback(String path) {
                        shareWechat(createShareEntity(posterImageUrl, path), 1);
                        view.loadDataSuccess(CommentPresenter.putDataToBundle());
                    }
                }, false);
            }

        });
    }

    /**
     * Builds the poster share payload from two string resources, with id "0" and the same type
     * string that getWechatCode stores. TextUtils.isEmpty treats null and "" alike, so
     * createShareEntity(u, "") or createShareEntity(u, null) sets both url and bitmapPath to u,
     * while a non-empty path replaces only bitmapPath.
     */
    private ShareEntity createShareEntity(String url, String localPath) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setContent(context.getString(R.string.group_popupwindow_invite_wechat_subtitle));
        shareEntity.setTitle(context.getString(R.string.group_popupwindow_invite_wechat_main_title));
        shareEntity.setUrl(url);
        shareEntity.setId("0");
        shareEntity.setType("share_type_poster");
        shareEntity.setBitmapPath(TextUtils.isEmpty(localPath) ? url : localPath);
        return shareEntity;
    }


    /**
     * Starts WXEntryActivity with the entity and two extras: shareModel is always 2 here, while
     * shareType comes from the caller. ShareEntity can go through putExtra only because it is
     * Serializable or Parcelable, so it travels inside the Intent.
     */
    private void shareWechat(ShareEntity shareEntity, int shareType) {
        Intent intent = new Intent();
        intent.setClass(context, WXEntryActivity.class);
        intent.putExtra("shareEntity", shareEntity);
        intent.putExtra("shareModel", 2);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }

    /**
     * 响应邀请超级用户后 处理
     */
    public void respSuperUser() {
        // Shows the tip first, then finishes the screen it was shown from.
        Commons.showMsg(context.getString(R.string.invite_super_user_tip), 2);
        // The cast throws ClassCastException if the presenter was built with a context that is not
        // an Activity.
        Activity activity = (Activity) context;
        activity.finish();
    }
}
