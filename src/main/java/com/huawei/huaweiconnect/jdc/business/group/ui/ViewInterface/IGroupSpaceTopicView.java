/*
 * Topic screen contract: Bundle callbacks for operation success and failure, a getter for a
 * GroupSpace, and a request to reload the topic list.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

public interface IGroupSpaceTopicView extends CommonViewInterface {

    void submitOperateSuccess(Bundle params);

    void submitOperateFail(Bundle params);
    
    GroupSpace getGroupSpace();

	void reloadTopicList();
}
