/*
 * Drives the topic detail screen. Reads of the current topic state are passed to TopicDetailView,
 * and network actions go through BBSTopicDetailModel: replying (with optional image compression
 * first), loading pages of posts, voting, favourites, likes, sharing, deleting posts, pinning,
 * blocking and attachment audit. Each action reports its result to a matching view method, usually
 * with a Bundle created for that request. The class also starts other activities and shows the
 * join group dialog, updating the page data and the reply input after a successful join.
 * contentText is the only state kept between responses.
 */
package app.thread.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.mall.ui.CreditIndexActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicPost;
import com.huawei.huaweiconnect.jdc.business.thread.model.impl.BBSTopicDetailModel;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import app.bbs.topic.detail.PostInputPanel;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.forum.callback.RequestCallback;
import app.forum.model2.ThreadPageData;
import app.forum.model2.ThreadPrivilege;
import app.topic.view.TopicDetailView;
import app.ui.text.ActivityBundleUtil;
import app.common.AppUtils;
import app.common.Dialogs;
import app.common.ErrorCode;
import app.api.response.EventMessage;
import f.f.h.a.b.a.datapresenter.DataPresenter;
import com.huawei.huaweiconnect.jdc.common.camara.ImageCompressHelper;
import com.huawei.huaweiconnect.jdc.common.image.handler.ImageCompressCallback;
import app.group.JoinCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * 帖子详情Presenter
 */
public class TopicDetailPresenter extends DataPresenter {

    public TopicDetailView view;
    public BBSTopicDetailModel model;
    public Context context;
    /**
     * Reply box updated after a successful group join; it may be null, which that code checks.
     */
    public EditText input;
    /**
     * Starts null; submitReply stores a response's "contentText" here and hands it to the view on
     * a later response that lacks that field.
     */
    public String contentText = null;

    public TopicDetailPresenter(Context context, TopicDetailView view, EditText input) {
        // The view is given to DataPresenter as well as stored in the view field.
        super(view);
        this.context = context;
        this.view = view;
        this.input = input;
        this.model = new BBSTopicDetailModel(context);
    }

    /**
     * 刷新帖子数据
     */
    public void refresh(int topicId) {
        view.refreshTopic(topicId);
    }

    /**
     * 获取topicEntity
     *
     * @return topicEntity
     */
    public TopicEntity getTopicEntity() {
        // These getters keep no copy; each call reads the value from the view at that moment.
        return view.getTopicEntity();
    }

    /**
     * 是否为商品帖子
     */
    public boolean isGoodsTopic() {
        return view.isGoodsTopic();
    }

    /**
     * 获取TopicDetailInfoEntity
     *
     * @return TopicDetailInfoEntity
     */
    public ThreadPageData getTopicDetailInfoEntity() {
        return view.getTopicDetailInfoEntity();
    }

    /**
     * 获取Privilege
     *
     * @return getPrivilegeEntity
     */
    public ThreadPrivilege getPrivilegeEntity() {
        return view.getPrivilegeEntity();
    }

    /**
     * 回复帖子
     *
     * @param inputPanel 输入框
     * @param input      输入内容
     * @param parent     回复原帖
     * @param post       回复帖子
     * @param imgs       本地图片url列表
     */
    public void replyTopic(final PostInputPanel inputPanel, final EditText input, final TopicEntity parent, final TopicPost post,
                           final ArrayList<String> imgs) {
        // Compression runs only for a non-empty list; a null or empty list skips it and is passed
        // to submitReply unchanged.
        if (null != imgs && imgs.size() > 0) {
            view.loading();
            ImageCompressHelper.imageCompress(imgs, new ImageCompressCallback() {
                @Override
                public void failed(List<String> oriList) {
                    // On compression failure the reply is not sent; the view gets code -1 and the
                    // compression error text.
                    view.loadDataFail(ActivityBundleUtil.putDataToBundle(-1, context.getString(R.string.post_reply_compress_error)));
                }

                @Override
                public void successful(List<String> resultPathList) {
                    // Closes the loading dialog opened before compression; submitReply's own
                    // onLoading may show loading again.
                    view.cancelDialog();
                    submitReply(inputPanel, input, parent, post, (ArrayList<String>) resultPathList);
                }
            });
        } else {
            submitReply(inputPanel, input, parent, post, imgs);
        }
    }

    /**
     * Sends the reply through the model and maps its callbacks to replyTopicSuccess or
     * replyTopicFail on the view.
     */
    private void submitReply(final PostInputPanel inputPanel, final EditText input, final TopicEntity parent, final TopicPost post, final ArrayList<String> imgs) {
        final Bundle bundle = new Bundle();
        model.replyTopic(inputPanel, input, parent, post, imgs, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // optString returns an empty string for a missing key, so "resultmsg" is only
                    // put into the bundle when the server sends a non-empty value.
                    String resultmsg = result.optString("resultmsg");
                    if (!TextUtils.isEmpty(resultmsg)) {
                        bundle.putString("resultmsg", resultmsg);
                    }

                    //回复帖子成功
                    if (result.has("contentText")) {
                        // A response carrying "contentText" only stores it and does not notify the
                        // view in this call.
                        contentText = result.getString("contentText");
                    } else {
                        // The stored text from an earlier response is sent, or null if there was
                        // none. Example: {"contentText":"abc"} stores "abc" without notifying the
                        // view; a later {"resultmsg":"ok"} sends result="abc" and resultmsg="ok"
                        // to replyTopicSuccess.
                        bundle.putString("result", contentText);
                        view.replyTopicSuccess(bundle);
                    }

                } catch (JSONException e) {

                    // Reached when reading "contentText" throws; the view gets code -1 and an
                    // empty message.
                    view.replyTopicFail(ActivityBundleUtil.putDataToBundle(-1, "", bundle));
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.replyTopicFail(ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));
            }
        }));
    }

    /**
     * 加载帖子数据
     *
     * @param tId         该帖子Id
     * @param start       起始序号
     * @param size        每页的数量
     * @param replyorder  排序类型
     * @param username    用户名
     * @param isLastPage  是否是最后一页
     */
    public void loadTopicData(int tId, int start, int size, int replyorder, String username, boolean isLastPage) {
        // -1 as postId fails the positive check in loadTopicDataByPid, so no "postId" is sent.
        loadTopicDataByPid(tId, start, size, -1, replyorder, username, isLastPage);
    }

    /**
     * tId is the only path parameter; hwname is sent as "visiableforhw". Results go to the view
     * through RequestCallback rather than through callbacks written in this class.
     */
    public void loadTopicDataByPid(int tId, int start, int size, int postId, int replyorder, String hwname, boolean mIsLastPage) {
        List<Object> pathParams = new ArrayList<Object>();
        pathParams.add(tId);

        Map<String, Object> queryParams = new HashMap<String, Object>();
        // A postId of zero or less leaves the key out, and the page is selected by start and size
        // alone.
        if (postId > 0) queryParams.put("postId", postId);
        queryParams.put("start", start);
        queryParams.put("size", size);
        queryParams.put("visiableforhw", hwname);

        queryParams.put("replyorder", replyorder);

        RequestCallback resultCallback = new RequestCallback(view);
        OkHttpResponseCallback okHttpCallback = new OkHttpResponseCallback(resultCallback);
        model.loadTopicData(pathParams, queryParams, mIsLastPage, okHttpCallback);
    }


    /**
     * 提交问题帖内容
     */
    public void commiterQuestion() {
        // onLoading and onFailure are empty, so this request shows no loading state and fails
        // silently; on success the whole response is passed as a string under "data".
        model.commiterQuestionPost(null, true, new OkHttpResponseCallback(new ResultCallback() {

            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject result) {
                Bundle bundle = new Bundle();
                bundle.putString("data", result.toString());
                view.commiterQuestionSuccess(bundle);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {

            }
        }));
    }

    /**
     * 打开帖子详情
     */
    public void openTopic(String topicId) {
        Intent intent = new Intent(context, BBSTopicDetailActivity.class);
        TopicEntity topic = new TopicEntity();
        // The new entity carries only the id. " 123 " becomes 123; a non-numeric id throws
        // NumberFormatException and a null id throws NullPointerException.
        topic.setTopicId(Integer.valueOf(topicId.trim()));
        intent.putExtra("topicData", topic);
        context.startActivity(intent);
    }

    /**
     * 进入到积分商城首页
     */
    public void openMall() {
        Intent intent = new Intent(context, CreditIndexActivity.class);
        context.startActivity(intent);
    }

    /**
     * 提交投票
     */
    public void openVote(String tid, String options) {
        // options is sent exactly as given; on success the whole response is passed as a string
        // under "data".
        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("tid", tid);
        queryParams.put("options", options);
        final Bundle bundle = new Bundle();
        model.openVote(queryParams, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                bundle.putString("data", result.toString());
                view.postVoteSuccess(bundle);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.postVoteFail(ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));
            }
        }));
    }

    /**
     * 帖子收藏
     */
    public void addFavoritePost(int tId) {
        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("tid", tId);
        final Bundle bundle = new Bundle();
        // Unlike most requests here, this one passes false as the second argument to the model.
        model.addFavoritePost(queryParams, false, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {

                bundle.putString("data", result.toString());
                view.addFavoritePostSuccess(bundle);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.addFavoritePostFail(ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));
            }
        }));
    }

    /**
     * 帖子点赞
     */
    public void addLikesPost(int tId, int pId) {
        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("tid", tId);
        queryParams.put("pid", pId);
        final Bundle bundle = new Bundle();
        model.addLikesPost(queryParams, false, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                bundle.putString("data", result.toString());
                view.addLikesPostSuccess(bundle);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.addLikesPostFail(ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));
            }
        }));
    }


    /**
     * 帖子转发
     */
    public void sharePost(int tId, String uids) {
        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("tid", tId);
        queryParams.put("uids", uids);
        model.sharePost(queryParams, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Both outcomes pass null, so the view gets neither the response nor the error
                // details.
                view.shareSuccess(null);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.shareFail(null);
            }


        }));
    }

    /**
     * 若未加入讨论组，弹框展示
     */
    public void showJoinGroupDialog(final ThreadPageData pageData) {
        // The dialog is shown only when both the page data and its topic info are present; the
        // joined state comes from getTopicData().
        if (pageData != null && pageData.getTopicInfo() != null) {
            GroupSpace groupspace = new GroupSpace();
            groupspace.setGroupSpaceName(pageData.getTopicInfo().getGroupSpaceName());
            groupspace.setGroupSpaceId(pageData.getTopicInfo().getGroupSpaceId());
            groupspace.setIsJoined(pageData.getTopicData().getIsJoined());
            groupspace.setJoinType(0);
            Dialogs.JoinGroupDialog(context, groupspace, null, new JoinCallback() {
                @Override
                public void doAfterJoinFail(int status) {
                    // Only status ERROR_8210 changes isJoined, setting it to 2; any other failure
                    // status leaves the page data unchanged.
                    if (ErrorCode.ERROR_8210.getStatus() == status) {
                        pageData.setIsJoined(2);
                    }
                }

                @Override
                public void doAfterJoinSuccess() {
                    // After joining, isJoined becomes 1 and the reply box becomes focusable with
                    // the master hint. Then the view is told, and an intent with action
                    // activity.join.or.out.groupspace is sent through LocalBroadcastManager.
                    pageData.setIsJoined(1);
                    if (input != null) {
                        input.setHint(context.getResources().getString(R.string.topic_reply_master));
                        input.setFocusableInTouchMode(true);
                    }
                    view.JoinGroupSuccess();
                    Intent intent = new Intent("activity.join.or.out.groupspace");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * 删除帖子
     */
    public void deletePost(int tId, int postId, String reason, int isNotifyAuthor) {
        Map<String, Object> queryParams = new HashMap<String, Object>();
        // reason must not be null. It is trimmed and every newline is removed, so " bad\npost " is
        // sent as "badpost".
        queryParams.put("reason", reason.trim().replaceAll("\\n", ""));
        queryParams.put("isNotifyAuthor", isNotifyAuthor);
        // The path is built in this order: tId, "post", postId, for example 12, "post", 34.
        List<Object> pathParams = new ArrayList<Object>();
        pathParams.add(tId);
        pathParams.add("post");
        pathParams.add(postId);
        final Bundle bundle = new Bundle();
        model.deletePost(pathParams, queryParams, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // The deleted post's id is returned so that the view can tell which post to
                // remove.
                bundle.putInt("postId", postId);
                view.deletePostSuccess(bundle);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.deletePostFail(ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));
            }
        }));
    }

    /**
     * Pins a topic; deleteTopPost undoes it, and both report to the same view methods.
     */
    public void topPost(int topId) {
        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("tid", topId);
        final Bundle bundle = new Bundle();
        model.topPost(queryParams, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // op 1 tells topOrCancelPostSuccess that this was a pin; deleteTopPost sends 0.
                bundle.putInt("op", 1);
                view.topOrCancelPostSuccess(bundle);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.topOrCancelPostFail(ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));
            }
        }));
    }

    public void deleteTopPost(int topicId) {
        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("tid", topicId);
        final Bundle bundle = new Bundle();
        model.deleteTopPost(queryParams, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // op 0 marks the success as an unpin, sent to the same view method as a pin.
                bundle.putInt("op", 0);
                view.topOrCancelPostSuccess(bundle);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                view.topOrCancelPostFail(ActivityBundleUtil.putDataToBundle(errorType, errorMsg, bundle));
            }
        }));
    }

    /**
     * 帖子被屏蔽
     */
    public void blockPosts(String tids, String fid, int[] pids, String message) {
        // Uses the model's string-based ResultCallback instead of OkHttpResponseCallback. The
        // caller's message is placed inside a fixed operation text. Apart from that text,
        // blockPosts and unBlockPosts differ only in the sixth argument, "1" here and "0" there.
        model.blockPosts(tids, fid, "1", "mods", pids, "1", "管理员" + message + "对帖子进行了屏蔽操作", new app.net2.ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                view.blockPostsSuccess(s);
            }

            @Override
            public void onFailed(String s) {
                view.blockPostsFailed(s);
            }
        });
    }

    /**
     * 帖子取消屏蔽
     */
    public void unBlockPosts(String tids, String fid, int[] pids, String message) {
        model.unBlockPosts(tids, fid, "1", "mods", pids, "0", "管理员" + message + "对帖子进行了解除屏蔽操作", new app.net2.ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                view.unBlockPostsSuccess(s);
            }

            @Override
            public void onFailed(String s) {
                view.unBlockPostsFailed(s);
            }
        });
    }

    /**
     * 上报帖子分享完成
     */
    public void topicShareComplete(int code) {
        Map<String, Object> queryParams = new HashMap<String, Object>();
        // The code argument is sent as the topic id "tid".
        queryParams.put("tid", code);
        Bundle bundle = new Bundle();
        model.topicShareComplete(queryParams, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject result) {
                // Both outcomes go to shareTopic; only the "success" flag tells them apart, and
                // onLoading does nothing.
                bundle.putBoolean("success", true);
                view.shareTopic(bundle);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                bundle.putBoolean("success", false);
                view.shareTopic(bundle);
            }


        }));
    }

    /**
     * 审核附件
     */
    public void postAttachExamine(final String aid, int op) {
        // Sends the same keys as AttachExaminePresenter. The outcome is not reported to the view:
        // success shows the server message, and failure is shown through ActivityBundleUtil.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", aid);
        params.put("op", op);
        params.put("type", "audit");
        final Bundle bundle = new Bundle();
        model.postAttachExamine(params, false, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(JSONObject result) {
                AppUtils.showMsg(context, result.optString("resultmsg"));
                // EventMessage code 20 carries the attachment id to any listener on EventBus's
                // default bus.
                EventMessage message = new EventMessage<>();
                message.setCode(20);
                message.setData(aid);
                EventBus.getDefault().post(message);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                // The bundle carries the error type and message under "code" and "resultmsg" for
                // showErrorMessage.
                bundle.putInt("code", errorType);
                bundle.putString("resultmsg", errorMsg);
                ActivityBundleUtil.showErrorMessage(bundle);
            }
        }));
    }

}
