/*
 * Drives review of pending join requests for a group. getNewMemberExamineList fetches a page of
 * pending applicants, marks each with operate "0" and hands them to the view in a Bundle.
 * confirmExamine and cancelExamine post a decision for one applicant, and both route the server
 * reply through getData, which builds a NewExamine describing the result. Each request uses its
 * own Bundle, filled by its callbacks and given to the view on both success and failure.
 */
package com.huawei.huaweiconnect.jdc.business.group.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.group.entity.NewExamine;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.NewMemberExamineModel;
import com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface.INewMemberExamineView;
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

public class NewMemberExaminePresenter {

    private Context context;
    private INewMemberExamineView view;
    private NewMemberExamineModel model;
    /**
     * Logs the message of any JSONException thrown while a server reply is parsed.
     */
    private LogUtils logUtils = LogUtils.getIns(getClass());

    public static final int GET_DATA_FOR_LOADING = 0;
    public static final int GET_NEW_MEMBER_EXAMINE_DATA_SUCCESS = 1;
    public static final int GET_NEW_MEMBER_EXAMINE_DATA_FAIL = 2;
    public static final int SUBMIT_EXAMINE_SUCCESS = 3;
    public static final int SUBMIT_EXAMINE_FAIL = 4;

    public NewMemberExaminePresenter(Context context, INewMemberExamineView view) {
        this.context = context;
        this.view = view;
        this.model = new NewMemberExamineModel(context);
    }

    /**
     * 获取新成员审核列表
     *
     * @param groupSpaceId 圈子ID
     * @param start        起始位置
     * @param size         需要获取数据
     * @param timestamp    时间戳
     * @param isShowLoading 是否显示加载菊花
     */
    public void getNewMemberExamineList(String groupSpaceId, int start, int size, String timestamp, boolean isShowLoading) {
        // Always asks for applicants of type pending; start and size page through them.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("groupId", groupSpaceId);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("start", start);
        paramsMap.put("size", size);
        paramsMap.put("type", "pending");
        // Declared final so the anonymous callback can fill it; the same instance reaches the view
        // whichever path runs.
        final Bundle bundle = new Bundle();
        model.getNewMemberExamineList(paramsMap, isShowLoading, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    if (json.has("data")) {
                        JSONArray data = json.getJSONArray("data");
                        List<NewExamine> list = JsonUtils.listParser(data, NewExamine.class);
                        // The cast relies on listParser returning an ArrayList. The rows are
                        // marked after the list is put into the bundle, which still works because
                        // the bundle holds the same list object until it is parceled.
                        bundle.putParcelableArrayList("data", (ArrayList<NewExamine>) list);
                        Iterator<NewExamine> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            NewExamine newExamine = iterator.next();
                            // Every fetched row starts at operate "0"; getData sets "1" or "2" for
                            // an applicant once a decision has been made.
                            newExamine.setOperate("0");
                        }
                    } else if (json.has("resultmsg")) {
                        bundle.putString("resultmsg", json.getString("resultmsg"));
                    }
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    // A parse failure still reaches the view, with whatever the bundle held so
                    // far.
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // A blank message is left out, and code -1 is not stored, so the view cannot tell
                // -1 apart from a missing code.
                if (StringUtils.isNoBlank(errorInfo)) {
                    bundle.putString("resultmsg", errorInfo);
                }
                if (errorCode != -1) {
                    bundle.putInt("code", errorCode);
                }
                view.loadDataFail(bundle);
            }
        }));
    }

    /**
     * 提交审核
     *
     * @param groupSpaceId 圈子ID
     * @param uid          申请人id
     * @param content      审核内容
     * @param type         操作标识("0"或"1")
     */
    public void confirmExamine(final String groupSpaceId, final String uid, String content, final String type) {

        // The request carries type audit whatever the decision. Which decision is made depends on
        // calling model.confirmExamine rather than model.cancelExamine, and the type argument is
        // used only locally by getData.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("groupId", groupSpaceId);
        paramsMap.put("uid", uid);
        paramsMap.put("comment", content);
        paramsMap.put("type", "audit");
        final Bundle bundle = new Bundle();
        model.confirmExamine(paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject json) {
                // onSuccess only means the request returned; getData still checks the success flag
                // in the reply.
                getData(groupSpaceId, uid, type, json, bundle);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // On this path the bundle is still empty, so it holds only the code and message.
                view.examineFail(CommentPresenter.putDataToBundle(errorCode, errorInfo, bundle));
            }
        }));
    }

    /**
     * 提交拒绝
     *
     * @param groupSpaceId 圈子ID
     * @param uid      申请人id
     * @param content  审核内容
     * @param type     操作标识("0"或"1")
     */
    public void cancelExamine(final String groupSpaceId, final String uid, String content, final String type) {

        // Builds the same map as confirmExamine; only the model method called differs.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("groupId", groupSpaceId);
        paramsMap.put("uid", uid);
        paramsMap.put("comment", content);
        paramsMap.put("type", "audit");
        final Bundle bundle = new Bundle();
        model.cancelExamine(paramsMap, true, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject json) {
                getData(groupSpaceId, uid, type, json, bundle);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                view.examineFail(CommentPresenter.putDataToBundle(errorCode, errorInfo, bundle));
            }
        }));
    }

    /**
     * Maps the caller's type to operate: "0" becomes "2" and "1" becomes "1", and any other value
     * leaves operate unset. The applicant and the server message are stored, then the reply's
     * success flag chooses examineSuccess or examineFail. A reply missing resultmsg or success
     * throws JSONException and ends in examineFail. Because resultmsg is read first, a reply
     * missing it leaves the bundle without data.
     */
    private void getData(String groupSpaceId, String uid, String type, JSONObject json, Bundle bundle) {
        try {
            NewExamine newExamine = new NewExamine();
            newExamine.setUid(uid);
            if (type.equals("0")) {
                newExamine.setOperate("2");
            } else if (type.equals("1")) {
                newExamine.setOperate("1");
            }
            newExamine.setGroupSpaceId(groupSpaceId);
            String info = json.getString("resultmsg");
            bundle.putString("resultmsg", info);
            bundle.putParcelable("data", newExamine);
            if (json.getBoolean("success")) {
                view.examineSuccess(bundle);
            } else {
                view.examineFail(bundle);
            }
        } catch (JSONException e) {
            logUtils.e(e.getMessage());
            view.examineFail(bundle);
        }
    }
}
