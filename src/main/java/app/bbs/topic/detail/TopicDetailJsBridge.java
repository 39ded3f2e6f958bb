/*
 * Routes actions from the topic detail web page to native screens. initNaviteJSController
 * registers each key and handler pair of jsActions on the JsBridge, so it has to be called after
 * construction. Each handler receives the action's JSON string and returns null. Handlers parse
 * that JSON and read the shared ThreadPageData. They then start an activity, show a popup or
 * dialog, post an EventBus message, or delegate to the presenter or the owning
 * BBSTopicDetailActivity. Comment and reply actions first pass the gate in isGoodsTopic. Image and
 * video actions set a status field and meet in openViewImage or openVideo(JSONObject), which gate
 * on group membership.
 */
package app.bbs.topic.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.IdentityVerifyActivity;
import com.huawei.huaweiconnect.jdc.business.mall.ui.OperateRecordActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.BBSTopicDetailModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.CustomPhotoPagerActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.GradeActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.GsVideoActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostCommentActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ReplyActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ReportPostActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.VotersActivity;

import app.common.AppUtils;
import app.common.Dialogs;
import app.common.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.api.response.EventMessage;
import app.forum.model2.ThreadPageData;
import app.thread.presenter.TopicDetailPresenter;
import app.web.bridge.JsActionHandler;
import app.web.bridge.JsBridge;
import app.web.bridge.VerifyPopup;
import app.image.ImageLoader;
import app.login.HomeNewsManager;
import app.trade.popup.RedeemPopup;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailJsBridge {

	/**
	 * Page data read by most handlers: goods, join and forward state, privilege data, poll options
	 * and topic data. It is set in the constructor.
	 */
	public ThreadPageData topicDetailInfoEntity;

	/**
	 * Holds the same object as mContext. It is kept with its concrete type for
	 * startActivityForResult, the title bar anchor for popups, delTopic and the screen-mode calls.
	 */
	public BBSTopicDetailActivity activity;

	public TopicDetailPresenter presenter;

	public JsBridge nativeJSController;

	public final static int TOPIC_SHARE_CODE = 1;

	public Context mContext;

	public LogUtils logUtil = LogUtils.getIns(BBSTopicDetailActivity.class);

	/**
	 * Blocks only topics with no goods that were not forwarded (isForward 0). isJoined 2 shows the
	 * invite-checking message, and isJoined 0 opens the join dialog; both return false. Example:
	 * goods null, isJoined 0, isForward 0 opens the join dialog and returns false. Goods present,
	 * isForward 1 or isJoined 1 returns true.
	 */
	private boolean isGoodsTopic() {
		if (null == topicDetailInfoEntity.getGoods() && topicDetailInfoEntity.getIsJoined() == 2 && topicDetailInfoEntity.getIsForward() == 0) {
			AppUtils.showMsg(mContext, mContext.getResources().getString(R.string.message_system_group_invite_checking));
			return false;
		} else if (null == topicDetailInfoEntity.getGoods() && topicDetailInfoEntity.getIsJoined() == 0 && topicDetailInfoEntity.getIsForward() == 0) {
			presenter.showJoinGroupDialog(topicDetailInfoEntity);
			return false;
		}
		return true;
	}

	public TopicDetailJsBridge(BBSTopicDetailActivity context, JsBridge nativeJSController, ThreadPageData topicDetailEntity, TopicDetailPresenter presenter) {
		this.mContext = context;
		activity = context;
		this.topicDetailInfoEntity = topicDetailEntity;
		this.nativeJSController = nativeJSController;
		this.presenter = presenter;
	}

	/**
	 * Pairs the key that the page dispatches, a name ending in a colon, with the handler that runs
	 * for it.
	 */
	public class ActionEntry {
		public String key;
		public JsActionHandler handler;

		public ActionEntry(String key, JsActionHandler handler) {
			this.key = key;
			this.handler = handler;
		}
	}

	/**
	 * 处理js动作
	 */
	public ActionEntry[] jsActions = {new ActionEntry("openuserinfo:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openUserInfo(param);
			return null;
		}
	}), new ActionEntry("auditVideo:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			auditVideo(param);
			return null;
		}
	}), new ActionEntry("openBuy:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openBuy(param);
			return null;
		}
	}), new ActionEntry("openTradeHistory:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openTradeHistory(param);
			return null;
		}
	}), new ActionEntry("addLike:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			addLike(param);
			return null;
		}
	}), new ActionEntry("commiterQuestion:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			commiterQuestion(param);
			return null;
		}
	}), new ActionEntry("openRate:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openRate(param);
			return null;
		}
	}), new ActionEntry("openReport:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			topicReport(param);
			return null;
		}
	}), new ActionEntry("openFile:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openFile(param);
			return null;
		}
	}), new ActionEntry("openVoters:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openVoters(param);
			return null;
		}
	}), new ActionEntry("openVote:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openVote(param);
			return null;
		}
	}), new ActionEntry("openTopic:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openTopic(param);
			return null;
		}
	}), new ActionEntry("openMall:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openMall();
			return null;
		}
	}), new ActionEntry("openImage:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openImage(param);
			return null;
		}
	}), new ActionEntry("auditImage:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			auditImage(param);
			return null;
		}
	}), new ActionEntry("openComment:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			// Comment checks identity before the isGoodsTopic gate. Reply checks identity inside
			// openPostReply, after that gate.
			if (Dialogs.checkIdendity(mContext)) {
				openComment(param);
			}
			return null;
		}
	}), new ActionEntry("openReply:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openReply(param);
			return null;
		}
	}), new ActionEntry("openDelete:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openDelete(param);
			return null;
		}
	}), new ActionEntry("openLink:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openLink(param);
			return null;
		}
	}), new ActionEntry("openVideo:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openVideo(param);
			return null;
		}
	}), new ActionEntry("openFullScreen:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openFullScreen(param);
			return null;
		}
	}), new ActionEntry("openNormalScreen:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openNormalScreen(param);
			return null;
		}
	}), new ActionEntry("saveImage:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			saveImage(param);
			return null;
		}
	}), new ActionEntry("adopt:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			adopt(param);
			return null;
		}
	}), new ActionEntry("openFloor:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openFloor(param);
			return null;
		}
	}), new ActionEntry("openGroupTopicList:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openGroupTopicList(param);
			return null;
		}
	}), new ActionEntry("toIdentityUserInfo:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			openIditifyActivity();
			return null;
		}
	}), new ActionEntry("reloadPage:", new JsActionHandler() {
		// Accepts the reload key and performs no action.
		@Override
		public String handle(String param) {
			return null;
		}
	}), new ActionEntry("sortTopic:", new JsActionHandler() {
		@Override
		public String handle(String param) {
			sortTopic(param);
			return null;
		}
	})

	};

	/**
	 * Registers every entry of jsActions with the bridge in array order. No code in this class
	 * calls it, so the owner has to call it before the page dispatches actions.
	 */
	public void initNaviteJSController() {
		for (ActionEntry action : jsActions) {
			nativeJSController.addDispatchAction(action.key, action.handler);
		}
	}
	
	//发送楼层pid事件
	private void openFloor(String param) {
		// Posts on the default EventBus an EventMessage with code 28 that carries the floor's pid,
		// for subscribers of that code.
		JsonUtils json = JsonUtils.fromObj(param);
		Integer pid = json.getInt("pid");
		String tid = json.getString("tid");
		EventMessage<Integer> eventMessage = new EventMessage<>();
		eventMessage.setData(pid);
		eventMessage.setCode(28);
		EventBus.getDefault().post(eventMessage);
	}



	//群组帖文
	private void openGroupTopicList(String param) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(param);
			String groupspaceId = null;
			// groupId is optional. Without it the GroupSpace keeps a null id and the list screen
			// still opens.
			if (jsonObject.has("groupId")) {
				groupspaceId = jsonObject.getString("groupId");
			}
			GroupSpace space = new GroupSpace();
			space.setGroupSpaceId(groupspaceId);

			Intent intent = new Intent(mContext, GroupSpaceTopicListActivity.class);
			intent.putExtra("groupspace", space);
			mContext.startActivity(intent);

		} catch (JSONException e) {
			LogUtils.getIns(TopicDetailJsBridge.class).e(e.getMessage());
		}
	}
	//查看账户详情
	public void openUserInfo(String param) {
		try {
			JSONObject jsonObject = new JSONObject(param);
			// The profile opens only when uid is present and not blank. Otherwise the tap is
			// ignored.
			if (jsonObject.has("uid") && StringUtils.isNoBlank(jsonObject.getString("uid"))) {
				Intent intent = new Intent(mContext, ContactPersonInfoActivity.class);
				intent.putExtra("uid", jsonObject.getString("uid"));
				mContext.startActivity(intent);
			}
		} catch (JSONException e) {
			logUtil.d(" JSONException ");
		}
	}

	//点击头像认证用户，弹出
	private void openIditifyActivity() {
		// Opens verification only when a cached contact member exists and its registration status
		// is not "completed". Request code 1002 routes the result back to the activity.
		if (activity != null) {
			ContactMember memeber = HomeNewsManager.getInstance().contactMember;
			if (memeber != null) {
				if (!"completed".equals(memeber.getRegistrationStatus())) {
					Intent mIntent = new Intent(activity, IdentityVerifyActivity.class);
					activity.startActivityForResult(mIntent, 1002);
				}
			}
		}
	}


    //评论帖子
	private void openPostComment(String param) {
		try {
			// 点击评论
			if (activity.isClosedNotOperational()) {
				AppUtils.showMsg(mContext, mContext.getResources().getString(R.string.topic_closed_tip));
				return;
			}
			else
			{
				JSONObject jsonObj = new JSONObject(param);
				int postId = jsonObj.getInt("pid");
				int isTheme = 0;
				if (jsonObj.has("isTheme")) {
					isTheme = jsonObj.getInt("isTheme");
				}
				// optString yields an empty string for an absent key, so the isEmpty checks below
				// leave nickname and commentId off the post and the intent.
				String nickName = jsonObj.optString("nickname");
				String commentId = jsonObj.optString("commentId");

				TopicPost post = new TopicPost();
				if (!TextUtils.isEmpty(nickName)) {
					post.setNickname(nickName);
				}
				post.setPostId(postId);

				Intent intent = new Intent(mContext, PostCommentActivity.class);
				intent.putExtra("groupSpaceTopic", topicDetailInfoEntity.getTopicData());
				intent.putExtra("groupSpacePost", post);

				if (!TextUtils.isEmpty(commentId)) {
					intent.putExtra("commentId", commentId);
				}
				intent.putExtra("isTheme", isTheme);
				// Request code 5 is also used by openRate, so both screens return to the same
				// result branch of the activity.
				activity.startActivityForResult(intent, 5);
			}
		} catch (JSONException e) {
			logUtil.d(" JSONException ");
		}
	}

	//回复帖子
	private void openPostReply(String param) {
		try {
			if (!Dialogs.checkIdendity(mContext)) {
				return;
			}
			if (activity.isClosedNotOperational()) {
				AppUtils.showMsg(mContext, mContext.getResources().getString(R.string.topic_closed_tip));
				return;
			}
			else
			{
				// pid defaults to 0 here, unlike openPostComment, where a missing pid aborts.
				int postId = 0;
				int isTheme = 0;
				JSONObject jsonObj = new JSONObject(param);
				if (jsonObj.has("pid")) {
					postId = jsonObj.getInt("pid");
				}
				if (jsonObj.has("isTheme")) {
					isTheme = jsonObj.getInt("isTheme");
				}

				TopicPost post = new TopicPost();
				post.setPostId(postId);

				Intent intent = new Intent(mContext, ReplyActivity.class);
				intent.putExtra("groupSpaceTopic", topicDetailInfoEntity.getTopicData());
				intent.putExtra("groupSpacePost", post);
				intent.putExtra("isTopic", 0);

				intent.putExtra("replyType", "REPLY_TYPE");
				intent.putExtra("isTheme", isTheme);
				// isTheme 1 titles the screen as quoting the theme. Any other value, including the
				// default 0, uses the reply title.
				intent.putExtra("title", isTheme == 1 ? mContext.getResources().getString(R.string.bbs_groupspace_topic_quote_theme) :
						mContext.getResources().getString(R.string.bbs_groupspace_topic_reply_theme));

				activity.startActivityForResult(intent, 3);
			}
		} catch (JSONException e) {
			logUtil.d(" JSONException ");
		}
	}

	/**
	 *打开图片
	 *
	 */
	private void openViewImage(JSONObject jsonObject) {
		try {
            // The attach gate runs first, so a non-member is sent to the join dialog before
            // anything else is parsed.
            if (!checkViewAttachPrivilege(jsonObject))
            	return;

			// status and hasCheckAttachPrivilege stay null when absent, which keeps them out of
			// the equality test below. url and imageList are required, and a missing one throws
			// and is logged.
			Integer status = jsonObject.has("status")?jsonObject.getInt("status"):null;
			String attachId = jsonObject.has("attachId")?jsonObject.getString("attachId"):"";

			Integer hasCheckAttachPrivilege = jsonObject.has("hasCheckAttachPrivilege")?jsonObject.getInt("hasCheckAttachPrivilege"):null;
			String imageUrl = jsonObject.getString("url");
			JSONArray jsonArr = jsonObject.getJSONArray("imageList");

			int imageIndex = jsonObject.has("imageIndex")?jsonObject.getInt("imageIndex"):0;
			if (isImageInvalid(imageUrl, jsonArr, imageIndex)) {
				return;
			}

			List<String> imageList = new ArrayList<String>();
			for (int i = 0; i < jsonArr.length(); i++) {
				imageList.add(jsonArr.getString(i));
			}

			// An approved image (status 1), or any image for a user who may check attachments,
			// opens in the viewer; only the rest get the verify popup.
			if (Integer.valueOf(1).equals(status) || Integer.valueOf(1).equals(hasCheckAttachPrivilege)) {
				Intent intent = new Intent(mContext, CustomPhotoPagerActivity.class);
				intent.putStringArrayListExtra("photos", (ArrayList<String>) imageList);
				intent.putExtra("current_item", imageIndex);
				intent.putExtra("status", status.intValue());
				// A null privilege is sent to the viewer as 0.
				intent.putExtra("hasCheckAttachPrivilege", hasCheckAttachPrivilege == null ? 0 : hasCheckAttachPrivilege.intValue());
				intent.putExtra("attachId", attachId);
				activity.startActivity(intent);
			} else {
				new VerifyPopup(mContext, activity.getTitleBar(), attachId).showPopupWindow();
			}
		} catch (JSONException e) {
			logUtil.d(" JSONException ");
		}
	}

	/**
	 * Refuses only when attach is present and true while the user is not joined (isJoined other
	 * than 1). It then opens the join dialog. Without the attach key it allows the view.
	 */
	private boolean checkViewAttachPrivilege(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("attach") && jsonObject.getBoolean("attach") && topicDetailInfoEntity.getIsJoined() != 1) {
			presenter.showJoinGroupDialog(topicDetailInfoEntity);
			return false;
		}
		return true;
	}

	private boolean isImageInvalid(String imgUrl, JSONArray jsonArr, int imageIndex) {
		// Invalid only if the list is unusable and the URL is blank as well. Example: a
		// one-element list with imageIndex 1 and url "a.jpg" is out of range but not invalid,
		// because the URL is set.
		return (jsonArr == null || jsonArr.length() == 0 || imageIndex >= jsonArr.length()) && StringUtils.isBlank(imgUrl);
	}

	/**
	 * Marks the image with status 0 and adds the page's check-attach privilege, so openViewImage
	 * opens the viewer only when that privilege is 1. Otherwise it shows the verify popup for the
	 * attachId. The list holds just the single url.
	 */
	public void auditImage(String param) {
		try {
			JSONObject jsonObject = new JSONObject(param);
			jsonObject.put("status", 0);
			List<String> imageList = new ArrayList<String>();
			imageList.add(jsonObject.getString("url"));
			JSONArray arr = new JSONArray(imageList);
			jsonObject.put("imageList", arr);
			jsonObject.put("hasCheckAttachPrivilege", Integer.valueOf(topicDetailInfoEntity.getPrivilegeData().getHasCheckAttachPrivilege()));
			openViewImage(jsonObject);
		} catch (JSONException e) {
			logUtil.e("auditImage JSONException ");
		}
	}

	/**
	 * Status 0 marks the video as under audit before the shared video path.
	 */
	public void auditVideo(String param) {
		try {
			JSONObject jsonObject = new JSONObject(param);
			jsonObject.put("status", 0);
			openVideo(jsonObject);
		} catch (JSONException e) {
			logUtil.e("auditVideo JSONException ");
		}
	}

	//打开购买弹窗
	public void openBuy(String param) {
		// Needs an identity check. The redeem popup gets the page's goods and total credit and is
		// anchored to the title bar.
		if (!Dialogs.checkIdendity(mContext)) {
			return;
		}
		RedeemPopup.getInstance().create(mContext, activity.getTitleBar(),topicDetailInfoEntity.getGoods(),topicDetailInfoEntity.getTotalCredit()).showPopupWindow();
	}

	//打开交易记录
	public void openTradeHistory(String param) {
		Bundle bundle = new Bundle();
		// Only the page's goods travel to the record screen; the param is not read.
		bundle.putParcelable("goods", topicDetailInfoEntity.getGoods());

		AppUtils.changeActivity(mContext, OperateRecordActivity.class, bundle);
	}

	//帖子点赞
	public void addLike(String param) {
		int pid = JsonUtils.fromObj(param).getInt("pid");
		int tid = JsonUtils.fromObj(param).getInt("tid");
		// Reads pid and tid from the JSON and lets the presenter like that post.
		presenter.addLikesPost(tid, pid);
	}

	public void commiterQuestion(String param) {
		int pid = JsonUtils.fromObj(param).getInt("pid");
		int tid = JsonUtils.fromObj(param).getInt("tid");
		// The presenter call takes no arguments.
		presenter.commiterQuestion();
	}

	//帖子评价
	public void openRate(String param) {
		try {
			JSONObject jsonObject = new JSONObject(param);
			// pid is required and pcid is optional. The result comes back through mContext cast to
			// Activity, which works because mContext is the activity passed to the constructor.
			int postId = jsonObject.getInt("pid");
			Intent intent = new Intent(mContext, GradeActivity.class);
			intent.putExtra("groupSpaceTopic", topicDetailInfoEntity.getTopicInfo());
			intent.putExtra("postId", postId);
			if (jsonObject.has("pcid")) {
				intent.putExtra("pcid", jsonObject.getString("pcid"));
			}
			((Activity) mContext).startActivityForResult(intent, 5);
		} catch (JSONException e) {
            logUtil.e(e.getMessage());
		}
	}

	//帖子举报
	public void topicReport(String param) {
		Intent intent = new Intent();
		intent.setClass(mContext, ReportPostActivity.class);
		intent.putExtra("groupSpaceTopic", topicDetailInfoEntity.getTopicData());
		// The report screen gets the topic data and the post id taken from the pid field.
		intent.putExtra("postId", JsonUtils.fromObj(param).getInt("pid"));
		mContext.startActivity(intent);
	}

	//打开文件
	public void openFile(String param) {
		// Shows a message and opens nothing; the param is not read.
		AppUtils.showMsg(mContext, mContext.getResources().getString(R.string.topic_attach_open_download));
	}

	//打开投票者信息页面
	public void openVoters(String param) {
		String tid = JsonUtils.fromObj(param).getString("tid");
		Bundle bundle = new Bundle();
		bundle.putString("topicId", tid);
		// This cast requires getOptions to return an ArrayList at runtime; any other List type
		// throws ClassCastException.
		bundle.putParcelableArrayList("pollOptions", (ArrayList<? extends Parcelable>)
				topicDetailInfoEntity.getPollInfo().getOptions());
		AppUtils.changeActivity(mContext, VotersActivity.class, bundle);
	}

	//打开投票
	public void openVote(String param) {
		if (!Dialogs.checkIdendity(mContext)) {
			return;
		}
		// Needs an identity check. The options value is passed to the presenter as the raw string,
		// unparsed.
		String tid = JsonUtils.fromObj(param).getString("tid");
		String pollOptionIds = JsonUtils.fromObj(param).getString("options");
		presenter.openVote(tid, pollOptionIds);
	}

	//打开相关主题
	public void openTopic(String param) {
		String tid = JsonUtils.fromObj(param).getString("tid");
		presenter.openTopic(tid);
	}

	public void openMall() {
		presenter.openMall();
	}

	//打开图片
	public void openImage(String param) {
		try {
			JSONObject jsonObject = new JSONObject(param);
			// Status 1 makes openViewImage take the viewer branch whatever the privilege, after
			// the attach gate. The list holds just this url, and imageIndex is read from the
			// param, defaulting to 0.
			jsonObject.put("status", 1);

			List<String> imageList = new ArrayList<String>();
			imageList.add(jsonObject.getString("url"));
			JSONArray arr = new JSONArray(imageList);
			jsonObject.put("imageList", arr);

			openViewImage(jsonObject);
		} catch (JSONException e) {
			logUtil.e("openImage JSONException ");
		}

	}



	//评论
	public void openComment(String param) {
		// Comment and reply proceed only when isGoodsTopic lets the user through.
		if (isGoodsTopic()) {
			openPostComment(param);
		}
	}

	//回复
	public void openReply(String param) {
		if (isGoodsTopic()) {
			openPostReply(param);
		}
	}

	//打开删除提示
	public void openDelete(String param) {
		// Reads tid and pid and leaves the delete prompt and the deletion to the activity.
		int tid = JsonUtils.fromObj(param).getInt("tid");
		int pid = JsonUtils.fromObj(param).getInt("pid");
		activity.delTopic(tid, pid);
	}

	//打开外部链接
	public void openLink(String param) {
		try {
			JSONObject jsonObj = new JSONObject(param);
			String url = null;
			 // A missing url makes the method return quietly. Otherwise the browser dialog gets
			 // the URL with the flag false.
			 if(jsonObj.has("url")){
				url = jsonObj.getString("url");
			}

			if (url == null) {
				return;
			}

			Dialogs.openBrowserDialog(mContext, url, false);

		} catch (JSONException e) {
			logUtil.e("openLink JSONException ");
		}
	}

	//打开音视频
	public void openVideo(String param) {
		try {
			JSONObject jsonObject = new JSONObject(param);
			// Status 1 marks a normal playback, against auditVideo's 0. Both then take the
			// JSONObject overload.
			jsonObject.put("status", 1);
			openVideo(jsonObject);
		} catch (JSONException e) {
			logUtil.e("openVedio JSONException ");
		}
	}

	private void openVideo(JSONObject jsonObject) {
		try {
			// Same membership gate as images: an attachment seen by a non-member opens the join
			// dialog.
			if (jsonObject.has("attach") && jsonObject.getBoolean("attach")
					&& topicDetailInfoEntity.getIsJoined() != 1) {
				presenter.showJoinGroupDialog(topicDetailInfoEntity);
				return;
			}
			// status defaults to 0 and attachId to an empty string, and name is optional. url is
			// required, so a missing url throws and is logged.
			int status = 0;
			String attachId = "";
			if(jsonObject.has("status")){
				status = jsonObject.getInt("status");
			}

			if(jsonObject.has("attachId")){
				attachId = jsonObject.getString("attachId");
			}
			// Unlike images there is no verify popup. The player always opens and receives status,
			// attachId and the privilege from the page's privilege data.
			int hasCheckAttachPrivilege = Integer.valueOf(topicDetailInfoEntity.getPrivilegeData().getHasCheckAttachPrivilege());
			Intent intent = new Intent(mContext, GsVideoActivity.class);
			intent.putExtra("url", jsonObject.getString("url"));
			if(jsonObject.has("name")){
				intent.putExtra("name", jsonObject.getString("name"));
			}

			intent.putExtra("status", status);
			intent.putExtra("attachId", attachId);
			intent.putExtra("hasCheckAttachPrivilege", hasCheckAttachPrivilege);
			activity.startActivity(intent);
		} catch (JSONException e) {
			logUtil.d("openVideo JSONException ");
		}
	}



	//全屏显示
	public void openFullScreen(String param) {
		// Screen-mode changes are left entirely to the activity.
		activity.openFullScreen();
	}

	//正常显示
	public void openNormalScreen(String param) {
		activity.openNormalScreen();
	}

	//保存图片
	public void saveImage(String param) {
		try {
			JSONObject jsonObj = new JSONObject(param);
			String url = null;
			// url stays null when the key is absent and is passed to savePicture as is.
			if (jsonObj.has("url")) {
				url = jsonObj.getString("url");
			}
			ImageLoader.savePicture(url);

		} catch (JSONException e) {
			logUtil.e("openLink JSONException ");
		}
	}

	//排序回复显示
	private void sortTopic(String param) {
		JSONObject jsonObject = null;
		int replyorder = 0;
		try {
			jsonObject = new JSONObject(param);
			// replyorder defaults to 0 when absent. The presenter refreshes the page with that
			// order.
			if (jsonObject.has("replyorder")) {
				replyorder = jsonObject.getInt("replyorder");
			}

			presenter.refresh(replyorder);
		} catch (JSONException e) {
			LogUtils.getIns(TopicDetailJsBridge.class).e(e.getMessage());
		}
	}

	//采纳意见
	public void adopt(String param) {
		// Creates a new model on each call and passes it the raw JSON string.
		new BBSTopicDetailModel(mContext).adopt(param);
	}
}
