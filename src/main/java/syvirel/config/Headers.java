package syvirel.config;

import com.huawei.hms.framework.common.ContainerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The Headers are used to assemble the HTTP headers in a configuration request.
 */
public class Headers {

    public Map<String, String> headers = new HashMap<>(4);

    /**
     * Obtain header value: used during query.
     *
     * @return Map : return header map.
     */
    public Map<String, String> getHeaders() {
        // Returns the live map, so callers add headers by mutating it. It is a plain HashMap with
        // no synchronization.
        return headers;
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString(){
        return ContainerUtils.toString(headers);
    }
}
