/*
 * Routes actions requested by the topic detail web page's JavaScript to native screens, popups and
 * presenter calls. Each entry in handlerMap pairs an action string with a CallHandler whose handle
 * method passes the JSON payload string to one method of this class. initNaviteJSController
 * registers every pair on the NativeJSController, so the page reaches no action until it has run.
 * The handlers read the JSON fields they need and check the shared TopicDetailInfoWrapEntity for
 * join state, goods and privilege data. They then start an activity, show a popup or message, or
 * hand off to BBSTopicDetailPresenter or the hosting activity.
 */
package com.huawei.huaweiconnect.jdc.business.thread.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import app.api.response.EventMessage;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.login.manager.LoginManage;
import com.huawei.huaweiconnect.jdc.business.main.ui.IdentityVerifyActivity;
import com.huawei.huaweiconnect.jdc.business.mall.component.CommoditiesPopupwindow;
import com.huawei.huaweiconnect.jdc.business.mall.ui.OperateRecordActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicDetailInfoWrapEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.BBSTopicDetailModel;
import com.huawei.huaweiconnect.jdc.business.thread.presenter.BBSTopicDetailPresenter;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.CustomPhotoPagerActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.GradeActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.GsVideoActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.PostCommentActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ReplyActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ReportPostActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.VotersActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview.CallHandler;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview.NativeJSController;
import com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview.VerifyPopoWindow;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state beyond the collaborators passed to the constructor. Every action reads the same
 * topic entity, so it must already describe the topic shown on the page.
 */
public class JSCallNativeHandler {
	private BBSTopicDetailActivity activity;
	private TopicDetailInfoWrapEntity topicDetailInfoEntity;
	private NativeJSController nativeJSController;
	private BBSTopicDetailPresenter presenter;
	/**
	 * Tagged with the activity's class rather than this one, so log lines from here appear under
	 * the activity's tag.
	 */
	private LogUtils logUtil = LogUtils.getIns(BBSTopicDetailActivity.class);
    /**
     * Always the same object as activity, which is why openRate can cast it to Activity and call
     * startActivityForResult.
     */
    private Context mContext;

    /**
     * Stores references only and registers nothing; the caller must still call
     * initNaviteJSController.
     */
    public JSCallNativeHandler(BBSTopicDetailActivity activity,  NativeJSController nativeJSController,
								 TopicDetailInfoWrapEntity topicDetailInfoEntity, BBSTopicDetailPresenter presenter) {
		this.mContext = activity;
    	this.activity = activity;
    	this.topicDetailInfoEntity = topicDetailInfoEntity;
    	this.nativeJSController = nativeJSController;
    	this.presenter = presenter;
    }

	public static final int TOPIC_SHARE_CODE = 1;

    /**
	 * 将JS调回的方法与NativeJsHandler内的CallHandler对应起来
	 */
	//与h5js交互的通道
	NativeJsHandler[] handlerMap = new NativeJsHandler[] {
		new NativeJsHandler("openuserinfo:",new CallHandler(){
			// handlerMap is a field initializer, so it is built before the constructor body runs;
			// the handlers then reach this instance's fields once invoked. Action strings are kept
			// exactly as written, with a trailing colon and openuserinfo: in lower case. Every
			// handle returns null, so the page never gets a value back.
			@Override
			public String handle(String data) {
				openUserInfo(data);
				return null;
			}
		}),

		new NativeJsHandler("auditVideo:", new CallHandler() {
			@Override
			public String handle(String data) {
				auditVideo(data);
				return null;
			}
		}),

		new NativeJsHandler("openBuy:", new CallHandler() {
			@Override
			public String handle(String data) {
				openBuy(data);
				return null;
			}
		}),

		new NativeJsHandler("openTradeHistory:", new CallHandler() {
			@Override
			public String handle(String data) {
				openTradeHistory(data);
				return null;
			}
		}),

		new NativeJsHandler("addLike:", new CallHandler() {
			@Override
			public String handle(String data) {
				addLike(data);
				return null;
			}
		}),

		new NativeJsHandler("openRate:",new CallHandler() {
			@Override
			public String handle(String data) {
				openRate(data);
				return null;
			}
		}),

		new NativeJsHandler("openReport:",new CallHandler() {
			@Override
			public String handle(String data) {
				topicReport(data);
				return null;
			}
		}),

		new NativeJsHandler("openFile:", new CallHandler() {
			@Override
			public String handle(String data) {
				openFile(data);
				return null;
			}
		}),

		new NativeJsHandler("openVoters:", new CallHandler() {
			@Override
			public String handle(String data) {
				openVoters(data);
				return null;
			}
		}),

		new NativeJsHandler("openVote:", new CallHandler() {
			@Override
			public String handle(String data) {
				openVote(data);
				return null;
			}
		}),

		new NativeJsHandler("openTopic:", new CallHandler() {
			@Override
			public String handle(String data) {
				openTopic(data);
				return null;
			}
		}),

		new NativeJsHandler("openMall:", new CallHandler() {
			@Override
			public String handle(String data) {
				// The payload is ignored; only the action name matters.
				openMall();
				return null;
			}
		}),
		new NativeJsHandler("openImage:", new CallHandler() {
			@Override
			public String handle(String data) {
				openImage(data);
				return null;
			}
		}),

		new NativeJsHandler("auditImage:", new CallHandler() {
			@Override
			public String handle(String data) {
				auditImage(data);
				return null;
			}
		}),

		new NativeJsHandler("openComment:", new CallHandler() {
			@Override
			public String handle(String data) {
				// 点击评论的时候，先检测身份信息
				if (DialogUtils.checkIdendity(mContext)) {
					// The identity check comes first here, and openComment then applies the join
					// check. openReply runs the join check first and checks identity inside
					// openPostReply.
					openComment(data);
				}
				return null;
			}
		}),

		new NativeJsHandler("openReply:", new CallHandler() {
			@Override
			public String handle(String data) {
				openReply(data);
				return null;
			}
		}),

		new NativeJsHandler("openDelete:", new CallHandler() {
			@Override
			public String handle(String data) {
				openDelete(data);
				return null;
			}
		}),

		new NativeJsHandler("openLink:", new CallHandler() {
			@Override
			public String handle(String data) {
				openLink(data);
				return null;
			}
		}),

		new NativeJsHandler("openVideo:", new CallHandler() {
			@Override
			public String handle(String data) {
				openVideo(data);
				return null;
			}
		}),

		new NativeJsHandler("openFullScreen:", new CallHandler() {
			@Override
			public String handle(String data) {
				openFullScreen(data);
				return null;
			}
		}),

		new NativeJsHandler("openNormalScreen:", new CallHandler() {
			@Override
			public String handle(String data) {
				openNormalScreen(data);
				return null;
			}
		}),

		new NativeJsHandler("saveImage:", new CallHandler() {
			@Override
			public String handle(String data) {
				saveImage(data);
				return null;
			}
		}),

		new NativeJsHandler("adopt:", new CallHandler() {
			@Override
			public String handle(String data) {
				adopt(data);
				return null;
			}
		}),

		new NativeJsHandler("openFloor:", new CallHandler() {
			@Override
			public String handle(String data) {
				openFloor(data);
				return null;
			}
		}),

		new NativeJsHandler("openGroupTopicList:", new CallHandler() {
			@Override
			public String handle(String data) {
				openGroupTopicList(data);
				return null;
			}
		}),

		new NativeJsHandler("toIdentityUserInfo:", new CallHandler() {
			@Override
			public String handle(String data) {
				// The payload is ignored; the decision rests on the logged-in member alone.
				openIditifyActivity();
				return null;
			}
		}),

		new NativeJsHandler("reloadPage:", new CallHandler() {
			// Registered with an empty body, so a reloadPage: call is accepted and does nothing on
			// the native side.
			@Override
			public String handle(String data) {
				//不处理该方法
				return null;
			}
		}),

		new NativeJsHandler("sortTopic:", new CallHandler() {
			@Override
			public String handle(String data) {
				sortTopic(data);
				return null;
			}
		})
	};

	/**
	 * jsinterface的方法名，和方法实现体
	 */
	class NativeJsHandler {
		String JS_NATIVE_ACTION; 	//js接口方法名
		CallHandler callBack; 		//js接口方法实现体

		/**
		 * The action string and handler are kept as given, with no check for null or duplicates.
		 */
		public NativeJsHandler(String JS_NATIVE_ACTION,CallHandler callBack) {
			this.JS_NATIVE_ACTION = JS_NATIVE_ACTION;
			this.callBack = callBack;
		}
	}


	/**
	 * 把对应关系，添加到nativeJSController类中
	 */
	public void initNaviteJSController(){
		// Registers the pairs in array order, one addDispatchAction call per entry.
		for (NativeJsHandler handler : handlerMap) {
			nativeJSController.addDispatchAction(handler.JS_NATIVE_ACTION, handler.callBack);
		}
	}

	/**
	 * 打开评分页面
	 *
	 * @param data
	 */
	public void openRate(String data) {
		// pid is required: getInt throws JSONException when it is missing or not numeric, and the
		// screen is not opened. pcid is optional and passed only when present. The result comes
		// back under request code 5, the same code openPostComment uses.
		try {
			JSONObject jsonParams = new JSONObject(data);
			int postId = jsonParams.getInt("pid");
			Intent intent = new Intent(mContext, GradeActivity.class);
			intent.putExtra("groupSpaceTopic", topicDetailInfoEntity.getTopicInfo());
			intent.putExtra("postId", postId);
			if (jsonParams.has("pcid")) {
				intent.putExtra("pcid", jsonParams.getString("pcid"));
			}
			((Activity) mContext).startActivityForResult(intent, 5);
		} catch (JSONException e) {
			logUtil.e(e.getMessage());
		}
	}

    /**
     * 打开个人中心
     *
     * @param data
     */
    public void openUserInfo(String data) {
        // Opens the profile only when uid exists and is not blank; otherwise, or on malformed
        // JSON, nothing happens apart from a debug log.
        try {
            JSONObject jsonParams = new JSONObject(data);
            if (jsonParams.has("uid") && StringUtils.isNoBlank(jsonParams.getString("uid"))) {
                Intent intent = new Intent(mContext, ContactPersonInfoActivity.class);
                intent.putExtra("uid", jsonParams.getString("uid"));
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * 附件查看
     *
     * @param data
     */
    public void openFile(String data) {
        // Never opens the attachment; whatever the payload holds, it shows a fixed message.
        String attachment = mContext.getResources().getString(R.string.topic_attach_open_download);
        Commons.showMsg(mContext, attachment);
    }

    public void openVideo(String data) {
        // Overwrites any status sent by the page with 1, the approved state, before delegating to
        // the JSONObject overload. auditVideo does the same with 0.
        try {
            JSONObject jsonParams = new JSONObject(data);
            // status：0//待审核 1：//已经审核通过
            jsonParams.put("status", 1);
            openVideo(jsonParams);
        } catch (JSONException e) {
            logUtil.e("openVedio JSONException ");
        }
    }

    public void auditVideo(String data) {
        try {
            JSONObject jsonParams = new JSONObject(data);
            jsonParams.put("status", 0);
            openVideo(jsonParams);
        } catch (JSONException e) {
            logUtil.e("auditVideo JSONException ");
        }
    }

    /**
     * A video flagged with attach true is blocked while the user's join state is anything other
     * than 1; for example, isJoined 0 or 2 shows the join dialog and the player does not start.
     * Otherwise status defaults to 0 and attachId to an empty string. url is required, so a
     * missing url ends in the JSONException log.
     */
    private void openVideo(JSONObject jsonParams) {
        try {
            // 是否首先加入了群组后面具备下载权限
            if (jsonParams.has("attach") && jsonParams.getBoolean("attach")
                    && topicDetailInfoEntity.getIsJoined() != 1) {
                presenter.showJoinGroupDialog(topicDetailInfoEntity);
            } else {
                int status = 0;
                String attachId = "";
                if (jsonParams.has("status")) {
                    status = jsonParams.getInt("status");
                }
                if (jsonParams.has("attachId")) {
                    attachId = jsonParams.getString("attachId");
                }
                // The privilege comes from the entity as text. Integer.valueOf throws
                // NumberFormatException if that text is not a number, and the JSONException catch
                // below does not catch it.
                int hasCheckAttachPrivilege = Integer.valueOf(topicDetailInfoEntity.getPrivilegeData()
                        .getHasCheckAttachPrivilege());

                Intent it = new Intent(mContext, GsVideoActivity.class);
                it.putExtra("url", jsonParams.getString("url"));

                if (jsonParams.has("name")) {
                    it.putExtra("name", jsonParams.getString("name"));

                }
                it.putExtra("status", status);
                it.putExtra("attachId", attachId);
                it.putExtra("hasCheckAttachPrivilege", hasCheckAttachPrivilege);
                activity.startActivity(it);
            }
        } catch (JSONException e) {
            logUtil.d("openVideo JSONException ");
        }
    }

    /**
     * Wraps the single url into a one-element imageList so the shared viewer path, which expects a
     * list, can handle it. status is forced to 1. No imageIndex is added, so the viewer starts at
     * index 0 unless the page sent one.
     */
    public void openImage(String data) {
        try {
            JSONObject jsonParams = new JSONObject(data);
            jsonParams.put("status", 1);
            // 适配老的逻辑，里面可能c传过来url字符串
            List<String> imageList = new ArrayList<String>();
            imageList.add(jsonParams.getString("url"));
            JSONArray jsonImageList = new JSONArray(imageList);
            jsonParams.put("imageList", jsonImageList);
            openViewImage(jsonParams);
        } catch (JSONException e) {
            logUtil.e("openImage JSONException ");
        }
    }

    /**
     * Like openImage but with status 0, the pending state. It also copies the user's
     * attachment-check privilege from the entity, so openViewImage can tell reviewers from other
     * users.
     */
    public void auditImage(String data) {
        try {
            JSONObject jsonParams = new JSONObject(data);
            jsonParams.put("status", 0);
            // 适配老的逻辑，里面可能c传过来url字符串
            List<String> imageList = new ArrayList<String>();
            imageList.add(jsonParams.getString("url"));
            JSONArray jsonImageList = new JSONArray(imageList);
            jsonParams.put("imageList", jsonImageList);
            jsonParams.put("hasCheckAttachPrivilege",
                    Integer.valueOf(topicDetailInfoEntity.getPrivilegeData().getHasCheckAttachPrivilege()));
            openViewImage(jsonParams);
        } catch (JSONException e) {
            logUtil.e("auditImage JSONException ");
        }
    }

    /**
     * Reads the payload with defaults: status 0, attachId empty, privilege 0, imageIndex 0. url
     * and imageList are required. For example, auditImage with privilege "0" gives status 0 and
     * privilege 0, so the verify popup opens for that attachId. openImage gives status 1, so the
     * viewer opens whatever the privilege.
     */
    private void openViewImage(JSONObject jsonParams) {
        try {
            // 是否首先加入了群组后面具备查看权限
            if (checkViewAttachPrivilege(jsonParams)) {
                int status = 0;
                int hasCheckAttachPrivilege = 0;
                String attachId = "";
                if (jsonParams.has("status")) {
                    status = jsonParams.getInt("status");
                }
                if (jsonParams.has("attachId")) {
                    attachId = jsonParams.getString("attachId");
                }
                if (jsonParams.has("hasCheckAttachPrivilege")) {
                    hasCheckAttachPrivilege = jsonParams.getInt("hasCheckAttachPrivilege");
                }
                String url = jsonParams.getString("url");
                JSONArray imageList = jsonParams.getJSONArray("imageList");

                int imageIndex = 0;
                if (jsonParams.has("imageIndex")) {
                    imageIndex = jsonParams.getInt("imageIndex");
                }
                // 图片库判空
                if (isImageInvalid(url, imageList, imageIndex)) {
                    // Stops only when the list is unusable and the url is also blank. A blank url
                    // with a good list, or a good url with an empty list, still goes on.
                    return;
                }
                // Copies the JSON array into an ArrayList because the intent extra needs a string
                // ArrayList.
                ArrayList<String> httpList = new ArrayList<String>();
                for (int i = 0; i < imageList.length(); i++) {
                    String urlImage = imageList.getString(i);
                    httpList.add(urlImage);
                }

                // An approved image (status 1), or any image for a user who may check attachments,
                // opens in the viewer; only the rest get the verify popup.
                if (status == 1 || hasCheckAttachPrivilege == 1) {
                    Intent it = new Intent(mContext, CustomPhotoPagerActivity.class);
                    it.putStringArrayListExtra("photos", httpList);
                    it.putExtra("current_item", imageIndex);
                    it.putExtra("status", status);
                    it.putExtra("hasCheckAttachPrivilege", hasCheckAttachPrivilege);
                    it.putExtra("attachId", attachId);
                    activity.startActivity(it);
                } else {
                    VerifyPopoWindow popoWindow = new VerifyPopoWindow(mContext, activity.getTitleBar(), attachId);
                    popoWindow.showPopupWindow();
                }

            }
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * Both halves must hold. For example, an empty list with url "x" gives false, so the viewer
     * gets an empty photos list. An empty list with a blank url gives true.
     */
    private boolean isImageInvalid(String url, JSONArray imageList, int imageIndex) {
        return (imageList == null || imageList.length() == 0 || imageIndex >= imageList.length())
                && StringUtils.isBlank(url);
    }

    /**
     * Has a side effect: when it refuses, it has already shown the join dialog. Callers must
     * therefore not show their own message as well. Without an attach key, or with attach false,
     * it always allows.
     */
    private boolean checkViewAttachPrivilege(JSONObject jsonParams) throws JSONException {
        // 是否首先加入了群组后面具备查看权限
        boolean allowed = true;
        if (jsonParams.has("attach") && jsonParams.getBoolean("attach")
                && topicDetailInfoEntity.getIsJoined() != 1) {
            presenter.showJoinGroupDialog(topicDetailInfoEntity);
            allowed = false;
        }
        return allowed;
    }

    /**
     * 点赞
     *
     * @param data
     */
    public void addLike(String data) {
        // The payload is parsed twice through JsonUtils, once per field; pid and tid go to the
        // presenter in the order topicId, postId.
        int postId = JsonUtils.fromObj(data).getInt("pid");
        int topicId = JsonUtils.fromObj(data).getInt("tid");
        // 跟新点赞的数据
        presenter.addLikesPost(topicId, postId);
    }

    /**
     * Only tid comes from the page; the poll options come from the entity. The raw ArrayList cast
     * needs getOptions to return an ArrayList at run time; any other List type throws
     * ClassCastException.
     */
    public void openVoters(String data) {
        // 查看投票详情
        String topicId = JsonUtils.fromObj(data).getString("tid");
        Bundle bundleData = new Bundle();
        bundleData.putString("topicId", topicId);
        bundleData.putParcelableArrayList("pollOptions",
                (ArrayList) topicDetailInfoEntity.getPollInfo().getOptions());
        Commons.changeActivity(mContext, VotersActivity.class, bundleData);
    }

    /**
     * The vote goes ahead only after the identity check passes. tid and options are handed to the
     * presenter as strings, without parsing.
     */
    public void openVote(String data) {
        // 投票
        if (DialogUtils.checkIdendity(mContext)) {
            String tid = JsonUtils.fromObj(data).getString("tid");
            String options = JsonUtils.fromObj(data).getString("options");
            presenter.openVote(tid, options);
        }
    }

    /**
     * Only the tid is read; opening the new topic is left to the presenter.
     */
    public void openTopic(String data) {
        // 打开新的帖子
        String tid = JsonUtils.fromObj(data).getString("tid");
        presenter.openTopic(tid);
    }

    public void openMall() {
        presenter.openMall();
    }

    public void openComment(String data) {
        // 评论(因为是帖子详情里面，所以回复主题的话，直接使用当前接口的帖子对象)
        if (isGoodsTopic()) {
            // Comments open only when isGoodsTopic allows it, whatever the payload holds.
            openPostComment(data);
        }
    }

    /**
     * Despite its name, this method decides whether the user may take part. The topic is refused
     * only when it has no goods and isForward is 0. In that case isJoined 2 shows a pending-invite
     * message, and isJoined 0 shows the join dialog. Any other combination returns true: for
     * example isJoined 1, a topic with goods, or a forwarded topic. Like checkViewAttachPrivilege,
     * it shows its own message before returning false.
     */
    private boolean isGoodsTopic() {
        boolean isGoods = false;
        if (topicDetailInfoEntity.getGoods() == null && topicDetailInfoEntity.getIsJoined() == 2
                && topicDetailInfoEntity.getIsForward() == 0) {
            Commons.showMsg(mContext, mContext.getResources().getString(R.string.message_system_group_invite_checking));
        } else if (topicDetailInfoEntity.getGoods() == null && topicDetailInfoEntity.getIsJoined() == 0
                && topicDetailInfoEntity.getIsForward() == 0) {
            presenter.showJoinGroupDialog(topicDetailInfoEntity);
        } else {
            isGoods = true;
        }
        return isGoods;
    }

    private void openPostComment(String data) {
        try {
            // The closed-topic check runs before any parsing, so a closed topic shows the tip even
            // for malformed payloads.
            if(activity.isClosedNotOperational()) {
                Commons.showMsg(mContext, mContext.getResources().getString(R.string.topic_closed_tip));
                return ;
            }
            JSONObject jsonParams = new JSONObject(data);
            // pid is required here but optional in openPostReply.
            int postId = jsonParams.getInt("pid");
            int isTheme = 0;
            if (jsonParams.has("isTheme")) {
                isTheme = jsonParams.getInt("isTheme");
            }
            // optString returns an empty string for a missing key, which is why emptiness rather
            // than null decides whether nickname and commentId are used.
            String nickname = jsonParams.optString("nickname");
            String commentId = jsonParams.optString("commentId");
            // The TopicPost sent to the comment screen carries only the post id and, when given,
            // the nickname. No other field is filled.
            TopicPost postItem = new TopicPost();
            if (!TextUtils.isEmpty(nickname)) {
                postItem.setNickname(nickname);
            }
            postItem.setPostId(postId);
            Intent intent = new Intent(mContext, PostCommentActivity.class);
            intent.putExtra("groupSpaceTopic", topicDetailInfoEntity.getTopicData());
            intent.putExtra("groupSpacePost", postItem);
            if (!TextUtils.isEmpty(commentId)) {
                intent.putExtra("commentId", commentId);
            }
            intent.putExtra("isTheme", isTheme);
            activity.startActivityForResult(intent, 5);
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * Uses the same participation gate as openComment; the identity check follows inside
     * openPostReply.
     */
    public void openReply(String data) {
        // 回复
        if (isGoodsTopic()) {
            openPostReply(data);
        }

    }

    private void openPostReply(String data) {
        try {

            // Checks identity, then whether the topic is closed, then parses, so each earlier
            // refusal skips the later steps.
            if (DialogUtils.checkIdendity(mContext)) {
                if(activity.isClosedNotOperational()) {
                    Commons.showMsg(mContext, mContext.getResources().getString(R.string.topic_closed_tip));
                    return ;
                }
                JSONObject jsonParams = new JSONObject(data);
                // A payload without pid replies to post id 0.
                int postId = 0;
                if (jsonParams.has("pid")) {
                    postId = jsonParams.getInt("pid");
                }
                int isTheme = 0;
                if (jsonParams.has("isTheme")) {
                    isTheme = jsonParams.getInt("isTheme");
                }

                TopicPost postItem = new TopicPost();
                postItem.setPostId(postId);
                Intent it = new Intent(mContext, ReplyActivity.class);
                it.putExtra("groupSpaceTopic", topicDetailInfoEntity.getTopicData());
                it.putExtra("groupSpacePost", postItem);
                it.putExtra("isTopic", 0);
                it.putExtra("replyType", "REPLY_TYPE");
                it.putExtra("isTheme", isTheme);
                // isTheme 1 selects the quote title; any other value, including the default 0,
                // selects the reply title.
                String title = isTheme == 1 ? mContext.getResources()
                        .getString(R.string.bbs_groupspace_topic_quote_theme) : mContext.getResources().getString(
                        R.string.bbs_groupspace_topic_reply_theme);
                it.putExtra("title", title);
                // Request code 3 separates reply results from the code 5 used for comments and
                // rating.
                activity.startActivityForResult(it, 3);
            }
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * The report screen gets the topic from the entity and the post id from the payload; the
     * activity is started without waiting for a result.
     */
    public void topicReport(String data) {
        Intent intent = new Intent();
        intent.setClass(mContext, ReportPostActivity.class);
        intent.putExtra("groupSpaceTopic", topicDetailInfoEntity.getTopicData());
        intent.putExtra("postId", JsonUtils.fromObj(data).getInt("pid"));
        mContext.startActivity(intent);
    }

    /**
     * Both ids come from the payload; the deletion itself is done by the activity's delTopic.
     */
    public void openDelete(String data) {
        int topicId = JsonUtils.fromObj(data).getInt("tid");
        int postId = JsonUtils.fromObj(data).getInt("pid");
        activity.delTopic(topicId, postId);
    }

    /**
     * Needs no payload fields: the goods and the user's total credit come from the entity. The
     * popup is anchored to the activity's title bar and shown only after the identity check
     * passes.
     */
    public void openBuy(String data) {
        // 购买商品
        if (DialogUtils.checkIdendity(mContext)) {
            new CommoditiesPopupwindow(mContext, activity.getTitleBar(), topicDetailInfoEntity.getGoods(),
                    topicDetailInfoEntity.getTotalCredit()).showPopupWindow();
        }
    }

    /**
     * The payload is ignored; the record screen is driven by the entity's goods.
     */
    public void openTradeHistory(String data) {
        // 查看交易记录
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", topicDetailInfoEntity.getGoods());
        Commons.changeActivity(mContext, OperateRecordActivity.class, bundle);
    }

    /**
     * Nothing happens when the payload has no url key, since gotoUrl then stays null.
     */
    public void openLink(String data) {
        try {
            JSONObject jsonParams = new JSONObject(data);
            String gotoUrl = null;
            if (jsonParams.has("url")) {
                gotoUrl = jsonParams.getString("url");
            }
            if (gotoUrl != null) {
                DialogUtils.openBrowserDialog(mContext, gotoUrl, false);
            }
        } catch (JSONException e) {
            logUtil.e("openLink JSONException ");
        }
    }

    public void openFullScreen(String data) {
        // Hands full-screen mode to the activity; the payload is not read.
        activity.openFullScreen();
    }

    public void openNormalScreen(String data) {
        // The counterpart of openFullScreen, also passed straight to the activity without reading
        // the payload.
        activity.openNormalScreen();
    }

    /**
     * Unlike openLink there is no null guard, so a payload without url passes null to savePicture.
     */
    public void saveImage(String data) {
        try {
            JSONObject jsonParams = new JSONObject(data);
            String gotoUrl = null;
            if (jsonParams.has("url")) {
                gotoUrl = jsonParams.getString("url");
            }
            GlideUtils.savePicture(gotoUrl);
        } catch (JSONException e) {
            logUtil.e("openLink JSONException ");
        }
    }

    /**
     * A new model is built on each call, and the raw JSON string is passed through unparsed.
     */
    public void adopt(String json) {
        // 采纳
        new BBSTopicDetailModel(mContext).adopt(json);
    }

    /**
     * 打开楼层页面
     *
     * @param data
     */
    private void openFloor(String data) {
        // Opens nothing directly. It posts an EventMessage with code 28 and the pid on the default
        // EventBus, and whichever subscriber handles code 28 does the work. tid is read from the
        // payload but not used.
        JsonUtils obj = JsonUtils.fromObj(data);
        Integer pid = obj.getInt("pid");
        String tid = obj.getString("tid");
        EventMessage event = new EventMessage();
        event.setData(pid);
        event.setCode(28);
        EventBus.getDefault().post(event);
    }

    /**
     * 打开群组帖子列表
     *
     * @param data
     */
    private void openGroupTopicList(String data) {
        // A missing groupId leaves the GroupSpace id null, and the list screen still opens with
        // it.
        try {
            JSONObject jsonParams = new JSONObject(data);
            String groupId = null;
            if (jsonParams.has("groupId")) {
                groupId = jsonParams.getString("groupId");
            }
            GroupSpace group = new GroupSpace();
            group.setGroupSpaceId(groupId);
            Intent intent = new Intent(mContext, GroupSpaceTopicListActivity.class);
            intent.putExtra("groupspace", group);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * Without replyorder the sort order is 0; the presenter reloads the topic with the chosen
     * order.
     */
    private void sortTopic(String data) {
        try {
            JSONObject jsonParams = new JSONObject(data);
            int replyOrder = 0;
            if (jsonParams.has("replyorder")) {
                replyOrder = jsonParams.getInt("replyorder");
            }
            presenter.refresh(replyOrder);
        } catch (JSONException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }
    }

    /**
     * Nothing happens when there is no context or no logged-in member. Otherwise the verification
     * screen opens unless the registration status equals "completed"; a null status counts as not
     * completed. The payload is never used.
     */
    private void openIditifyActivity(){
        if(mContext == null){
            return;
        }
        ContactMember contactMember = LoginManage.getInstance().
                contactMember;
        if(contactMember == null){
            return;
        }
        String status = contactMember.getRegistrationStatus();
        if(!"completed".equals(status)){
            mContext.startActivity(new Intent(mContext, IdentityVerifyActivity.class));
        }
    }
}
