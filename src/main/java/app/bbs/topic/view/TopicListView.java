/*
 * Callback contract through which the topic-list screen receives results: list pages, like and
 * unlike outcomes, topic-type lists, loading-indicator toggles and failures.
 */
package app.bbs.topic.view;

import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;

import app.forum.model.GroupDetailResponse;
import app.ui.base.BaseView;

import java.util.List;

/**
 * 贴子列表View
 */
public interface TopicListView extends BaseView{
    /**
     * 加载成功
     */
    void getListDataSuccess(GroupDetailResponse response);

    void unLikesBBSSuccess(String msg);

    void likesBBSSuccess(String msg);

    void likesFailed(String msg);

    /**
     * 获取主题分类成功
     * @param list
     */
    void getThemeTypeListSuccess(List<TopicType> list,List<TopicType> more);
    /**
     * Paired with showLoading so the implementer can hide and show a progress indicator around a
     * request.
     */
    void hideLoading();
    void showLoading();
    /**
     * 获取数据失败
     */
    void loadDataFailed(String msg);

    /**
     * 加载成功
     */
    void loadMoreTypeSuccess(GroupDetailResponse response);

}
