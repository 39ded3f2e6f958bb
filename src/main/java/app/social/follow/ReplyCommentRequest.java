/*
 * Posts a comment reply as JSON with OkHttp, sending the session id as the Cookie header, and
 * reports the outcome through the stored listener. OkHttp's callback thread signals MyHandler with
 * 0 for success or 1 for failure, and the handler then calls the listener on its own thread.
 */
package app.social.follow;

import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;

import app.net2.ResultCallback;
import app.net2.RetrofitFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyCommentRequest{

    /**
     * Holds the callback of the latest reply call; a second reply before the first finishes sends
     * both results to the second callback.
     */
    public ResultCallback<String> listener;

    public void reply(int objectId, String content, int relatedId, int objectType, ResultCallback<String> callback){
        listener = callback;
        // The path appended to the base URL differs between the beta and regular environment.
        String url = RetrofitFactory.getEevExtraUrl();
        if (RetrofitFactory.isBetaEnv()){
            url += "/uipthreadservice/thread/comment?t=1606290849608&app=jdc&lang=zh";
        }else {
            url += "/jdc/extra/uipthreadservice/thread/comment?t=1606290849608&app=jdc&lang=zh";
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("objectId",objectId);
            json.put("content",content);
            json.put("objectType",objectType);
            json.put("relatedId",relatedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The session id is sent as the whole Cookie header value.
        String sessionId = SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId();
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, String.valueOf(json));
        Request request = new Request.Builder().url(url).header("Cookie",sessionId).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyHandler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Any response with a body counts as success whatever its HTTP status;
                // body.string() reads the body and its content is discarded.
                ResponseBody body = response.body();
                if (body != null){
                    body.string();
                    //请求服务器成功
                    MyHandler.sendEmptyMessage(0);
                }else {
                    MyHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    // 把 OkHttp 的回调结果转到创建本对象的线程上通知 listener
    public Handler MyHandler = new Handler(){
        // Message 0 delivers the fixed string "0000" and message 1 a fixed failure text; listener
        // is used without a null check, so reply needs a non-null callback.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    listener.onSuccess("0000");
                    break;
                case 1:
                    listener.onFailed("回复失败");
                    break;
            }
        }
    };
}
