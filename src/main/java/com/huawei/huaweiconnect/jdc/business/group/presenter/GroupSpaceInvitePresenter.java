/*
 * Builds request parameter maps for contact searches and group invitations, passes them to a model
 * with callbacks, and turns the JSON replies into Bundles or lists for the view. Both public
 * searchContactMember overloads lead into one private method that parses the "data" and
 * "isPrivilege" fields. addMembers stores the server's per-category rejected user ids in a Bundle
 * along with the requested id string. getResultString reads that Bundle, removes the rejected ids
 * from the requested ones, and builds a multi-line summary from names looked up through a
 * ContactAdapter. Local loads read members through a GsMemberController, while loadAllFriends
 * fetches friends remotely and hands them to a new controller for storage.
 */
package com.huawei.huaweiconnect.jdc.business.group.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.adapter.ContactAdapter;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupSpaceInviteModel;
import com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface.IGroupSpaceInviteView;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友成员为Presenter
 */
public class GroupSpaceInvitePresenter {

    /**
     * Used to build the model and the controller, and by createString to resolve the summary's
     * string resources.
     */
    private Context context;

    private IGroupSpaceInviteView view;

    private GroupSpaceInviteModel model;

    /**
     * Shared by the two local-load methods; loadAllFriends creates its own controller instead of
     * using this one.
     */
    private GsMemberController gsMemberController;

    public GroupSpaceInvitePresenter(Context context, IGroupSpaceInviteView view) {
        this.context = context;
        this.view = view;
        this.model = new GroupSpaceInviteModel(context);
        this.gsMemberController = new GsMemberController(context);
    }

    /**
     * The start offset is page * pageSize, so page counts from zero: page 2 with pageSize 20 asks
     * for start 40. Unlike the other overload, this one sends groupId and no type.
     */
    public void searchContactMember(String keyWord, int page, int pageSize, String groupId, boolean showLoading) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("searchby", keyWord);
        paramsMap.put("groupId", groupId);
        paramsMap.put("start", page * pageSize);
        paramsMap.put("size", pageSize);
        searchContactMember(paramsMap, showLoading);
    }

    /**
     * 邀请好友
     *
     * @param groupSpaceId
     * @param userIds
     */
    public void addMembers(final String groupSpaceId, final String userIds) {
        // userIds is sent unchanged and later put back into the result Bundle; getResultString
        // splits it on ";".
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("groupId", groupSpaceId);
        paramsMap.put("userIds", userIds);
        paramsMap.put("type", "invite");

        // Created outside the callback so the success and failure handlers fill the same instance.
        // On failure, putDataToBundle adds the code and message to it.
        final Bundle bundle = new Bundle();

        model.addMembers(paramsMap, new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject errorList;
                JSONArray hasJoined;
                JSONArray noVerify;
                JSONArray hasInvited;
                ArrayList<String> hasJoinedList;
                ArrayList<String> noVerifyList;
                ArrayList<String> hasInvitedList;
                try {
                    // errorList is optional. When it is absent or empty, the Bundle carries only
                    // userIds, and getResultString then counts every requested id as invited.
                    if (jsonObject.has("errorList")) {
                        errorList = jsonObject.getJSONObject("errorList");
                        if (errorList != null && errorList.length() > 0) {
                            // getJSONArray throws when a key is missing, so a non-empty errorList
                            // must hold all three arrays. Otherwise the catch reports the whole
                            // call through addMembersFail with code -1.
                            hasJoined = errorList.getJSONArray("hasJoined");
                            noVerify = errorList.getJSONArray("noVerify");
                            hasInvited = errorList.getJSONArray("hasInvited");

                            hasJoinedList = getUserIds(hasJoined);
                            noVerifyList = getUserIds(noVerify);
                            hasInvitedList = getUserIds(hasInvited);

                            bundle.putStringArrayList("hasJoinedList", hasJoinedList);
                            bundle.putStringArrayList("noVerifyList", noVerifyList);
                            bundle.putStringArrayList("hasInvitedList", hasInvitedList);
                        }
                    }
                    // Put on every successful path because getResultString reads it without
                    // checking.
                    bundle.putString("userIds", userIds);
                    view.addMembersSuccess(bundle);
                } catch (JSONException e) {
                    // -1 marks a reply that could not be parsed, not a server error code.
                    view.addMembersFail(CommentPresenter.putDataToBundle(-1, e.getMessage(), bundle));
                }
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.addMembersFail(CommentPresenter.putDataToBundle(code, msg, bundle));
            }
        }));
    }

    /**
     * 获取结果头
     *
     * @param bundle
     * @param adapter
     * @return
     */
    public String getResultString(Bundle bundle, ContactAdapter adapter) {
        // Needs the Bundle built by addMembers: if "userIds" is null, the split throws. Example:
        // userIds "a;b;c;d" with hasJoined [b] and hasInvited [d] leaves [a, c] as the ids counted
        // as invited.
        String buffer = "";
        String userIds = bundle.getString("userIds");
        ArrayList<String> userIdsList = new ArrayList<>();
        // String.split drops trailing empty strings, so "a;b;" gives [a, b]. A leading ";" still
        // gives an empty id.
        String[] ids = userIds.split(";");

        for (int i = 0; i < ids.length; i++) {
            userIdsList.add(ids[i]);
        }


        ArrayList<String> hasJoinedList = null;
        ArrayList<String> noVerifyList = null;
        ArrayList<String> hasInvitedList = null;
        // The categories are removed one after another. Each list stays null if its key is
        // missing, and getString skips null lists.
        if (bundle.containsKey("hasJoinedList")) {
            hasJoinedList = bundle.getStringArrayList("hasJoinedList");
            if (hasJoinedList.size() > 0) {
                //计算邀请成功的列表，把已经是成员的userId移除了
                userIdsList = removeErrorDataFromUserIdsList(hasJoinedList, userIdsList);
            }
        }
        if (bundle.containsKey("noVerifyList")) {
            noVerifyList = bundle.getStringArrayList("noVerifyList");
            if (noVerifyList.size() > 0) {
                userIdsList = removeErrorDataFromUserIdsList(noVerifyList, userIdsList);
            }
        }
        if (bundle.containsKey("hasInvitedList")) {
            hasInvitedList = bundle.getStringArrayList("hasInvitedList");
            if (hasInvitedList.size() > 0) {
                userIdsList = removeErrorDataFromUserIdsList(hasInvitedList, userIdsList);
            }
        }

        // The remaining ids make up the success section; the three error lists make up the other
        // sections.
        buffer = getString(adapter, userIdsList, hasJoinedList, noVerifyList, hasInvitedList);

        return buffer;
    }

    /**
     * 根据userId在通讯录中找出对应的成员名称，拼装成一个字符串
     *
     * @param adapter
     * @param userIdsList
     * @param hasJoinedList
     * @param noVerifyList
     * @param hasInvitedList
     * @return
     */
    private String getString(ContactAdapter adapter, ArrayList<String> userIdsList, ArrayList<String> hasJoinedList, ArrayList<String> noVerifyList, ArrayList<String> hasInvitedList) {
        // Sections appear in a fixed order: invited, already a member, unverified, already
        // invited. A newline is added only when text already exists. Example: invited [a, c] and
        // hasJoined [b] give "NameA,NameC" + success text + "\n" + "NameB" + member-error text.
        String buffer = "";
        if (userIdsList.size() > 0) {
            buffer = createString(userIdsList, buffer, R.string.bbs_invite_success, adapter);
        }
        if (hasJoinedList != null && hasJoinedList.size() > 0) {
            if (StringUtils.isNoBlank(buffer)) {
                buffer += "\n";
            }
            buffer = createString(hasJoinedList, buffer, R.string.invite_group_is_member_error, adapter);
        }
        if (noVerifyList != null && noVerifyList.size() > 0) {
            if (StringUtils.isNoBlank(buffer)) {
                buffer += "\n";
            }
            buffer = createString(noVerifyList, buffer, R.string.error_unverified_users_invitation, adapter);
        }
        if (hasInvitedList != null && hasInvitedList.size() > 0) {
            if (StringUtils.isNoBlank(buffer)) {
                buffer += "\n";
            }
            buffer = createString(hasInvitedList, buffer, R.string.bbs_invite_already, adapter);
        }
        return buffer;
    }

    /**
     * Appends the names to buffer separated by commas, removes the trailing comma, then adds the
     * resource text directly after the last name with no separator. Names come from
     * adapter.getNameByUserId.
     */
    private String createString(ArrayList<String> userIdsList, String buffer, int stringId, ContactAdapter adapter) {
        for (String userId : userIdsList) {
            buffer += adapter.getNameByUserId(userId) + ",";
        }
        if (buffer.endsWith(",")) {
            buffer = buffer.substring(0, buffer.length() - 1);
        }
        buffer += context.getResources().getString(stringId);
        return buffer;
    }

    /**
     * The break removes at most one matching id per entry in dataList, so userIdsList [a, a] minus
     * [a] leaves [a]. The passed list is changed in place and returned.
     */
    private ArrayList<String> removeErrorDataFromUserIdsList(ArrayList<String> dataList, ArrayList<String> userIdsList) {
        for (String string : dataList) {
            Iterator<String> iterator = userIdsList.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                if (id.equals(string)) {
                    iterator.remove();
                    break;
                }
            }
        }
        return userIdsList;
    }

    /**
     * If reading an element throws, the error is logged and the ids read before it are returned.
     * The exception never reaches the addMembers callback.
     */
    private ArrayList<String> getUserIds(JSONArray jsonArray) {
        ArrayList<String> userIds = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                userIds.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            LogUtils.getIns(getClass()).e("JSONException  " + e.getMessage());
        }

        return userIds;
    }


    /**
     * 加载本地所有Member 根据人脉|我地位
     */
    public void loadAllMemberLocal() {
        // The list comes back directly from the controller and goes straight to the view, with no
        // callback or loading state.
        List<ContactMember> lMembers = gsMemberController.loadAllMemberLocal();
        view.loadAllMemberLocal(lMembers);
    }


    /**
     * 加在通讯录中所有 我的人脉
     */
    public void loadAllFriends() {
        // Only the failure paths send this Bundle to the view; on success the view gets the parsed
        // list itself.
        final Bundle bundle = new Bundle();
        // The view receives the list before it is stored locally. A non-empty result replaces the
        // stored friends, while a null or empty one clears all stored friends.
        model.loadAllFriends(new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray data;
                try {
                    data = jsonObject.getJSONArray("data");
                    List<ContactMember> lMembers;
                    lMembers = JsonUtils.listParser(data, ContactMember.class);
                    // The cast requires JsonUtils.listParser to return an ArrayList.
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) lMembers);
                    view.loadAllFriends(lMembers);
                    GsMemberController controller = new GsMemberController(context);
                    controller.replaceFriends(lMembers);
                } catch (JSONException e) {
                    // Unlike onFailure, a parse error sends the Bundle without a code or message.
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
            }
        }));
    }


    /**
     * 更新通讯录
     */
    public void updateView(String key) {
        // Uses the controller's keyed overload. The key is also passed to the view so it can match
        // the result to the query.
        List<ContactMember> lMembers = gsMemberController.loadAllMemberLocal(key);
        view.updateView(lMembers, key);
    }

    /**
     * 请求网络数据
     *
     * @param keyWord
     * @param page
     * @param pageSize
     * @param showLoading
     */
    public void searchContactMember(String keyWord, int page, int pageSize, boolean showLoading) {
        // Same zero-based offset as the group overload. This one sends type 0 instead of a
        // groupId.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("searchby", keyWord);
        paramsMap.put("start", page * pageSize);
        paramsMap.put("size", pageSize);
        paramsMap.put("type", 0);
        searchContactMember(paramsMap, showLoading);
    }

    /**
     * Shared by both public overloads; showLoading is passed on to the model unchanged.
     */
    private void searchContactMember(Map<String, Object> paramsMap, boolean showLoading) {
        final Bundle bundle = new Bundle();
        model.searchContactMember(paramsMap, showLoading, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                List<ContactMember> dataList = new ArrayList<>();

                try {
                    // The "data" field is read as a string and parsed by JsonUtils.listFormat, not
                    // as a JSONArray.
                    dataList = JsonUtils.listFormat(jsonObject.getString("data"), ContactMember.class);

                    // getInt throws when "isPrivilege" is missing, so such replies go to
                    // loadDataFail with code -1 even if "data" parsed.
                    int isPrivilege = jsonObject.getInt("isPrivilege");

                    bundle.putInt("isPrivilege", isPrivilege);
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) dataList);
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    view.loadDataFail(CommentPresenter.putDataToBundle(-1, e.getMessage(), bundle));
                }
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
            }
        }));
    }

}
