package hwid.auth.signin;

/**
 * StatusResult
 *
 *
 */
public final class StatusResult implements AuthResult {
    /**
     * Implements AuthResult so it can serve as the type argument of ResultListener.
     */
    public StatusResult(int statusCode, String status) {}

    public void setSuccess(boolean stauts) {}

    public void setCode(int code) {}
}
