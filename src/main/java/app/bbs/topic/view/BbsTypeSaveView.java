package app.bbs.topic.view;

import app.ui.base.BaseView;

/**
 * 贴子分类保存View
 */
public interface BbsTypeSaveView extends BaseView{
    /**
     * 保存分类信息
     */
    void saveTypeSuccess(String response);
    /**
     * 获取数据失败
     */
    void loadDataFailed(String msg);
}
