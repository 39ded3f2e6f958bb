/*
 * Builds the Retrofit client for REST calls and supplies the threading for their RxJava streams.
 * Each createRetrofit call builds a new OkHttpClient with 10-second read and connect timeouts,
 * body logging, an interceptor that attaches the session cookie, and a TLS socket factory. It then
 * points Retrofit at the trimmed environment URL with the RxJava3 call adapter and Gson converter.
 * IO_MAIN and composeRequest subscribe upstream on the IO scheduler and deliver results on the
 * Android main thread.
 */
package app.net2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import app.base.AppConfig;

import secure.ssl.SslSocketUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitFactory {
    public static final String TAG = "RetrofitFactory";

    public static <T> Observable<T> composeRequest(Observable<T> upstream) {
        return upstream.compose(RetrofitFactory.<T>IO_MAIN());
    }

    public static <T> ObservableTransformer<T, T> IO_MAIN() {
        // subscribeOn moves the subscription, and with it the network call, onto the IO pool;
        // observeOn hands each emission to the main thread.
        ObservableTransformer<T, T> ret = upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return ret;
    }

    /**
     * 创建 Retrofit 对象
     */
    public static Retrofit createRetrofit() {
        // 设置请求拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("RetrofitLog", "retrofitBack = " + message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // Added before the cookie interceptor, so the logged request is the one before the Cookie
        // header is set. Responses are logged with full bodies under the RetrofitLog tag.
        builder.addInterceptor(httpLoggingInterceptor);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String cookie = SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId();
                if (!TextUtils.isEmpty(cookie)) {
                    // 只保留 uipsid 部分，没有则使用完整的 session
                    String[] parts = cookie.split(";");
                    for (int i = 0; i < parts.length; i++) {
                        if (parts[i].contains("uipsid")) {
                            // Keeps the whole part, leading space included: a session "a=1;
                            // uipsid=x" sends " uipsid=x".
                            cookie = parts[i];
                            break;
                        }
                    }
                } else {
                    // An empty session still sends a Cookie header, set to empty text, because
                    // header() replaces any Cookie the request already carried.
                    cookie = "";
                }
                // 添加 Cookie 头部信息
                Request newRequest = request.newBuilder().header("Cookie", cookie).build();

                return chain.proceed(newRequest);
            }
        });
        // If the TLS setup throws, the builder keeps OkHttp's default socket factory and hostname
        // verifier.
        setSSLSocketFactory(builder);
        // 创建 OkHttpClient 对象
        OkHttpClient okHttpClient = builder.build();

        // Retrofit rejects a base URL that fails to parse or whose path does not end in '/', so
        // the configured URL must meet both rules.
        String eevExtraUrl = getEevExtraUrl(); // 基础URL
        // 创建 Retrofit 对象

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(eevExtraUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Log.i(TAG, " base createRetrofit: " + retrofit.baseUrl().url());
        return retrofit;
    }


    public static String getEevExtraUrl() {
        return AppConfig.getContext().getEnvUrl().trim();
    }

    public static boolean isBetaEnv() {
        // A plain substring test, so "beta" anywhere in the URL, host or path, counts.
        return getEevExtraUrl().contains("beta");
    }

    public static void setSSLSocketFactory(OkHttpClient.Builder builder) {
        Context context = GroupSpaceApplication.getCtx();
        try {
            SSLSocketFactory factory = SslSocketUtils.createSocketFactory(context);
            X509TrustManager trustManager = new SecureX509TrustManager(context);
            builder.sslSocketFactory(factory, trustManager);
            // The hostname verifier is set only when the socket factory and trust manager were
            // both created.
            builder.hostnameVerifier(SslSocketUtils.HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
