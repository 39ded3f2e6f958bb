package app.net.request;

/**
 * Request failure with the app's error code and message.
 */
public class ApiException extends Exception {
    private final int code;

    private final String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
