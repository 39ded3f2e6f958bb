/*
 * AuthResult marker type whose constructor ignores its StatusResult argument.
 */
package hwid.auth.signin;

/**
 * Code
 *
 *
 */
public class CodeRequest implements AuthResult {
    public CodeRequest(StatusResult status) {}
}
