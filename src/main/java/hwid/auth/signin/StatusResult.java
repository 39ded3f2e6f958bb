/*
 * AuthResult type whose constructor and both setters accept values but store nothing.
 */
package hwid.auth.signin;

/**
 * StatusResult
 *
 *
 */
public final class StatusResult implements AuthResult {
    public StatusResult(int statusCode, String status) {}

    public void setSuccess(boolean success) {}

    public void setCode(int code) {}
}
