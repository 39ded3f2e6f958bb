/*
 * Stands in for the finished-request metrics of the Huawei HMS network kit (hwhttp, not served by
 * a registry): host, addresses, sizes and the stage times of one exchange, filled by HttpClient
 * from OkHttp's events.
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.util.ArrayList;
import java.util.List;

public class RequestFinishedInfo {
    public String host;
    public final Metrics metrics = new Metrics();
    /**
     * Stage times on the elapsed-time clock (durations).
     */
    public final MetricsTime metricsTime = new MetricsTime();
    /**
     * The same stages on the wall clock.
     */
    public final MetricsTime metricsRealTime = new MetricsTime();

    public String getHost() {
        return host;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public MetricsTime getMetricsTime() {
        return metricsTime;
    }

    public MetricsTime getMetricsRealTime() {
        return metricsRealTime;
    }

    public static class Metrics {
        public final List<String> connectIps = new ArrayList<>();
        public String successIp;
        public long connectRetryTime;
        public String protocol;
        public String dnsType = "LocalDns";
        public int dnsCache;
        public long requestByteCount;
        public long responseByteCount;

        public List<String> getConnectIps() {
            return connectIps;
        }

        public String getSuccessIp() {
            return successIp;
        }

        public long getConnectRetryTime() {
            return connectRetryTime;
        }

        public String getProtocol() {
            return protocol;
        }

        public String getDnsType() {
            return dnsType;
        }

        public int getDnsCache() {
            return dnsCache;
        }

        public long getRequestByteCount() {
            return requestByteCount;
        }

        public long getResponseByteCount() {
            return responseByteCount;
        }
    }

    /**
     * Stage times in milliseconds; 0 = the stage did not happen.
     */
    public static class MetricsTime {
        public long callStartTime;
        public long callEndTime;
        public long dnsStartTime;
        public long dnsEndTime;
        public long connectStartTime;
        public long connectEndTime;
        public long secureConnectStartTime;
        public long secureConnectEndTime;
        public long requestHeadersStartTime;
        public long requestHeadersEndTime;
        public long responseHeadersStartTime;
        public long responseHeadersEndTime;
        public long responseBodyStartTime;
        public long responseBodyEndTime;

        public long getCallStartTime() {
            return callStartTime;
        }

        public long getCallEndTime() {
            return callEndTime;
        }

        public long getDnsStartTime() {
            return dnsStartTime;
        }

        public long getDnsEndTime() {
            return dnsEndTime;
        }

        public long getConnectStartTime() {
            return connectStartTime;
        }

        public long getConnectEndTime() {
            return connectEndTime;
        }

        public long getSecureConnectStartTime() {
            return secureConnectStartTime;
        }

        public long getSecureConnectEndTime() {
            return secureConnectEndTime;
        }

        public long getRequestHeadersStartTime() {
            return requestHeadersStartTime;
        }

        public long getResponseHeadersStartTime() {
            return responseHeadersStartTime;
        }

        public long getResponseHeadersEndTime() {
            return responseHeadersEndTime;
        }

        public long getResponseBodyStartTime() {
            return responseBodyStartTime;
        }

        public long getResponseBodyEndTime() {
            return responseBodyEndTime;
        }
    }
}
