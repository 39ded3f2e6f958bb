/*
 * Callbacks a group screen implements on top of CommonViewInterface: one receives two GroupSpace
 * lists, and two others each receive a Bundle.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

import java.util.List;

public interface IGroupFragmentView extends CommonViewInterface{

    void getCacheData(List<GroupSpace> groupSpaceList, List<GroupSpace> groupPartnerDtoList);

    void obtainMyGroupsData(Bundle bundle);

    void  obtainRecommendGroups(Bundle bundle);

}
