/*
 * Drives joining and leaving a group space from a screen. It renders the join button from the
 * group's isJoined state (0 not joined, 1 joined, 2 application under review), starts requests
 * through AllGroupSpaceController and handles the replies in two private Handlers. The fluent
 * setters configure the button and callbacks before joinGroup or quitGroupSpace is called, and a
 * callback must be set before the reply arrives to be used. Replies are processed only when the
 * context is an EditableActivity or DialogActivity, and successful changes go out as local
 * broadcasts so other screens can refresh.
 */
package com.huawei.huaweiconnect.jdc.business.group.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.JoinCheckingCallback;
import com.huawei.huaweiconnect.jdc.business.group.JoinGroupCallback;
import com.huawei.huaweiconnect.jdc.business.group.controller.AllGroupSpaceController;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.DialogActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.common.utils.ErrorCodeUtil;

/**
 * 加入群工具类
 *
 */
public class JoinGroupHelper
{
    /**
     * context
     */
    private Context context;

    /**
     * groupspace
     */
    private GroupSpace groupSpace;

    /**
     * 加入成功后回调
     */
    private JoinGroupCallback successCallback = null;

    /**
     * 已提交加入群空间申请处理回调
     */
    private JoinCheckingCallback checkingCallback = null;

    /**
     * 加入按钮
     */
    private TextView joinBtn = null;

    /**
     * When true, a joined group shows the invite text on the button instead of the quit text.
     */
    private boolean isSetDefaultCheckingBg = false;
    /**
     * 构造方法
     *
     * @param context    上下文
     * @param groupSpace 讨论组实体
     */
    public JoinGroupHelper(Context context, GroupSpace groupSpace)
    {
        this.context = context;
        this.groupSpace = groupSpace;
    }

    /**
     * 构造方法-用于初始化直接设置加入按钮
     *
     * @param context    上下文
     * @param groupSpace 讨论组实体
     * @param joinBtn    加入按钮
     */
    public JoinGroupHelper(Context context, GroupSpace groupSpace, TextView joinBtn)
    {
        this.context = context;
        this.groupSpace = groupSpace;
        this.joinBtn = joinBtn;
    }

    /**
     * 用于初始化直接设置加入按钮
     *
     * @param joinBtn 加入按钮
     * @return 构造器本身
     */
    public JoinGroupHelper setJoinBtn(TextView joinBtn)
    {
        this.joinBtn = joinBtn;
        return this;
    }

    /**
     * 设置：加入成功后回调
     *
     * @param successHanlder 加入成功后回调
     * @return 构造器本身
     */
    public JoinGroupHelper setJoinSuccessHandler(JoinGroupCallback successHanlder)
    {
        this.successCallback = successHanlder;
        return this;
    }

    /**
     * 设置：已提交加入群空间申请处理回调
     *
     * @param checkingHanlder 已提交加入群空间申请处理回调
     * @return 构造器本身
     */
    public JoinGroupHelper setJoinCheckingHandler(JoinCheckingCallback checkingHanlder)
    {
        this.checkingCallback = checkingHanlder;
        return this;
    }

    /**
     * 设置：是否使用默认bg
     *
     * @param isUseDefaultCheckingBg 是否使用默认bg
     * @return 构造器本身
     */
    public JoinGroupHelper setIsUseDefaultCheckingBg(boolean isUseDefaultCheckingBg)
    {
        this.isSetDefaultCheckingBg = isUseDefaultCheckingBg;
        return this;
    }

    /**
     * 设置"加入"按钮显示状态
     * @return this
     */
    public JoinGroupHelper setBtnDisplayStatus(){
        // Without a button nothing changes, so this may be called before setJoinBtn.
        if(joinBtn != null){
            // 2: 申请审核中
            if(groupSpace.getIsJoined() == 2){
                joinBtn.setEnabled(false);
                joinBtn.setText(R.string.bbs_all_group_checking);
                joinBtn.setTextColor(ContextCompat.getColor(context, R.color.grey_ddd));
                joinBtn.setBackgroundResource(R.drawable.select_topiclist_button_disable);
            }else{
                // Every other state is clickable; any non-zero value other than 2 is rendered as
                // joined.
                joinBtn.setEnabled(true);
                // 0: 未加入
                if(groupSpace.getIsJoined() == 0){
                    joinBtn.setText(context.getResources().getString(R.string.bbs_all_group_join));
                }else{
                    if(!isSetDefaultCheckingBg){
                        joinBtn.setText(context.getResources().getString(R.string.bbs_all_group_quit));
                    }else{
                        joinBtn.setText(context.getResources().getString(R.string.bbs_invite));
                    }
                }
                joinBtn.setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
                joinBtn.setBackgroundResource(R.drawable.select_topiclist_button);
            }
        }
        return this;
    }

    /**
     * 加入讨论组
     */
    public void joinGroup()
    {
        // Default path: replies go to joinGroupSpaceHandler, and the request is not marked as an
        // administrator recommendation.
        AllGroupSpaceController controller = new AllGroupSpaceController(context, joinGroupSpaceHandler);
        joinGroup(controller, 0);
    }

    /**
     * 加入讨论组
     *
     * @param handler       handler
     * @param isrecommend 是否是管理员推荐加入
     */
    public void joinGroup(Handler handler, int isrecommend)
    {
        // Lets the caller handle the raw 100/102/103 messages itself instead of using this class's
        // handling.
        AllGroupSpaceController controller = new AllGroupSpaceController(context, handler);
        joinGroup(controller, isrecommend);
    }

    /**
     * 加入讨论组
     *
     * @param controller controller
     * @param isrecommend 是否是管理员推荐加入
     */
    public void joinGroup(AllGroupSpaceController controller, int isrecommend){
        // joinType 0 joins at once with an empty reason and recommender; any other value needs an
        // application reason, collected by a dialog that receives the controller in order to send
        // the request.
        if (groupSpace.getJoinType() == 0)
        {
            // 公开讨论组，直接加入
            if (context instanceof EditableActivity)
            {
                EditableActivity activity = (EditableActivity) context;
                // Only an EditableActivity shows the progress dialog here; the reply handler
                // cancels it.
                activity.showProgressDialog();
            }
            controller.obtainJoinGroupSpace(groupSpace.getGroupSpaceId(),"","", isrecommend);
        }
        else
        {
            // 非公开，需要给出申请理由弹框
            if(groupSpace.getIsJoined() == 2) {
                // A pending application is not submitted again; the user is only told it is under
                // review.
                Commons.showMsg(context, context.getResources().getString(R.string.join_group_checking));
            }else{
                DialogUtils.addGroupReasonAlertDialog(context, controller, groupSpace.getGroupSpaceId(), isrecommend);
            }
        }
    }


    /**
     * 加入群空间结果处理Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler joinGroupSpaceHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Every message first cancels the progress dialog; with a context of any other type
            // the message is dropped, so no toast, callback or broadcast happens.
            super.handleMessage(msg);
            if (context instanceof EditableActivity)
            {
                EditableActivity activity = (EditableActivity) context;
                activity.cancelProgressDialog();
            }else if(context instanceof DialogActivity){
                DialogActivity activity = (DialogActivity) context;
                activity.cancelProgressDialog();
            }else{
            	return;
            }
            switch (msg.what)
            {
                case 100:
                    // Loading shows the progress dialog again right after it was cancelled above.
                    if (context instanceof EditableActivity)
                    {
                        ((EditableActivity) context).showProgressDialog(false);
                    }
                    else if (context instanceof DialogActivity)
                    {
                        ((DialogActivity) context).showProgressDialog(false);
                    }

                    break;
                case 103:
                    // 提示"群空间加入成功"
                    Commons.showMsg(context,context.getResources().getString(R.string.bbs_groupspace_join_success));
                    // Tells the group page that one member was added (number 1) to this group id,
                    // then sends the general join-or-leave broadcast.
                    Intent intent = new Intent();
                    intent.setAction("activity_groupspace_invite_member");
                    intent.putExtra("number",1);
                    intent.putExtra("groupSpaceId",groupSpace.getGroupSpaceId());
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                    lbm.sendBroadcast(intent);
                    sendJoinOrOutGroupBroadcast();
                    if(successCallback != null){
                        successCallback.doAfterJoinSuccess();
                    }
                    break;
                case 102:
                    // Reads 0 if the failure Bundle carried no code.
                    int code = msg.getData().getInt("code");
                    // The server reports an application already pending: the local model switches
                    // to 2 so the button turns grey, listeners are notified, and the success
                    // callback learns of the failure with the code. The error toast below is shown
                    // for every 102.
                    if(ErrorCodeUtil.ERROR_8210.getStatus() == code){
                        // 如果是申请中，则显示被置灰的申请中按钮
                        groupSpace.setIsJoined(2);
                        setBtnDisplayStatus();
                        sendJoinOrOutGroupBroadcast();
                        if(checkingCallback != null) {
                            checkingCallback.doAfterChecking();
                        }
                        if(successCallback != null) {
                            successCallback.doAfterJoinFail(code);
                        }
                    }
                    ErrorCodeUtil.toastMsg(context, code);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * quitHandler
     */
    @SuppressLint("HandlerLeak")
    private Handler quitGroupSpaceHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Same context rule as the join handler: the dialog is cancelled, and any other
            // context drops the message.
            if (context instanceof EditableActivity)
            {
                ((EditableActivity) context).cancelProgressDialog();
            }else if(context instanceof DialogActivity){
                ((DialogActivity) context).cancelProgressDialog();
            }else{
            	return;
            }
            switch (msg.what)
            {
                case 100:
                    if (context instanceof EditableActivity)
                    {
                        ((EditableActivity) context).showProgressDialog(false);
                    }
                    else if (context instanceof DialogActivity)
                    {
                        ((DialogActivity) context).showProgressDialog(false);
                    }
                    break;
                case 102:
                    // Shows the error from the failure Bundle, which may hold only "data" false
                    // and no code.
                    CommentPresenter.showErrorMessage(context, msg.getData());
                    break;
                case 103:
                    // A false "data" toasts the "status" code, or -1 when that key is absent.
                    boolean isSuccess = msg.getData().getBoolean("data", false);
                    int status = msg.getData().getInt("status", -1);

                    if (!isSuccess)
                    {
                        ErrorCodeUtil.toastMsg(context, status);
                        break;
                    }

                    // 发通知到群空间主页,由页面处理部分更新群空间数据
                    if (msg.getData().containsKey("data") && msg.getData().getBoolean("data"))
                    {
                        Intent intent = new Intent();
                        intent.setAction("activity_groupspace_invite_member");
                        // number -1 tells the group page that one member left this group.
                        intent.putExtra("number",-1);
                        intent.putExtra("groupSpaceId", groupSpace.getGroupSpaceId());
                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                        lbm.sendBroadcast(intent);
                        sendJoinOrOutGroupBroadcast();
                    }
                    else if (msg.getData().containsKey("status"))
                    {
                        ErrorCodeUtil.toastMsg(context, msg.getData().getInt("status"));
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * 退出群空间
     */
    public void quitGroupSpace()
    {
        quitGroupSpace(quitGroupSpaceHandler);
    }

    /**
     * 退出群空间
     * @param quitGroupSpaceHandler   handler
     */
    public void quitGroupSpace(final Handler quitGroupSpaceHandler)
    {
        // Nothing is sent until the user confirms; the cancel button has no listener.
        String titleText = context.getString(R.string.bbs_all_group_quit_group);
        String content = context.getString(R.string.bbs_exit_group_msg);
        String confirmText = context.getString(R.string.mjet_ok);
        String cancelText = context.getString(R.string.mjet_cancel);
        DialogUtils.showCommonDialog(context, titleText, content, confirmText, cancelText, null, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // A new controller per confirmation, replying to the handler passed in, which
                // shadows the field of the same name.
                AllGroupSpaceController controller = new AllGroupSpaceController(context, quitGroupSpaceHandler);
                controller.obtainQuitGroupSpace(groupSpace.getGroupSpaceId(), groupSpace.getGroupSpaceName());
            }
        }, null, null);
    }

    /**
     * 设置加入按钮文字
     */
    public JoinGroupHelper setJoinBtnText()
    {
        // The no-argument form uses the quit text for a joined group.
        return setJoinBtnText(R.string.bbs_all_group_quit);
    }

    /**
     * 设置加入按钮文字
     *
     * @param JoinSuccBtnTextRes JoinSuccBtnTextRes
     */
    public JoinGroupHelper setJoinBtnText(int JoinSuccBtnTextRes)
    {
        // 1: 已加入
        if (groupSpace.getIsJoined() == 1)
        {
            // Uses joinBtn without a null check, so setJoinBtn or the three-argument constructor
            // must have supplied it; only the text changes, not the colour or enabled state.
            this.joinBtn.setText(JoinSuccBtnTextRes);
        }
        else if(groupSpace.getIsJoined() == 2){
            this.joinBtn.setText(R.string.bbs_all_group_checking);
        }
        else
        {
            this.joinBtn.setText(R.string.bbs_all_group_join);
        }
        return this;
    }

    private void sendJoinOrOutGroupBroadcast(){
        // Carries no extras, so receivers learn only that some membership changed, not which
        // group.
        Intent intent2 = new Intent();
        intent2.setAction("activity.join.or.out.groupspace");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
    }
}
