/*
 * Group member screen contract with no methods beyond CommonViewInterface.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

public interface IGroupMemberView extends CommonViewInterface
{

}
