/*
 * Backs the new-topic screen: it feeds camera, gallery, video and @-friend picks into a
 * PostInputPanel, loads a template list for a topic type, lets the user pick a category from a
 * dialog, and posts the topic. postTopic compresses attached images first; submitReply then
 * gathers the attachments, group space id, title and forward flag into a map for PostModel.
 * Results go to a DialogView through loadDataSuccess, loadDataFail, loading and cancelDialog.
 * Choosing a new category asks the view for its template when the view is a PostActivity.
 */
package app.thread.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TemplateSingleEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.PostModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;

import app.bbs.topic.detail.PostInputPanel;
import app.common.AppUtils;
import app.common.Dialogs;
import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.common.camara.ImageCompressHelper;
import com.huawei.huaweiconnect.jdc.common.image.handler.ImageCompressCallback;
import app.topic.view.DialogView;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicPostPresenter {

    public static final int POST_TOPIC_SUCCESS = 0x0010;
    public static final int POST_TOPIC_FAIL = 0x0110;

    public Context context;
    public DialogView view;
    public PostModel postModel;

    public TopicPostPresenter(Context context, DialogView view) {
        this.context = context;
        this.view = view;
        postModel = new PostModel(context);
    }

    public void chooseCamera(PostInputPanel postInputPanel, ArrayList<String> allPath, ArrayList<String> picPath) {
        // Any missing piece makes the call a no-op, so the caller's lists change only when both
        // lists exist and a camera path is present.
        if (postInputPanel == null || postInputPanel.getCameraPicturePath() == null || allPath == null || picPath == null) {
            return;
        }
        postInputPanel.setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // The same camera path is appended to the caller's full and picture-only lists, which are
        // then given to the panel before the viewpager redraws.
        allPath.add(postInputPanel.getCameraPicturePath());
        picPath.add(postInputPanel.getCameraPicturePath());
        postInputPanel.setListData(picPath, allPath);
        postInputPanel.refreshViewpager();
    }

    public void choosePicture(PostInputPanel postInputPanel, Intent data) {

        postInputPanel.setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        postInputPanel.onActivityResultSelectImages(data);
    }

    public void chooseVideo(PostInputPanel postInputPanel, Intent data) {

        postInputPanel.setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        postInputPanel.setVideoPathByUri(data);
    }

    public void getTemplate(String typeId) {
        postModel.getTemplate(typeId, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                // Failure and success both use the template key, so the view always finds it; on
                // failure it holds an empty string rather than a list.
                Bundle bundle = new Bundle();
                bundle.putString("template","");
                view.loadDataFail(bundle); }

            // No loading indicator is shown for template fetches.
            @Override
            public void onLoading() { }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray jsonArray = jsonObject.optJSONArray("template");
                Bundle bundle = new Bundle();
                ArrayList<TemplateSingleEntity> list = new ArrayList<>();
                // A response without a template array yields an empty list, so the view receives
                // success with zero templates instead of a failure.
                bundle.putParcelableArrayList("template", jsonArray != null ? (ArrayList<? extends Parcelable>) JsonUtils.listParser(jsonArray, TemplateSingleEntity.class) : list);
                view.loadDataSuccess(bundle);
            }
        }));
    }

    public void onAtFriendResult(PostInputPanel postInputPanel, Intent data){
        postInputPanel.onAtFriendResult(data);
    }

    public void selectCategory(View popView, ArrayList<TopicType> types, TextView tv){
        showdialog(popView,types,tv);
    }

    private void showdialog(View popView, ArrayList<TopicType> types, TextView tv) {
        // A null or empty type list shows a tip and opens no dialog.
        if (types == null || types.size() < 1) {
            AppUtils.showMsg(context, context.getResources().getString(R.string.bbs_category_empty_tips));
            return;
        }

        String[] items = new String[types.size()];
        // selected stays 0 unless tv's tag matches a type id, ignoring case, and with several
        // matches the last one wins. Example: types with ids 5 and 7 and tag "7" give items
        // [name5, name7] and selected 1.
        int i = 0, selected = 0;
        String tvTag = (String) tv.getTag();
        for (TopicType topicType : types) {
            if (tvTag != null && tvTag.equalsIgnoreCase(topicType.getTypeid())) {
                selected = i;
            }
            items[i++] = topicType.getName();
        }

        // popView's tag holds the type currently highlighted in the dialog. It starts at the
        // preselected one and is replaced by the item listener on each tap.
        popView.setTag(types.get(selected));

        String title = context.getString(R.string.bbs_choose_categories);
        String doText = context.getString(R.string.mjet_ok);
        String cancelText = context.getString(R.string.mjet_cancel);
        Dialogs.showCommonDialog(context, title, null, doText, cancelText, (dialog, witch) -> {
            // The first listener applies the highlighted type only if its name differs from tv's
            // text. It stores the type id in tv's tag, so the next dialog preselects that type.
            TopicType topicType = (TopicType) popView.getTag();
            if (topicType != null && !tv.getText().equals(topicType.getName())){
                tv.setTag(topicType.getTypeid());
                tv.setText(topicType.getName());

                //获取主题相应的模板
                if (view instanceof PostActivity) {
                    ((PostActivity) view).getTemplate(topicType);
                }
            }
        }, null, items, selected, (dialog, which) -> popView.setTag(types.get(which)));
    }

    public void postTopic(EditText content, TextView tv, PostInputPanel postInputPanel, List<String> mPostAttachFiles, String title, String grouspSpaceId, int isAllowForward, Map<String, String> resourceBody){
        // Images are compressed before posting: loading is shown during compression and dismissed
        // by cancelDialog before the compressed paths are submitted. A null or empty list is
        // submitted as given.
        if (mPostAttachFiles != null && mPostAttachFiles.size() > 0) {
            view.loading();
            ImageCompressHelper.imageCompress(mPostAttachFiles, new ImageCompressCallback() {
                @Override
                public void successful(List<String> paths) {
                    view.cancelDialog();
                    submitReply(content,tv,postInputPanel,paths,title,grouspSpaceId,isAllowForward,resourceBody);
                }

                @Override
                public void failed(List<String> resultPath) {
                    // Compression failure ends the attempt with code -1 and a localized message;
                    // nothing is posted.
                    view.loadDataFail(ActivityBundleUtil.putDataToBundle(-1, context.getString(R.string.post_reply_compress_error)));
                }
            });
        } else {
            submitReply(content,tv,postInputPanel,mPostAttachFiles,title,grouspSpaceId,isAllowForward,resourceBody);
        }
    }

    /**
     * 发表主题
     */
    private void submitReply(EditText content,TextView tv,PostInputPanel postInputPanel, List<String> mPostAttachFiles, String title, String grouspSpaceId, int isAllowForward, Map<String, String> resourceBody) {
        // The attachment paths, group space id, title and forward flag travel in one map, while
        // the topic text is read from the EditText at submit time.
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("postAttachFiles", mPostAttachFiles);
        extraMap.put("groupSpaceId", grouspSpaceId);
        extraMap.put("title", title);
        extraMap.put("isAllowForward", isAllowForward);

        final Bundle bundle = new Bundle();
        postModel.postTopic(postInputPanel, content.getText().toString(), tv, extraMap, resourceBody, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(errorCode,message,bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A non-empty resultmsg is copied into the success bundle; otherwise the view gets
                // an empty bundle.
                String resultmsg = jsonObject.optString("resultmsg");
                if (!TextUtils.isEmpty(resultmsg)) {
                    bundle.putString("resultmsg",resultmsg);
                }
                view.loadDataSuccess(bundle);
            }
        }));

    }
}
