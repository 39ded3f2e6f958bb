package app.fragment.base.callback;

import android.os.Bundle;

/**
 * 加载回调
 *
 */
public interface LoadingCallback {
    /**
     * 加载中
     */
    public void handleLoading();

    /**
     * 加载成功
     * @param bundle 传递的值
     */
    public void handleSucc(Bundle bundle);

    /**
     *  加载失败
     * @param errorbundle 传递的错误值
     */
    public void handleFail(Bundle errorbundle);
}
