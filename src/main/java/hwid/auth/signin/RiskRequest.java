/*
 * AuthResult marker type; the constructor keeps nothing from its StatusResult.
 */
package hwid.auth.signin;

/**
 * Risk
 *
 *
 */
public class RiskRequest implements AuthResult {
    public RiskRequest(StatusResult status) {}
}
