package syvirel.config;

import android.text.TextUtils;

/**
 * The ConfigRequest encapsulates the request parameters for obtaining the configuration.
 */
public class ConfigRequest {
    public Headers headers;
    public GrayParams params;
    public String key;
    public String cacheKey;

    /**
     * Configure request parameters.
     *
     * @param key The config key.
     * @param params The gray parameter.
     * @param headers The request headers.
     */
    public ConfigRequest(String key, GrayParams params, Headers headers) {
        this.key = key;
        this.params = params;
        // Null headers fall back to the singleton's shared Headers object, so changes to it affect
        // every request built this way.
        this.headers = (headers == null) ? ConfManager.getInstance().getHeaders() : headers ;
    }

    /**
     * Obtain key.
     *
     * @return String Config key.
     */
    public String getKey() {
        return key;
    }

    /**
     * Obtain cachekey. If cacheKey is not specified, key is returned.
     *
     * @return String cache key.
     */
    public String getCacheKey() {
	    // A null or empty cacheKey is replaced by key and stored, so later calls return the same
	    // value. Cache metadata is looked up under it.
	    if(TextUtils.isEmpty(cacheKey)){
	        cacheKey=key;
        }
        return cacheKey;
    }

    /**
     * Obtain params.
     *
     * @return GrayParams gray params.
     */
    public GrayParams getParams() {
        return params;
    }

    /**
     * Obtain headers.
     *
     * @return Headers request headers.
     */
    public Headers getHeaders() {
        return headers;
    }

    /**
     * Concatenate the key and params parameters.
     *
     * @return String short message.
     */
    @Override
    public String toString() {
        StringBuilder b=new StringBuilder();
        // Produces "key#params"; a null key or params is printed as "null".
        b.append(key).append("#").append(params);
        return b.toString();
    }
}
