package app.login2.bean;

/**
 * Reply of the scan-to-login confirm / cancel request, handed to LoginView as it came.
 */
public class LoginResult {
}
