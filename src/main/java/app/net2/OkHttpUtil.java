/*
 * Holds one OkHttpClient with 45-second connect, write and read timeouts that OkHttpManager's
 * request methods share. enqueue starts an asynchronous call and then registers it by name in
 * OkHttpManager's call list for later cancelling. execute runs a call on the calling thread
 * without registering it.
 */
package app.net2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {

    public static final OkHttpUtil okhttpUtil = new OkHttpUtil();

    public static OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .build();


    public static OkHttpUtil getInstance() {
        return okhttpUtil;
    }

    public void enqueue(Request request, Callback callback, String callName) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(callback);
        OkHttpManager.getInstance().addCall(call, callName);
    }

    public Response execute(Request request) throws IOException {
       return mOkHttpClient.newCall(request).execute();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
