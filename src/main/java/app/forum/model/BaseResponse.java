package app.forum.model;

/**
 * Envelope fields shared by the Retrofit responses; each subclass declares its own data.
 */
public class BaseResponse {

    public String code;

    public String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
