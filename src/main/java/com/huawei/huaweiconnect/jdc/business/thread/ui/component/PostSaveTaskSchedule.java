/*
 * Stores unfinished topic and reply drafts in preferences as one JSON string each, and reads them
 * back. Each draft is keyed by current uid + "_" + topicId + "_" + POST_TOPIC_SAVE_DATA.
 * saveData(boolean) reads the fields from the context screen (a PostActivity,
 * BBSTopicDetailActivity or ReplyActivity), skips empty drafts, builds the JSON and writes it.
 * getDataById turns the JSON back into a Bundle with the same field names, and giveUpData deletes
 * it. startAutoSaveTask runs the same save every 30 seconds on a single scheduler thread through
 * SaveTask until shutdownAutoSave is called.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TemplateSingleEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ReplyActivity;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import app.bbs.topic.detail.PostInputPanel;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 帖子保存调度
public class PostSaveTaskSchedule {
    // 一个发帖草稿任务每30秒自动保存一次
    public static String POST_TOPIC_SAVE_DATA = "post_topic_save_data";

    // 是否要恢复的标识
    public static String RECOVERY_DATA = "recovery_data";

    // 放弃保存
    public static String GIVEUP_DATA = "giveup_data";

    // 不做任何事
    public static String IGNORE_DATA = "ignore_data";

    /**
     * Used to serialize attachment lists and templates into JSON strings that are nested inside
     * the draft object.
     */
    public Gson gson = new Gson();

    // 上下文
    public Context context;

    /**
     * Instance reads and writes go through this object; the static checkHaveData and giveUpData
     * build their own.
     */
    public GsPreferences preferences;

    /**
     * Created by startAutoSaveTask, and created again there if it was shut down.
     */
    public ScheduledExecutorService executorService;

    public SaveTask saveTask;

    /**
     * The context decides which screen saveData reads from. For any other context type, saveData
     * writes nothing.
     */
    public PostSaveTaskSchedule(Context context) {
        super();
        this.context = context;
        this.preferences = new GsPreferences(this.context);
    }

    /**
     * Uses the application context, so it can run without an instance. A stored {"id":"12"}
     * returns false; {"id":"12","topicContent":"hi"} returns true.
     */
    public static boolean checkHaveData(String topicId) {
        try {
            GsPreferences preferences = new GsPreferences(GroupSpaceApplication.getCtx());
            String data = preferences.getString(
                    GroupSpaceApplication.getCurrentUid() + "_" + topicId + "_" + POST_TOPIC_SAVE_DATA, "");
            if (StringUtils.isBlank(data)) {
                return false;
            }
            JsonObject object = new JsonParser().parse(data).getAsJsonObject();
            // 排除掉本身有id的对象
            if (object.size() == 0) {
                return false;
            }

            if (object.size() == 1 && object.has("id")) {
                return false;
            }

            return true;
        } catch (JsonSyntaxException e) {
            // A JsonSyntaxException while reading the stored text counts as no draft.
            return false;
        }
    }

    /**
     * Returns the input panel of a detail or reply screen, and null for any other context. A null
     * result makes saveData return without saving.
     */
    private PostInputPanel getReplyHepler() {
        if (this.context instanceof BBSTopicDetailActivity) {
            BBSTopicDetailActivity activity = (BBSTopicDetailActivity) this.context;
            return activity.getReplyHepler();
        }
        if (this.context instanceof ReplyActivity) {
            ReplyActivity activity = (ReplyActivity) this.context;
            return activity.getReplyHepler();
        }
        return null;
    }

    // 得到某一个已保存帖子的数据
    private String getSaveData(String topicId) {
        // Same key shape as the private saveData(String, String) and checkHaveData. For example,
        // uid "u1" and topic "t9" give "u1_t9_post_topic_save_data".
        String dataOfUid = GroupSpaceApplication.getCurrentUid() + "_" + topicId;
        dataOfUid = dataOfUid + "_";
        dataOfUid = dataOfUid + POST_TOPIC_SAVE_DATA;
        return preferences.getString(dataOfUid, "");
    }

    /**
     * Returns an empty Bundle when nothing is stored. On a JSONException, fields already copied
     * stay in the Bundle and the error is only logged.
     */
    public Bundle getDataById(String id) {
        Bundle bundle = new Bundle();
        try {
            String strJson = getSaveData(id);
            if (StringUtils.isBlank(strJson)) {
                return bundle;
            }

            JSONObject json = new JSONObject(strJson);
            if (json.has("id")) {
                bundle.putString("id", json.getString("id"));
            }

            if (json.has("topicTitle")) {
                bundle.putString("topicTitle", json.getString("topicTitle"));
            }

            if (json.has("topicContent")) {
                bundle.putString("topicContent", json.getString("topicContent"));
            }

            if (json.has("videoPath")) {
                String videoPath = json.getString("videoPath");
                // A blank stored video path is put into the Bundle as "".
                videoPath = StringUtils.isNoBlank(videoPath) ? videoPath : "";
                bundle.putString("videoPath", videoPath);
            }

            putCategoryData(bundle, json);
            poutPostAttachFiles(bundle, json);
        } catch (JSONException e) {
            LogUtils.getIns(PostSaveTaskSchedule.class).e(e.getMessage());
        }
        return bundle;
    }

    private void poutPostAttachFiles(Bundle bundle, JSONObject json) throws JSONException {
        Gson parser = new Gson();
        // Lists were stored as JSON strings made by Gson, so they are read as a string and then
        // parsed a second time. Empty lists are left out of the Bundle.
        if (json.has("postAttachFiles")) {
            String str = json.getString("postAttachFiles");
            ArrayList<String> fileList = parser.fromJson(str, new TypeToken<List<String>>() {
            }.getType());
            if (fileList != null && fileList.size() > 0) {
                bundle.putStringArrayList("postAttachFiles", fileList);
            }
        }
        if (json.has("pictureAttachFiles")) {
            String str = json.getString("pictureAttachFiles");
            ArrayList<String> fileList = parser.fromJson(str, new TypeToken<List<String>>() {
            }.getType());
            if (fileList != null && fileList.size() > 0) {
                bundle.putStringArrayList("pictureAttachFiles", fileList);
            }
        }
        if (json.has("template")) {
            String template = json.getString("template");
            // Templates are parsed back into TemplateSingleEntity objects and stored as a
            // parcelable list.
            ArrayList<TemplateSingleEntity> fileList = parser.fromJson(template,
                    new TypeToken<List<TemplateSingleEntity>>() {
                    }.getType());
            if (fileList != null && fileList.size() > 0) {
                bundle.putParcelableArrayList("template", fileList);
            }
        }
    }

    // 将分类的json串转换后放到bundle中
    private void putCategoryData(Bundle bundle, JSONObject json) throws JSONException {
        // Merges an array of single-key objects into one map. For example,
        // [{"topicCategoryTitle":"A"},{"topicCategoryTag":"B"}] becomes {topicCategoryTitle=A,
        // topicCategoryTag=B}; if a key repeats, the later value wins.
        if (json.has("categoryData")) {
            JSONArray jsonArray = json.getJSONArray("categoryData");
            HashMap<String, String> categoryMap = new HashMap<String, String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    categoryMap.put(key, value);
                }
            }

            if (categoryMap.size() > 0) {
                bundle.putSerializable("categoryData", categoryMap);
            }
        }
    }

    // 放弃某一个已保存的帖子
    public void giveUpData(String topicId) {
        // Removes the draft key for the current user and this topic.
        new GsPreferences(context).remove(GroupSpaceApplication.getCurrentUid() + "_" + topicId + "_" + POST_TOPIC_SAVE_DATA)
                .commit();
    }

    /**
     * 判断回复内容是否为空
     * 
     * @param content 内容
     * @param postAttachFiles 附件
     * @param pictureAttachFiles 图片
     * @return 是否为空
     * 
     */
    public boolean isReplyEmpty(String content, List<String> postAttachFiles, List<String> pictureAttachFiles) {
        // A reply counts as empty only when its content is blank and both lists are null or empty.
        if (!StringUtils.isBlank(content)) {
            return false;
        }
        if (postAttachFiles != null && postAttachFiles.size() > 0) {
            return false;
        }
        if (pictureAttachFiles != null && pictureAttachFiles.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * 判断帖子内容是否为空
     * 
     * @param topicTitle 标题
     * @param topicContent 内容
     * @param videoPath 视频
     * @param categoryData 分类数据
     * @param postAttachFiles 附件
     * @param pictureAttachFiles 图片
     * @return 是否为空
     * 
     */
    public boolean isTopicEmpty(String topicTitle, String topicContent, String videoPath, Map<String, String> categoryData,
            List<String> postAttachFiles, List<String> pictureAttachFiles, List<TemplateSingleEntity> templateList) {
        // A topic counts as empty only when all seven inputs are blank, null or empty; any single
        // non-empty one keeps the draft.
        if (!StringUtils.isBlank(topicTitle)) {
            return false;
        }
        if (!StringUtils.isBlank(videoPath)) {
            return false;
        }
        if (!StringUtils.isBlank(topicContent)) {
            return false;
        }
        if (categoryData != null && categoryData.size() > 0) {
            return false;
        }
        if (postAttachFiles != null && postAttachFiles.size() > 0) {
            return false;
        }
        if (pictureAttachFiles != null && pictureAttachFiles.size() > 0) {
            return false;
        }
        if (templateList != null && templateList.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Adds the title, video path, category and template fields to json. topicContent and
     * attachments are added later by saveData, for both kinds of screen.
     */
    private void savePostActivity(PostActivity postActivity, List<String> postAttachFiles, List<String> pictureAttachFiles,
            JSONObject json) throws JSONException {
        String topicTitle = postActivity.getTopicTitle();
        String topicContent = postActivity.getTopicContent();
        String videoPath = postActivity.getVideoPath();
        Map<String, String> categoryData = postActivity.getTopicCategoryData();
        List<TemplateSingleEntity> templateList = postActivity.getTemplateData();

        if (isTopicEmpty(topicTitle, topicContent, videoPath, categoryData, postAttachFiles, pictureAttachFiles, templateList)) {
            return;
        }

        if (StringUtils.isNoBlank(topicTitle)) {
            json.put("topicTitle", topicTitle);
        }
        if (StringUtils.isNoBlank(videoPath)) {
            json.put("videoPath", videoPath);
        }

        // The category pair is written only when both the title and the tag are non-blank.
        handleCategoryData(json, categoryData);

        // 保存模板信息
        if (templateList != null && templateList.size() > 0) {
            json.put("template", gson.toJson(templateList));
        }

    }

    private void handleCategoryData(JSONObject json, Map<String, String> categoryData) throws JSONException {
        // 特殊处理categoryData 是一个键/对集合，转换成列表的格式，如下：
        // "categoryData":[{"topicCategoryTitle":"..."},{"topicCategoryTag":"..."}]
        String topicCategoryTitle = categoryData.get("topicCategoryTitle");
        String topicCategoryTag = categoryData.get("topicCategoryTag");
        // If either value is blank, the whole pair is left out.
        if (StringUtils.isNoBlank(topicCategoryTitle) && StringUtils.isNoBlank(topicCategoryTag)) {
            JSONArray categoryDataArry = new JSONArray();

            JSONObject firstItem = new JSONObject();
            firstItem.put("topicCategoryTitle", topicCategoryTitle);
            categoryDataArry.put(firstItem);

            JSONObject secondItem = new JSONObject();
            secondItem.put("topicCategoryTag", topicCategoryTag);
            categoryDataArry.put(secondItem);

            // Written as an array of single-key objects, the shape that putCategoryData reads
            // back.
            json.put("categoryData", categoryDataArry);
        }
    }

    /**
     * 保存数据
     * 
     */
    public void saveData(boolean updateEach) {
        // Builds the draft JSON from the current screen and stores it. A JSONException is logged
        // and nothing is written.
        try {
            String operatorAction = "";
            String topicId = "";

            List<String> postAttachFiles = null;
            List<String> pictureAttachFiles = null;
            String topicContent = "";

            JSONObject json = new JSONObject();

            // 构造帖子的数据转成json
            if (context instanceof PostActivity) {
                PostActivity postActivity = (PostActivity) context;
                // Compared with RECOVERY_DATA further down to decide whether an otherwise empty
                // draft is still written.
                operatorAction = postActivity.getOperateAction();
                topicId = postActivity.getGroupSpaceId();
                topicContent = postActivity.getTopicContent();
                postAttachFiles = postActivity.getPostAttachFiles();
                pictureAttachFiles = postActivity.getPictureAttachFiles();
                savePostActivity(postActivity, postAttachFiles, pictureAttachFiles, json);

            } else if (context instanceof BBSTopicDetailActivity || context instanceof ReplyActivity) {

                PostInputPanel helper = getReplyHepler();
                if (helper == null) {
                    // Without an input panel, nothing is saved.
                    return;
                }
                operatorAction = helper.getOperateAction();
                topicId = helper.getTopicId();
                topicContent = helper.getTopicContent();

                postAttachFiles = helper.getPostAttachFiles();
                pictureAttachFiles = helper.getPictureAttachFiles();

                // An empty reply returns before anything is put into json.
                if (isReplyEmpty(topicContent, postAttachFiles, pictureAttachFiles)) {
                    return;
                }
            }
            if (StringUtils.isNoBlank(topicContent)) {
                json.put("topicContent", topicContent);
            }
            if (postAttachFiles != null && postAttachFiles.size() > 0) {
                json.put("postAttachFiles", gson.toJson(postAttachFiles));
            }
            if (pictureAttachFiles != null && pictureAttachFiles.size() > 0) {
                json.put("pictureAttachFiles", gson.toJson(pictureAttachFiles));
            }
            //只要用户没有做任何修改的情况下，不需要保存数据到草稿箱
            if (json.length() > 0 || RECOVERY_DATA.equals(operatorAction)) {
                // "id" is added after the json.length() check, so it never counts as content by
                // itself.
                json.put("id", topicId);
                saveData(topicId, json.toString());
            }
        } catch (JSONException e) {
            LogUtils.getIns(PostSaveTaskSchedule.class).e(e.getMessage());
        }
    }

    /**
     * 关闭保存调度服务
     * 
     */
    public void shutdownAutoSave() {
        // startAutoSaveTask must have run first, because the executor is created there. shutdown
        // stops future runs and lets a run already in progress finish.
        executorService.shutdown();
    }

    // 开启自动保存帖子任务，每30秒钟执行一次
    public void startAutoSaveTask() {
        // 创建调度线程池
        if (executorService == null || executorService.isShutdown()) {
            // A single thread means saves never overlap each other.
            executorService = Executors.newScheduledThreadPool(1);
        }
        if (saveTask == null) {
            saveTask = new SaveTask();
        }
        // The first run comes 30 seconds after this call, then one every 30 seconds; each call
        // adds another schedule to the executor.
        executorService.scheduleAtFixedRate(saveTask, 30, 30, TimeUnit.SECONDS);
    }

    private void saveData(String topicId, String data) {
        String dataOfUid = GroupSpaceApplication.getCurrentUid() + "_" + topicId;
        dataOfUid = dataOfUid + "_";
        dataOfUid = dataOfUid + POST_TOPIC_SAVE_DATA;
        // Overwrites any earlier draft for the same user and topic.
        preferences.putString(dataOfUid, data).commit();
    }

    // 保存帖子任务
    public class SaveTask implements Runnable {
        public SaveTask() {
            super();
        }

        /**
         * Runs on the scheduler thread. Per ScheduledExecutorService, an exception escaping run
         * would cancel later runs; JSONException is caught inside saveData.
         */
        @Override
        public void run() {
            saveData(false);
        }
    }
}
