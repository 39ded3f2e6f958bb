/*
 * Drives the reply screen: it routes media picked from the camera, gallery or video chooser and
 * @-friend results into a PostInputPanel, sends the reply, and closes the activity with the draft
 * as its result. replyTopic compresses any attached images first and then calls submitReply, which
 * passes the panel, text field, topic, post and file paths to ReplyModel. Outcomes reach a
 * LoadDataCallback view, and replyContent carries text from one server response to later ones.
 * closeReply casts the context to Activity, so the presenter must be built with an Activity.
 */
package app.thread.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.ReplyModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import app.bbs.topic.detail.PostInputPanel;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import f.f.h.a.b.a.datapresenter.PresenterStub;
import com.huawei.huaweiconnect.jdc.common.camara.ImageCompressHelper;
import com.huawei.huaweiconnect.jdc.common.image.handler.ImageCompressCallback;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyPresenter extends PresenterStub {
    public Context context;
    public LoadDataCallback view;
    public ReplyModel peplyModel;
    /**
     * Holds the contentText from the last response that had one; it is read when a later response
     * lacks that key.
     */
    public String replyContent = null;

    public ReplyPresenter(Context context,LoadDataCallback view){
        this.context = context;
        this.view = view;
        peplyModel = new ReplyModel(context);
    }

    /**
     * 选择拍照
     */
    public void chooseCamera(PostInputPanel postInputPanel, ArrayList<String> allPicPath, ArrayList<String> picPath, ImageView img_more) {
        // Without a camera picture path there is nothing to add, so the panel state is left
        // untouched.
        if (postInputPanel.getCameraPicturePath() == null) {
            return;
        }

        postInputPanel.setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // The lists are read from the panel itself. The camera path is appended to both the
        // picture list and the full attachment list before the viewpager is refreshed with them.
        picPath = (ArrayList<String>) postInputPanel.getPictureAttachFiles();
        allPicPath = (ArrayList<String>) postInputPanel.getPostAttachFiles();
        allPicPath.add(postInputPanel.getCameraPicturePath());
        picPath.add(postInputPanel.getCameraPicturePath());

        postInputPanel.refreshViewpager(img_more, picPath, allPicPath);
    }

    /**
     * 选择相册
     */
    public void choosePicture(PostInputPanel postInputPanel, Intent data) {
        postInputPanel.setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        postInputPanel.onActivityResultSelectImages(data);
    }

    /**
     * 选择视频
     */
    public void chooseVideo(PostInputPanel postInputPanel, Intent data){
        postInputPanel.setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        postInputPanel.setVideoPathByUri(data);
    }

    /**
     * 返回选择的@好友
     */
    public void onAtFriendResult(PostInputPanel postInputPanel, Intent data){
        postInputPanel.onAtFriendResult(data);
    }

    /**
     * 回复主题
     */
    public void replyTopic(PostInputPanel postInputPanel, EditText editText, TopicEntity topicEntity, TopicPost di, ArrayList<String> mPostAttachFiles){
        // With attachments, loading is shown before compression starts, and only the compressed
        // paths are submitted. A null or empty list goes straight to submitReply.
        if (mPostAttachFiles != null && mPostAttachFiles.size() > 0) {
            view.loading();
            ImageCompressHelper.imageCompress(mPostAttachFiles, new ImageCompressCallback() {
                @Override
                public void successful(List<String> paths) {
                    submitReply(postInputPanel,editText,topicEntity,di, (ArrayList<String>) paths);
                }

                @Override
                public void failed(List<String> resultPath) {
                    // Compression failure is reported with code -1 and a localized message, and no
                    // reply is sent.
                    view.loadDataFail(ActivityBundleUtil.putDataToBundle(-1, context.getString(R.string.post_reply_compress_error)));
                }
            });
        } else {
            submitReply(postInputPanel,editText,topicEntity,di,mPostAttachFiles);
        }
    }

    /**
     * 发表回复
     */
    private void submitReply(PostInputPanel postInputPanel, EditText editText, TopicEntity topicEntity, TopicPost di, ArrayList<String> mPostAttachFiles) {
        // The bundle is shared by all callback branches and becomes the payload of whichever view
        // call ends the request.
        final Bundle bundle = new Bundle();
        peplyModel.replyTopic(postInputPanel, editText, topicEntity, di, mPostAttachFiles, new OkHttpResponseCallback(new ResultCallback() {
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
                try{
                    // A non-empty resultmsg from the server is passed on to the view under the
                    // same key.
                    String resultmsg = jsonObject.optString("resultmsg");
                    if (!TextUtils.isEmpty(resultmsg)) {
                        bundle.putString("resultmsg",resultmsg);
                    }

                    // A response with contentText only stores that text and does not notify the
                    // view. A response without it reports success, with result set to the
                    // replyContent stored earlier, which is null if no response has supplied one.
                    if (jsonObject.has("contentText")){
                        replyContent = jsonObject.getString("contentText");
                    }else{
                        bundle.putString("result",replyContent);
                        view.loadDataSuccess(bundle);
                    }
                }catch (JSONException e){
                    // A JSON error here reports failure with code -1 and an empty message.
                    view.loadDataFail(ActivityBundleUtil.putDataToBundle(-1,"",bundle));
                }
            }
        }));
    }

    /**
     * 关闭退出回复界面
     */
    public void closeReply(boolean k, String content, ArrayList<String> picPath, ArrayList<String> allPicPath, TopicEntity topicEntity, TopicPost di){
        // The intent serves only as result data, carrying the draft text, both attachment lists,
        // the topic, the post and the success flag k under fixed keys that the receiver must read
        // by the same names. setResult must come before finish for the result to be delivered.
        // overridePendingTransition after finish swaps in the zoom exit animation.
        Intent intent = new Intent(context, BBSTopicDetailActivity.class);
        intent.putExtra("content", content);
        intent.putStringArrayListExtra("pictureAttachFiles", picPath);
        intent.putStringArrayListExtra("postAttachFiles", allPicPath);
        intent.putExtra("groupSpaceTopic", topicEntity);
        intent.putExtra("groupSpacePost",di);
        intent.putExtra("success",k);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.zoom_normal, R.anim.zoomout);
    }
}
