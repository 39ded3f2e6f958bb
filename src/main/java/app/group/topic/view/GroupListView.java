/*
 * Load callback for group lists: besides loadDataFail, implementers get my-group and
 * recommended-group data as Bundles, plus two cached GroupSpace lists, myGroups and myApplyGroups.
 */
package app.group.topic.view;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

import app.fragment.base.callback.LoadDataCallback;

import java.util.List;

public interface GroupListView extends LoadDataCallback {
    @Override
    void loadDataFail(Bundle bundle);

    void obtainMyGroupsData(Bundle bundle);
    void obtainRecommendGroups(Bundle bundle);
    void getCacheData(List<GroupSpace> myGroups, List<GroupSpace> myApplyGroups);
}
