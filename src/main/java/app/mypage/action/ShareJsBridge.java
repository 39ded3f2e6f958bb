/*
 * Bridges share requests from web-page JavaScript to native screens. A table maps action keys,
 * each ending in a colon, to handlers. These handlers parse a JSON argument and then launch the
 * WeChat share activity with an invite entity, open the group QR-code screen, or delegate to
 * SharePosterPresenter. initNaviteJSController must be called after construction to register the
 * table with the JsBridge; until then no action reaches this class. Each handler returns null to
 * the bridge, and where JSON is parsed, a parse error is only logged.
 */
package app.mypage.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupspaceQrCodeActivity;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.mypage.presenter.SharePosterPresenter;
import app.web.bridge.JsActionHandler;
import app.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:  分享js 桥
 */
public class ShareJsBridge {
    public Context context;
    public SharePosterPresenter presenter;
    public JsBridge nativeJSController;

    /**
     * Built in the field initializer, before the constructor body runs. The handlers read context
     * and presenter only when invoked, so the constructor's assignments are in place by then.
     */
    public DispatchAction[] dispatchActions = {
            new DispatchAction("openWechat:", new JsActionHandler() {
                @Override
                public String handle(String json) {
                    openWechat(json);
                    return null;
                }
            }),
            new DispatchAction("openMoments:", new JsActionHandler() {
                // This key delegates straight to the presenter and does not parse its JSON
                // argument.
                @Override
                public String handle(String json) {
                    presenter.getWechatCode();
                    return null;
                }
            }),
            new DispatchAction("openQrcode:", new JsActionHandler() {
                @Override
                public String handle(String json) {
                    openQrcode(json);
                    return null;
                }
            }),
            new DispatchAction("respSuperUser:", new JsActionHandler() {
                @Override
                public String handle(String json) {
                    respSuperUser();
                    return null;
                }
            })
    };

    public ShareJsBridge(Context context, JsBridge nativeJSController, SharePosterPresenter presenter) {
        this.context = context;
        this.nativeJSController = nativeJSController;
        this.presenter = presenter;
    }

    /**
     * Expects JSON with a "url" field. This method passes shareType 0 and openMoments passes 1,
     * which is the only difference between the two.
     */
    public void openWechat(String jsonStr) {
        try {
            JSONObject jsonData = new JSONObject(jsonStr);
            String url = jsonData.getString("url");
            ShareEntity shareEntity = createShareEntity(url);
            shareWechat(shareEntity, 0);
        } catch (JSONException e) {
            LogUtils.getIns(ShareJsBridge.class).e(e.getMessage());
        }
    }

    public void openMoments(String jsonStr) {
        try {
            JSONObject jsonData = new JSONObject(jsonStr);
            String url = jsonData.getString("url");
            ShareEntity shareEntity = createShareEntity(url);
            shareWechat(shareEntity, 1);
        } catch (JSONException e) {
            LogUtils.getIns(ShareJsBridge.class).e(e.getMessage());
        }
    }


    public void openQrcode(final String json) {
        try {
            // With any Context other than an Activity the call does nothing, and the JSON is not
            // even parsed.
            if (context instanceof Activity) {
                final JSONObject jsonObject = new JSONObject(json);
                String title = jsonObject.getString("title");
                String url = jsonObject.getString("url");
                Intent intent = new Intent(context, GroupspaceQrCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                // The type extra is fixed to invite for every request from this bridge.
                bundle.putString("type", "invite");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            LogUtils.getIns(ShareJsBridge.class).e(e.getMessage());
        }
    }

    /**
     * Title and subtitle come from the invite string resources. The id, the type and the empty
     * bitmap path are fixed, so only the URL varies between calls.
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
     * Registers each key with its handler. Calling this again hands the same pairs to
     * addDispatchAction a second time.
     */
    public void initNaviteJSController() {
        for (DispatchAction dispatchAction : dispatchActions) {
            nativeJSController.addDispatchAction(dispatchAction.key, dispatchAction.handler);
        }
    }

    private void respSuperUser() {
        presenter.respSuperUser();
    }

    private void shareWechat(ShareEntity shareEntity, int shareType) {
        Intent intent = new Intent();
        intent.setClass(context, WXEntryActivity.class);
        intent.putExtra("shareEntity", shareEntity);
        intent.putExtra("shareModel", 3);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }


    /**
     * JS 动作名与其处理器的配对
     */
    public class DispatchAction {
        public String key;
        public JsActionHandler handler;

        /**
         * An inner, non-static class, so each instance is tied to the enclosing ShareJsBridge; the
         * array initializer above supplies that instance implicitly.
         */
        public DispatchAction(String key, JsActionHandler handler) {
            this.key = key;
            this.handler = handler;
        }
    }
}
