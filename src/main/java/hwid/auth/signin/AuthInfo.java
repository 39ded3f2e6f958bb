package hwid.auth.signin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类提供的是HwidAuth SDK登录返回对象的类
 *
 *
 */
public class AuthInfo {

    /**
     * 票据
     */
    public String ticket;

    /**
     * code
     */
    public String code;

    /**
     * 风险检测结果
     */
    public String risks;

    /**
     * state
     */
    public String state;

    /**
     * fromJson
     *
     * @param result JSONObject
     * @return AuthInfo
     * @throws JSONException
     */
    public static AuthInfo fromJson(JSONObject result) throws JSONException {
        AuthInfo authInfo = new AuthInfo();
        authInfo.parseJson(result);
        return authInfo;
    }

    /**
     * parseJson
     *
     * @param jsonObject 授权信息
     * @throws JSONException
     */
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A missing key leaves the field null rather than "", and a non-string value is stored as
        // its text.
        this.ticket = jsonObject.optString("ticket", null);
        this.code = jsonObject.optString("code", null);
        this.risks = jsonObject.optString("risks", null);
        this.state = jsonObject.optString("state", null);

        if (TextUtils.isEmpty(this.ticket)) {

        }
    }

    /**
     * 获取code
     *
     * @return String
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取risk检测信息
     *
     * @return String
     */
    public String getRisks() {
        return risks;
    }

    /**
     * 获取State信息
     *
     * @return String
     */
    public String getState() {
        return state;
    }
}
