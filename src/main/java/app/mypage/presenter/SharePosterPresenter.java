/*
 * Fetches a poster image URL for a tag and hands it to WXEntryActivity for WeChat sharing,
 * reporting progress to a LoadDataCallback view. On the direct path the remote URL goes straight
 * into a ShareEntity. On the sharePoster path, ImageLoader first loads the image into
 * BitmapLoadTarget; that target saves the bitmap through ImageUtils, and its BitmapSaveCallback
 * then starts the share and reports success. getWechatCode stores a poster operation type in
 * preferences before starting a WeChat login, and respSuperUser shows a tip and closes the hosting
 * activity.
 */
package app.mypage.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.model.impl.WebViewModel;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;

import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.groupspace.image.ImageUtils;
import app.image.ImageLoader;
import app.ui.text.ActivityBundleUtil;
import app.common.AppUtils;
import app.wechat.share.WeChatManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <功能描述>：分享海报
 *
 */

public class SharePosterPresenter {
    public static final int SHARE_WECHAT_POSTER_BACK = 0x12;
    public Context context;
    public LoadDataCallback view;
    public WebViewModel model;
    
    public SharePosterPresenter(Context context, LoadDataCallback view){
        this.context = context;
        this.view = view;
        model = new WebViewModel(context);
    }

    /**
     * Fetches the poster URL for tag and opens WeChat sharing straight away. The view is told of
     * loading, success and failures on this path.
     */
    public void getSharePosterUrl(String tag) {
        Map<String, Object> params = new HashMap<>();
        // The tag is sent as "code" together with a fixed app identifier.
        params.put("code", tag);
        params.put("app", "jdc_app");
        model.getSharePosterUrl(params, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures build a fresh bundle from code and msg; no bundle is shared with the
                // success path here.
                Bundle bundle = ActivityBundleUtil.putDataToBundle(code, msg);
                view.loadDataFail(bundle);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Without "posterImageUrl" nothing is shared.
                    if (jsonObject.has("posterImageUrl")) {
                        String imageUrl = jsonObject.getString("posterImageUrl");
                        // 开始分享到微信
                        shareWechat(createShareEntity(imageUrl, ""), 1);
                    }
                    // loadDataSuccess is called whether or not a poster URL was present; only a
                    // JSONException turns the result into a failure.
                    view.loadDataSuccess(ActivityBundleUtil.putDataToBundle());
                } catch (JSONException e){
                    Bundle bundle = ActivityBundleUtil.putDataToBundle();
                    view.loadDataFail(bundle);
                }
            }
        }));
    }

    public void getWechatCode(){
        GsPreferences preferences = new GsPreferences(context);
        preferences.putString("wechat_operate_type", "share_type_poster").commit();
        WeChatManager.getInstance().wxLogin();
    }

    /**
     * 分享海报
     */
    private void sharePoster(String tag) {
        // tag is the image address handed to ImageLoader; the bitmap arrives in BitmapLoadTarget,
        // which saves it and then shares.
        ImageLoader.loadImage(context, tag, null, R.drawable.ic_default_img, new BitmapLoadTarget(this, tag));
    }

    private void shareWechat(ShareEntity shareEntity, int shareType){
        // No FLAG_ACTIVITY_NEW_TASK is set, so context must be an Activity for startActivity to
        // succeed.
        Intent intent = new Intent();
        intent.setClass(context, WXEntryActivity.class);
        intent.putExtra("shareEntity", shareEntity);
        intent.putExtra("shareModel", 2);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }

    /**
     * 微信分享实体
     */
    private ShareEntity createShareEntity(String bitmapPath, String contentUrl) {
        // Title and content come from string resources; both the URL and the bitmap path are set
        // to bitmapPath, and the type matches the value stored by getWechatCode.
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setContent(context.getString(R.string.group_popupwindow_invite_wechat_subtitle));
        shareEntity.setTitle(context.getString(R.string.group_popupwindow_invite_wechat_main_title));
        shareEntity.setUrl(bitmapPath);
        shareEntity.setId("0");
        shareEntity.setType("share_type_poster");
        shareEntity.setBitmapPath(bitmapPath);
        return shareEntity;
    }

    public void respSuperUser(){
        AppUtils.showMsg(context.getString(R.string.invite_super_user_tip), 2);
        ((Activity)context).finish();
    }

    /**
     * Static nested target that keeps an explicit presenter reference; url holds the tag that was
     * loaded, for use when the bitmap is shared later.
     */
    private static class BitmapLoadTarget extends SimpleTarget<Bitmap> {

        final String url;
        final SharePosterPresenter presenter;

        BitmapLoadTarget(SharePosterPresenter presenter, String tag) {
            this.presenter = presenter;
            this.url = tag;
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // A failed load reports an argument-less bundle as failure, and no share starts.
            super.onLoadFailed(errorDrawable);
            Bundle data = ActivityBundleUtil.putDataToBundle();
            presenter.view.loadDataFail(data);

        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // The bitmap is written to local storage first; sharing waits for BitmapSaveCallback.
            ImageUtils.saveBitmap2Local(resource, presenter.context, new BitmapSaveCallback(this), false);
        }


        private static class BitmapSaveCallback implements ImageUtils.SaveCallback{

            final BitmapLoadTarget loadTarget;

            BitmapSaveCallback(BitmapLoadTarget loadTarget) {
                this.loadTarget = loadTarget;
            }

            @Override
            public void imageSaveCallback(String uri) {
                // Runs only after the save completes; the original tag becomes the share URL and
                // bitmap path, and success is reported after the share activity starts.
                loadTarget.presenter.shareWechat(loadTarget.presenter.createShareEntity(loadTarget.url, uri), 1);
                Bundle bundle = ActivityBundleUtil.putDataToBundle();
                loadTarget.presenter.view.loadDataSuccess(bundle);
            }
        }
    }
}
