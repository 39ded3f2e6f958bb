/*
 * AuthResult marker type; the constructor discards the StatusResult it receives.
 */
package hwid.auth.signin;

/**
 * ResultRequest
 *
 *
 */
public class ResultRequest implements AuthResult {
    public ResultRequest(StatusResult status) {}
}
