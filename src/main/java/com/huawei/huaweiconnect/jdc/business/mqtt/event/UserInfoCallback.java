/*
 * Reports a contact lookup: success with the member, or error code and message.
 */
package com.huawei.huaweiconnect.jdc.business.mqtt.event;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

public interface UserInfoCallback {
    void success(ContactMember contactMember);
    void fail(int errorCode, String errorMessage);
}
