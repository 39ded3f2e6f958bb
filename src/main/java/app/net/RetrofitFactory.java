/*
 * Builds a new Retrofit client on each call, aimed at the configured environment URL, with RxJava3
 * call adapters and Gson conversion. Two application interceptors run in the order they are added.
 * The first is the logging interceptor, and its output is used to capture the session id into
 * SessionUtil instead of being written to a log. The second attaches the stored session id to each
 * request as its Cookie header. Because the session store is shared, an id captured from one
 * response is sent with the next request.
 */
package app.net;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;

import app.base.AppConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitFactory {

    public static final String TAG = "RetrofitFactory";
    /**
     * 此方法可以添加一些拦截器
     */
    public static Retrofit createRetrofit() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // 从响应头中取出会话id并保存（不输出到日志，避免泄露会话）
                if (message.contains("uipsid") && !message.contains("deleted")) {
                    // Takes everything after the first colon, so the header line "Set-Cookie:
                    // uipsid=abc; Path=/" stores " uipsid=abc; Path=/" with its leading space; at
                    // BODY level, a matching body line also triggers this.
                    String uipsid = message.substring(message.indexOf(":")+1);
                    SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).removeSessionId();
                    SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).saveSessionId(uipsid);
                }
            }
        });
        // BODY level is needed so header lines reach the logger; lowering it would stop session
        // capture.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(10, TimeUnit.SECONDS);
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        // 添加拦截器
        httpClient.addInterceptor(loggingInterceptor);
        // 添加请求头
        httpClient.addInterceptor(new Interceptor() {
            // Runs after the logging interceptor, so the logged request lines do not show this
            // Cookie header; header() replaces any Cookie the request already had.
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Customize the request
                Request request = chain.request();

                String cookie = SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId();
                // Customize or return the response
                return chain.proceed(request.newBuilder()
                        .header("Cookie", cookie)
                        .build());
            }
        });
        OkHttpClient okClient = httpClient.build();
        String base_url = AppConfig.getContext().getEnvUrl().trim();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okClient);

        // Retrofit rejects a base URL that does not end with "/", so the configured URL must end
        // with a slash after trimming.
        builder.baseUrl(base_url);
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        return builder.build();
    }
}
