package hwid.auth.signin;

/**
 * ResultListener
 *
 *
 */
public interface ResultListener<R extends AuthResult> {
    /**
     * onResult
     *
     * @param resultAuth resultAuth
     */
    void onResult(R resultAuth);
}
