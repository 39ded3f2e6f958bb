/*
 * Drives the screen for composing and submitting a new topic: onCreate reads the launching
 * Intent's extras, restores attachment lists after recreation, builds the views and the
 * replyHepler input panel, then wires the listeners. Choosing a category, whether from the Intent,
 * a recovered draft or the picker, goes through setCategory and getTemplate, which reuse the
 * per-category cache or ask postPresenter to load templates. The presenter answers through
 * loading, loadDataSuccess and loadDataFail; a success Bundle carrying a "template" list fills the
 * template form and hides the plain body, while one without it means the post went through and the
 * activity finishes with RESULT_OK. submitFlags blocks double submission until a result or a
 * failed validation clears it. A PostSaveTaskSchedule started in onCreate and shut down in
 * onDestroy holds drafts keyed by groupSpaceId, which operateAction either discards or restores.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TemplateSingleEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.PostSaveTaskSchedule;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.thread.presenter.TopicPostPresenter;
import app.topic.view.DialogView;
import app.common.InputLimitController;
import app.common.AppUtils;
import app.common.Dialogs;
import app.parcel.SoftKeyboardHelper;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;
import app.bbs.topic.detail.PostInputPanel;
import app.thread.template.TemplateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the DialogView handed to postPresenter in onCreate; loading, cancelDialog,
 * loadDataSuccess and loadDataFail are the callbacks for its requests.
 */
public class PostActivity extends PostableActivity implements DialogView
{
    /**
     * @好友请求码
     */
    public static final int REQUEST_AT_FRIEND = 111;

    /**
     * 类别选择器
     */
    public OptionsPickerView pickerView;

    /**
     * 选择类别
     */
    public RelativeLayout selectCate;

    /**
     * 选择的版块信息列表
     */
    public ArrayList<TopicType> typeClassList = null;

    /**
     * 选择类别
     */
    public TopicType curType;

    /**
     * Passed to the replyHepler constructor; read back from the saved Bundle in onCreate before
     * setView runs, and refreshed from replyHepler when state is saved or restored.
     */
    public String cameraPicturePath = null;

    /**
     * Attachment paths sent with postTopic. Paired with pictureAttachFiles: both are replaced
     * together from saved state or a recovered draft and then given to replyHepler.
     */
    public ArrayList<String> postAttachFiles = new ArrayList<>();

    public ArrayList<String> pictureAttachFiles = new ArrayList<>();

    /**
     * 是否允许转发，默认为0
     */
    public int isAllowForward = 0;

    /**
     * Key for the draft store (giveUpData, getDataById) and the space sent with postTopic. On a
     * forum submit it is overwritten with a fixed value, and later draft calls then use that value
     * too.
     */
    public String groupSpaceId;

    /**
     * 区分发帖来源：group 或 forum
     */
    public String postType = "group";

    /**
     * 正文输入框
     */
    public EditText inputBox;

    /**
     * 标题输入
     */
    public EditText titleBox;

    /**
     * 字数提示
     */
    public TextView countTip;

    /**
     * 类别名称
     */
    public TextView topicCategory;

    public TopicPostPresenter postPresenter;

    /**
     * 类别选择的项，默认为0 第一项
     */
    public int categoryIndex = 0;

    public CustomTitleBar titleBar;

    public RecyclerView templateContainer;

    public TemplateAdapter adapter;

    // 按类别ID缓存模版，避免重复请求
    public HashMap<String, ArrayList<TemplateSingleEntity>> cache = new HashMap<>();

    /**
     * Created and started in onCreate before setView, since setView hands it to replyHepler and
     * getDataFromCache reads from it.
     */
    public PostSaveTaskSchedule postSaveTaskSchedule;

    /**
     * 操作动作
     */
    public String operateAction;

    /**
     * True from a submit tap until setSubmitFlags(false); while set, further taps on the post
     * button are ignored.
     */
    public boolean submitFlags;

    /**
     * Plain title and body block; setInputVisibility shows either it or templateContainer.
     */
    public View normalInput;

    /**
     * Only tested for emptiness: a non-empty "topicTitle" extra switches the title bar to a fixed
     * title. Drafts restore the title box from their own "topicTitle" key in handleTitle.
     */
    public String topicTitle;

    /**
     * Set to this activity in onCreate; every use comes after that.
     */
    public Context context;

    /**
     * Restores the category label and curType from a draft's "categoryData" map, the same shape
     * getTopicCategoryData produces. A missing key or a blank title or tag leaves the current
     * category as it is. Unlike setCategory it loads no templates; the draft's own "template"
     * entry supplies them in handleTitle.
     */
    private void getCategoryData(Bundle data) {

        if (data.containsKey("categoryData")) {
            HashMap<String, String> categoryData = (HashMap<String, String>)data.getSerializable("categoryData");
            if (categoryData == null || categoryData.size() <= 0 || !categoryData.containsKey("topicCategoryTitle") || !categoryData.containsKey("topicCategoryTag") || !StringUtils.isNoBlank(categoryData.get("topicCategoryTitle"))) {
                return;
            }
            String topicCategoryTitle = categoryData.get("topicCategoryTitle");
            String topicCategoryTag = categoryData.get("topicCategoryTag");
            if (!StringUtils.isNoBlank(topicCategoryTitle) || !StringUtils.isNoBlank(topicCategoryTag)) {
                return;
            }
            topicCategory.setText(topicCategoryTitle);
            topicCategory.setTag(categoryData.get("topicCategoryTag"));
            // curType is rebuilt from id and name only, so it carries no child list.
            curType = new TopicType();
            curType.setTypeid(topicCategoryTag);
            curType.setName(topicCategoryTitle);
        }
    }

    /**
     * Runs last in setView because it writes into the views and replyHepler built there. With
     * GIVEUP_DATA the stored draft for groupSpaceId is discarded; with RECOVERY_DATA its category,
     * title, body, template, video and attachments are put back.
     */
    private void getDataFromCache() {
        if (StringUtils.isBlank(operateAction)) {
            return;
        }

        if (operateAction.equals(PostSaveTaskSchedule.GIVEUP_DATA)) {
            postSaveTaskSchedule.giveUpData(groupSpaceId);
        }
        else if (operateAction.equals(PostSaveTaskSchedule.RECOVERY_DATA)) {
            Bundle data = postSaveTaskSchedule.getDataById(groupSpaceId);
            getCategoryData(data);

            handleTitle(data);
            if (data.containsKey("videoPath")) {
                String videoPath = data.getString("videoPath");
                if (StringUtils.isNoBlank(videoPath)) {
                    // The MIME subtype is the text after the last dot: "clip.mp4" gives
                    // "video/mp4". With no dot, lastIndexOf returns -1 and the whole path becomes
                    // the subtype.
                    String postVideoMimeType = "video/" + videoPath.substring(videoPath.lastIndexOf(".") + 1);
                    replyHepler.setPostVideoMimeType(postVideoMimeType);
                    replyHepler.setVideoPath(videoPath);
                    replyHepler.createVideoThumbnail();
                }
            }
            // Both keys must exist, but only a non-empty postAttachFiles list triggers the
            // restore; then both lists replace the fields, go to replyHepler and the pager is
            // refreshed.
            if (data.containsKey("postAttachFiles") && data.containsKey("pictureAttachFiles")) {
                ArrayList<String> postAttachFilesRecovery = data.getStringArrayList("postAttachFiles");
                ArrayList<String> pictureAttachFilesRecovery = data.getStringArrayList("pictureAttachFiles");
                if (postAttachFilesRecovery != null) {
                    int size = postAttachFilesRecovery.size();
                    if (size > 0) {
                        this.pictureAttachFiles = pictureAttachFilesRecovery;
                        this.postAttachFiles = postAttachFilesRecovery;
                        replyHepler.setListData(this.pictureAttachFiles, this.postAttachFiles);
                        replyHepler.refreshViewpager();
                    }
                }
            }
        }

    }

    /**
     * Restores the title, then the body (converted to emoji by replyHepler), then the draft's
     * template rows. A stored template switches straight to the template form without setTemplate,
     * so no title row is inserted and nothing is cached.
     */
    private void handleTitle(Bundle data) {
        if (data.containsKey("topicTitle")) {
            String topicTitle = data.getString("topicTitle");
            if (StringUtils.isNoBlank(topicTitle)) {
                titleBox.setText(topicTitle);
            }
        }

        if (data.containsKey("topicContent")) {
            String topicContent = data.getString("topicContent");
            if (StringUtils.isNoBlank(topicContent)) {
                inputBox.setText(topicContent);
                replyHepler.changeTextToEmoji(inputBox);
            }
        }

        if (data.containsKey("template")) {
            // 模版内容
            ArrayList<TemplateSingleEntity> template = data.getParcelableArrayList("template");
            if (template != null && template.size() > 0) {
                setInputVisibility(View.GONE, View.VISIBLE);
                adapter.setData(template);
            }
        }
    }

    /**
     * Does nothing without typeClassList and builds the picker only once. A selection takes the
     * parent at options1 and, if it has children, the child at option2; picking parent 1, child 2
     * makes curType typeClassList.get(1).getChildList().get(2).
     */
    private void initPickView() {

        if (typeClassList == null) { return; }
        if (pickerView == null) {
            OptionsPickerView.Builder aViewPicker = new OptionsPickerView.Builder(context,
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1,
                                int option2, int options3, View view) {
                            TopicType topicType = typeClassList.get(options1);
                            List<TopicType> childList = topicType.getChildList();
                            curType = topicType;
                            if (childList != null && childList.size() > 0) {
                                curType = childList.get(option2);
                            }
                            setCategory();
                        }
                    });
            aViewPicker.setContentTextSize(20);
            this.pickerView = aViewPicker.build();
            ArrayList<TopicType> options1Items = typeClassList;
            List<List<TopicType>> options2Items = new ArrayList<List<TopicType>>();
            boolean haveChild = false;
            for (int i = 0, length = typeClassList.size(); i < length; i++) {
                List<TopicType> child = typeClassList.get(i).getChildList();
                if (child != null && child.size() > 0) {
                    haveChild = true;
                }
                // Null and empty child lists are added too, keeping options2Items aligned by index
                // with typeClassList.
                options2Items.add(child);
            }
            // The second wheel is used only when at least one parent has children.
            if (haveChild) {
                pickerView.setPicker(
                        options1Items, options2Items);
            }
            else { // 没有二级分类
                pickerView.setPicker(options1Items);
            }
            pickerView.setSelectOptions(
                    categoryIndex);
        }
    }

    /**
     * Requires curType non-null. If getParentType returns a type with a different id, the label
     * reads "Parent -> Child", e.g. "A -> B"; otherwise only curType's name. The tag keeps the id
     * for getTopicCategoryData.
     */
    private void setCategory() {
        StringBuffer sb = new StringBuffer();
        TopicType parentType = getParentType(curType.getTypeid(),
                typeClassList);
        if (parentType != null
                && !parentType.getTypeid().equals(curType.getTypeid())) {
            sb.append(parentType.getName() + " -> ");
        }
        sb.append(curType.getName());
        topicCategory.setText(sb);
        topicCategory.setTag(curType.getTypeid());
        // 加载模版，在loadDataSuccess中判断是否有模版，有就隐藏正文
        getTemplate(curType);
    }

    /**
     * Copies each known extra only when its key is present, so absent keys keep the field
     * defaults, e.g. postType stays "group". Must run before setView, which reads curType,
     * typeClassList, categoryIndex, topicTitle and operateAction.
     */
    private void setData() {
        Intent intent = getIntent();
        if (intent == null) { return; }
        Bundle data = intent.getExtras();
        if (data == null) { return; }
        if (data.containsKey("groupSpaceId")) {
            groupSpaceId = data.getString("groupSpaceId");
        }
        if (data.containsKey("categories")) {
            typeClassList = data.getParcelableArrayList("categories");
        }
        if (data.containsKey("categoryIndex")) {
            categoryIndex = data.getInt("categoryIndex");
        }
        if (data.containsKey("postType")) {
            postType = data.getString("postType");
        }
        if (data.containsKey("categoryType")) {
            curType = data.getParcelable("categoryType");
        }
        if (data.containsKey("operateAction")) {
            operateAction = data.getString("operateAction");
        }
        if (data.containsKey("topicTitle")) {
            topicTitle = data.getString("topicTitle");
        }

    }

    /**
     * The first state goes to the plain input block, the second to the template list.
     */
    private void setInputVisibility(int inputState, int templateState) {
        normalInput.setVisibility(inputState);
        templateContainer.setVisibility(templateState);
    }

    /**
     * On finger-up in the title box, all four replyHepler pager areas are hidden and adding is
     * disabled; returning false lets the EditText still handle the touch and take focus.
     */
    private void setListener() {
        titleBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    replyHepler.setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
                    replyHepler.setCanAddOperate(false);
                    replyHepler.setControlVisibility();
                }
                return false;
            }
        });

        titleBarListener();
        // Hides the keyboard before opening the picker, and the send button while it is shown.
        selectCate.setOnClickListener(v -> {
            AppUtils.closeInputMethod(context);
            pickerView.show();
            replyHepler.setSendButtonVisibility(View.GONE);
        });
    }

    /**
     * Clears the adapter first so no stale rows remain; a null or empty list falls back to the
     * plain input. Otherwise a required row with id "title" and component "0" is put first unless
     * the list already starts with it. The list is changed in place, so a cached list gains the
     * row once and later calls find it there.
     */
    private void setTemplate(ArrayList<TemplateSingleEntity> templateList) {
        adapter.clear();
        if (templateList == null || templateList.size() <= 0) {
            setInputVisibility(View.VISIBLE, View.GONE);
            return;
        }
        if (!templateList.get(0).getId().equals("title")) {
            // 添加一个默认的title项
            TemplateSingleEntity entity = new TemplateSingleEntity();
            entity.setName(context.getString(R.string.bbs_title));
            entity.setId("title");
            entity.setComponent("0");
            entity.setIsrequired("1"); // 必填字段
            templateList.add(0, entity);
        }

        setInputVisibility(View.GONE, View.VISIBLE);
        ((LinearLayoutManager)templateContainer.getLayoutManager()).scrollToPosition(0);
        adapter.setData(templateList);

    }

    /**
     * Order matters: replyHepler needs the input box and attachment lists, the adapter needs
     * replyHepler, setCategory needs topicCategory and the adapter, and getDataFromCache runs last
     * so a recovered draft overrides what setCategory showed.
     */
    private void setView() {
        normalInput = findViewById(R.id.ll_context);
        titleBar = (CustomTitleBar)findViewById(R.id.titleBar);
        titleBar.getRightTextButton().setText(R.string.groupspace_common_post);
        inputBox = (EditText)findViewById(R.id.post_content_edit);
        countTip = (TextView)findViewById(R.id.post_content_info);
        titleBox = (EditText)findViewById(R.id.post_title_edit);
        // Caps the body at 3000 characters and shows the count in countTip.
        InputLimitController inputLimitController = new InputLimitController(context, inputBox,
                3000);
        inputLimitController.bindTipTextView(countTip);
        inputLimitController.showTipCount();
        topicCategory = (TextView)findViewById(R.id.post_channel_name);
        selectCate = (RelativeLayout)findViewById(R.id.post_select_category);

        View controlView = findViewById(R.id.rl_input_control_view);
        replyHepler = new PostInputPanel(this, controlView, inputBox,
                "POST_TYPE", pictureAttachFiles, postAttachFiles,
                cameraPicturePath);
        replyHepler.setPostSaveTaskSchedule(postSaveTaskSchedule);
        replyHepler.addDefaultTextWatcher();
        templateContainer = (RecyclerView)findViewById(R.id.template_container);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        templateContainer.setLayoutManager(manager);
        adapter = new TemplateAdapter(this, null, replyHepler);
        templateContainer.setAdapter(adapter);
        if (curType != null) {
            setCategory();
        }

        initPickView();

        if (!TextUtils.isEmpty(topicTitle)) {
            titleBar.setTitleText("发布到提产品建议");
        }
        getDataFromCache();
    }

    /**
     * Post button: refused without a category, then submitFlags is set. If the cache holds
     * templates for curType, the adapter must pass verfify() and its template is sent; otherwise
     * the topic is sent with null for the template. The left button calls onActivityExit, and
     * tapping the bar hides the keyboard and send button.
     */
    private void titleBarListener() {
        titleBar.getRightTextButton().setOnClickListener(v -> {
            if (curType == null) {
                AppUtils.showMsg(context, context.getString(R.string.post_type_id_null));
                return;
            }
            if (submitFlags) { return; }
            submitFlags = true;
            if (postType.equals("forum")) {
                // 从论坛发帖时使用固定的空间ID
                groupSpaceId = "200061";
            }
            // A missing entry (request not answered or failed) or an empty cached list both mean
            // no template.
            if (cache.get(curType.getTypeid()) == null || cache.get(curType.getTypeid()).size() <= 0) {
                // 不包含模板信息
                postPresenter.postTopic(inputBox, topicCategory, replyHepler, postAttachFiles, titleBox.getText().toString(), groupSpaceId, isAllowForward, null);
            }
            else {
                if (adapter.verfify()) {
                    postPresenter.postTopic(inputBox, topicCategory, replyHepler, postAttachFiles, titleBox.getText().toString(), groupSpaceId, isAllowForward, adapter.getTemplate());
                }
                else {
                    // Validation failed and nothing was sent, so the button is re-enabled.
                    setSubmitFlags(false);
                }
            }

        });
        titleBar.getLeftButton().setOnClickListener(v -> onActivityExit());
        titleBar.setOnClickListener(v -> {
            AppUtils.closeInputMethod(context);
            replyHepler.setSendButtonVisibility(View.GONE);
        });
    }

    @Override
    public void cancelDialog() {
        cancelProgressDialog();
    }

    /**
     * Hides the keyboard when SoftKeyboardHelper judges the touch to be outside the focused input,
     * then dispatches normally so the touch still reaches its view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SoftKeyboardHelper.isHideInput(getCurrentFocus(), ev)) {
            SoftKeyboardHelper.hideSoftInput(getCurrentFocus());
        }

        return super.dispatchTouchEvent(ev);
    }

    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    public String getOperateAction() {
        return operateAction;
    }

    /**
     * Return the fields themselves, so callers that modify these lists modify this activity's
     * attachments.
     */
    public List<String> getPictureAttachFiles() {
        return pictureAttachFiles;
    }

    public List<String> getPostAttachFiles() {
        return postAttachFiles;
    }

    /**
     * Also sets curType, so a later loadDataSuccess caches under this type. A cached list, even an
     * empty one, is reused; only a missing entry triggers a request.
     */
    public void getTemplate(TopicType topicType) {
        curType = topicType;
        ArrayList<TemplateSingleEntity> templte = cache.get(topicType.getTypeid());
        if (templte != null) {
            setTemplate(templte);
        }
        else {
            postPresenter.getTemplate(topicType.getTypeid());
        }
    }

    /**
     * The rows include the title row setTemplate may have inserted.
     */
    public List<TemplateSingleEntity> getTemplateData() {
        return adapter.getDataList();
    }

    /**
     * Builds the map getCategoryData reads back from a draft; a missing tag is stored as ""
     * instead of null.
     */
    public Map<String, String> getTopicCategoryData() {
        Map<String, String> categoryData = new HashMap<String, String>();
        categoryData.put("topicCategoryTitle", topicCategory.getText().toString());
        categoryData.put("topicCategoryTag", topicCategory.getTag() == null ? "" : (String)topicCategory.getTag());
        return categoryData;
    }

    public String getTopicContent() {
        return inputBox.getText().toString();
    }

    public String getTopicTitle() {
        return titleBox.getText().toString();
    }

    public String getVideoPath() {
        return replyHepler.getVideoPath();
    }

    /**
     * A failure carrying a "template" string counts as a failed template load: the plain input
     * returns and nothing is cached, so the next selection asks again. Other failures show a
     * non-blank "resultmsg" in a dialog, or a generic error. submitFlags is cleared in every case.
     */
    @Override
    public void loadDataFail(Bundle result) {
        cancelProgressDialog();
        if (result.getString("template") != null) {
            setTemplate(null);
        }
        else if (result.containsKey("resultmsg") && StringUtils.isNoBlank(result.getString("resultmsg"))) {
            Dialogs.showCommonDialog(context, context.getString(R.string.mjet_alert_dialog_title_warn_error),
                    result.getString("resultmsg"), context.getString(R.string.mjet_ok));
        }
        else {
            ActivityBundleUtil.showErrorMessage(context, result);
        }
        setSubmitFlags(false);
    }

    /**
     * The "template" entry tells the two requests apart: present means a template load for
     * curType, cached and shown even when empty; absent means the post succeeded, so the draft is
     * discarded, the message (or "resultmsg") shown, and the activity ends with success and
     * postType.
     */
    @Override
    public void loadDataSuccess(Bundle data) {
        ArrayList<TemplateSingleEntity> templte = data.getParcelableArrayList("template");
        if (templte != null) {
            cache.put(curType.getTypeid(), templte);
            setTemplate(templte);
        }
        else {
            postSaveTaskSchedule.giveUpData(groupSpaceId);
            cancelProgressDialog();
            setSubmitFlags(false);
            String msg = getString(R.string.bbs_tips_topic_post_success);
            if (data.containsKey("resultmsg")) {
                msg = data.getString("resultmsg");
            }
            AppUtils.showMsg(context, msg);
            Intent data2 = new Intent();
            data2.putExtra("success", true);
            data2.putExtra("postType", postType);
            setResult(RESULT_OK, data2);
            finish();
        }
    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    // 选择照片、视频、@好友回调
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) { return; }

        switch (requestCode) {
            // Code 233 goes to picture handling and 11 to video handling; other codes are dropped.
            case 233:
                postPresenter.choosePicture(replyHepler, data);
                break;
            case REQUEST_AT_FRIEND:
                postPresenter.onAtFriendResult(replyHepler, data);
                break;
            case 11:
                postPresenter.chooseVideo(replyHepler, data);
                break;
            default:
                break;

        }
    }

    /**
     * The presenter and draft scheduler exist before setData and setView use them. Saved lists are
     * taken only when both are present, and before setView, so replyHepler is built with the
     * restored attachments and camera path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        context = this;
        postPresenter = new TopicPostPresenter(this, this);
        postSaveTaskSchedule = new PostSaveTaskSchedule(this);
        postSaveTaskSchedule.startAutoSaveTask();
        setData();
        if (savedInstanceState != null) {
            cameraPicturePath = savedInstanceState.getString("cameraPicturePath");
            ArrayList<String> savedPostAttachFiles = savedInstanceState.getStringArrayList("postAttachFiles");
            ArrayList<String> savedPictureAttachFiles = savedInstanceState.getStringArrayList("pictureAttachFiles");
            if (savedPostAttachFiles != null && savedPictureAttachFiles != null) {
                postAttachFiles = savedPostAttachFiles;
                pictureAttachFiles = savedPictureAttachFiles;
            }
        }
        setView();
        setListener();
    }

    @Override
    public void onDestroy() {
        // Releases panel data and stops the autosave task before the superclass teardown.
        replyHepler.destoryData();
        postSaveTaskSchedule.shutdownAutoSave();
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Takes the current path and lists from replyHepler, built in onCreate with the restored
        // state, and refreshes its pager.
        if (replyHepler != null) {
            this.cameraPicturePath = replyHepler.getCameraPicturePath();
            this.postAttachFiles = (ArrayList<String>)replyHepler.getPostAttachFiles();
            this.pictureAttachFiles = (ArrayList<String>)replyHepler.getPictureAttachFiles();
            replyHepler.refreshViewpager();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the camera path and both lists under the keys onCreate reads back; the casts
        // require replyHepler to return ArrayLists.
        if (replyHepler != null) {
            this.cameraPicturePath = replyHepler.getCameraPicturePath();
            this.postAttachFiles = (ArrayList<String>)replyHepler.getPostAttachFiles();
            this.pictureAttachFiles = (ArrayList<String>)replyHepler.getPictureAttachFiles();
            outState.putString("cameraPicturePath", replyHepler.getCameraPicturePath());
            outState.putStringArrayList("postAttachFiles", (ArrayList<String>)replyHepler.getPostAttachFiles());
            outState.putStringArrayList("pictureAttachFiles", (ArrayList<String>)replyHepler.getPictureAttachFiles());
        }
        super.onSaveInstanceState(outState);
    }

    public void setReplyHepler(PostInputPanel replyHepler) {
        this.replyHepler = replyHepler;
    }

    /**
     * Called with false to re-enable the post button after a failed validation or a finished
     * request.
     */
    public void setSubmitFlags(boolean submitFlags) {
        this.submitFlags = submitFlags;
    }

}
