/*
 * Load callback for group members, adding Bundle-based success and failure callbacks for adding
 * members and three callbacks that take ContactMember lists directly.
 */
package app.group.topic.view;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import app.fragment.base.callback.LoadDataCallback;

import java.util.List;

public interface GroupMemberView extends LoadDataCallback {
    @Override
    void loadDataFail(Bundle mBundle);

    @Override
    void loadDataSuccess(Bundle mBundle);

    @Override
    void loading();

    void addMembersSuccess(Bundle mBundle);

    void addMembersFail(Bundle mBundle);

    void loadAllFriends(List<ContactMember> toList);

    void loadAllMemberLocal(List<ContactMember> groupMemberList);

    /**
     * The only callback that also receives a group id along with the member list.
     */
    void updateView(List<ContactMember> groupMemberList, String groupId);
}
