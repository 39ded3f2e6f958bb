/*
 * Drives the reply screen. It passes camera, gallery, video and mention results to ReplyHepler,
 * posts the reply through ReplyModel after compressing any images, and returns the result to the
 * calling Activity. The contentText field is kept between success callbacks of the model, so a
 * value stored by one reply can reach the bundle of a later one. Results go to a
 * CommonViewInterface as Bundles, and closeReply ends the screen with the reply data as its
 * activity result.
 */
package com.huawei.huaweiconnect.jdc.business.thread.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.base.presenter.CommonPresenter;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.business.thread.manager.ReplyHepler;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.ReplyModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.camara.ImageCompressHelper;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.image.handler.ImageCompressCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyPresenter extends CommonPresenter {

	private CommonViewInterface view;
	private Context context;

	private ReplyModel peplyModel;

	public ReplyPresenter(Context context, CommonViewInterface view) {
		this.context = context;
		this.view = view;
		peplyModel = new ReplyModel(context);
	}

	/**
	 * Package-private and shared by every reply made through this presenter; it starts as null and
	 * is only written when a reply carries "contentText".
	 */
	String contentText = null;
	/**
	 * 拍照
	 *
	 * @param replyHepler
	 * @param postAttachFiles
	 * @param pictureAttachFiles
	 * @param send_dot
	 */
	@SuppressWarnings("unchecked")
	public void chooseCamera(ReplyHepler replyHepler, ArrayList<String> postAttachFiles, ArrayList<String> pictureAttachFiles,
							 ImageView send_dot) {
		// Works on the helper's own attachment lists, fetched by the getters below, and the two
		// list parameters are reassigned to them. The camera path is added to both before the
		// pager is redrawn along with send_dot.
		if (replyHepler.getCameraPicturePath() != null) {
			replyHepler.setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
			pictureAttachFiles = (ArrayList<String>) replyHepler.getPictureAttachFiles();
			postAttachFiles = (ArrayList<String>) replyHepler.getPostAttachFiles();
			postAttachFiles.add(replyHepler.getCameraPicturePath());
			pictureAttachFiles.add(replyHepler.getCameraPicturePath());
			replyHepler.refreshViewpager(send_dot, pictureAttachFiles, postAttachFiles);
		}
	}

	public void choosePicture(ReplyHepler replyHepler, Intent data) {
		replyHepler.setViewpagerVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
		replyHepler.onActivityResultSelectImages(data);
	}

	public void chooseVideo(ReplyHepler replyHepler, Intent data) {
		replyHepler.setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
		replyHepler.setVideoPathByUri(data);
	}

	public void onAtFriendResult(ReplyHepler replyHepler, Intent data) {
		replyHepler.onAtFriendResult(data);
	}

	/**
	 * context must be an Activity, or the casts below throw. The intent sends back the text, both
	 * lists, the topic, the referenced post and the success flag, always with RESULT_OK. The
	 * transition is set after finish so that the exit is animated.
	 */
	public void closeReply(boolean success, String content, ArrayList<String> pictureAttachFiles, ArrayList<String> postAttachFiles,
						   TopicEntity referenceTopic, TopicPost referencePost) {
		Intent intent = new Intent(context, BBSTopicDetailActivity.class);
		intent.putExtra("content", content);
		intent.putStringArrayListExtra("pictureAttachFiles", pictureAttachFiles);
		intent.putStringArrayListExtra("postAttachFiles", postAttachFiles);
		intent.putExtra("groupSpaceTopic", referenceTopic);
		intent.putExtra("groupSpacePost", referencePost);
		intent.putExtra("success", success);
		((Activity) context).setResult(Activity.RESULT_OK, intent);
		((Activity) context).finish();
		((Activity) context).overridePendingTransition(R.anim.zoom_normal, R.anim.zoomout);
	}

	public void replyTopic(final ReplyHepler replyHepler, final EditText inputReply, final TopicEntity topicEntity,
                           final TopicPost referencePost, final ArrayList<String> postAttachFiles) {
		// Same two-stage flow as posting a topic, but here the loading dialog is not closed before
		// the compressed paths are submitted.
		if(postAttachFiles != null && postAttachFiles.size() > 0){
			view.loading();
		    ImageCompressHelper.imageCompress(postAttachFiles, new ImageCompressCallback() {
				@Override
				public void successful(List<String> taskList) {
				    // The cast needs the compression helper to return an ArrayList, or it throws
				    // ClassCastException.
				    submitReply(replyHepler, inputReply, topicEntity, referencePost, (ArrayList<String>)taskList);
				}

				@Override
				public void failed(List<String> taskList) {
					view.loadDataFail(CommentPresenter.putDataToBundle(-1, context.getString(R.string.post_reply_compress_error)));
				}
			});
		}else{
			submitReply(replyHepler, inputReply, topicEntity, referencePost, postAttachFiles);
		}
	}

	private void submitReply(final ReplyHepler replyHepler, final EditText inputReply, final TopicEntity topicEntity,
                             final TopicPost referencePost, final ArrayList<String> postAttachFiles) {
		final Bundle bundle = new Bundle();
		peplyModel.replyTopic(replyHepler, inputReply, topicEntity, referencePost, postAttachFiles, new CustomCallback(new ExtendCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					String resultmsg = result.optString("resultmsg");
					if (!TextUtils.isEmpty(resultmsg)) {
						bundle.putString("resultmsg", resultmsg);
					}
					// A reply with "contentText" only stores that value and sends nothing to the
					// view. A reply without it reports success, putting the stored value under
					// "result", or null if none has arrived yet.
					if (result.has("contentText")) {
						contentText = result.getString("contentText");
					} else {
						bundle.putString("result", contentText);
						view.loadDataSuccess(bundle);
					}
				} catch (JSONException e) {
					// Only getString can throw here; the view then gets status -1 with an empty
					// message.
					view.loadDataFail(CommentPresenter.putDataToBundle(-1, "", bundle));
				}
			}

			@Override
			public void onLoading() {
				view.loading();
			}

			@Override
			public void onFailure(int statusCode, String errorMsg) {
				view.loadDataFail(CommentPresenter.putDataToBundle(statusCode, errorMsg, bundle));
			}
		}));
	}

}
