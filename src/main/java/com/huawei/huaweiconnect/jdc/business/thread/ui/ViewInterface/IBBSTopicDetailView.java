package com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.thread.entity.PrivilegeEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicDetailInfoWrapEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

/**
 * 此类表示主贴详情界面需要的接口
 *
 *
 */
public interface IBBSTopicDetailView extends CommonViewInterface {
    /**
     * 刷新回复帖子列表数据
     *
     * @param currPage
     */
    void refreshTopic(int currPage);

    /**
     * 是否是商品评论
     */
    boolean isGoodsTopic();

    /*
     * 获取帖子详情实体类
     */
    TopicDetailInfoWrapEntity getTopicDetailInfoEntity();

    /*
     * 获取帖子实体类
     */
    TopicEntity getTopicEntity();

    /*
     * 获取当前帖子权限
     */
    PrivilegeEntity getPrivilegeEntity();

    /**
     * 收藏帖子成功
     */
    void addFavoritePostSuccess(Bundle data);

    /**
     * 收藏帖子失败
     */
    void addFavoritePostFail(Bundle data);

    /**
     * 置顶或取消置顶帖子成功
     */
    void topOrCancelPostSuccess(Bundle data);

    /**
     *置顶或取消置顶帖子失败
     */
    void topOrCancelPostFail(Bundle data);

    /**
     * 删除帖子成功
     */
    void deletePostSuccess(Bundle data);

    /**
     * 删除帖子失败
     */
    void deletePostFail(Bundle data);


    /*
        是否已点赞成功
     */
    void addLikesPostSuccess(Bundle data);

    /*
        是否已点赞失败
     */
    void addLikesPostFail(Bundle data);

    /*
    *
    * 投票成功
    */
    void postVoteSuccess(Bundle data);


    /*
    *
    * 投票失败
    */
    void postVoteFail(Bundle data);


    /*
    * 关闭提示框
    */
    void cancelDialog();


    /*
   * 回复主贴回复评论失败回调
   */
    void replyTopicFail(Bundle data);

    /*
     * 回复主贴回复评论成功回调
     */
    void replyTopicSuccess(Bundle data);

    /*
     * 转播主帖成功
     */
    void  shareSuccess(Bundle data);

    /*
     * 转播主帖失败
     */
    void  shareFail(Bundle data);

    /*
     * 转播转发
     */
    void shareTopic(Bundle data);
}
