/*
 * Callback pair: success delivers a ContactMember; fail carries a code and message.
 */
package app.mqtt.client;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

public interface ContactMemberCallback {

    void success(ContactMember contactMember);

    void fail(int code, String msg);
}
