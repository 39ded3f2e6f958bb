package hwid.auth.signin;

import android.content.Intent;

import tasks.api.Task;

/**
 * 授权登录接口
 *
 *
 */
public interface AuthService {
    /**
     * 生成授权请求Intent
     *
     * @return Intent
     */
    Intent getSignInIntent();

    /**
     * 退出帐号的接口
     *
     * @return Task<Void> 退出结果回调
     */
    Task<Void> signOut();
}
