/*
 * Builds a rest client with domain, GRS and cookie interceptors, an event listener factory,
 * certificate trust outside production, PxConverterFactory, and a call adapter that wraps each
 * call in a PxRetrofitRequest, then stores it in restClient. request turns a service interface
 * into a dynamic proxy, and each interface call reaches the client's internal members by
 * reflection to build a call object and hand it to that method's call adapter. init must run
 * before any proxy method is called, otherwise the proxy throws IllegalStateException. The
 * reflected members are looked up on first use and cached in fields shared by all proxies of this
 * instance.
 */
package com.huawei.cbg.phoenix.retrofit2;

import android.content.Context;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxMetaData;
import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;
import com.huawei.cbg.phoenix.https.interceptor.CookieInterceptor;
import com.huawei.cbg.phoenix.https.interceptor.DomainInterceptor;
import com.huawei.cbg.phoenix.network.PxEventListener;
import com.huawei.cbg.phoenix.sitcompat.PhxNetworkUtils;
import com.huawei.hms.framework.network.grs.GrsManager;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;

import f.f.g.a.b.d.j_2;
import f.f.g.a.b.d.l;
import f.f.g.a.b.d.m;
import f.f.g.a.b.d.u.f_2;
import app.net.call.g_2;
import app.net.call.Interceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;

/**
 * 默认实现了DomainInterceptor和GrsManager Interceptor，用户可通过自定义<br/>
 * 实现自己想要的interceptor
 *
 */
public class PxRetrofitNetwork {
    public static final String TAG = PxRetrofitNetwork.class.getSimpleName();

    /**
     * Set by either init and read by every proxy from request at call time, so re-running init
     * sends later calls to the new client.
     */
    public RestClient restClient;

    /**
     * This field and the three below hold reflective handles found on the first proxy call and
     * reused by later ones.
     */
    public Method loadServiceMethod;

    public Constructor okHttpCallConstructor;

    public Field callAdapterField;

    public Field httpClientField;


    /**
     * Runs only when PxMetaData reports a non-production build. A NoClassDefFoundError from
     * PhxNetworkUtils is logged, so client creation still completes.
     */
    private void trustCerHttps(final g_2.a builder) {
        if (!PxMetaData.isProRunning()) {
            try {
                PhxNetworkUtils.tryTrustCerHttps(builder, PhX.getApplicationContext());
            } catch (NoClassDefFoundError e) {
                PhX.log().e(TAG, e.getMessage());
            }
        }
    }

    /**
     * @param context        上下文
     */
    public RestClient init(Context context, String baseUrl, IPxHttpsCookieProcess cookieProcess) {
        // Context and DNS setup happen before the HTTP client builder is created, with the same
        // values as the overload below.
        j_2.a().b(context);
        DNManager dnsManager = DNManager.l();

        f_2 dnsConfig = f_2.f(context);
        dnsConfig.g(15000);

        dnsManager.q(context, dnsConfig);

        g_2.a builder = new g_2.a();
        // The domain interceptor is registered before the GRS interceptor, and the cookie
        // interceptor is built from cookieProcess and passed through a different builder method.
        builder.n(new DomainInterceptor());
        builder.n(GrsManager.getInstance().getInterceptor());
        builder.o(new CookieInterceptor(cookieProcess));
        builder.s(new PxEventListener.ListenerFactory());

        // Applied after all interceptors and the listener factory are registered, and before the
        // builder is built below.
        trustCerHttps(builder);

        RestClient.Builder restBuilder = new RestClient.Builder();
        restBuilder.addCallAdapterFactory(new m.a() {
            @Override
            public m<?, ?> get(final Type returnType, Annotation[] annotations, RestClient restClient) {
                Type t = null;
                if (returnType instanceof ParameterizedType) {
                    Type[] types = ((ParameterizedType) returnType).getActualTypeArguments();
                    if (null != types && 1 == types.length) {
                        t = types[0];
                    }
                } else {
                    PhX.log().i(TAG, "paramType is null");
                }
                final Type responseType = t;
                m<Object, Object> objectObjectCallAdapter = new m<Object, Object>() {
                    @Override
                    public Type responseType() {
                        PhX.log().i(TAG, "type = " + returnType);
                        return returnType;
                    }

                    @Override
                    public Object adapt(l call) {
                        PxRetrofitRequest<Object> request = new PxRetrofitRequest<>(call);
                        request.setResponseType(responseType);
                        return request;
                    }
                };
                return objectObjectCallAdapter;
            }
        });
        restBuilder.httpClient(builder.p());
        restBuilder.addConverterFactory(new PxConverterFactory());
        // The base URL is applied last, and the built client replaces any earlier one in
        // restClient.
        restBuilder.baseUrl(baseUrl);
        RestClient client = restBuilder.build();
        restClient = client;
        return client;
    }

    /**
     * 可指定超时时间并增加额外的拦截器
     *
     * @param context 上下文
     */
    public RestClient init(Context context, String baseUrl, IPxHttpsCookieProcess cookieProcess, int connectTime, List<Interceptor> interceptors) {

        // Performs the same setup as the three-argument init, except that connectTime is handed to
        // the builder first and extra interceptors are registered after the default ones.
        j_2.a().b(context);
        DNManager dnsManager = DNManager.l();

        f_2 dnsConfig = f_2.f(context);
        dnsConfig.g(15000);

        dnsManager.q(context, dnsConfig);

        g_2.a builder = new g_2.a();
        builder.v(connectTime);
        builder.n(new DomainInterceptor());
        builder.n(GrsManager.getInstance().getInterceptor());
        builder.o(new CookieInterceptor(cookieProcess));
        builder.s(new PxEventListener.ListenerFactory());
        // add additional interceptor
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.n(interceptor);
            }
        }
        trustCerHttps(builder);

        RestClient.Builder restBuilder = new RestClient.Builder();
        // This adapter factory behaves like the one in the other init: one type argument becomes
        // responseType, anything else gives null, and adapt wraps the call in a PxRetrofitRequest.
        restBuilder.addCallAdapterFactory(new m.a() {
            @Override
            public m<?, ?> get(final Type returnType, Annotation[] annotations, RestClient restClient) {
                Type t = null;
                if (returnType instanceof ParameterizedType) {
                    Type[] types = ((ParameterizedType) returnType).getActualTypeArguments();
                    if (null != types && 1 == types.length) {
                        t = types[0];
                    }
                } else {
                    PhX.log().i(TAG, "paramType is null");
                }
                final Type responseType = t;
                m<Object, Object> objectObjectCallAdapter = new m<Object, Object>() {
                    @Override
                    public Type responseType() {
                        PhX.log().i(TAG, "type = " + returnType);
                        return returnType;
                    }

                    @Override
                    public Object adapt(l call) {
                        PxRetrofitRequest<Object> request = new PxRetrofitRequest<>(call);
                        request.setResponseType(responseType);
                        return request;
                    }
                };
                return objectObjectCallAdapter;
            }
        });
        restBuilder.httpClient(builder.p());
        restBuilder.addConverterFactory(new PxConverterFactory());
        restBuilder.baseUrl(baseUrl);
        restClient = restBuilder.build();
        return restClient;
    }

    /**
     * Only a plain interface with no super-interfaces is accepted; anything else throws
     * IllegalArgumentException before any proxy is made.
     */
    public <T> T request(final Class<T> service) {
        T proxy = null;
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        proxy = (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, final Object[] args) throws Throwable {
                Class<?> declaringClass = method.getDeclaringClass();
                Object result = null;
                // Methods declared by Object, such as toString or hashCode, run on the invocation
                // handler itself rather than on the proxy or the client.
                if (Object.class == declaringClass) {
                    result = method.invoke(this, args);
                } else if (null != PxRetrofitNetwork.this.restClient) {
                    // Looks up RestClient's declared method "f" taking a Method and a Class once
                    // and makes it accessible. It is invoked below with the called method and the
                    // service interface.
                    if (null == PxRetrofitNetwork.this.loadServiceMethod) {// 获取方法
                        PxRetrofitNetwork.this.loadServiceMethod = RestClient.class.getDeclaredMethod("f", Method.class, Class.class);
                        AccessController.doPrivileged(new PrivilegedAction<Object>() {
                            @Override
                            public Object run() {
                                PxRetrofitNetwork.this.loadServiceMethod.setAccessible(true);
                                return null;
                            }

                        });
                    }


                    // RestClient's declared field "f" is read below and cast to g_2 for the
                    // constructor call.
                    if (null == PxRetrofitNetwork.this.httpClientField) {
                        PxRetrofitNetwork.this.httpClientField = RestClient.class.getDeclaredField("f");
                        AccessController.doPrivileged(new PrivilegedAction<Object>() {
                            @Override
                            public Object run() {
                                PxRetrofitNetwork.this.httpClientField.setAccessible(true);
                                return null;
                            }

                        });
                    }
                    // The returned object's "submitAdapter" field supplies the call adapter. The
                    // field handle is taken from the class of the first such object and reused for
                    // later calls.
                    Object serviceMethod = PxRetrofitNetwork.this.loadServiceMethod.invoke(PxRetrofitNetwork.this.restClient, method, service);
                    if (null == PxRetrofitNetwork.this.callAdapterField) {
                        PxRetrofitNetwork.this.callAdapterField = serviceMethod.getClass().getDeclaredField("submitAdapter");
                        AccessController.doPrivileged(new PrivilegedAction<Object>() {
                            @Override
                            public Object run() {
                                PxRetrofitNetwork.this.callAdapterField.setAccessible(true);
                                return null;
                            }

                        });
                    }
                    m callAdapter = (m) PxRetrofitNetwork.this.callAdapterField.get(serviceMethod);
                    g_2 httpClient = (g_2) PxRetrofitNetwork.this.httpClientField.get(PxRetrofitNetwork.this.restClient);
                    // The first constructor reported for class f.f.g.a.b.d.g is cached and then
                    // called with the g_2 value, the service method object and the call arguments.
                    if (null == PxRetrofitNetwork.this.okHttpCallConstructor) {
                        PxRetrofitNetwork.this.okHttpCallConstructor = Class.forName("f.f.g.a.b.d.g").getDeclaredConstructors()[0];
                        AccessController.doPrivileged(new PrivilegedAction<Object>() {
                            @Override
                            public Object run() {
                                PxRetrofitNetwork.this.okHttpCallConstructor.setAccessible(true);
                                return null;
                            }

                        });
                    }
                    l call = (l) PxRetrofitNetwork.this.okHttpCallConstructor.newInstance(httpClient, serviceMethod, args);
                    // The proxy returns whatever the adapter returns; when the adapter comes from
                    // init's factory, this is a PxRetrofitRequest.
                    result = callAdapter.adapt(call);
                } else {
                    // Reached whenever neither init has been called on this instance.
                    throw new IllegalStateException("init network first");
                }
                return result;
            }

        });
        return proxy;
    }
}
