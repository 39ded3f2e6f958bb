/*
 * Callback contract for a forum screen's data loader: it reports forum and section results as raw
 * JSON bodies, cached community and topic lists, the start of loading, and failure. loadDataFail
 * and loading re-declare methods of LoadDataCallback.
 */
package app.forum.community;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.forum.entity.ForumCommunityEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

import app.fragment.base.callback.LoadDataCallback;

import java.util.List;

import org.json.JSONObject;

public interface ForumDataView extends LoadDataCallback {

    /*加载【论坛】数据成功*/
    void loadDataEntitySuccess(final JSONObject jBody);

    /*加载【论坛】数据出错*/
    @Override
    void loadDataFail(Bundle data);

    /*加载【论坛】当前模块（加载缓存数据）*/
    void loadForumCommunitiesCache(final List<ForumCommunityEntity> entities);

    /*获取版块数据成功*/
    void getForumCommunitiesSuccess(final JSONObject jBody);

    /*加载【话题】缓存相关数据*/
    void loadForumTopicsCache(final List<TopicEntity> entities);

    /*加载【论坛】数据*/
    @Override
    void loading();

}
