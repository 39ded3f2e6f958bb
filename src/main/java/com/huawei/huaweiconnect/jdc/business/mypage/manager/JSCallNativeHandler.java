/*
 * Bridges JavaScript calls from a web view to native actions. Each entry in handlerMap pairs an
 * action string with a CallHandler, and initNaviteJSController registers every pair with the
 * NativeJSController. The WeChat action parses a JSON payload and starts WXEntryActivity with an
 * invite ShareEntity. The QR-code action starts GroupspaceQrCodeActivity, and the remaining two
 * actions go to the WebViewPresenter. Malformed payloads are logged and otherwise ignored.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupspaceQrCodeActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.presenter.WebViewPresenter;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview.CallHandler;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview.NativeJSController;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JSCallNativeHandler {

    private Context context;

    private NativeJSController nativeJSController;

    private WebViewPresenter presenter;

    /**
     * Only stores the collaborators. No action is dispatched until initNaviteJSController is
     * called.
     */
    public JSCallNativeHandler(Context context, NativeJSController nativeJSController, WebViewPresenter presenter) {
        this.context = context;
        this.nativeJSController = nativeJSController;
        this.presenter = presenter;
    }

    /**
     * Call this after construction. The handlerMap array is built by a field initializer, so it is
     * already filled before the constructor body runs.
     */
    public void initNaviteJSController() {
        for (NativeJsHandler handler : handlerMap) {
            nativeJSController.addDispatchAction(handler.JS_NATIVE_ACTION, handler.callBack);
        }
    }

    /**
     * The anonymous handlers read the presenter field when they are called, not when the array is
     * built, so the presenter being set later in the constructor does not matter. Every handler
     * returns null to the controller.
     */
    NativeJsHandler[] handlerMap = new NativeJsHandler[]{
            new NativeJsHandler("openWechat:", new CallHandler() {
                @Override
                public String handle(String url) {
                    openWechat(url);
                    return null;
                }
            }),
            new NativeJsHandler("openMoments:", new CallHandler() {
                @Override
                public String handle(String url) {
                    // This action ignores its payload and asks the presenter for a WeChat code;
                    // the openMoments method below is not reached through this table.
                    presenter.getWechatCode();
                    return null;
                }
            }),
            new NativeJsHandler("openQrcode:", new CallHandler() {
                @Override
                public String handle(String url) {
                    openQrcode(url);
                    return null;
                }
            }),
            new NativeJsHandler("respSuperUser:", new CallHandler() {
                @Override
                public String handle(String url) {
                    respSuperUser();
                    return null;
                }
            })};

    private void respSuperUser() {
        presenter.respSuperUser();
    }

    /**
     * Expects JSON text such as {"url": "..."}. A missing "url" key or malformed text throws
     * JSONException, which is logged, and nothing is shared. The share type passed here is 0.
     */
    public void openWechat(String url) {
        try {
            JSONObject json = new JSONObject(url);
            String shareUrl = json.getString("url");
            shareWechat(createShareEntity(shareUrl), 0);
        } catch (JSONException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * This is the same as openWechat except that it passes share type 1.
     */
    public void openMoments(String url) {
        try {
            JSONObject json = new JSONObject(url);
            String shareUrl = json.getString("url");
            shareWechat(createShareEntity(shareUrl), 1);
        } catch (JSONException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    public void openQrcode(String url) {
        try {
            // When the context is not an Activity, the payload is not parsed and nothing opens,
            // with no log.
            if(context instanceof Activity) {
                JSONObject json = new JSONObject(url);
                String title = json.getString("title");
                String qrCodeUrl = json.getString("url");

                Intent intent = new Intent(context, GroupspaceQrCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", qrCodeUrl);
                // The type is always "invite", whatever the payload contains.
                bundle.putString("type", "invite");

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * Builds an invite share from localized title and subtitle strings, a fixed id of "0", the
     * type "share_type_invite" and an empty bitmap path. Only the URL varies between calls.
     */
    private ShareEntity createShareEntity(String url) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setContent(context.getString(R.string.group_popupwindow_invite_wechat_subtitle));
        shareEntity.setTitle(context.getString(R.string.group_popupwindow_invite_wechat_main_title));
        shareEntity.setUrl(url);
        shareEntity.setId("0");
        shareEntity.setType("share_type_invite");
        shareEntity.setBitmapPath("");
        return shareEntity;
    }

    /**
     * The which value comes from the callers: 0 from openWechat and 1 from openMoments. shareModel
     * is always 3.
     */
    private void shareWechat(ShareEntity shareEntity , int which){
        Intent intent = new Intent();
        intent.setClass(context, WXEntryActivity.class);
        intent.putExtra("shareEntity", shareEntity);
        intent.putExtra("shareModel", 3);
        intent.putExtra("shareType", which);
        context.startActivity(intent);
    }

    class NativeJsHandler {
        String JS_NATIVE_ACTION;
        CallHandler callBack;

        public NativeJsHandler(String JS_NATIVE_ACTION, CallHandler callBack) {
            this.JS_NATIVE_ACTION = JS_NATIVE_ACTION;
            this.callBack = callBack;
        }
    }

}
