/*
 * Contract SearchPresenter uses to hand search results, saved history and failures to the search
 * screen.
 */
package com.huawei.huaweiconnect.jdc.business.search.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.search.entity.SearchHistoryEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

import java.util.List;

public interface ISearchView extends CommonViewInterface{

    /**
     * 获取搜索结果
     */
    void setSearchData(List<ContactMember> contactList, List<GroupSpace> groups, List<TopicEntity> topics);

    /**
     * 获取搜索历史数据
     */
    void getHistoryList(List<SearchHistoryEntity> searchHistoryEntitys);

    /**
     * 获取搜索结果失败接口
     */
    void getSearchDataFail(Bundle errData);

    /**
     * SearchPresenter.hideClearButton forwards straight here without doing any other work, so the
     * screen alone decides what hiding involves.
     */
    void hideClearButton();

}
