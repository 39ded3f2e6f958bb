package com.huawei.huaweiconnect.jdc.business.discovery.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;

/**
 * View：TaskActivity
 *
 */
public interface ITaskView extends CommonViewInterface {
    /**
     * 提交任务操作成功
     */
    void submitOperationSuccess(TaskEntity entity);
    /**
     * 提交任务操作失败
     */
    void submitOperationFail(Bundle data);

}
