/*
 * Forum screen view contract: a caller gives it cached topics and communities to show, then fresh
 * community data in a Bundle once a load succeeds.
 */
package com.huawei.huaweiconnect.jdc.business.forum.ui.viewinterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.forum.entity.ForumCommunityEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

import java.util.List;

/**
 * 论坛view接口
 *
 */
public interface IForumFragmentView extends CommonViewInterface {
    void loadForumTopicsCache(List<TopicEntity> topicEntities);

    void loadForumCommunitiesCache(List<ForumCommunityEntity> forumCommunityEntities);

    void getForumCommunitiesSuccess(Bundle bundle);
}
