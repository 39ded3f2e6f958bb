/*
 * Runs the user's post-list requests and reports each result to a Handler as an integer what code.
 * deleteFavorOrShare sends 100 before the request, then 103 on success or 102 on failure.
 * obtainMyForumList fetches one page of MyForum items and sends 1011 with the parsed list, or 102
 * on error. All messages go through sendMessage, which attaches a Bundle only when one is given.
 */
package app.mypage.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.mypage.entity.MyForum;

import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumPresenter {

    public Handler handler;
    public Context context;

    public ForumPresenter(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    public void deleteFavorOrShare(String url, String relateId) {
        // Code 100 is sent before the request is made, so the receiver sees it ahead of the 103 or
        // 102 result.
        sendMessage(100, null);
        // One Bundle is shared by both callbacks, and its "data" entry is a boolean on success and
        // an int code on failure, so the receiver must read it with the type that matches the what
        // code.
        final Bundle bundle = new Bundle();
        List<Object> params = new ArrayList<>();
        // The relateId goes into the positional parameter list rather than the key-value map.
        params.add(relateId);
        OkHttpManager.getInstance().delete(url, params, null, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                bundle.putBoolean("data", true);
                sendMessage(103, bundle);

            }

            @Override
            public void onFailure(int code, String msg) {
                bundle.putInt("data", code);
                sendMessage(102, bundle);
            }
        }), context.getClass().getName());
    }

    /**
     * 分页获取我的帖子列表
     */
    public void obtainMyForumList(String url, final int start, final int size) {
        Map<String, Object> params = new HashMap();
        // Example: start 20 and size 10 ask for the ten items that follow the first twenty.
        params.put("size", size);
        params.put("start", start);
        final Bundle bundle = new Bundle();
        OkHttpManager.getInstance().get(url, null, params, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // If the reply has no "data" key, no message is sent at all, so the receiver
                    // can wait without ever getting a result.
                    if (response.has("data")) {
                        List<MyForum> threadList = JsonUtils.listParser(response.getJSONArray("data"), MyForum.class);
                        bundle.putParcelableArrayList("data", (ArrayList) threadList);
                        bundle.putBoolean("success", true);
                        sendMessage(1011, bundle);
                    }
                } catch (JSONException e) {
                    // On a parse error the Bundle is still empty, so a 102 from here carries no
                    // code, unlike a deletion failure.
                    sendMessage(102, bundle);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                String str = "code = " + code + "--- msg =" + msg;
                LogUtils.getIns(getClass()).e(str);
                sendMessage(102, bundle);
            }
        }), context.getClass().getName());
    }

    /**
     * Despite its name, arg1 is passed to obtainMessage as the what code, and the Bundle is
     * attached only when it is non-null.
     */
    public void sendMessage(int arg1, Bundle bundle) {
        Message msg = handler.obtainMessage(arg1);
        if (bundle != null) {
            msg.setData(bundle);
        }
        handler.sendMessage(msg);
    }
}
