/*
 * Wraps the WeChat open SDK for sharing and login behind one lazily created instance bound to the
 * application context. shareByWechat picks a builder by share way; each builder fills a
 * WXMediaMessage with a media object, title, description and thumbnail bytes, and sends it with
 * the caller's scene. Login has two steps: wxLogin stores the view callback and sends an auth
 * request, then getAccessToken takes an auth code, fetches the token over HTTP and reports to that
 * stored callback on the UI thread. The callback is cleared as each result is reported, so one
 * login result reaches one view.
 */
package com.huawei.huaweiconnect.jdc.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.image.BitmapUtils;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import app.net2.OkHttpUtil;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import app.wechat.share.BitmapCompressor;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ThreadTaskUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;

import app.base.AppConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class WechatShareManager {
    /**
     * Application context from getInstance, used to decode drawable resources for thumbnails.
     */
    private Context mContext;

    /**
     * Values accepted by shareByWechat's shareWay; any other value sends nothing.
     */
    public static final int WECHAT_SHARE_WAY_TEXT = 1;//分享微信分享的方式  文本
    public static final int WECHAT_SHARE_WAY_PICTURE = 2;//分享微信分享的方式  图片
    public static final int WECHAT_SHARE_WAY_WEBPAGE = 3;//分享微信分享的方式  网页
    public static final int WECHAT_SHARE_WAY_VIDEO = 4;//分享微信分享的方式  视频

    /**
     * Copied unchanged into req.scene; they match the SDK's timeline (1) and session (0) scene
     * values.
     */
    public static final int WECHAT_SHARE_TYPE_FRENDS = 1;//微信换分享方式  分享到朋友圈
    public static final int WECHAT_SHARE_TYPE_TALK = 0;//微信换分享方式  分享到会话

    /**
     * Created in the constructor; every share and login call goes through it.
     */
    private IWXAPI mWXApi;
    private static WechatShareManager mInstance;
    /**
     * Pixel width of web-page thumbnails, whose height follows the aspect ratio, and both sides of
     * the square video thumbnail.
     */
    private static final int THUMB_SIZE = 120;
    /**
     * View waiting for the login result: set by wxLogin, then read and cleared when the token
     * request finishes.
     */
    private CommonViewInterface callback;

    private WechatShareManager(Context context) {
        mContext = context;
        initWechatShare(mContext);
    }

    /**
     * Built on the first call only, so the SDK object is created and registered once while this
     * instance lives.
     */
    public static WechatShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new WechatShareManager(GroupSpaceApplication.getCtx());
        }
        return mInstance;
    }

    public IWXAPI getIWXApi() {
        return mWXApi;
    }

    /**
     * 微信分享初始化
     */
    private void initWechatShare(Context context) {
        // The null check keeps an existing API object, while registerApp runs on every call.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        }
        mWXApi.registerApp("YOUR_WX_APP_ID");
    }


    /**
     * 是否安装微信客户端
     */
    public boolean isWXAppInstalled() {
        return mWXApi.isWXAppInstalled();
    }

    public void unregisterApp() {
        if (mWXApi != null) {
            mWXApi.unregisterApp();
        }
    }

    /**
     * 分享
     *
     * @param shareWay    微信分享的方式  文本 图片 网页 视频
     */
    public void shareByWechat(ShareEntity shareEntity, int shareWay, int scene) {
        // Unknown share ways reach default and send no request.
        switch (shareWay) {
            case WECHAT_SHARE_WAY_TEXT:
                shareText(shareEntity, scene);
                break;
            case WECHAT_SHARE_WAY_PICTURE:
                sharePicture(shareEntity, scene);
                break;
            case WECHAT_SHARE_WAY_WEBPAGE:
                shareWebPage(shareEntity, scene);
                break;
            case WECHAT_SHARE_WAY_VIDEO:
                shareVideo(shareEntity, scene);
                break;
            default:
                break;
        }
    }

    /**
     * 文本
     */
    private void shareText(ShareEntity shareEntity, int scene) {
        String text = shareEntity.getContent();
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same string serves as both the text object and the description.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current millis, so repeated shares get
        // distinct ids.
        req.transaction = buildTransaction("textshare");
        req.message = msg;
        req.scene = scene;
        mWXApi.sendReq(req);
    }

    /**
     * 图片
     */
    private void sharePicture(final ShareEntity shareEntity, final int scene) {

        RequestBuilder<Bitmap> request = null;
        // TextUtils.isEmpty covers both null and "", so either falls back to the launcher logo.
        if (TextUtils.isEmpty(shareEntity.getBitmapPath())) {
            request = Glide.with(GroupSpaceApplication.getCtx()).asBitmap().load(R.drawable.ic_launcher_logo);
        } else {
            request = Glide.with(GroupSpaceApplication.getCtx()).asBitmap().load(shareEntity.getBitmapPath());
        }
        // Loading is asynchronous: the request is built and sent only inside onResourceReady, so
        // sharePicture returns before anything is sent, and nothing is sent if that method never
        // runs.
        SimpleTarget myGlideTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                //获取到bitmap  然后按照微信的格式进行压缩
                byte[] result = BitmapCompressor.weChatBitmapToByteArray(resource, false);

                // The full bitmap becomes the image while the compressed bytes serve as the
                // thumbnail; a null result just leaves thumbData unset.
                WXImageObject imgObj = new WXImageObject(resource);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                msg.title = shareEntity.getTitle();
                msg.description = shareEntity.getContent();
                if (result != null) {
                    msg.thumbData = result;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = scene;
                mWXApi.sendReq(req);
            }
        };
        request.into(myGlideTarget);
    }

    /**
     * 网页
     */
    private void shareWebPage(ShareEntity shareEntity, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();

        String shareUrl = shareEntity.getUrl();
        webpage.webpageUrl = shareUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = shareEntity.getTitle();
        msg.description = shareEntity.getContent();

        Bitmap bitmap = null;
        // Only group shares look up Glide's disk cache for the bitmap path; a missing cache file
        // or a failed decode leaves bitmap null.
        if (shareEntity.getType().equals("share_type_group")) {
            File cacheFile = GlideUtils.getCacheFile(shareEntity.getBitmapPath());
            if (cacheFile != null) {
                bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            }
        }

        // Any share without a usable cached image gets the bundled logo, so bitmap is non-null
        // below.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wechat_share_logo);
        }

        int bh = bitmap.getHeight();
        int bw = bitmap.getWidth();
        // Height over width: width 300 and height 600 give 2.0 and a 120x240 thumbnail; width 700
        // and height 500 give about 0.714, and the cast truncates 85.7 to a height of 85.
        float bili = bh * 1f / bw;

        //按比例压缩
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, (int) (bili * THUMB_SIZE), true);
        //更换颜色
        resizeBitmap = BitmapUtils.changeColor(resizeBitmap);

        // A null result leaves the message without a thumbnail rather than failing the share.
        byte[] result = BitmapCompressor.bitmapToByteArray(resizeBitmap, false);

        if (result != null) {
            msg.thumbData = result;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        mWXApi.sendReq(req);
    }


    /**
     * 视频
     */
    private void shareVideo(ShareEntity shareEntity, int scene) {
        WXVideoObject video = new WXVideoObject();
        String videoUrl = shareEntity.getUrl();
        video.videoUrl = videoUrl;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = shareEntity.getTitle();
        msg.description = shareEntity.getContent();

        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_img);
        // Scaled to a 120x120 square whatever the source shape, so non-square images are
        // stretched.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = BitmapCompressor.bitmapToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = scene;
        mWXApi.sendReq(req);

    }

    /**
     * 微信登陆
     */
    public void wxLogin() {
        wxLogin(null);
    }


    /**
     * 微信登陆
     */
    public void wxLogin(CommonViewInterface view) {
        // A null view keeps the callback stored earlier. This lets wxLogin() report to whichever
        // view was last given and has not yet had a result.
        if (view != null) {
            this.callback = view;
        }

        // Without the client installed only a message is shown, no request is sent, and any stored
        // callback stays set.
        if (!mWXApi.isWXAppInstalled()) {
            Commons.showMsg("您还未安装微信客户端");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // The SDK returns this state value with the auth response.
            req.scope = "snsapi_userinfo";
            req.state = "wx_login";
            mWXApi.sendReq(req);
        }
    }


    /**
     * 获取微信openid和accessToken
     */
    public void getAccessToken(String code) {
        // The query adds the app id, the secret, the given auth code and
        // grant_type=authorization_code to the configured token endpoint.
        String httpUrl = AppConfig.getContext().getValueByKey("WECHAT_ACCESS_TOKEN_URL") + "?appid=" + "YOUR_WX_APP_ID" + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
        // loading() runs on the calling thread before the request is queued.
        if (callback != null) {
            callback.loading();
        }
        Request request = new Request.Builder()
                .url(httpUrl)
                .build();
        // Both outcomes are handed to the UI thread, where the callback is read and cleared in one
        // step, so at most one result reaches the view.
        OkHttpUtil.getInstance().enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.getIns(getClass()).e(e.getMessage());
                final Bundle b = new Bundle();
                // The failure bundle carries the exception message under "msg".
                b.putString("msg", e.getMessage());
                ThreadTaskUtil.runOnUIthread(new Runnable() {
                    @Override
                    public void run() {
                        CommonViewInterface cb = callback;
                        callback = null;
                        if (cb != null) {
                            cb.loadDataFail(b);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full here, off the UI thread; only the parsing and callbacks
                // run on the UI thread.
                final String result = response.body().string();
                ThreadTaskUtil.runOnUIthread(new Runnable() {
                    @Override
                    public void run() {
                        processGetAccessTokenResult(result);
                    }
                });
            }
        }, getClass().getName());
    }

    /**
     * The callback is taken and the field cleared before parsing, so it is dropped even when
     * nothing is reported. A body containing errcode makes loadDataFail receive the raw text under
     * "msg"; any other body is parsed with Gson and sent to loadDataSuccess as a parcelable under
     * "data". If Gson returns null, as it does for an empty body, neither method is called.
     */
    private void processGetAccessTokenResult(String s) {
        CommonViewInterface callback = this.callback;
        this.callback = null;
        JsonUtils json = JsonUtils.fromObj(s);
        if (json.containsKey("errcode")) {
            LogUtils.getIns(getClass()).e("errcode" + json.getString("errcode"));
            Bundle b = new Bundle();
            b.putString("msg", s);
            if (callback != null){
                callback.loadDataFail(b);
            }
        } else {
            Gson gson = new Gson();
            WXAccessTokenInfo wxAccessTokenInfo = gson.fromJson(s, WXAccessTokenInfo.class);
            if (wxAccessTokenInfo != null) {
                Bundle b = new Bundle();
                b.putParcelable("data", wxAccessTokenInfo);
                if (callback != null) {
                    callback.loadDataSuccess(b);
                }
            }
        }
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp; "img" yields "img" followed by that
        // timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
