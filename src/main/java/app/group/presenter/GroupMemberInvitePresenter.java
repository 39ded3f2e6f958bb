/*
 * Drives a member-invite screen: it sends invite, friend-list and contact-search requests through
 * the invite model and passes each result or failure to the view packed in a Bundle. After an
 * invite request succeeds, addMembers stores the requested ids and the server's three rejection
 * lists in a Bundle. The screen later hands that Bundle back to getResultString, which removes
 * rejected ids from the requested ones and builds a multi-line summary using display names from
 * the contact adapter. Loading friends also replaces the locally stored friend list, which
 * loadAllMemberLocal and updateView then read through GsMemberController.
 */
package app.group.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupSpaceInviteModel;

import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.group.topic.view.GroupMemberView;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;
import f.f.h.a.b.b.contactlist.ContactSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberInvitePresenter {

    public Context context;
    public GroupMemberView view;
    public GroupSpaceInviteModel model;

    /**
     * Local member store read by loadAllMemberLocal and updateView; it is built once in the
     * constructor from the same context.
     */
    public GsMemberController gsMemberController;

    public GroupMemberInvitePresenter(Context context, GroupMemberView view) {
        this.context = context;
        this.view = view;
        this.model = new GroupSpaceInviteModel(context);
        this.gsMemberController = new GsMemberController(context);
    }

    /**
     * Appends each id's display name and a comma to the given prefix, drops the final comma, then
     * appends the resource message. Example: prefix "" and ids [a, b] give "NameA,NameB" followed
     * by the message text. The comma check applies to the whole string, so a prefix that itself
     * ends in a comma also loses that comma when the list is empty.
     */
    private String createString(ArrayList<String> list, String string, int stringId, ContactSelectAdapter mContactSelectAdapter) {
        for (String s : list) {
            string += mContactSelectAdapter.getNameByUserId(s) + ",";
        }

        if (string.endsWith(",")) {
            string = string.substring(0, string.length() - 1);
        }
        string += context.getResources().getString(stringId);
        return string;
    }


    /**
     * Builds one line per group in a fixed order: successes, already members, unverified users,
     * already invited. A group is skipped when its list is empty, and the three error groups are
     * also skipped when null. Only the success list must be non-null, and getResultString always
     * passes one.
     */
    private String getString(ContactSelectAdapter mContactSelectAdapter, ArrayList<String> successList, ArrayList<String> hasJoinedList,
                             ArrayList<String> noVerifyList, ArrayList<String> hasInvitedList) {
        String string = "";
        if (successList.size() > 0) {
            string = createString(successList, string, R.string.bbs_invite_success, mContactSelectAdapter);
        }

        if (hasJoinedList != null && hasJoinedList.size() > 0) {
            if (StringUtils.isNoBlank(string)) {
                // The separator is added only when an earlier line exists, so a summary with no
                // successes does not start with a blank line here.
                string += '\n';
            }
            string = createString(hasJoinedList, string, R.string.invite_group_is_member_error, mContactSelectAdapter);
        }

        if (noVerifyList != null && noVerifyList.size() > 0) {
            // This separator is added unconditionally, so if both the success and the joined
            // groups are empty, the result starts with a line break.
            string += '\n';
            string = createString(noVerifyList, string, R.string.error_unverified_users_invitation, mContactSelectAdapter);
        }

        if (hasInvitedList != null && hasInvitedList.size() > 0) {
            string += '\n';
            string = createString(hasInvitedList, string, R.string.bbs_invite_already, mContactSelectAdapter);
        }
        return string;
    }


    //获取到userid集合
    private ArrayList<String> getUserIds(JSONArray jsonArray) {
        // Reads each element as a string. A JSONException stops the loop, only logs the error, and
        // returns the ids read so far.
        ArrayList<String> ids = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ids.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            LogUtils.getIns(GroupMemberInvitePresenter.class).e("JSONException  ");
        }
        return ids;
    }

    /**
     * For each bad id, removes only the first equal entry, changing the passed list in place and
     * returning that same list. Example: [a, b, a] minus [a] gives [b, a].
     */
    private ArrayList<String> removeErrorDataFromUserIdsList(ArrayList<String> errorUserIdsList, ArrayList<String> userIdsList) {
        for (String badId : errorUserIdsList) {
            for (Iterator<String> iterator_list = userIdsList.iterator(); iterator_list.hasNext(); ) {
                String str = iterator_list.next();
                if (str.equals(badId)) {
                    iterator_list.remove();
                    break;
                }
            }
        }
        return userIdsList;
    }


    /**
     * Sends an invite request with type "invite". userIds is passed on unchanged, and
     * getResultString later splits it on ';'.
     */
    public void addMembers(String groupId, final String userIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userIds", userIds);
        map.put("type", "invite");
        // One bundle is shared by the callbacks, and whichever callback runs fills it and hands it
        // to the view.
        final Bundle bundle = new Bundle();
        model.addMembers(map, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String error) {
                view.addMembersFail(ActivityBundleUtil.putDataToBundle(code, error, bundle));
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // The error arrays are read only when "errorList" exists and is non-empty. In
                    // that case all three arrays must be present; otherwise getJSONArray throws,
                    // and the catch reports a failure with code -1 instead of a success.
                    if (jsonObject.has("errorList")) {
                        JSONObject errorListJsonObj = jsonObject.getJSONObject("errorList");
                        if (errorListJsonObj != null && errorListJsonObj.length() > 0) {
                            JSONArray hasJoinedJsonArray, noVerifyJsonArray, hasInvitedJsonArray;
                            hasJoinedJsonArray = errorListJsonObj.getJSONArray("hasJoined");
                            noVerifyJsonArray = errorListJsonObj.getJSONArray("noVerify");
                            hasInvitedJsonArray = errorListJsonObj.getJSONArray("hasInvited");

                            ArrayList<String> hasJoinedLstIds = getUserIds(hasJoinedJsonArray);
                            ArrayList<String> noVerifyLstIds = getUserIds(noVerifyJsonArray);
                            ArrayList<String> hasInvitedLstIds = getUserIds(hasInvitedJsonArray);
                            bundle.putStringArrayList("hasJoinedList", hasJoinedLstIds);
                            bundle.putStringArrayList("noVerifyList", noVerifyLstIds);
                            bundle.putStringArrayList("hasInvitedList", hasInvitedLstIds);
                        }
                    }
                    // The requested ids are stored even when no errors came back, so
                    // getResultString treats every id as a success.
                    bundle.putString("userIds", userIds);
                    view.addMembersSuccess(bundle);
                } catch (JSONException e) {
                    view.addMembersFail(ActivityBundleUtil.putDataToBundle(-1, e.getMessage(), bundle));
                }
            }
        }));
    }


    /********
     * 处理 add member 接口的返回值
     ******/

    public String getResultString(Bundle bundle, ContactSelectAdapter mContactSelectAdapter) {
        // Starts by treating every ';'-separated id from "userIds" as a success, then removes ids
        // found in each rejection list present in the bundle, and passes everything to getString.
        // Example: "a;b;c" with hasJoinedList [b] and empty noVerify and hasInvited lists leaves
        // [a, c]. That gives a success line for A and C, then a line for B saying B is already a
        // member.
        String userIdsStr = bundle.getString("userIds");
        ArrayList<String> successList = new ArrayList<>();
        String[] userIdsArray = userIdsStr.split(";");
        for (int i = 0; i < userIdsArray.length; i++) {
            successList.add(userIdsArray[i]);
        }

        // This stays null when addMembers stored no error lists, and getString then skips the
        // group.
        ArrayList<String> hasJoinedList = null;
        if (bundle.containsKey("hasJoinedList")) {
            hasJoinedList = bundle.getStringArrayList("hasJoinedList");

            if (hasJoinedList.size() > 0) {
                successList = removeErrorDataFromUserIdsList(hasJoinedList, successList);
            }
        }
        ArrayList<String> noVerifyList = null;
        if (bundle.containsKey("noVerifyList")) {
            noVerifyList = bundle.getStringArrayList("noVerifyList");

            if (noVerifyList.size() > 0) {
                successList = removeErrorDataFromUserIdsList(noVerifyList, successList);
            }
        }

        ArrayList<String> hasInvitedList = null;
        if (bundle.containsKey("hasInvitedList")) {
            hasInvitedList = bundle.getStringArrayList("hasInvitedList");

            if (hasInvitedList.size() > 0) {
                successList = removeErrorDataFromUserIdsList(hasInvitedList, successList);
            }
        }


        return getString(mContactSelectAdapter, successList, hasJoinedList, noVerifyList, hasInvitedList);

    }


    /**
     * Fetches the friend list and parses its "data" array into ContactMember objects. It shows
     * them, then replaces the locally stored friends with the same list.
     */
    public void loadAllFriends() {
        final Bundle bundle = new Bundle();
        model.loadAllFriends(new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    List<ContactMember> contacts = null;

                    JSONArray data = jsonObject.getJSONArray("data");
                    contacts = JsonUtils.listParser(data, ContactMember.class);

                    bundle.putParcelableArrayList("data", (ArrayList<ContactMember>) contacts);
                    view.loadAllFriends(contacts);
                    // Builds a new controller from the presenter context instead of using the
                    // field.
                    GsMemberController gsMemberController = new GsMemberController(context);

                    /**
                     * 获取所有朋友后更新数据库
                     */

                    gsMemberController.replaceFriends(contacts);
                } catch (JSONException e) {
                    // A missing or malformed "data" array reports failure with the still-empty
                    // bundle, which carries no code or message.
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(code, error, bundle));

            }
        }));
    }

    // 从本地加载所有成员
    public void loadAllMemberLocal() {
        // Reads only from local storage, so no request is made and the view's loading callback is
        // not triggered.
        final List<ContactMember> contacts = gsMemberController.loadAllMemberLocal();
        view.loadAllMemberLocal(contacts);
    }

    /**
     * Searches within one group. The start offset is the zero-based page index times the page
     * size; for example, page 2 with size 20 starts at 40.
     */
    public void searchContactMember(String key, int currentPage, int pageSize, String groupId, boolean isCache) {
        Map<String, Object> map = new HashMap<>();
        map.put("searchby", key);
        map.put("groupId", groupId);
        map.put("start", currentPage * pageSize);
        map.put("size", pageSize);

        searchContactMember(map, isCache);
    }

    //更新前端列表
    public void updateView(String key) {
        // Filters the local store by key, and the key is passed back so the view can match the
        // results to the query.
        final List<ContactMember> contacts = gsMemberController.loadAllMemberLocal(key);
        view.updateView(contacts, key);
    }

    /**
     * Searches contacts without a group, with type fixed at 0. Paging works the same way as in the
     * group search.
     */
    public void searchContactMember(String key, int currentPage, int pageSize, boolean isCache) {
        Map<String, Object> map = new HashMap<>();
        map.put("searchby", key);
        map.put("start", currentPage * pageSize);
        map.put("size", pageSize);
        map.put("type", 0);

        searchContactMember(map, isCache);
    }

    /**
     * Shared request path for both public searches. isCache is handed to the model unchanged.
     */
    private void searchContactMember(Map<String, Object> map, boolean isCache) {
        final Bundle bundle = new Bundle();
        model.searchContactMember(map, isCache, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                List<ContactMember> contacts = new ArrayList<>();
                try {
                    contacts = JsonUtils.listFormat(jsonObject.getString("data"), ContactMember.class);

                    // "isPrivilege" is required. If it is absent, the reply is reported as a
                    // failure with code -1 even though "data" was parsed.
                    int isPrivilege = jsonObject.getInt("isPrivilege");
                    bundle.putInt("isPrivilege", isPrivilege);
                    bundle.putParcelableArrayList("data", (ArrayList<ContactMember>) contacts);
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    view.loadDataFail(ActivityBundleUtil.putDataToBundle(-1, e.getMessage(), bundle));
                }
            }

            @Override
            public void onFailure(int code, String error) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(code, error, bundle));
            }
        }));
    }


}
