/*
 * Callback contract between a topic-detail screen and whatever drives it. Besides the load-data
 * trio, it exposes getters so the driver can read the current topic, page data and privileges. It
 * also has paired success and failure hooks for actions such as liking, favoriting, voting,
 * replying, deleting, pinning and blocking.
 */
package app.topic.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;
import app.forum.model2.ThreadPageData;
import app.forum.model2.ThreadPrivilege;

import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

public interface TopicDetailView extends LoadDataCallback {
    @Override
    void loading();

    @Override
    void loadDataFail(Bundle bundle);

    @Override
    void loadDataSuccess(Bundle bundle);

    /**
     * These getters let the driver read state the view holds, instead of receiving it in a Bundle.
     */
    TopicEntity getTopicEntity();

    ThreadPageData getTopicDetailInfoEntity();

    // 点赞
    void addLikesPostSuccess(Bundle bundle);

    void addLikesPostFail(Bundle bundle);

    // 收藏
    void addFavoritePostSuccess(Bundle bundle);

    void addFavoritePostFail(Bundle bundle);

    // 投票
    void postVoteSuccess(Bundle bundle);

    void postVoteFail(Bundle bundle);

    // 点击关注
    void JoinGroupSuccess();

    // 提交回复
    void replyTopicSuccess(Bundle bundle);

    void replyTopicFail(Bundle bundle);

    // 删除帖子
    void deletePostSuccess(Bundle bundle);

    void deletePostFail(Bundle bundle);

    // 置顶 取消置顶 精华 取消精华
    void topOrCancelPostSuccess(Bundle bundle);

    void topOrCancelPostFail(Bundle bundle);

    // 屏蔽 取消屏蔽
    void blockPostsSuccess(String string);

    /**
     * Block and unblock results carry a String rather than a Bundle, unlike the other action
     * hooks.
     */
    void blockPostsFailed(String string);

    void unBlockPostsSuccess(String string);

    void unBlockPostsFailed(String string);

    //提交问题
    void commiterQuestionSuccess(Bundle bundle);

    //停止Loading
    void cancelDialog();

    void refreshTopic(int scoreType);

    void shareTopic(Bundle bundle);

    void shareSuccess(Bundle bundle);

    void shareFail(Bundle bundle);

    boolean isGoodsTopic();

    ThreadPrivilege getPrivilegeEntity();
}
