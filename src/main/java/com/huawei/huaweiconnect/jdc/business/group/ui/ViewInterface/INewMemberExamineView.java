/*
 * Member review screen contract: one Bundle callback for success and one for failure.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

public interface INewMemberExamineView extends CommonViewInterface {

    void examineSuccess(Bundle bundle);
    void examineFail(Bundle bundle);
}
