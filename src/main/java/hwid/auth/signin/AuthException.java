package hwid.auth.signin;

/**
 * 该类是华为帐号授权登录接口返回的异常封装类
 *
 */
public class AuthException extends Exception {
    /**
     * 异常码
     */
    public int code;

    /**
     * 异常描述
     */
    public String message;

    /**
     * 生成异常
     *
     * @param code 异常码
     * @param message 异常信息描述
     */
    public AuthException(int code, String message) {
        // The message is kept in this class's own field and not passed to Exception, so
        // getMessage() returns null; read it through getErrorMessage().
        this.code = code;
        this.message = message;
    }

    /**
     * 获取异常码
     *
     * @return int 异常码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取异常描述
     *
     * @return String 异常描述信息
     */
    public String getErrorMessage() {
        return message;
    }
}
