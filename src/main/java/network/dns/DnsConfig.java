/*
 * Holds process-wide static DNS settings with defaults; the fields are public and mutable, so a
 * change by any caller is seen by all readers.
 */
package network.dns;

public final class DnsConfig {
    public static int retryCount = 2;

    public static long cacheTimeout = 600000;

    /**
     * Starts at zero, and nothing in this class updates it.
     */
    public static int failureCount = 0;

    /**
     * 获取缓存超时时间
     *
     * @return 缓存超时时间
     */
    public static long getCacheTimeout() {
        return cacheTimeout;
    }

    /**
     * 获取失败次数
     *
     * @return 获取失败次数
     */
    public static int getFailureCount() {
        return failureCount;
    }

    /**
     * 获取重试次数
     *
     * @return 获取重试次数
     */
    public static int getRetryCount() {
        return retryCount;
    }
}
