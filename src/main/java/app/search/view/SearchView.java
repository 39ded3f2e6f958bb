/*
 * Declares the callbacks that a search screen implements: showing the history list, hiding the
 * clear button, receiving three result lists, signalling that loading has started, and reporting a
 * failure with a Bundle.
 */
package app.search.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;
import com.huawei.huaweiconnect.jdc.business.search.entity.SearchHistoryEntity;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

import java.util.List;

/**
 * Because it extends LoadDataCallback, loading() is an override of that interface's method.
 */
public interface SearchView extends LoadDataCallback{

	//显示历史查询记录
	 public void getHistoryList(List<SearchHistoryEntity> historyList);
	 
	 //隐藏清除按钮
	 public void hideClearButton();

	//从网络获取
	 public void setSearchData(List<ContactMember> contactList,List<GroupSpace> groupList, List<TopicEntity> list);
	 //设置dialog进度条
	 @Override
	 public void loading();
	 //获取网络数据失败
	 public void getSearchDataFail(Bundle data);

}
