/*
 * Adds checks on the API's "success" flag on top of the base JSON parsing. A reply whose "success"
 * is "true" (any case) is returned unchanged. Any other reply is sent to resultCheck, which always
 * throws an ApiException. JSON access errors on the way become code 30607.
 */
package app.net.convert;

import app.net.request.ApiException;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultConverter extends BaseJsonConverter {
    /**
     * Only runs for non-successful replies and never returns normally. A "false" success with a
     * real "status" throws that status as the code. A "false" success with a "resultmsg" is handed
     * to resultThrows. Anything else throws 30605.
     */
    private void resultCheck(JSONObject jsonObject) throws JSONException, ApiException {
        // getString throws JSONException when "success" is absent, so a reply with no "success"
        // key ends as 30607 in convert.
        if ("false".equalsIgnoreCase(jsonObject.getString("success")) && jsonObject.has("status")
                && StringUtils.isNoBlank(jsonObject.getString("status")) && !(jsonObject.getString("status")).equalsIgnoreCase("null")) {
            // A non-numeric status such as "abc" makes getInt throw JSONException, which also
            // surfaces as 30607.
            int status = jsonObject.getInt("status");
            throw new ApiException(status, "");
        } else if ("false".equalsIgnoreCase(jsonObject.getString("success")) && StringUtils.isNoBlank(jsonObject.getString("resultmsg"))) {
            resultThrows(jsonObject);
        } else {
            throw new ApiException(30605, "");
        }
    }


    /**
     * Picks the message for a failed reply. A non-blank "data" sends the whole JSON text with code
     * 30605. A blank "data" sends "resultmsg" with 30605.
     */
    private void resultThrows(JSONObject jsonObject) throws JSONException, ApiException {
        if (jsonObject.has("data")) {
            if (StringUtils.isNoBlank(jsonObject.getString("data"))) {
                throw new ApiException(30605, jsonObject.toString());
            } else {
                throw new ApiException(30605, jsonObject.getString("resultmsg"));
            }
        } else if (jsonObject.has("status") && !(jsonObject.getString("status")).equalsIgnoreCase("null") && jsonObject.has("success")) {
            throw new ApiException(jsonObject.getInt("status"), jsonObject.getString("resultmsg"));
        } else {
            throw new ApiException(30605, jsonObject.getString("resultmsg"));
        }
    }


    @Override
    public JSONObject convert(InputStream source) throws ApiException {
        JSONObject jsonObject = super.convert(source);
        if (jsonObject == null) {
            throw new ApiException(30606, "");
        }

        try {
            // The check runs when "success" is missing or is anything other than "true", for
            // example "false" or "1".
            if (!jsonObject.has("success") || !"true".equalsIgnoreCase(jsonObject.getString("success"))) {
                resultCheck(jsonObject);
            }
            return jsonObject;
        } catch (JSONException e) {
            throw new ApiException(30607, "");
        }
    }
}
