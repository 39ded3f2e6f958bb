/*
 * Parses the sign-in JSON into a success flag plus either an AuthInfo or an AuthException, both
 * read from the "signInHuaweiId" object. getError never returns null.
 */
package hwid.auth.signin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SignInResult
 *
 *
 */
public class SignInResult {
    /**
     * 授权成功或者失败
     */
    public boolean success;
    /**
     * 授权失败信息
     */
    public AuthException error;
    /**
     * 授权成功信息
     */
    public AuthInfo authInfo;

    public SignInResult parseJson(String jsonString) throws JSONException {
        // Empty input leaves the defaults: success false, with error and authInfo null.
        if (TextUtils.isEmpty(jsonString)) {
            return this;
        }
        JSONObject jsonObject = new JSONObject(jsonString);
        // "result" is mandatory, and getBoolean throws JSONException when it is missing or not a
        // boolean value.
        success = jsonObject.getBoolean("result");
        JSONObject childJson = jsonObject.optJSONObject("signInHuaweiId");
        if (success) {
            if (childJson != null) {
                authInfo = AuthInfo.fromJson(childJson);
            }
        } else if (childJson != null) {
            // Absent fields give code 0 and an empty message.
            int errorCode = childJson.optInt("stateCode");
            String errorMessage = childJson.optString("stateMessage");
            error = new AuthException(errorCode, errorMessage);
        }

        return this;
    }

    /**
     * getError
     *
     * @return AuthException
     */
    public AuthException getError() {
        // Created on first call as 404 "new exe" when parsing set no error, for example a failure
        // without a "signInHuaweiId" object.
        if (error == null) {
            error = new AuthException(404, "new exe");
        }
        return error;
    }

    /**
     * getAuthInfo
     *
     * @return AuthInfo
     */
    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * isSuccess
     *
     * @return boolean true or false
     */
    public boolean isSuccess() {
        return success;
    }
}
