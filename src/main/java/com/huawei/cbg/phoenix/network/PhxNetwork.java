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
import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.network.grs.GrsManager;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;

import f.f.g.a.b.d.u.f_2;
import app.net.call.g_2;
import app.net.call.p;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.concurrent.ExecutorService;

/**
 * Network
 */
public class PhxNetwork implements IPhxNetwork {
  public static final String TAG = "PhxNetwork";

  /**
   * Both calls receive the application context, never the caller's own context, so an Activity
   * passed in is not what they are given.
   */
  public PhxNetwork(Context context) {
    f.f.g.a.b.e.a.b(context.getApplicationContext());
    DNManager.l().q(context.getApplicationContext(), f_2.f(context.getApplicationContext()));
  }

  @Override
  public g_2.a buildClient() {
    g_2.a builder = new g_2.a();
    // 加一个域名替换
    builder.n(new DomainInterceptor());
    // grs
    builder.n(GrsManager.getInstance().getInterceptor());

    builder.n(new PxRequestInterceptor());
    builder.s(new PxEventListener.ListenerFactory());
    // All three timeouts are set to the same 15000 ms, which is 15 seconds.
    builder.q(15000);
    builder.x(15000);
    builder.u(15000);

    // CookieInterceptor统一管理Cookie
    IPxHttpsCookieProcess httpsCookieProcess = PhX.httpsCookieProcess();
    // The cookie interceptor is added only when a cookie processor is registered. With none
    // registered, the client gets no cookie interceptor.
    if (null != httpsCookieProcess) {
      builder.o(new CookieInterceptor(httpsCookieProcess));
    }

    // logInterceptor
    if (PhX.environment().isDebug()) {
      builder.o(new PxLoggingInterceptor());
    }

    // 是否开启信任证书
    if (!PxMetaData.isProRunning()) {
      PhX.log().e(TAG, "sit running is true");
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
      String baseUrl, g_2 client) {
    // A null client is replaced by a newly built one, so each such call creates a separate client.
    if (client == null) {
      PhX.log().e(TAG, "client is null");
      client = buildClient().p();
    }

    RestClient.Builder builder = new RestClient.Builder();
    // A null or empty base URL leaves the builder's base URL unset.
    if (!TextUtils.isEmpty(baseUrl)) {
      builder.c(baseUrl);
    }
    builder.f(client);
    return builder;
  }

  @Override
  public void enablePerformanceReport(boolean enable) {
    // no need
  }

  /**
   * Reflection reaches the threadPoolExecutor field of the object returned by p.b(). Disabling
   * calls shutdownNow, which interrupts running tasks and drops queued ones. Enabling replaces the
   * executor only if it has been shut down.
   */
  @Override
  public void setRequestEnable(boolean enable) {
    try {
      Class<?> clazz = Class.forName("f.f.g.a.b.d.w.p");
      Field field = clazz.getDeclaredField("threadPoolExecutor");
      // The field must be made accessible before get or set, or they throw IllegalAccessException.
      AccessController.doPrivileged(new FieldAccessAction(field));
      ExecutorService executorService =
          (ExecutorService) field.get(p.b());
      if (enable) {
        // A running executor is kept as is, and a null executor stays null.
        if (executorService != null && executorService.isShutdown()) {
          field.set(
              p.b(), ExecutorsUtils.newCachedThreadPool("restclient_request"));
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
   * This sets the field accessible inside a privileged block. A null field is ignored, and the
   * action always returns null.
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
