package hwid.auth.signin;

/**
 * 授权接口回调对象
 *
 *
 */
public interface AuthResult {
}
