package app.discovery.view;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;

import app.fragment.base.callback.LoadDataCallback;

/**
 * 活动哲学view
 *
 */
public interface TaskView extends LoadDataCallback {

    /**
     * 加载数据成功
     *
     * @param result result
     */
    @Override
    void loadDataSuccess(Bundle result);

    /**
     * 加载数据失败
     *
     * @param error error
     */
    @Override
    void loadDataFail(Bundle error);

    /**
     * 提交数据成功
     */
    void submitOperationSuccess(TaskEntity entity);

    /**
     * 提交数据失败
     *
     * @param error error
     */
    void submitOperationFail(Bundle error);

    /**
     * 加载中
     */
    @Override
    void loading();
}
