package hwid.auth.signin;

/**
 * AuthParamsBuilder是给出标准化构造AuthParams方法
 *
 *
 */
public class AuthParamsBuilder {

    /**
     * 授权需求的作用域列表
     */
    public String scopes = null;

    /**
     * 跳转URL
     */
    public String redirectUri = null;

    /**
     * 第三方登录参数，用户自定义的参数列表
     */
    public String extendsParam = null;

    /**
     * 第三方应用访问的url地址
     */
    public String url = null;

    /**
     * 设备标识Key
     */
    public String deviceKey = null;

    /**
     * type为1时，表示从第三方应用界面登录
     */
    public int type;

    /**
     * 构造AuthParams
     *
     * @return AuthParams
     */
    public AuthParams build() {
        // appId and operation are not passed on, and type defaults to 0, which selects the app-id
        // path. scopes and extendsParam have no setters and are set through the public fields.
        return new AuthParams(scopes, redirectUri, extendsParam, type, url, deviceKey);
    }

    /**
     * 设置devicekey
     *
     * @param deveiceKey deveiceKey
     * @return AuthParamsBuilder
     */
    public AuthParamsBuilder setDeviceKey(String deveiceKey) {
        // Returns this so calls can be chained.
        this.deviceKey = deveiceKey;
        return this;
    }

    /**
     * 设置type
     *
     * @param type type
     * @return AuthParamsBuilder
     */
    public AuthParamsBuilder setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * 设置重定向地址
     *
     * @param redirectUri 重定向地址
     * @return AuthParamsBuilder
     */
    public AuthParamsBuilder setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
        return this;
    }

    /**
     * 设置url
     *
     * @param url  url
     * @return AuthParamsBuilder
     */
    public AuthParamsBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
