/*
 * Reads the whole stream into a string and parses it as a JSON object. A blank body raises code
 * 30606. Any failure other than an ApiException, such as the IllegalStateException the stream
 * reader throws on IOException, becomes code 10400.
 */
package app.net.convert;

import app.common.JsonUtils;
import app.net.request.ApiException;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class BaseJsonConverter implements Converter<InputStream, JSONObject> {
    @Override
    public JSONObject convert(InputStream source) throws ApiException {
        try {
            String json = (new StreamToStringConverter()).convert(source);
            if (StringUtils.isBlank(json)) {
                throw new ApiException(30606, "");
            } else {
                return JsonUtils.jsonObjectFormat(json);
            }
        } catch (ApiException e) {
            // Rethrown as is, so the catch below does not replace the 30606 code with 10400.
            throw e;
        } catch (Exception e) {
            throw new ApiException(10400, "");
        }
    }
}
