/*
 * Loads and saves the user's mailing details over HTTP and reports each outcome to the caller's
 * Handler. getMailInfo sends a GET and, on success, puts four trimmed strings into a map sent as
 * GET_MAILINFO_SUCCESS. submitMailInfo sends a POST with the uid and three fields and reports
 * success or failure. On network failure, both methods put the error code and message into the
 * message's Bundle; a parse failure sends an empty message instead.
 */
package app.mypage.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.ui.text.ActivityBundleUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressPresenter {

    public Context context;

    public Handler handler;
    public final LogUtils logUtils = LogUtils.getIns(AddressPresenter.class);

    /**
     * These values go into Message.what, and the receiving Handler must switch on the same
     * constants.
     */
    public static final int GET_MAILINFO_SUCCESS = 0;
    public static final int GET_MAILINFO_FAIL = 1;
    public static final int SUBMIT_MAILINFO_SUCCESS = 2;
    public static final int SUBMIT_MAILINFO_FAIL = 3;

    public AddressPresenter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void getMailInfo() {
        Map<String, Object> params = new HashMap<>();
        // This parameter is sent with the GET only; the POST in submitMailInfo does not include
        // it.
        params.put("noencryption", "1");
        // The message is obtained before the request starts and filled in only inside onSuccess;
        // each Message may be sent just once.
        final Message msg = handler.obtainMessage();
        final HashMap result = new HashMap();
        OkHttpManager.getInstance().get("URL_RESTFUL_USER_ADDRESS", null, params, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    // getString throws if a key is missing, so a missing key among the four jumps
                    // to the catch block and no partial map is sent.
                    result.put("realName", data.getString("realName").trim());
                    result.put("phoneNum", data.getString("phoneNum").trim());
                    result.put("address", data.getString("address").trim());
                    result.put("postCode", data.getString("postCode").trim());
                    msg.what = GET_MAILINFO_SUCCESS;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    // A parse error sends a bare GET_MAILINFO_FAIL with no Bundle, unlike
                    // onFailure, so the receiver cannot assume error data is present.
                    handler.sendEmptyMessage(GET_MAILINFO_FAIL);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Bundle bundle = new Bundle();
                Message message = handler.obtainMessage();
                // The code and message are put into the Bundle by ActivityBundleUtil, and the
                // receiver reads them back from getData().
                message.setData(ActivityBundleUtil.putDataToBundle(code, msg, bundle));
                message.what = GET_MAILINFO_FAIL;
                handler.sendMessage(message);
            }
        }), context.getClass().getName());
    }

    public void submitMailInfo(String realName, String phone, String address) {
        Map params = new HashMap();
        // The uid is turned into a string by concatenation; postCode, which getMailInfo reads, is
        // not among the fields posted here.
        params.put("uid", "" + GroupSpaceApplication.getCurrentUid());
        params.put("realName", realName);
        params.put("phoneNum", phone);
        params.put("address", address);
        OkHttpManager.getInstance().post("URL_RESTFUL_USER_ADDRESS", null, params, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                // The response body is ignored; any success callback counts as saved.
                handler.sendEmptyMessage(SUBMIT_MAILINFO_SUCCESS);
            }

            @Override
            public void onFailure(int code, String msg) {
                Bundle bundle = new Bundle();
                Message message = handler.obtainMessage();
                message.setData(ActivityBundleUtil.putDataToBundle(code, msg, bundle));
                message.what = SUBMIT_MAILINFO_FAIL;
                handler.sendMessage(message);
            }
        }), context.getClass().getName());
    }
}
