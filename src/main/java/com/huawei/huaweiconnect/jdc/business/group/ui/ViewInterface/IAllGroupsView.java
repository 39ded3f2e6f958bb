/*
 * Screen contract for an all-groups view that adds nothing to CommonViewInterface.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

public interface IAllGroupsView extends CommonViewInterface{

}
