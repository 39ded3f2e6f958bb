package app.fragment.base.callback;

import android.os.Bundle;

/**
 * 加载数据的接口
 *
 */
public interface LoadDataCallback {
    /**
     * 加载数据
     *
     * @param bundle 加载的返回-成功
     */
    void loadDataSuccess(Bundle bundle);

    /**
     * 加载数据
     *
     * @param bundle 加载的返回-失败
     */
    void loadDataFail(Bundle bundle);

    /**
     * 加载中
     */
    void loading();
}
