/*
 * Drives the new-topic screen. It puts camera, gallery, video and mention results into
 * ReplyHepler, lets the user pick a topic category in a dialog, loads the template for a category,
 * and posts the topic. Posting runs in two stages: any attached images are first compressed
 * through ImageCompressHelper, then the compressed paths, the input text and the other fields go
 * to PostModel. Results go to IPostView as Bundles, and confirming a new category on a
 * PostActivity also asks it to load that category's template.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TemplateSingleEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.thread.manager.ReplyHepler;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.PostModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ViewInterface.IPostView;
import com.huawei.huaweiconnect.jdc.common.camara.ImageCompressHelper;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.image.handler.ImageCompressCallback;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostPresenter {

    private Context context;
    private IPostView view;
    private PostModel postModel;
    public static final int POST_TOPIC_SUCCESS=0x10;
    public static final int POST_TOPIC_FAIL=0x110;

    public PostPresenter(Context context, IPostView view){
        this.context = context;
        this.view = view;
        postModel = new PostModel(context);
    }

    /**
     * Acts only when the helper, its camera path and both lists exist; otherwise the shot is
     * dropped without notice. The same path goes into both lists, then the helper receives the
     * lists and redraws the pager.
     */
    public void chooseCamera(ReplyHepler replyHepler, ArrayList<String> postAttachFiles, ArrayList<String> pictureAttachFiles){
        if(replyHepler != null && replyHepler.getCameraPicturePath() != null && pictureAttachFiles != null && postAttachFiles != null){
            // Of the four visibility flags only the second is VISIBLE, the same pane choosePicture
            // shows, while chooseVideo shows the fourth instead.
            replyHepler.setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            pictureAttachFiles.add(replyHepler.getCameraPicturePath());
            postAttachFiles.add(replyHepler.getCameraPicturePath());
            replyHepler.setListData(pictureAttachFiles, postAttachFiles);
            replyHepler.refreshViewpager();
        }
    }

    /**
     * Unlike chooseCamera there is no null check here, so replyHepler must not be null.
     */
    public void choosePicture(ReplyHepler replyHepler, Intent data){
        replyHepler.setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        replyHepler.onActivityResultSelectImages(data);
    }

    public void chooseVideo(ReplyHepler replyHepler, Intent data){
        replyHepler.setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        replyHepler.setVideoPathByUri(data);
    }

    public void onAtFriendResult(ReplyHepler replyHepler, Intent data){
        replyHepler.onAtFriendResult(data);
    }

    /**
     * With at least one attachment, images are compressed first and the loading state is shown.
     * With a null or empty list the post goes out at once with that list unchanged.
     */
    public void postTopic(final EditText inputBox, final TextView topicCategory, final ReplyHepler replyHepler, List<String> postAttachFiles, final String title,final String groupSpaceId,final int isAllowForward,final  Map<String,String> templateData){
        if(postAttachFiles != null && postAttachFiles.size() > 0){
            view.loading();
            ImageCompressHelper.imageCompress(postAttachFiles, new ImageCompressCallback() {
                @Override
                public void successful(List<String> taskList) {
                    // The dialog shown by loading() is closed before submitting, and the
                    // compressed paths in taskList replace the originals.
                    view.cancelDialog();
                    submitReply(inputBox, topicCategory, replyHepler, taskList,title,groupSpaceId,isAllowForward,templateData);
                }

                @Override
                public void failed(List<String> taskList) {
                    // A compression failure stops the post; the view gets status -1 and the
                    // localized compression error.
                    view.loadDataFail(CommentPresenter.putDataToBundle(-1, context.getString(R.string.post_reply_compress_error)));
                }
            });
        }else{
            submitReply(inputBox, topicCategory, replyHepler, postAttachFiles,title,groupSpaceId,isAllowForward,templateData);
        }
    }

    /**
     * The input text is read here, not when postTopic was called, so after compression it holds
     * whatever is in the box at that moment.
     */
    private void submitReply(final EditText inputBox, final TextView topicCategory, final ReplyHepler replyHepler, List<String> postAttachFiles, String title, String groupSpaceId, int isAllowForward, Map<String, String> templateData) {
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("postAttachFiles",postAttachFiles);
        jsonParams.put("groupSpaceId",groupSpaceId);
        jsonParams.put("title",title);
        jsonParams.put("isAllowForward",isAllowForward);
        final Bundle bundle = new Bundle();
        postModel.postTopic(replyHepler, inputBox.getText().toString(), topicCategory,jsonParams,templateData, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                String resultmsg = result.optString("resultmsg");
                // The server message is copied only when present and non-empty, so the view must
                // handle a bundle without "resultmsg".
                if(!TextUtils.isEmpty(resultmsg)){
                    bundle.putString("resultmsg", resultmsg);
                }
                view.loadDataSuccess(bundle);

            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int statuscode, String errorMsg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(statuscode, errorMsg, bundle));
            }
        }));
    }

    public void selectCategory(final View v, final ArrayList<TopicType> typeClassListData, final TextView topicCategory){
        showdialog(v, typeClassListData, topicCategory);
    }

    /**
     * While the dialog is open, v's tag holds the pending choice: list taps overwrite it, and only
     * the confirm button copies it into topicCategory. An empty or null list shows a tip instead
     * of a dialog.
     */
    private void showdialog(final View v, final ArrayList<TopicType> typeClassListData, final TextView topicCategory) {
        if(typeClassListData != null && typeClassListData.size() >= 1){
            String[] categoryArray = new String[typeClassListData.size()];
            int index = 0;
            int selectIndex = 0;
            // The category view's tag must be a String or null, otherwise this cast throws.
            String tagValue = (String) topicCategory.getTag();
            for(TopicType catItem : typeClassListData){
                // The current type id is matched without regard to case. If none matches, index 0
                // stays preselected, and if several match, the last one wins. For types with ids
                // "5" and "7" and a tag of "7", selectIndex becomes 1.
                if(tagValue != null && tagValue.equalsIgnoreCase(catItem.getTypeid())){
                    selectIndex = index;
                }
                categoryArray[index++] = catItem.getName();
            }

            // Seeding v's tag with the preselected type means pressing confirm without touching
            // the list keeps that type.
            v.setTag(typeClassListData.get(selectIndex));
            String titleText = context.getString(R.string.bbs_choose_categories);
            String confirmText = context.getString(R.string.mjet_ok);
            String cancelText = context.getString(R.string.mjet_cancel);

            DialogUtils.showCommonDialog(context, titleText, null, confirmText, cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TopicType item = (TopicType) v.getTag();
                    // Confirming the category already shown changes nothing and does not reload
                    // the template; only a PostActivity view is asked for the new template.
                    if(item != null && !topicCategory.getText().equals(item.getName())) {
                        topicCategory.setTag(item.getTypeid());
                        topicCategory.setText(item.getName());
                        if (view instanceof PostActivity) {
                            ((PostActivity) view).getTemplate(item);
                        }
                    }
                }
            }, null, categoryArray, selectIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row, and it indexes typeClassListData directly because
                    // categoryArray was built in the same order.
                    v.setTag(typeClassListData.get(which));
                }
            });
        }else{
            Commons.showMsg(context, context.getResources().getString(R.string.bbs_category_empty_tips));
        }
    }

    /**
     * No loading state is shown for this request. Success always puts a list under "template",
     * empty when the reply has none, while failure puts an empty string under the same key. The
     * view therefore tells the two apart by which callback fires.
     */
    public void getTemplate(String typeid){
        postModel.getTemplate(typeid, new CustomCallback(new ExtendCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject result) {
                JSONArray template = result.optJSONArray("template");
                Bundle bundle = new Bundle();
                List<TemplateSingleEntity> templateList = new ArrayList<TemplateSingleEntity>();
                if(template != null){
                    templateList = JsonUtils.listParser(template, TemplateSingleEntity.class);
                }
                bundle.putParcelableArrayList("template",(ArrayList<? extends Parcelable>) templateList);
                view.loadDataSuccess(bundle);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                Bundle bundle = new Bundle();
                bundle.putString("template", "");
                view.loadDataFail(bundle);
            }
        }));
    }
}
