/*
 * Load callback for a group operation that also exposes the GroupSpace being acted on and reports
 * the submit result through submitOperateSuccess or submitOperateFail.
 */
package app.group.topic.view;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

import app.fragment.base.callback.LoadDataCallback;

public interface GroupOperateView extends LoadDataCallback {
    GroupSpace getGroupSpace();

    @Override
    void loadDataFail(Bundle bundle);

    @Override
    void loadDataSuccess(Bundle bundle);

    @Override
    void loading();

    void submitOperateSuccess(Bundle bundle);

    void submitOperateFail(Bundle bundle);
}
