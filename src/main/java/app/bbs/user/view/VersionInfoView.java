package app.bbs.user.view;

import app.forum.model.AppConfigResponse;
import app.forum.model.ColumnGroupInfo;
import app.ui.base.BaseView;

/**
 * 版本信息View
 */
public interface VersionInfoView extends BaseView<ColumnGroupInfo>{

    /**
     * 加载成功
     * @param data
     */
    void loadDataSuccess(ColumnGroupInfo data);

    /**
     * 获取数据失败
     */
    void loadDataFailed(String msg);

    /**
     * 检查版本信息成功
     * @param appConfigResponse
     */

    void checkVersionInfoSuccess(AppConfigResponse appConfigResponse);
}
