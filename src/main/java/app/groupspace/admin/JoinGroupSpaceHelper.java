/*
 * Drives joining and leaving one group space from a screen. joinGroup either posts the join at
 * once or routes through a reason dialog, and quitGroupSpace confirms in a dialog before posting
 * the quit. Both give a GroupMemberRequest a Handler that receives LOADING, LOADING_FAIL or
 * LOADING_FINISH. The handlers close the screen's progress dialog, toast results, send local
 * broadcasts and call the optional callbacks. The group's isJoined state (0, 1 or 2) and join type
 * decide which flow runs and how the optional button looks, and the setters return this so calls
 * can be chained.
 */
package app.groupspace.admin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.DialogActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import app.group.CheckingCallback;
import app.group.JoinCallback;
import app.groupspace.member.GroupMemberRequest;
import app.common.AppUtils;
import app.common.GroupSpaceConstants;
import app.common.Dialogs;
import app.common.ErrorCode;
import app.ui.text.ActivityBundleUtil;

/**
 * 加入组织
 *
 */
public class JoinGroupSpaceHelper
{
    /** 作用的上下文，通常为Activity实例 **/
    public Context context;

    /**
     * The group being joined or left; its join type and isJoined drive joinGroup and the button,
     * and loadFail changes isJoined in place.
     */
    public GroupSpace groupSpace;

    /**
     * Optional; told of a direct-join success, and given the code when a join fails with
     * ERROR_8210.
     */
    public JoinCallback successCallback = null;

    /**
     * Optional; called when an ERROR_8210 join failure moves the group to the awaiting-approval
     * state.
     */
    public CheckingCallback checkingCallback = null;

    /**
     * Optional button; setBtnDisplayStatus skips styling when it is null, while setJoinBtnText
     * requires it to be set first.
     */
    public TextView joinBtn = null;

    /**
     * When true, a joined group's button reads as invite instead of quit in setBtnDisplayStatus.
     */
    public boolean isSetDefaultCheckingBg = false;

    public JoinGroupSpaceHelper(Context context, GroupSpace groupSpace)
    {
        this.context = context;
        this.groupSpace = groupSpace;
    }

    public JoinGroupSpaceHelper(Context context, GroupSpace groupSpace, TextView joinBtn)
    {
        this.context = context;
        this.groupSpace = groupSpace;
        this.joinBtn = joinBtn;
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs this helper, so the helper
     * must be built on a thread with a Looper, normally the main one, and join results are handled
     * there.
     */
    @SuppressLint("HandlerLeak")
    public Handler joinGroupSpaceHandler = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);

            // Every message first closes the progress dialog; for any other kind of context the
            // message is dropped, so no toast, broadcast or callback happens.
            if (context instanceof EditableActivity)
            {
                ((EditableActivity) context).cancelProgressDialog();
            }
            else if (context instanceof DialogActivity)
            {
                ((DialogActivity) context).cancelProgressDialog();
            }
            else
            {
                return;
            }

            // LOADING 加载中，LOADING_FAIL 失败，LOADING_FINISH 成功
            switch (msg.what)
            {
                // Direct-join success; the message data is not read on this path.
                case GroupSpaceConstants.LOADING_FINISH:
                    loadfinish();
                    break;
                case GroupSpaceConstants.LOADING:
                    // Shows the dialog again right after the close above, so it stays up while the
                    // request runs.
                    if (context instanceof EditableActivity)
                    {
                        ((EditableActivity) context).showProgressDialog(false);
                    }
                    else if (context instanceof DialogActivity)
                    {
                        ((DialogActivity) context).showProgressDialog(false);
                    }
                    break;
                case GroupSpaceConstants.LOADING_FAIL:
                    loadFail(msg);
                    break;
                default:
                    break;
            }
        };
    };

   
	private void loadFail(Message msg)
    {
        int code = msg.getData().getInt("code");

        // Only ERROR_8210 changes state: the group is marked awaiting approval (2), the button is
        // redrawn disabled, the broadcast goes out and both callbacks run. Any other code only
        // gets the toast below.
        if (ErrorCode.ERROR_8210.getStatus() == code)
        {
            groupSpace.setIsJoined(2);
            setBtnDisplayStatus();

            sendJoinOrOutGroupBroadcast();

            if (null != checkingCallback)
            {
                checkingCallback.doAfterChecking();
            }
            if (null != successCallback)
            {
                successCallback.doAfterJoinFail(code);
            }
        }
        // Toasts the code in every case, 8210 included; a bundle with no code reads as 0.
        ErrorCode.toastMsg(context, code);
    }

    private void loadFinish(Message msg)
    {
        // A missing "data" flag reads as false, and a missing status as -1, which then reaches the
        // toast.
        boolean result = msg.getData().getBoolean("data", false);
        int status = msg.getData().getInt("status", -1);

        if (!result)
        {
            ErrorCode.toastMsg(context, status);
        }
        else
        {
            if (msg.getData().containsKey("data") && msg.getData().getBoolean("data") == true)
            {
                // Same action as the join broadcast in loadfinish, but with number -1 where a join
                // sends 1, plus the group id.
                Intent intent = new Intent();
                intent.setAction("activity_groupspace_invite_member");
                intent.putExtra("number", -1);
                intent.putExtra("groupSpaceId", groupSpace.getGroupSpaceId());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                sendJoinOrOutGroupBroadcast();
            }
            else if (msg.getData().containsKey("status"))
            {
                ErrorCode.toastMsg(context, msg.getData().getInt("status"));
            }
        }
    }

    private void loadfinish()
    {
        // Success steps run in this order: toast, the invite-member broadcast with number 1, the
        // general join-or-quit broadcast, then the success callback.
        AppUtils.showMsg(context, context.getResources().getString(R.string.bbs_groupspace_join_success));

        Intent intent = new Intent();
        intent.setAction("activity_groupspace_invite_member");
        intent.putExtra("number", 1);
        intent.putExtra("groupSpaceId", groupSpace.getGroupSpaceId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        sendJoinOrOutGroupBroadcast();

        if (null != successCallback)
        {
            successCallback.doAfterJoinSuccess();
        }
    }

    /**
     * Carries no extras, so receivers learn only that some join or quit happened.
     */
    private void sendJoinOrOutGroupBroadcast()
    {
        Intent intent = new Intent();
        intent.setAction("activity.join.or.out.groupspace");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void joinGroup()
    {
        // Uses this helper's own join handler and isrecommend 0.
        joinGroup(new GroupMemberRequest(context, joinGroupSpaceHandler), 0);
    }

    /**
     * 加入组织 没有理由直接加入，有理由要加入提示框确认
     */
    public void joinGroup(GroupMemberRequest entityHandle, int isrecommend)
    {
        // 不需要审批
        if (groupSpace.getJoinType() == 0)
        {
            // Only an EditableActivity gets a progress dialog here; other contexts wait for the
            // LOADING message to show one.
            if (context instanceof EditableActivity)
            {
                ((EditableActivity) context).showProgressDialog();
            }
            // Empty reason and recommender: join type 0 collects no reason.
            entityHandle.obtainJoinGroupSpace(groupSpace.getGroupSpaceId(), "", "", isrecommend);
        }
        // 需要填写理由，申请审批
        else
        {
            // Any non-zero join type needs a reason; a group already awaiting approval (2) only
            // gets a message and no new request.
            if (groupSpace.getIsJoined() == 2)
            {
                AppUtils.showMsg(context, context.getResources().getString(R.string.join_group_checking));
                return;
            }
            else
            {
                // Hands the request object, group id and isrecommend to the reason dialog; no
                // request is sent directly from here on this path.
                Dialogs.addGroupReasonAlertDialog(context, entityHandle, groupSpace.getGroupSpaceId(), isrecommend);
            }
        }
    }

    public void joinGroup(Handler handler, int isrecommend)
    {
        // The given handler replaces joinGroupSpaceHandler, so none of this helper's own result
        // handling runs for this call.
        GroupMemberRequest entityHandle = new GroupMemberRequest(context, handler);
        joinGroup(entityHandle, isrecommend);
    }

    public void quitGroupSpace()
    {
        // Uses quitGroupSpaceHandler, whose success path goes through loadFinish.
        quitGroupSpace(quitGroupSpaceHandler);
    }

    @SuppressLint("HandlerLeak")
    public Handler quitGroupSpaceHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // As in the join handler, the progress dialog is closed first and messages for other
            // contexts are dropped.
            if (context instanceof EditableActivity)
            {
                ((EditableActivity) context).cancelProgressDialog();
            }
            else if (context instanceof DialogActivity)
            {
                ((DialogActivity) context).cancelProgressDialog();
            }
            else
            {
                return;
            }

            // LOADING 加载中，LOADING_FAIL 失败，LOADING_FINISH 成功
            switch (msg.what)
            {
                case GroupSpaceConstants.LOADING_FINISH:
                    // Only the quit request reaches this handler by default, and it sets "data"
                    // true on success.
                    loadFinish(msg);
                    break;
                case GroupSpaceConstants.LOADING:
                    if (context instanceof EditableActivity)
                    {
                        ((EditableActivity) context).showProgressDialog(false);
                    }
                    else if (context instanceof DialogActivity)
                    {
                        ((DialogActivity) context).showProgressDialog(false);
                    }
                    break;
                case GroupSpaceConstants.LOADING_FAIL:
                    // Quit failures skip loadFail, so there is no state change, broadcast or
                    // callback, only the error shown from the bundle.
                    ActivityBundleUtil.showErrorMessage(context, msg.getData());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 退出组织
     */
    public void quitGroupSpace(final Handler handler)
    {
        String title = context.getString(R.string.bbs_all_group_quit_group);
        String message = context.getString(R.string.bbs_exit_group_msg);
        String positiveButton = context.getString(R.string.mjet_ok);
        String negativeButton = context.getString(R.string.mjet_cancel);

        // Nothing is sent until the positive button is tapped; the request then reports to the
        // handler passed in here.
        Dialogs.showCommonDialog(context, title, message, positiveButton, negativeButton
                , null, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Reads context and groupSpace through the static accessors at click time,
                        // so the values current when the user confirms are used.
                        new GroupMemberRequest(contextOf(JoinGroupSpaceHelper.this), handler).obtainQuitGroupSpace(groupSpaceOf(JoinGroupSpaceHelper.this)
                                .getGroupSpaceId(), groupSpaceOf(JoinGroupSpaceHelper.this).getGroupSpaceName());
                    };
                }, null, null);
    }

    public JoinGroupSpaceHelper setJoinBtnText()
    {
        // The joined state shows the quit text by default.
        return setJoinBtnText(R.string.bbs_all_group_quit);
    }

    /**
     * text is a string resource id used only when joined (1); 2 shows the checking text and any
     * other value the join text.
     */
    public JoinGroupSpaceHelper setJoinBtnText(int text)
    {
        if (groupSpace.getIsJoined() == 1)
        {
            joinBtn.setText(text);
        }
        else if (groupSpace.getIsJoined() == 2)
        {
            joinBtn.setText(R.string.bbs_all_group_checking);
        }
        else
        {
            joinBtn.setText(R.string.bbs_all_group_join);
        }
        return this;
    }

    public JoinGroupSpaceHelper setJoinBtn(TextView joinBtn)
    {
        this.joinBtn = joinBtn;
        return this;
    }

    public JoinGroupSpaceHelper setJoinSuccessHandler(JoinCallback cb)
    {
        this.successCallback = cb;
        return this;
    }

    public JoinGroupSpaceHelper setJoinCheckingHandler(CheckingCallback cb)
    {
        this.checkingCallback = cb;
        return this;
    }

    public JoinGroupSpaceHelper setBtnDisplayStatus()
    {
        // With no button, only the caller's state change applies and chaining still works.
        if (joinBtn == null)
            return this;
        // 加入状态：0 未加入，1 已加入，2 审核中
        if (groupSpace.getIsJoined() == 2)
        {
            // Awaiting approval: the button is disabled and greyed so the user cannot send another
            // join.
            joinBtn.setEnabled(false);
            joinBtn.setText(R.string.bbs_all_group_checking);
            joinBtn.setTextColor(ContextCompat.getColor(context, R.color.grey_ddd));
            joinBtn.setBackgroundResource(R.drawable.select_topiclist_button_disable);
        }
        else
        {
            joinBtn.setEnabled(true);
            if (groupSpace.getIsJoined() == 0)
            {
                joinBtn.setText(context.getResources().getString(R.string.bbs_all_group_join));
            }
            else
            {
                // Joined state: the label depends on setIsUseDefaultCheckingBg.
                if (!isSetDefaultCheckingBg)
                    joinBtn.setText(context.getResources().getString(R.string.bbs_all_group_quit));
                else
                    joinBtn.setText(context.getResources().getString(R.string.bbs_invite));
            }
            joinBtn.setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
            joinBtn.setBackgroundResource(R.drawable.select_topiclist_button);
        }
        return this;
    }

    public JoinGroupSpaceHelper setIsUseDefaultCheckingBg(boolean flag)
    {
        this.isSetDefaultCheckingBg = flag;
        return this;
    }

    /**
     * Static accessors used by the anonymous confirm listener to reach this helper's fields.
     */
    private static GroupSpace groupSpaceOf(JoinGroupSpaceHelper joinGroupSpaceHelper)
    {
        return joinGroupSpaceHelper.groupSpace;
    }

    private static Context contextOf(JoinGroupSpaceHelper joinGroupSpaceHelper)
    {
        return joinGroupSpaceHelper.context;
    }
}
