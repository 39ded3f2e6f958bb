/*
 * Wraps the WeChat open SDK for login and sharing around one shared IWXAPI that registers the app
 * when the manager is built. Login takes two steps: wxLogin stores a LoadDataCallback and sends an
 * auth request, and getAccessToken is then called with the returned code. It exchanges that code
 * over HTTP and hands the result to the stored callback on the UI thread, clearing the callback so
 * it gets one result. Sharing goes through shareByWechat, which picks a builder by share way. Each
 * builder fills a WXMediaMessage and sends it with the chosen scene and a transaction id stamped
 * with the time.
 */
package app.wechat.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXAccessTokenInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import app.fragment.base.callback.LoadDataCallback;
import com.huawei.huaweiconnect.jdc.common.image.BitmapUtils;
import app.image.ImageLoader;
import app.net2.OkHttpUtil;
import app.common.JsonUtils;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ThreadTaskUtil;

import java.io.File;
import java.io.IOException;

import app.base.AppConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 分享相关
 *
 */

public class WeChatManager {

    public static final int THUMB_SIZE = 120;
    /**
     * Filled on the first getInstance call. The constructor is public, so other instances can
     * still be made alongside this one.
     */
    public static WeChatManager mInstance;
    public IWXAPI mWXApi;
    public Context mContext;
    /**
     * Shared by wxLogin, getAccessToken and processGetAccessTokenResult; it is set to null once a
     * failure or success has been handed to it.
     */
    public LoadDataCallback callback;

    /**
     * These values are copied straight into req.scene by every share builder.
     */
    public static final int WECHAT_SHARE_TYPE_TALK = 0;// 分享到会话
    public static final int WECHAT_SHARE_TYPE_FRENDS = 1;// 分享到朋友圈

    /**
     * Keys for the switch in shareByWechat; any other value sends nothing.
     */
    public static final int WECHAT_SHARE_WAY_TEXT = 1; // 文本格式分享
    public static final int WECHAT_SHARE_WAY_PICTURE = 2; // 图片格式分享
    public static final int WECHAT_SHARE_WAY_WEBPAGE = 3; //网页格式分享
    public static final int WECHAT_SHARE_WAY_VIDEO = 4;// 视频分享

    public WeChatManager(Context context) {

        this.mContext = context;
        initWechatShare(context);
    }

    private void initWechatShare(Context context) {
        if (mWXApi == null) {
            // mWXApi is still null on this path because the constructor builds a fresh object, so
            // a new IWXAPI is made for each WeChatManager.
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        }
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static WeChatManager getInstance() {
        if (mInstance == null) {
            // Uses the application context, so the singleton does not hold on to an Activity.
            mInstance = new WeChatManager(GroupSpaceApplication.getCtx());
        }
        return mInstance;
    }

    /**
     * 调用微信登录
     **/
    public void wxLogin() {
        wxLogin(null);
    }

    /**
     * A null callback keeps the previous one, so wxLogin() still reports the token result to an
     * earlier caller that has not yet had a result.
     */
    public void wxLogin(LoadDataCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
        // 判断手机是否安装微信客户端
        if (!mWXApi.isWXAppInstalled()) {
            // The message is shown and nothing is sent; a callback passed in stays stored without
            // a result.
            AppUtils.showMsg("您还未安装微信客户端");
            return;
        }
        // 发送授权登录信息
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope. WeChat returns the state value with the auth response, so
        // it can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        mWXApi.sendReq(req);
    }

    public boolean isWXAppInstalled() {
        return mWXApi.isWXAppInstalled();
    }

    public IWXAPI getIWXApi() {
        return mWXApi;
    }


    private String buildTransaction(final String type) {
        // Builds the type plus the digits of System.currentTimeMillis(), for example "img"
        // followed by those digits; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Takes the code from WeChat's auth response. loading() runs on the calling thread before the
     * request is queued, and the answer comes back later through the OkHttp callback.
     */
    public void getAccessToken(final String code) {
        //获取授权
        String url = AppConfig.getContext().getValueByKey("WECHAT_ACCESS_TOKEN_URL") + "?appid=" + "YOUR_WECHAT_APP_ID" + "&secret=" + "YOUR_WECHAT_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
        Request request = new Request.Builder().url(url).build();
        if (callback != null) {
            callback.loading();
        }

        OkHttpUtil.getInstance().enqueue(request, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.getIns(getClass()).e(e.getMessage());
                final Bundle bundle = new Bundle();
                bundle.putString("msg", e.getMessage());
                ThreadTaskUtil.runOnUIthread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read and cleared on the UI thread, so only one result
                        // reaches a caller even if getAccessToken runs again.
                        LoadDataCallback cb = callback;
                        callback = null;
                        if (cb != null) {
                            cb.loadDataFail(bundle);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the network thread, and parsing and the success callback are
                // moved to the UI thread. The failure path above likewise reports on the UI
                // thread.
                final String body = response.body().string();
                ThreadTaskUtil.runOnUIthread(new Runnable() {
                    @Override
                    public void run() {
                        processGetAccessTokenResult(body);
                    }
                });

            }
        }, WeChatManager.class.getName());
    }

    private void processGetAccessTokenResult(String responseMsg) {
        // Clearing before parsing means no later result reaches this caller again, whatever the
        // branch.
        LoadDataCallback callback = this.callback;
        this.callback = null;
        JsonUtils json = JsonUtils.fromObj(responseMsg);
        // An error is found only by the errcode key being present; the whole raw body goes into
        // "msg" for the caller.
        if (json.containsKey("errcode")) {
            LogUtils.getIns(WeChatManager.class).e("errcode" + json.getString("errcode"));
            Bundle bundle = new Bundle();
            bundle.putString("msg", responseMsg);
            if (callback != null) {
                callback.loadDataFail(bundle);
            }
        } else {
            Gson jsonParser = new Gson();
            WXAccessTokenInfo wxAccessTokenInfo = jsonParser.fromJson(responseMsg, WXAccessTokenInfo.class);
            // If Gson gives back null, for example for an empty body, neither loadDataSuccess nor
            // loadDataFail is called.
            if (wxAccessTokenInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", wxAccessTokenInfo);
                if (callback != null) {
                    callback.loadDataSuccess(bundle);
                }
            }
        }
    }


    //region 微信分享相关

    public void shareByWechat(ShareEntity shareEntity, int wechatShareWay, int wechatShareType) {
        // A way value that matches no case falls through with nothing sent and no callback.
        switch (wechatShareWay) {
            case WECHAT_SHARE_WAY_TEXT:
                shareText(shareEntity, wechatShareType);
                break;
            case WECHAT_SHARE_WAY_PICTURE:
                sharePicture(shareEntity, wechatShareType);
                break;
            case WECHAT_SHARE_WAY_WEBPAGE:
                shareWebPage(shareEntity, wechatShareType);
                break;
            case WECHAT_SHARE_WAY_VIDEO:
                shareVideo(shareEntity, wechatShareType);
                break;
        }
    }

    /**
     * 分享网页
     */
    private void shareWebPage(ShareEntity shareEntity, int type) {
        // 初始化WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareEntity.getUrl();

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareEntity.getTitle();
        msg.description = shareEntity.getContent();

        Bitmap bitmap = null;
        // Only entities of type "share_type_group" try the cached image; every other type goes
        // straight to the bundled logo.
        if (shareEntity.getType().equals("share_type_group")) {
            File cacheFile = ImageLoader.getCacheFile(shareEntity.getBitmapPath());
            if (null != cacheFile) {
                try {
                    // decodeFile returns null for a file it cannot decode, which drops through to
                    // the logo fallback below.
                    bitmap = BitmapFactory.decodeFile(cacheFile.getCanonicalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (null == bitmap) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.wechat_share_logo);
        }
        // Keeps the aspect ratio at a fixed width of 120; for example, a 400x300 bitmap becomes
        // 120 wide and (300 / 400) * 120 = 90 high.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, (int) ((bitmap.getHeight() * 1.0f) / bitmap.getWidth() * THUMB_SIZE), true);

        byte[] result = BitmapCompressor.bitmapToByteArray(
                BitmapUtils.changeColor(thumbBmp), false);
        if (result != null)
            msg.thumbData = result;

        // 构造一个Req 发送到微信客户端原地
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The scene is the wechatShareType value passed in, either WECHAT_SHARE_TYPE_TALK or
        // WECHAT_SHARE_TYPE_FRENDS.
        req.scene = type;
        mWXApi.sendReq(req);
    }

    /**
     * 分享文字
     */
    private void shareText(ShareEntity shareEntity, int type) {
        String sendText = shareEntity.getContent();
        WXTextObject textObject = new WXTextObject();
        textObject.text = sendText;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The same content string is both the text body and the description.
        msg.description = sendText;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("textshare");
        req.message = msg;
        req.scene = type;
        mWXApi.sendReq(req);
    }

    /**
     * 分享图片
     */
    private void sharePicture(final ShareEntity shareEntity, final int type) {
        ( TextUtils.isEmpty(shareEntity.getBitmapPath()) ? Glide.with(GroupSpaceApplication.getCtx())
                .asBitmap().load(R.drawable.ic_launcher_logo)
                : Glide.with(GroupSpaceApplication.getCtx())
                .asBitmap().load(shareEntity.getBitmapPath()) )
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        // Passes false so the bitmap is not recycled, since WXImageObject below
                        // still needs the full-size bitmap; only the thumbnail is cut to 32768
                        // bytes.
                        byte[] thumbData = BitmapCompressor.weChatBitmapToByteArray(bitmap, false);

                        WXImageObject imgObj = new WXImageObject(bitmap);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        msg.title = shareEntity.getTitle();
                        msg.description = shareEntity.getContent();

                        if (thumbData != null)
                            msg.thumbData = thumbData;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        req.scene = type;
                        mWXApi.sendReq(req);
                    }
                });

    }

    /**
     * 分享视频
     */
    private void shareVideo(ShareEntity shareEntity, int type) {
        WXVideoObject object = new WXVideoObject();
        object.videoUrl = shareEntity.getUrl();

        WXMediaMessage msg = new WXMediaMessage(object);

        msg.title = shareEntity.getTitle();
        msg.description = shareEntity.getContent();

        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_img);
        // Always a 120x120 square, whatever the source's aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        // The source is recycled once the scaled copy exists, and bitmapToByteArray recycles the
        // thumbnail after encoding, so neither bitmap can be used later.
        bmp.recycle();
        msg.thumbData = BitmapCompressor.bitmapToByteArray(thumbBmp, true);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = type;
        mWXApi.sendReq(req);
    }

    /**
     * The null check lets this run safely even if the API object was never created.
     */
    public void unregisterApp(){
        if(mWXApi!=null){
            mWXApi.unregisterApp();
        }
    }

    //endregion
}
