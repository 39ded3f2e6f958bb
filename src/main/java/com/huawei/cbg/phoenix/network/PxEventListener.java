/*
 * Records the lifecycle of one HTTP call, including every retry attempt, and sends two analytics
 * events once the call is done: "_phx_performance_" and "resource_load". The library calls back in
 * order. callStart fixes the start times; acquireRequestEnd and convertGrsEnd set the URL;
 * retryInterceptorStart adds each attempt; callEnd or callFailed set one finish bit and
 * callFinishAtNetLib sets the other. scheduleReport gathers these pieces on the analytics report
 * executor, and it waits for both bits when the last attempt is an OkHttpExchange. The listener's
 * fields are the state shared between the callbacks and the report.
 */
package com.huawei.cbg.phoenix.network;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.https.common.PxNetworkUtils;
import com.huawei.cbg.phoenix.log.PxLogUtils;
import com.huawei.cbg.phoenix.modules.IPhxAccount;
import com.huawei.cbg.phoenix.modules.ITrack;
import com.huawei.cbg.phoenix.util.PhxModuleLoader;
import com.huawei.cbg.phoenix.util.PhxPerformanceUtil;
import com.huawei.cbg.phoenix.util.PxDeviceInfo;
import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.network.restclient.hwhttp.EventListener;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestFinishedInfo;
import app.net.call.Call2;
import app.net.call.Call3;
import app.net.call.Request;
import app.net.call.Response2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * network event listener
 */
public final class PxEventListener extends EventListener {
  private static final String TAG = "PxEventListener";

  /**
   * PhxEventListener Factory, one call create one instance
   */
  public static final class ListenerFactory implements EventListener.Factory {
    /**
     * The counter starts at 1 and is shared by every listener this factory creates.
     * getAndIncrement gives each call a distinct id even when calls are created on several
     * threads: the first three calls get 1, 2 and 3.
     */
    public final AtomicLong id = new AtomicLong(1L);
    /**
     * operationName and exposeApiPath are copied into each listener when it is created, so
     * changing them affects only later calls.
     */
    public String operationName = "http_execute";
    public boolean exposeApiPath = true;

    @Override
    public final EventListener create(Call3 call) {
      long callId = id.getAndIncrement();
      return new PxEventListener(callId, operationName, exposeApiPath);
    }
  }

  // OperationID
  public long callId;
  public String interfaceName;
  public boolean exposeApiPath;
  public long startTime;
  public long startElapsed;
  public long totalElapsed;
  public int retryCount = 0;

  public ITrack.HaUploadUrl urlHandler= new ITrack.HaUploadUrl() {
    @Override
    public String handleUrl(String oriUrl) {
      if(oriUrl.contains("?")){
        oriUrl = oriUrl.split("\\?")[0];
      }else if(oriUrl.contains("security:")){
        oriUrl = oriUrl.split("security:")[0];
      }
      return oriUrl;
    }
  };

  /**
   * Holds one entry per attempt, in the order started; the last entry is the final attempt. The
   * exceptions list below holds one entry per failed attempt and is matched to this list by index.
   */
  public List<Call2> requests = new ArrayList<>();
  public List<IOException> exceptions = new ArrayList<>();

  /**
   * Set by cancel() and read by callFailed to choose the fixed cancel code.
   */
  public boolean cancelled = false;
  /**
   * Set by callEnd, or by callFailed for a cancel. It is read again by callFinishAtNetLib and by
   * the resource report.
   */
  public int resultCode;
  public String url;
  public String httpMethod;
  public long transferSize;
  public Exception exception;
  public String traceId;

  /**
   * Absolute reporting markers
   * 0x01 -- call finished at net lib;
   * 0x02 -- call ended or failed
   * End marker is 0x03
   */
  public int finishState = 0;

  public PxEventListener(long callId, String interfaceName, boolean exposeApiPath) {
    this.callId = callId;
    this.interfaceName = interfaceName;
    this.exposeApiPath = exposeApiPath;
  }

  @Override
  public void acquireRequestStart() {
    logStage("acquireRequestStart");
  }

  @Override
  public void acquireRequestEnd(Request request) {
    // convertGrsEnd may later overwrite this URL. The last value set is the one that gets
    // reported.
    url = request.getUrl().url();
    httpMethod = request.getMethod();
    logStage("acquireRequestEnd");
  }

  /**
   * call start
   */
  @Override
  public void callStart() {
    // Wall-clock time feeds the reported start time and logStage. elapsedRealtime feeds durations
    // because it does not jump when the clock is changed.
    startTime = System.currentTimeMillis();
    startElapsed = SystemClock.elapsedRealtime();
    logStage("callStart");
  }

  /**
   * call end
   *
   * @param response response
   */
  @Override
  public void callEnd(Response2 response) {
    // The bit is set before scheduling so that scheduleReport sees it.
    updateFinishState(2);
    totalElapsed = SystemClock.elapsedRealtime() - startElapsed;
    resultCode = response.getCode();
    logStage("callEnd");
    if (null != response.getBody()) {
      // For example, a content length of 100 gives 104, a message "OK" gives 6, and no body or
      // message gives 4.
      transferSize = response.getBody().contentLength() + 4;
    } else if (null != response.getMessage()) {
      transferSize = response.getMessage().length() + 4;
    } else {
      transferSize = 4;
    }
    // Reports the status code rather than an exception.
    scheduleReport(response.getCode());
  }

  /**
   * call cancel
   */
  @Override
  public void cancel() {
    // Only sets the flag; the report is made when callFailed follows.
    this.cancelled = true;
  }

  /**
   * call fail
   *
   * @param exception exception
   */
  @Override
  public void callFailed(Exception exception) {
    updateFinishState(2);
    totalElapsed = SystemClock.elapsedRealtime() - startElapsed;
    if (cancelled) {
      // A cancelled call reports the fixed code 1104, both as resultCode and as error code,
      // instead of the exception's details.
      resultCode = 1104;
      scheduleReport(1104);
    } else {
      scheduleReport(exception);
      // The exception is stored after scheduling so that a later callFinishAtNetLib reports the
      // same exception. resultCode is left unchanged on a failure that is not a cancel.
      this.exception = exception;
    }
    logStage("callFailed");
  }

  @Override
  public void callFinishAtNetLib() {
    PhX.log().v(TAG, "call finish at net lib, try to report data to AIOps");
    // Sets bit 1. Whichever of this and callEnd or callFailed comes second completes 0x03 and lets
    // the report go out.
    updateFinishState(1);
    if (exception == null) {
      scheduleReport(resultCode);
    } else {
      scheduleReport(exception);
    }
  }

  /**
   * @param url origin url
   */
  @Override
  public void convertGrsStart(String url) {
    logStage("convertGrsStart");
  }

  /**
   * @param url url
   */
  @Override
  public void convertGrsEnd(String url) {
    // Replaces the request URL with the converted one, which is the URL reported.
    this.url = url;
    logStage("convertGrsEnd");
  }

  /**
   * Report the start event of each retry.
   */
  @Override
  public void retryInterceptorStart(Request request, Call2 call) {
    // Counts every attempt, including the first: one retry gives 2, and reportPerformance later
    // subtracts one.
    retryCount++;
    requests.add(call);
    logStage("retryInterceptorStart");
    // Attaches this listener to the exchange so that its events reach the same instance.
    if (call instanceof HttpClient.OkHttpExchange) {
      ((HttpClient.OkHttpExchange) call).setEventListener(this);
    }
    // fetch traceId from the latest request
    if (null != request) {
      // A header "abc" with callId 7 gives "abc_7". Each attempt overwrites the value, so the last
      // attempt's header wins.
      traceId = request.getHeaders().get("traceId") + "_" + callId;
      PhX.log().w(TAG, "tarce id = " + traceId);
    }
  }

  /**
   * @param response response
   */
  @Override
  public void retryInterceptorEnd(Response2 response) {
    logStage("retryInterceptorEnd");
  }

  /**
   * If retries fail, generate logs when retries fail.
   */
  @Override
  public void retryInterceptorFailed(IOException exception) {
    // Only failed attempts are added here, so this list can be shorter than requests.
    exceptions.add(exception);
    logStage("retryInterceptorFailed");
  }

  /**
   * All calls and retries end, and then calculate and report data.
   */
  private synchronized <T> void scheduleReport(T result) {
    boolean isCallFinished;
    // When the last attempt is an OkHttpExchange, the report waits until both bits are set:
    // finishState 1 or 2 does not report, 3 does. Otherwise every call to scheduleReport reports
    // at once.
    if (requests.size() > 0 && requests.get(requests.size() - 1) instanceof HttpClient.OkHttpExchange) {
      PhX.log().d(TAG, "listenerFinishState:" + finishState);
      isCallFinished = (finishState & 0x03) == 0x03;
    } else {
      isCallFinished = true;
    }

    // The report is built off the calling thread, on the analytics report executor. synchronized
    // keeps this check consistent with updateFinishState.
    if (isCallFinished) {
      // call finish at net lib, report after gathering completed.
      HianalyticsHelper.getInstance().getReportExecutor().execute(() -> reportPerformance(result));
    }
  }

  private void logStage(String stage) {
    // Shows the milliseconds since callStart. Before callStart, startTime is 0, so the raw
    // wall-clock value is shown.
    PhX.log()
        .d(TAG, "callId = " + callId + "/ " + stage + " : ElapsedTime = " + (System.currentTimeMillis() - startTime));
  }

  /**
   * report
   *
   * @param result <T> type
   */
  private void reportPerformance(Object result) {
    Context context = ContextHolder.getAppContext();
    HianalyticsBaseData pack = new HianalyticsBaseData();

    // Turns attempts into retries: 3 starts become 2. With no attempts the value is -1, and it is
    // reported as 0.
    retryCount -= 1;
    // network type
    pack.put("rc_req_start_time", startTime)
            .put("if_name", interfaceName)
            .put("network_type", NetworkUtil.getNetworkType(context))
            .put("total_time", totalElapsed)
            .put("request_retry", retryCount < 0 ? 0L : retryCount);

    // An exception reports its mapped error code, class name and anonymized message. Any other
    // result must be an Integer status code, which is what callEnd, callFailed and
    // callFinishAtNetLib pass.
    if (result instanceof Exception) {
      Exception exception = (Exception) result;
      pack.put("error_code", ExceptionCode.getErrorCodeFromException(exception));
      pack.put("exception_name", exception.getClass().getSimpleName());
      pack.put("message", StringUtils.anonymizeMessage(exception.getMessage()));
    } else {
      pack.put("error_code", (int) result);
    }

    try {
      // A null or unparseable url throws MalformedURLException, and both fields are then reported
      // as "unknown".
      URL urlInfo = new URL(url);
      pack.put("origin_domain", urlInfo.getHost());
      // When exposeApiPath is false, the path is anonymized before it is reported.
      pack.put("api_id",
          exposeApiPath ? urlInfo.getPath() : StringUtils.anonymizeMessage(urlInfo.getPath()));
    } catch (MalformedURLException e) {
      PhX.log().e(TAG, "the url is error,and can't known the host and path!");
      pack.put("origin_domain", "unknown");
      pack.put("api_id", "unknown");
    }
    // Per-attempt details are added before the performance event is sent. The separate
    // resource_load event follows.
    appendRequestDetails(pack);
    // send data to analytics
    PhX.tracker().event("_phx_performance_", pack.get());
    reportResourceLoad();
  }

  private void reportResourceLoad() {
    // Device and app fields come first, then one timing entry per attempt.
    HianalyticsBaseData resourceLoadPack = new HianalyticsBaseData();
    resourceLoadPack.put("_phx_app_id", PhX.getAppId())
        .put("eventType", "resource_load")
        .put("platform", "android")
        .put("userAgent", PxNetworkUtils.getUserAgent())
        .put("timeZone", PxLogUtils.getTimeZone())
        .put("refer", PxNetworkUtils.getIPAddress(PhX.getApplicationContext()))
        .put("device",
            PxDeviceInfo.getDeViceBrand() + " " + PxDeviceInfo.getDeviceModel())
        .put("memory", PhxPerformanceUtil.getAvailableMemo(PhX.getApplicationContext()))
        .put("usedMemory", PhxPerformanceUtil.getUsedMemoryMemo(PhX.getApplicationContext()))
        .put("systemVersion", PxDeviceInfo.getAndroidCode())
        .put("networkType", PxNetworkUtils.getNetworkType())
        .put("appVersion", PxDeviceInfo.getVersionName(PhX.getApplicationContext()))
        .put("launchTime", PhxModuleLoader.getInitTime());
    // Only the last attempt's headers are used for the version field.
    if (null != requests && requests.size() > 0) {
      Call2 lastCall = requests.get(requests.size() - 1);
      if (null != lastCall.request() && null != lastCall.request().getHeaders()) {
        String richClient = lastCall.request().getHeaders().get("");
        String pluginVersion = lastCall.request().getHeaders().get("_phx_plugin_version");
        if (!TextUtils.isEmpty(richClient)) {
          resourceLoadPack.put("", richClient);
        }
        if (!TextUtils.isEmpty(pluginVersion)) {
          resourceLoadPack.put("_phx_plugin_version", pluginVersion);
        }
      }
    }
    JSONArray jsonArray = new JSONArray();
    // Attempts without an exchange are skipped, so resourceList can have fewer entries than
    // requests.
    for (int i = 0, size = requests.size(); i < size; i++) {
      LinkedHashMapPack resourcePack = new LinkedHashMapPack();
      Call2 call = requests.get(i);
      RequestFinishedInfo exchange = call.getExchange();
      if (exchange != null) {
        // response start time
        long responseStart = Math.min(exchange.getMetricsRealTime().getResponseHeadersStartTime(), exchange.getMetricsRealTime().getResponseBodyStartTime());
        if (responseStart == 0) {
          responseStart = exchange.getMetricsRealTime().getCallStartTime();
        }
        // response end time
        long responseEnd = Math.max(
            Math.max(exchange.getMetricsRealTime().getResponseHeadersEndTime(), exchange.getMetricsRealTime().getResponseBodyEndTime()), exchange.getMetricsRealTime().getCallStartTime());
        // status, method, name, url and transferSize are call-level fields, so every attempt's
        // entry repeats them.
        String name = urlHandler.handleUrl(url);
        resourcePack.put("_phx_trace_id", traceId)
            .put("status", resultCode)
            .put("method", httpMethod)
            .put("name", name)
            .put("nameDetail", url)
            .put("domainLookupStart", exchange.getMetricsRealTime().getDnsStartTime())
            .put("domainLookupEnd", Math.max(exchange.getMetricsRealTime().getDnsStartTime(), exchange.getMetricsRealTime().getDnsEndTime()))
            .put("startTime", exchange.getMetricsRealTime().getCallStartTime())
            .put("connectStart", exchange.getMetricsRealTime().getConnectStartTime())
            .put("connectEnd", Math.max(exchange.getMetricsRealTime().getConnectStartTime(), exchange.getMetricsRealTime().getConnectEndTime()))
            .put("secureConnectionStart", exchange.getMetricsRealTime().getSecureConnectStartTime())
            .put("requestStart", exchange.getMetricsRealTime().getRequestHeadersStartTime())
            .put("responseStart", responseStart)
            .put("responseEnd", responseEnd)
            .put("transferSize", transferSize)
            .put("duration", responseEnd - responseStart);
        jsonArray.put(new JSONObject(resourcePack.getAll()));
      }
    }
    // The list is stored as one JSON string, not as a nested value.
    resourceLoadPack.put("resourceList", jsonArray.toString());
    PhX.log().d(TAG, "reportdata================" + resourceLoadPack.get().toString());
    PhX.tracker().event("resource_load", resourceLoadPack.get());
  }

  /**
   * update finish state
   *
   * @param state state
   */
  private synchronized void updateFinishState(int state) {
    // synchronized pairs this with scheduleReport, so a bit set here is seen by the next check.
    this.finishState = (this.finishState | state);
  }

  /**
   * append request info into pack
   *
   * @param pack pack
   */
  private void appendRequestDetails(HianalyticsBaseData pack) {
    int logListSize = this.requests.size();

    if (this.requests.size() > 0) {
      // The last attempt's fields go directly into the top-level pack.
      Call2 lastReqInfo = this.requests.get(logListSize - 1);
      pack.put(buildRequestPack(lastReqInfo));
      int retryListSize = logListSize - 1;
      JSONArray resourceListJsonArray = new JSONArray();
      if (retryListSize > 0) {
        // 重试日志
        for (int i = 0; i < retryListSize; i++) {
          JSONObject retryLogPack = new JSONObject(buildRequestPack(this.requests.get(i)));
          // Attempts beyond the number of recorded exceptions get entries without error fields.
          if (i < exceptions.size()) {
            Exception exception = exceptions.get(i);
            try {
              retryLogPack.put("error_code", ExceptionCode.getErrorCodeFromException(exception));
              retryLogPack.put("exception_name", exception.getClass().getSimpleName());
              retryLogPack.put("message", StringUtils.anonymizeMessage(exception.getMessage()));
            } catch (JSONException exp) {
              PhX.log().e(TAG, exp.getMessage());
            }
          }
          resourceListJsonArray.put(retryLogPack);
        }
        if (resourceListJsonArray.length() > 0) {
          pack.put("resourceList", resourceListJsonArray.toString());
        }
      }
    }
  }

  /**
   * get request info detail,such as, the log of key information
   *
   * @param reqInfo RequestInfo
   * @return LinkedHashMap<String, String>
   */
  private LinkedHashMap<String, String> buildRequestPack(Call2 reqInfo) {
    LinkedHashMapPack pack = new LinkedHashMapPack();
    if (null != reqInfo) {
      RequestFinishedInfo exchange = reqInfo.getExchange();
      if (exchange != null) {
        // If no connect addresses were recorded, the host is resolved here, on the report thread,
        // and the results are added to the exchange's own list so later reads see them. On a
        // lookup failure the error is logged and server_ip may stay null.
        if (exchange.getMetrics().getConnectIps().isEmpty()) {
          try {
            InetAddress[] inetAddresses =
                InetAddress.getAllByName(exchange.getHost());
            for (InetAddress inetAddress : inetAddresses) {
              exchange.getMetrics().getConnectIps().add(inetAddress.getHostAddress());
            }
          } catch (UnknownHostException exception) {
            PhX.log().e(TAG, "reportData", exception);
          }
        }

        // A connect retry time of 1 gives 0. A value of 0 gives -1, which is reported as 0.
        long retryTime = exchange.getMetrics().getConnectRetryTime() - 1;
        String serverIp =
            exchange.getMetrics().getConnectIps().isEmpty()
                ? null
                : Arrays.toString(exchange.getMetrics().getConnectIps().toArray());
        // The extra value is appended after a "/", or used alone when no addresses are known.
        if (!TextUtils.isEmpty(exchange.getMetrics().getSuccessIp())) {
          serverIp = serverIp == null
              ? exchange.getMetrics().getSuccessIp()
              : serverIp + "/" + exchange.getMetrics().getSuccessIp();
        }

        // A missing account or user yields an empty userId.
        IPhxAccount.PxUser user = PhX.account() == null ? null : PhX.account().getUserInfo();
        String userId = user == null ? "" : user.getUserId();
        pack.put("server_ip", serverIp)
            .put("domain", exchange.getHost())
            .put("req_size", exchange.getMetrics().getRequestByteCount())
            .put("rsp_size", exchange.getMetrics().getResponseByteCount())
            .put("connect_retry", retryTime < 0 ? 0 : retryTime)
            .put("protocol", exchange.getMetrics().getProtocol())
            .put("req_total_time", diffOrZero(exchange.getMetricsTime().getCallEndTime(), exchange.getMetricsTime().getCallStartTime()))
            .put("req_start_time", exchange.getMetricsRealTime().getCallStartTime())
            .put("tcpconn_time", diffOrZero(exchange.getMetricsTime().getSecureConnectStartTime(), exchange.getMetricsTime().getConnectStartTime()))
            .put("ssl_time", diffOrZero(exchange.getMetricsTime().getSecureConnectEndTime(), exchange.getMetricsTime().getSecureConnectStartTime()))
            .put("connect_time", diffOrZero(exchange.getMetricsTime().getConnectEndTime(), exchange.getMetricsTime().getConnectStartTime()))
            .put("req_start_transfer", diffOrZero(exchange.getMetricsTime().getRequestHeadersStartTime(), exchange.getMetricsTime().getCallStartTime()))
            .put("ttfb", diffOrZero(exchange.getMetricsTime().getResponseHeadersStartTime(), exchange.getMetricsTime().getCallStartTime()))
            .put("dns_time", diffOrZero(exchange.getMetricsTime().getDnsEndTime(), exchange.getMetricsTime().getDnsStartTime()))
            .put("dns_type", exchange.getMetrics().getDnsType())
            .put("dns_cache", exchange.getMetrics().getDnsCache())
            .put("protocol_impl", exchange.getMetrics().getProtocol())
            .put("px_trace_id", traceId)
            .put("userId", userId)
            .put("pxAppId", PhX.getAppId());
        if (null != reqInfo.request() && null != reqInfo.request().getHeaders()) {
          String richClient = reqInfo.request().getHeaders().get("");
          String pluginVersion = reqInfo.request().getHeaders().get("_phx_plugin_version");
          if (!TextUtils.isEmpty(richClient)) {
            pack.put("", richClient);
          }
          if (!TextUtils.isEmpty(pluginVersion)) {
            pack.put("_phx_plugin_version", pluginVersion);
          }
        }
        // When there is no request or no exchange, the code falls through to the warning and
        // returns an empty map.
        return pack.getAll();
      }
    }
    PhX.log().w(TAG, "the task or reqInfo is null,and the collection is failed!");

    return pack.getAll();
  }

  /**
   * compute diff
   *
   * @param end end
   * @param start start
   * @return diff
   */
  public static long diffOrZero(long end, long start) {
    // end 250 and start 100 give 150; if either value is 0, the result is 0.
    return 0 == start || 0 == end ? 0 : end - start;
  }
}
