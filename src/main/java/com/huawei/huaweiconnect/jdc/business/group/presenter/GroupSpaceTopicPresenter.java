/*
 * Runs a group space's topic screen: loads topics and group metadata, opens the post editor, and
 * submits task operations. loadTopicListData and submitOperate each build a parameter map, call
 * the model with a callback, and fill one Bundle that goes to the view on success or on failure.
 * initJoinGroupHelper sets up a JoinGroupHelper so that a successful join opens the editor through
 * startPostTopicActivity, and a pending application shows a wait message. The context field holds
 * the value read from a WeakReference at construction, and startPostTopicActivity casts it to
 * Activity.
 */
package com.huawei.huaweiconnect.jdc.business.group.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.base.presenter.BasePresenter;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.group.JoinCheckingCallback;
import com.huawei.huaweiconnect.jdc.business.group.JoinGroupCallback;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.manager.JoinGroupHelper;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupSpaceTopicModel;
import com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface.IGroupSpaceTopicView;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSpaceTopicPresenter extends BasePresenter {
    /**
     * Used only when submitOperate's reply cannot be parsed.
     */
    private LogUtils logUtils = LogUtils.getIns(getClass());

    private WeakReference<Context> weakReference;

    private Context context;

    private IGroupSpaceTopicView view;

    private GroupSpaceTopicModel model;

    public GroupSpaceTopicPresenter(Context context, IGroupSpaceTopicView view) {
        super(view);
        this.weakReference = new WeakReference<>(context);
        // The reference is read once here, and the context field keeps that value afterwards.
        this.context = weakReference.get();
        this.view = view;
        // The model gets the view as well as the context.
        this.model = new GroupSpaceTopicModel(context, view);
    }

    public GroupSpace getGroupSpace() {
        return view.getGroupSpace();
    }

    /**
     * 点击发表按钮处理逻辑
     *
     * @param screenPlateView
     * @param groupSpace
     * @param categories_extra
     */
    public void initJoinGroupHelper(final TabLayout screenPlateView, final GroupSpace groupSpace, final ArrayList<TopicType> categories_extra, final TaskEntity taskEntity, final int guideType) {
        // The tab position is read inside the callback, so the editor opens on the tab selected
        // when the join succeeds, not when this method runs. No category type is passed, and the
        // action is PostSaveTaskSchedule.IGNORE_DATA.
        JoinGroupHelper joinHelper = new JoinGroupHelper(context, groupSpace);
        joinHelper.setJoinSuccessHandler(new JoinGroupCallback() {
            @Override
            public void doAfterJoinSuccess() {
                startPostTopicActivity(groupSpace.getGroupSpaceId(), screenPlateView.getSelectedTabPosition(), null, categories_extra, taskEntity, guideType, PostSaveTaskSchedule.IGNORE_DATA);
            }

            @Override
            public void doAfterJoinFail(int code) {

            }
        });

        joinHelper.setJoinCheckingHandler(new JoinCheckingCallback() {
            @Override
            public void doAfterChecking() {
                Commons.showMsg(context, context.getResources().getString(R.string.join_group_applied_please_wait), 2);
            }
        });
    }

    /**
     * Packs the extras PostActivity reads, with postType fixed to "group", and starts it with
     * request code 1. The context must be an Activity or the cast throws ClassCastException.
     */
    public void startPostTopicActivity(String groupId, int categoryIndex, TopicType categoryType, ArrayList<TopicType> typeClassListData, TaskEntity taskEntity, int guideType, String operateAction) {
        Intent intent = new Intent(context, PostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", typeClassListData);
        bundle.putString("groupSpaceId", groupId);
        bundle.putString("postType", "group");
        bundle.putParcelable("categoryType", categoryType);
        bundle.putInt("categoryIndex", categoryIndex);
        bundle.putString("operateAction", operateAction);
        // Task data is added only when taskEntity is non-null and guideType is exactly 819.
        // Otherwise neither the guideType nor the taskEntity key is set.
        if (taskEntity != null && guideType == 819) {
            bundle.putInt("guideType", 819);
            bundle.putParcelable("taskEntity", taskEntity);
        }
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1);
    }


    /**
     * 加载论坛帖子数据
     *
     * @param groupId
     * @param type
     * @param order
     * @param start
     * @param size
     * @param showLoading
     */
    public void loadTopicListData(String groupId, String type, List<AbstractMap.SimpleEntry<String, String>> order, int start, int size, boolean showLoading) {
        // The order entries are added after the fixed keys, so an entry named "groupid", "start",
        // "size" or "typeid" replaces that value. A null order list throws before any request is
        // made.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("groupid", groupId);
        paramsMap.put("start", start);
        paramsMap.put("size", size);
        paramsMap.put("typeid", type);
        for (AbstractMap.SimpleEntry<String, String> entry : order) {
            paramsMap.put(entry.getKey(), entry.getValue());
        }

        final Bundle bundle = new Bundle();

        model.loadTopicListData(paramsMap, showLoading, new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                JSONObject adminJsonObject;
                JSONArray data;
                try {
                    // Each top-level field is copied only when present, so the view must check
                    // containsKey. Once "administrator" has "uid", it also needs "username".
                    // "groupInfo" needs all five string keys.
                    if (result.has("administrator")) {
                        adminJsonObject = result.getJSONObject("administrator");
                        if (adminJsonObject != null && adminJsonObject.has("uid")) {
                            bundle.putString("managerId", adminJsonObject.getString("uid"));
                            bundle.putString("managerName", adminJsonObject.getString("username"));
                        }
                    }

                    if (result.has("isJoined")) {
                        // getInt throws if the value is not numeric, which sends the reply to
                        // loadDataFail.
                        bundle.putInt("isJoined", result.getInt("isJoined"));
                    }

                    if (result.has("joinType")) {
                        bundle.putInt("joinType", result.getInt("joinType"));
                    }

                    if (result.has("hasCheckUserPrivilege")) {
                        bundle.putInt("hasCheckUserPrivilege", result.getInt("hasCheckUserPrivilege"));
                    }

                    if (result.has("hasRRPrivilege")) {
                        bundle.putInt("hasRRPrivilege", result.getInt("hasRRPrivilege"));
                    }

                    if (result.has("memberNumForCheck")) {
                        bundle.putInt("memberNumForCheck", result.getInt("memberNumForCheck"));
                    }
                    List<TopicEntity> topics;
                    //解析帖子列表
                    if (result.has("data")) {
                        data = result.getJSONArray("data");
                        // The cast below requires listParser to return an ArrayList.
                        topics = JsonUtils.listParser(data, TopicEntity.class);

                        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) topics);
                    }

                    JSONObject groupInfo;
                    //group 解析
                    if (result.has("groupInfo")) {
                        groupInfo = result.getJSONObject("groupInfo");
                        if (groupInfo != null) {
                            bundle.putString("membernum", groupInfo.getString("membernum"));
                            bundle.putString("groupSpaceName", groupInfo.getString("groupSpaceName"));
                            bundle.putString("description", groupInfo.getString("description"));
                            bundle.putString("topicNum", groupInfo.getString("topicNum"));
                            bundle.putString("groupSpaceLogo", groupInfo.getString("groupSpaceLogo"));
                        }
                    }

                    //获取分类列表信息
                    if (result.has("typelist")) {
                        // Gson parses the raw "typelist" string. The anonymous TypeToken keeps the
                        // List<TopicType> element type that erasure would otherwise lose.
                        Gson gson = new Gson();
                        List<TopicType> typelist = gson.fromJson(result.getString("typelist"), new TypeToken<List<TopicType>>() {
                        }.getType());
                        bundle.putParcelableArrayList("typelist", (ArrayList<? extends Parcelable>) typelist);
                    }

                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    // The Bundle may already hold the fields parsed before the exception, and it
                    // carries no error code or message.
                    view.loadDataFail(bundle);
                }
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Network or server failures add the code and message to the same Bundle.
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
            }
        }));
    }

    /**
     * 提交任务操作
     *
     * @param taskId 任务ID
     * @param status 用户操作码
     */
    public void submitOperate(String taskId, String status) {

        // Both values are sent as given; status is the user's operation code for the task.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("taskId", taskId);
        paramsMap.put("status", status);

        final Bundle bundle = new Bundle();

        model.submitOperate(paramsMap, new CustomCallback(new ExtendCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // "success" is read as a string and compared ignoring case, so only "true" in
                    // any case counts. Any other value sends the still-empty Bundle to
                    // submitOperateFail.
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        String taskId = jsonObject.getString("taskId");
                        String status = jsonObject.getString("status");
                        // All three fields must be present. A missing one throws, and the catch
                        // logs the error and reports failure.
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
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Unlike a parse error, a request failure carries the code and message in the
                // Bundle.
                view.submitOperateFail(CommentPresenter.putDataToBundle(code, msg, bundle));
            }
        }));
    }

}
