/*
 * Presenter for a group space's topic screen. It requests topic lists and task-status updates
 * through ThreadApi, turns the JSON replies into Bundles for the view, and launches the
 * topic-posting screen. handleResult copies only the fields present in a reply, so the view sees
 * missing keys rather than defaults. initJoinGroupHelper sets up join callbacks so that a
 * successful join opens the posting screen with the current tab and categories.
 */
package app.group.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;

import app.common.AppUtils;
import app.common.JsonUtils;
import f.f.h.a.b.a.datapresenter.DataPresenter;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.group.topic.view.GroupOperateView;
import app.groupspace.admin.JoinGroupSpaceHelper;
import app.ui.text.ActivityBundleUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.thread.api.ThreadApi;
import app.tip.dialog.TipDialog;
import app.group.CheckingCallback;
import app.group.JoinCallback;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSpacePresenter extends DataPresenter {
    public Context context;
    public GroupOperateView view;
    public ThreadApi model;
    public LogUtils logUtils = LogUtils.getIns(GroupSpacePresenter.class);
    public WeakReference<Context> weakReference;

    /**
     * Each top-level key is optional and is copied only when present. A present key with the wrong
     * type, or a missing required nested field, throws JSONException, and the view then receives
     * the partly filled bundle as a failure.
     */
    private void handleResult(JSONObject object) {
        Bundle bundle = new Bundle();
        try {
            if (object.has("administrator")) {
                JSONObject administrator = object.getJSONObject("administrator");
                // Once "uid" is present, "username" is also required.
                if (administrator != null && administrator.has("uid")) {
                    bundle.putString("managerId", administrator.getString("uid"));
                    bundle.putString("managerName", administrator.getString("username"));
                }
            }

            if (object.has("isJoined")) {
                int isJoined = object.getInt("isJoined");
                bundle.putInt("isJoined", isJoined);
            }

            if (object.has("joinType")) {
                int joinType = object.getInt("joinType");
                bundle.putInt("joinType", joinType);
            }

            if (object.has("hasCheckUserPrivilege")) {
                int hasCheckUserPrivilege = object.getInt("hasCheckUserPrivilege");
                bundle.putInt("hasCheckUserPrivilege", hasCheckUserPrivilege);
            }

            if (object.has("hasRRPrivilege")) {
                int hasRRPrivilege = object.getInt("hasRRPrivilege");
                bundle.putInt("hasRRPrivilege", hasRRPrivilege);
            }

            if (object.has("memberNumForCheck")) {
                int memberNumForCheck = object.getInt("memberNumForCheck");
                bundle.putInt("memberNumForCheck", memberNumForCheck);
            }

            if (object.has("data")) {
                List<TopicEntity> participatedEntityList = null;
                JSONArray data = object.getJSONArray("data");
                participatedEntityList = JsonUtils.listParser(data, TopicEntity.class);
                bundle.putParcelableArrayList("data", (ArrayList<TopicEntity>) participatedEntityList);
            }

            if (object.has("groupInfo")) {
                JSONObject groupInfo = object.getJSONObject("groupInfo");
                if (groupInfo != null) {
                    // All five groupInfo fields are required and are read as strings.
                    final String membernum = groupInfo.getString("membernum");
                    final String groupSpaceName = groupInfo.getString("groupSpaceName");
                    final String description = groupInfo.getString("description");
                    final String topicNum = groupInfo.getString("topicNum");
                    final String groupSpaceLogo = groupInfo.getString("groupSpaceLogo");
                    bundle.putString("membernum", membernum);
                    bundle.putString("groupSpaceName", groupSpaceName);
                    bundle.putString("description", description);
                    bundle.putString("topicNum", topicNum);
                    bundle.putString("groupSpaceLogo", groupSpaceLogo);
                }
            }

            if (object.has("typelist")) {
                // The type list is parsed with Gson from the field's string form rather than
                // through org.json.
                List<TopicType> topicTypes = (List<TopicType>) new Gson().fromJson(object.getString("typelist"), new TypeToken<List<TopicType>>() {
                }.getType());
                bundle.putParcelableArrayList("typelist", (ArrayList<TopicType>) topicTypes);
            }

            view.loadDataSuccess(bundle);
        } catch (JSONException e) {
            view.loadDataFail(bundle);
        }
    }

    public GroupSpacePresenter(Context context, GroupOperateView view) {
        super(view);
        this.weakReference = new WeakReference<Context>(context);
        this.context = weakReference.get();
        this.view = view;
        this.model = new ThreadApi(context, view);
    }


    public GroupSpace getGroupSpace() {
        return view.getGroupSpace();
    }

    /**
     * "start" is filled from pageSize and "size" from pageCount. Callers must therefore pass the
     * start offset first and the page length second.
     */
    public void loadTopicListData(final String groupSpaceId, final String curType, List<AbstractMap.SimpleEntry<String, String>> paramList, int pageSize, int pageCount, boolean isLoadCache) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupid", groupSpaceId);
        params.put("start", pageSize);
        params.put("size", pageCount);
        params.put("typeid", curType);

        // Extra entries are added after the fixed ones, so an entry with the same key replaces a
        // fixed value; for example, a "typeid" entry overrides curType.
        for (AbstractMap.SimpleEntry<String, String> entry : paramList) {
            params.put(entry.getKey(), entry.getValue());
        }

        model.loadTopicListData(params, isLoadCache, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleResult(jsonObject);
            }

            @Override
            public void onFailure(int code, String error) {
                Bundle bundle = new Bundle();
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(code, error, bundle));
            }
        }));
    }

    /**
     * 初始化 JoinGroupSpaceHelper
     *
     * @param groupSpace
     */
    public void initJoinGroupHelper(TabLayout tabLayout, GroupSpace groupSpace, ArrayList<TopicType> topicTypes, TaskEntity taskEntity, int guideType) {
        // Sets up a join helper for the group with a success handler and a checking handler.
        final JoinGroupSpaceHelper joinGroupSpaceHelper = new JoinGroupSpaceHelper(context, groupSpace);
        joinGroupSpaceHelper.setJoinSuccessHandler(new JoinCallback() {
            @Override
            public void doAfterJoinSuccess() {
                // The tab position is read when the join succeeds, not when the helper is set up.
                startPostTopicActivity(groupSpace.getGroupSpaceId(), tabLayout.getSelectedTabPosition(), null, topicTypes, taskEntity, guideType, PostSaveTaskSchedule.IGNORE_DATA);
            }

            @Override
            public void doAfterJoinFail(int type) {
            }
        });

        joinGroupSpaceHelper.setJoinCheckingHandler(new CheckingCallback() {
            @Override
            public void doAfterChecking() {
                AppUtils.showMsg(context, context.getResources().getString(R.string.join_group_applied_please_wait), 2);
            }
        });
    }

    /**
     * Opens the posting screen with the group, its categories and the selected tab index. The
     * context is cast to Activity, so it must be one, and the result comes back with request code
     * 1.
     */
    public void startPostTopicActivity(String groupSpaceId, int position, TopicType categoryType, ArrayList<TopicType> topicTypes, TaskEntity taskEntity, int guideType, String operateAction) {
        Intent intent_publish = new Intent(context, PostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", topicTypes);
        bundle.putString("groupSpaceId", groupSpaceId);
        bundle.putString("postType", "group");
        bundle.putParcelable("categoryType", categoryType);
        bundle.putInt("categoryIndex", position);

        bundle.putString("operateAction", operateAction);

        // 仅在引导类型为 TipDialog.TYPE_POST_TOPIC 时传递任务实体
        if ((taskEntity != null) && (guideType == TipDialog.TYPE_POST_TOPIC)) {
            bundle.putInt("guideType", TipDialog.TYPE_POST_TOPIC);
            bundle.putParcelable("taskEntity", taskEntity);
        }

        intent_publish.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent_publish, 1);
    }


    /**
     * Sends the new status for a task and reports the server's task id, status and award to the
     * view.
     */
    public void submitOperate(String taskId, final String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("status", type);

        final Bundle bundle = new Bundle();
        model.submitOperate(params, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    String success = jsonObject.getString("success");
                    // "success" is compared ignoring case. Any other value reports failure with
                    // the empty bundle.
                    if (success.equalsIgnoreCase("true")) {
                        // When the reply reports success, "taskId", "status" and "award" are all
                        // required. If any is missing, the catch reports failure instead.
                        String taskId = jsonObject.getString("taskId");
                        String status = jsonObject.getString("status");
                        String award = jsonObject.getString("award");
                        bundle.putString("taskId", taskId);
                        bundle.putString("status", status);
                        bundle.putString("award", award);
                        view.submitOperateSuccess(bundle);
                    } else {
                        view.submitOperateFail(bundle);
                    }
                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    view.submitOperateFail(bundle);
                }

            }

            @Override
            public void onFailure(int code, String error) {
                view.submitOperateFail(ActivityBundleUtil.putDataToBundle(code, error, bundle));

            }
        }));
    }
}
