/*
 * Fetches, signs and revokes an agreement of a given type at one protocol endpoint: content comes
 * from a GET, while signing and revoking are POSTs that differ only in the action value. Results
 * go to the ProtocolListener through different methods per operation: content arrives through
 * getProtocoSuccess, signing succeeds through loadDataSuccess, revocation reports through
 * getProtocoSuccess and getProtocoFail, and the other failures go to loadDataFail.
 */
package app.account.presenter;

import android.content.Context;
import android.os.Bundle;

import app.account.dialog.ProtocolListener;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.net2.OkHttpManager;
import app.ui.text.ActivityBundleUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议签署
 *
 */
public class ProtocolPresenter {
    public ProtocolListener callback;
    public Context context;

    public ProtocolPresenter(Context context, ProtocolListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 获取协议内容
     */
    public void getProtocolContent(int type) {

        Map<String, Object> params = new HashMap();
        params.put("type", type);

        // All three requests share the class-name tag and pass true for the caching flag.
        OkHttpManager.getInstance().get("URL_RESTFUL_PROTOCOL", null, params, true, new OkHttpResponseCallback(new ResultCallback() {

            @Override
            public void onSuccess(JSONObject object) {
                String content = null;
                try {
                    // content sits under data; if either key is missing, loadDataFail gets code -1
                    // with the exception message.
                    content = object.getJSONObject("data").getString("content");
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    callback.getProtocoSuccess(bundle);
                } catch (JSONException e) {
                    callback.loadDataFail(ActivityBundleUtil.putDataToBundle(-1, e.getMessage()));
                }

            }

            @Override
            public void onLoading() {
                callback.loading();

            }

            @Override
            public void onFailure(int code, String msg) {
                callback.loadDataFail(ActivityBundleUtil.putDataToBundle(code, msg));
            }
        }), ProtocolPresenter.class.getName());
    }

    /**
     * 签署协议
     */
    public void submitSignType(int type) {

        Map<String, Object> params = new HashMap();
        params.put("type", type);//协议类型
        params.put("action", 1);//签署时为1，撤销时为0


        OkHttpManager.getInstance().post("URL_RESTFUL_PROTOCOL", null, params, true, new OkHttpResponseCallback(new ResultCallback() {

            @Override
            public void onSuccess(JSONObject object) {

                // The response body is ignored, and success is signalled with an empty Bundle.
                callback.loadDataSuccess(new Bundle());

            }

            @Override
            public void onLoading() {

                callback.loading();
            }

            @Override
            public void onFailure(int code, String msg) {

                callback.loadDataFail(ActivityBundleUtil.putDataToBundle(code, msg));

            }
        }), ProtocolPresenter.class.getName());

    }

    /**
     * 撤销协议
     * 和签署的区别是 action:0
     */
    public void revocationSign(int type) {

        Map<String, Object> params = new HashMap();
        params.put("type", type);//协议类型
        params.put("action", 0);//签署时为1，撤销时为0

        OkHttpManager.getInstance().post("URL_RESTFUL_PROTOCOL", null, params, true, new OkHttpResponseCallback(new ResultCallback() {

            @Override
            public void onSuccess(JSONObject object) {

                // Revocation success reuses the content-delivery method with an empty Bundle, so
                // it holds no content key.
                callback.getProtocoSuccess(new Bundle());
            }

            @Override
            public void onLoading() {

                callback.loading();
            }

            @Override
            public void onFailure(int code, String msg) {

                // Revocation failure goes to getProtocoFail, not to loadDataFail.
                callback.getProtocoFail(ActivityBundleUtil.putDataToBundle(code, msg));
            }
        }), ProtocolPresenter.class.getName());

    }
}
