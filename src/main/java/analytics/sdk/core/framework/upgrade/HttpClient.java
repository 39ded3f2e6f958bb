/*
 * Contract for posting a byte payload to a URL, reporting success.
 */
package analytics.sdk.core.framework.upgrade;

public interface HttpClient {
    boolean post(byte[] params, String url, String appKey, String method);
}
