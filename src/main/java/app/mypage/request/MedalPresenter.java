/*
 * Talks to the medal endpoints and reports each result to a Handler by what code. getMedalList
 * fetches every medal, groups them into owned, without and obtainable lists, and sends 110, or 111
 * on any error. obtainMedal posts a claim for one medal and sends 113 or 114 with that same Medal
 * as obj. getMedalSharePic asks for a share image URL and sends 115 with the URL and the share
 * type in arg1, or 116 otherwise.
 */
package app.mypage.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.common.ErrorCode;
import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.mypage.model.Medal;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalPresenter {
    public LogUtils logUtil = LogUtils.getIns(MedalPresenter.class);
    public Handler handler;
    public Context context;

    /**
     * The argument order here is handler then context, the reverse of the other presenters in this
     * package.
     */
    public MedalPresenter(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    public void getMedalList(String loginId) {
        Map<String, Object> params = new HashMap<>();
        // The request is sent with an empty parameter map.
        OkHttpManager.getInstance().get("URL_RESTFUL_USER_MEDAL", null, params, true, new OkHttpResponseCallback(new ResultCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // data must be a JSON array. A JSONException is logged and reported as 111.
                    List<Medal> medals = JsonUtils.listParser(response.getJSONArray("data"), Medal.class);
                    Message message = handler.obtainMessage();
                    message.what = 110;
                    // obj is the HashMap built by the private overload below, keyed "haveList",
                    // "withoutList" and "obtainableList".
                    message.obj = getMedalList(medals);
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    logUtil.e(e.getMessage());
                    handler.sendEmptyMessage(111);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                handler.sendEmptyMessage(111);
            }


            @Override
            public void onLoading() {

            }
        }), context.getClass().getName());
    }

    /**
     * 领取徽章
     */
    public void obtainMedal(final Medal medal) {
        Map<String, Object> params = new HashMap<>();
        // The request sends only the medal id; the Medal object is kept so both replies can hand
        // it back to the caller.
        params.put("medalId", medal.getMedalId());
        OkHttpManager.getInstance().post("URL_RESTFUL_USER_MEDAL", null, params, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                // Defaults apply when the keys are missing: an empty message and isOwned 0.
                String msg = response.optString("resultmsg", "");
                int isOwned = response.optInt("isOwned", 0);
                Message message = handler.obtainMessage();
                message.what = 113;
                // obj is the same Medal instance that was passed in, so the receiver can update it
                // in place.
                message.obj = medal;
                Bundle bundle = new Bundle();
                bundle.putString("data", msg);
                bundle.putInt("isOwned", isOwned);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Message.obtain() has no target yet; handler.sendMessage sets it before queuing
                // the message.
                Message message = Message.obtain();
                message.what = 114;
                message.obj = medal;
                Bundle bundle = new Bundle();
                bundle.putString("data", msg);
                bundle.putInt("code", code);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }), context.getClass().getName());
    }


    public void getMedalSharePic(Medal medal, final int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("medalId", medal.getMedalId());
        OkHttpManager.getInstance().get("URL_RESTFUL_USER_MEDAL_SHARE", null, params, false, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                String medalShareUrl = response.optString("medalShareUrl", "");
                // An empty or missing URL is reported as 116 with no obj, while a network failure
                // sends 116 with the text from ErrorCode, so obj may be null.
                if (!TextUtils.isEmpty(medalShareUrl)) {
                    Message message = Message.obtain();
                    message.obj = medalShareUrl;
                    message.what = 115;
                    // arg1 carries the type from the caller; MedalDialog uses 0 and 1 for its two
                    // share buttons.
                    message.arg1 = type;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(116);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                Message message = Message.obtain();
                message.what = 116;
                message.obj = ErrorCode.getErrorMsg(code);
                handler.sendMessage(message);
            }
        }), context.getClass().getName());
    }

    /**
     * Each medal goes into exactly one list. Example: isOwned 1 goes to haveList; isOwned 0 with
     * medalType 0 goes to withoutList; isOwned 2 with medalType 0, or any unowned medal with a
     * non-zero type, goes to obtainable.
     */
    private HashMap<String, List<Medal>> getMedalList(List<Medal> medals) {

        HashMap<String, List<Medal>> result = new HashMap<>();
        List<Medal> haveList = new ArrayList<>();
        List<Medal> withoutList = new ArrayList<>();
        List<Medal> appointList = new ArrayList<>();
        for (Medal medal : medals) {
            if (medal.getIsOwned() == 1) {// 用户拥有的徽章
                haveList.add(medal);
            } else {
                // medalType 为 0 且 isOwned 不为 2 的徽章放入无主徽章列表，其余放入可领取列表
                if (medal.getMedalType() == 0 && medal.getIsOwned() != 2) {
                    withoutList.add(medal);
                } else {
                    appointList.add(medal);
                }
            }
        }
        result.put("haveList", haveList);
        result.put("withoutList", withoutList);
        // The obtainable list is stored under the key "obtainableList", and receivers must use
        // that key; all three keys are always present, even when a list is empty.
        result.put("obtainableList", appointList);
        return result;
    }

}
