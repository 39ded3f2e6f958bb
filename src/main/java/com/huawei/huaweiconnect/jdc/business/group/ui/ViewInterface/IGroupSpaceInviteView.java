/*
 * Invite screen contract: callbacks take ContactMember lists, one of them with a title, plus one
 * Bundle callback each for the success and the failure of adding members.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import java.util.List;

public interface IGroupSpaceInviteView extends CommonViewInterface {
    void updateView(List<ContactMember> groupMembers, String title);
    void addMembersSuccess(Bundle params);
    void addMembersFail(Bundle params);

	void loadAllFriends(List<ContactMember> allList);
	void loadAllMemberLocal(List<ContactMember> friendTemp);
}
