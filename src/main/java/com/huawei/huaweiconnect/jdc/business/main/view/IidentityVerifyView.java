/*
 * View callbacks, on top of CommonViewInterface, that receive a loaded ContactMember, a phone
 * number after a code request succeeds, and a success message after submit.
 */
package com.huawei.huaweiconnect.jdc.business.main.view;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

public interface IidentityVerifyView extends CommonViewInterface {
    void onGetUserinfoSuccess(ContactMember contactMember);

    void onGetCodeSuccess(String phoneNumber);

    void onSubmitSuccess(String successMsg);
}
