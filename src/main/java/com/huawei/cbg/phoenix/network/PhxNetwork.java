/*
 * Builds the HTTP and REST client builders used for network calls, and can stop or restart request
 * dispatch. The constructor must run first: it registers the application context with the network
 * library and initialises its DNS manager from that context. buildClient assembles an
 * HttpClient.Builder with a fixed interceptor chain, a per-call PxEventListener factory and 15000
 * timeouts. It adds the cookie, logging and certificate-trust steps only when their conditions
 * hold. create wraps such a client, or one the caller supplies, in a RestClient.Builder, while
 * setRequestEnable acts through reflection on the executor held by CallExecutor.getInstance()
 * rather than on any builder made here.
 */
package com.huawei.cbg.phoenix.network;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxMetaData;
import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;
import com.huawei.cbg.phoenix.https.interceptor.CookieInterceptor;
import com.huawei.cbg.phoenix.https.interceptor.DomainInterceptor;
import com.huawei.cbg.phoenix.https.interceptor.PxLoggingInterceptor;
import com.huawei.cbg.phoenix.modules.IPhxNetwork;
import com.huawei.cbg.phoenix.network.mag.PxRequestInterceptor;
import com.huawei.cbg.phoenix.sitcompat.PhxNetworkUtils;
import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.network.grs.GrsManager;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.hwhttp.CallExecutor;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DnsConfig;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.concurrent.ExecutorService;

/**
 * Network
 */
public class PhxNetwork implements IPhxNetwork {
  public static final String TAG = "PhxNetwork";

  public PhxNetwork(Context context) {
    // The application context is passed on rather than the given one, so the library holds no
    // reference to a short-lived component such as an Activity.
    ContextHolder.setContext(context.getApplicationContext());
    DNManager.getInstance().init(context.getApplicationContext(), DnsConfig.create(context.getApplicationContext()));
  }

  @Override
  public HttpClient.Builder buildClient() {
    HttpClient.Builder builder = new HttpClient.Builder();
    // 加一个域名替换
    builder.addInterceptor(new DomainInterceptor());
    // grs
    builder.addInterceptor(GrsManager.getInstance().getInterceptor());

    // Added third; application interceptors are kept in insertion order, after the domain
    // replacement and the GRS interceptor.
    builder.addInterceptor(new PxRequestInterceptor());
    // One factory serves the whole client, and it hands each call its own PxEventListener with a
    // fresh id.
    builder.eventListenerFactory(new PxEventListener.ListenerFactory());
    // The same 15000 value is used for the connect, read and write timeouts.
    builder.connectTimeout(15000);
    builder.readTimeout(15000);
    builder.writeTimeout(15000);

    // CookieInterceptor统一管理Cookie
    IPxHttpsCookieProcess httpsCookieProcess = PhX.httpsCookieProcess();
    if (null != httpsCookieProcess) {
      // Cookie handling is added only when a cookie processor is registered; without one, no
      // cookie interceptor is installed.
      builder.addNetworkInterceptor(new CookieInterceptor(httpsCookieProcess));
    }

    // logInterceptor
    if (PhX.environment().isDebug()) {
      // Request and response logging is added only in debug environments.
      builder.addNetworkInterceptor(new PxLoggingInterceptor());
    }

    // 是否开启信任证书
    if (!PxMetaData.isProRunning()) {
      PhX.log().e(TAG, "sit running is true");
      // Trusting certificates is tried only when not running in production. NoClassDefFoundError
      // is caught so that a build without the helper class still returns a usable builder, with
      // the error logged.
      try {
        PhxNetworkUtils.tryTrustCerHttps(builder, PhX.getApplicationContext());
      } catch (NoClassDefFoundError ex) {
        PhX.log().e(TAG, ex.getMessage());
      }
    }

    return builder;
  }

  @Override
  public RestClient.Builder create(String baseUrl) {
    return create(baseUrl, null);
  }

  @Override
  public RestClient.Builder create(
      String baseUrl, HttpClient client) {
    if (client == null) {
      PhX.log().e(TAG, "client is null");
      // A null client gets a freshly built default one, so each such call creates a new
      // HttpClient.
      client = buildClient().build();
    }

    RestClient.Builder builder = new RestClient.Builder();
    // A null or empty baseUrl leaves the builder's base URL untouched.
    if (!TextUtils.isEmpty(baseUrl)) {
      builder.baseUrl(baseUrl);
    }
    builder.httpClient(client);
    return builder;
  }

  @Override
  public void enablePerformanceReport(boolean enable) {
    // no need
  }

  /**
   * Reflection reaches the threadPoolExecutor field of the object returned by CallExecutor.getInstance(). Disabling
   * calls shutdownNow, which interrupts running tasks and drops queued ones. Enabling replaces the
   * executor only if it has been shut down.
   */
  @Override
  public void setRequestEnable(boolean enable) {
    try {
      Class<?> clazz = Class.forName("com.huawei.hms.framework.network.restclient.hwhttp.CallExecutor");
      Field field = clazz.getDeclaredField("threadPoolExecutor");
      // threadPoolExecutor is not public, so it is made accessible inside a privileged action
      // before it is read or replaced.
      AccessController.doPrivileged(new FieldAccessAction(field));
      ExecutorService executorService =
          (ExecutorService) field.get(CallExecutor.getInstance());
      if (enable) {
        // A null executor, or one still running, is left as is. A shut-down ExecutorService cannot
        // be restarted, so re-enabling installs a new cached pool.
        if (executorService != null && executorService.isShutdown()) {
          field.set(
              CallExecutor.getInstance(), ExecutorsUtils.newCachedThreadPool("restclient_request"));
        } else {
          // no need
        }
      } else if (executorService != null) {
        executorService.shutdownNow();
      }
    } catch (IllegalAccessException el) {
      PhX.log().w(TAG, el.getMessage());
    } catch (ClassNotFoundException cne) {
      PhX.log().w(TAG, cne.getMessage());
    } catch (NoSuchFieldException ne) {
      PhX.log().w(TAG, ne.getMessage());
    }
  }

  /**
   * Wraps setAccessible so it can run under AccessController.doPrivileged. run returns null
   * because no result is needed, and it skips a null field.
   */
  public static final class FieldAccessAction implements PrivilegedAction {
    public Field field;

    public FieldAccessAction(Field field) {
      this.field = field;
    }

    @Override
    public final Object run() {
      if (field != null) {
        field.setAccessible(true);
      }
      return null;
    }
  }
}
