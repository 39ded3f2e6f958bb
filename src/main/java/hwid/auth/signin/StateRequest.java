/*
 * AuthResult marker type; the constructor stores neither the state nor the status.
 */
package hwid.auth.signin;

/**
 * StateRequest
 *
 *
 */
public class StateRequest implements AuthResult {
    public StateRequest(String state, StatusResult status) {}
}
