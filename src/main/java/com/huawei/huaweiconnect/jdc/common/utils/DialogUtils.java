/*
 * Static helpers that build Android dialogs for the app: a version-upgrade prompt, reward popups
 * for sign-in and finished tasks, forms for joining a group and reviewing members, QR-result and
 * open-in-browser confirmations, a generic alert builder and an identity-status gate. Most methods
 * inflate a layout or fill an AlertDialog.Builder, attach button listeners that hand off to a
 * Handler, controller, callback or helper, and show the dialog themselves. getVersionDialog only
 * creates the dialog and returns it. Every showCommonDialog overload goes through
 * createDialogBuilder, which adds only the parts whose text is non-blank. The class keeps no
 * fields, so each call builds its own independent dialog, and several dialogs finish the hosting
 * Activity when they close.
 */
package com.huawei.huaweiconnect.jdc.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.TitleShowCallback;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.group.JoinGroupCallback;
import com.huawei.huaweiconnect.jdc.business.group.controller.AllGroupSpaceController;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.manager.JoinGroupHelper;
import com.huawei.huaweiconnect.jdc.business.login.manager.LoginManage;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.ui.IdentityVerifyActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.SignInfoEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.CustomDialog;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.MyConfirmAlertDialog;
import app.common.NumberParser;
import app.database.BaseDao;
import app.forum.model.AppConfigResponse.VersionInfo.VersionDetail;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.sql.SQLException;

/**
 * Every member is static and stateless. The Context passed in must be able to host a dialog
 * window, and any Activity-only behaviour is applied only after an instanceof check.
 */
public class DialogUtils {

    /**
     * 版本更新时的更新和取消 对话框
     * @param context
     * @param handler
     * @param data
     * @return
     */
    @SuppressLint("NewApi")
    public static AlertDialog getVersionDialog(final Context context, final Handler handler, final Bundle data) {
        // The Bundle must carry curVersion, lastVersion and apkInfo. apkInfo must be non-null
        // because the cancel button reads its forced flag.
        String curVersion = data.getString("curVersion");
        String lastVersion = data.getString("lastVersion");
        final VersionDetail apkInfo = data.getParcelable("apkInfo");
        // The theme wrapper styles only the builder with mjet_baseDialog; the content view on the
        // next line is inflated from the plain context.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.mjet_baseDialog));
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied; the WRAP_CONTENT params set just below take their place.
        View content = LayoutInflater.from(context).inflate(R.layout.version_info, null);
        TextView cur_version_text = (TextView) content.findViewById(R.id.upgrade_cur_version_info);
        cur_version_text.setText(curVersion);
        TextView last_version_text = (TextView) content.findViewById(R.id.upgrade_last_version_info);
        last_version_text.setText(lastVersion);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(params);
        // The dialog is created but not shown, so the caller must call show() on the returned
        // AlertDialog.
        return builder.setTitle(context.getResources().getString(R.string.groupspace_upgrade_new_version_download))
                .setView(content)
                .setPositiveButton(context.getResources().getString(R.string.groupspace_upgrade_download), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The whole original Bundle goes back to the handler with what code 200,
                        // so whoever processes that code gets the same version data and apkInfo
                        // the dialog was built from.
                        Message msg = handler.obtainMessage(200);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                }).setNegativeButton(context.getResources().getString(R.string.groupspace_common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A forced update leaves no way to decline, so cancelling kills the
                        // process. For example, isForced "1" ends the app. Any other parsed value
                        // stores the current time under version_update_time and commits it, and
                        // the app keeps running.
                        if(NumberParser.parseInt(apkInfo.getIsForced()) == 1) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            GsPreferences perference = new GsPreferences(context);
                            perference.putLong("version_update_time", System.currentTimeMillis());
                            perference.commit();
                        }
                    }
                }).create();
    }

    /**
     * 签到成功  弹窗
     * @param context
     * @return
     */
    public static AlertDialog signedSuccess(Context context,String titleText,SignInfoEntity signInfo) {
        // The dialog is created and shown before its child views are filled. This works because
        // the inflated view already exists, and the returned dialog is already on screen.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_signed_rewards, null);
        builder.setView(view);
        builder.show();
        TextView tv_titleText = (TextView)view.findViewById(R.id.tv_titleText);
        tv_titleText.setText(titleText);
        TextView signed_operate_explain = (TextView)view.findViewById(R.id.tv_signed_operate_explain);
        // The explanation line is made visible and always shows the fixed sign-in success string;
        // only the title comes from the caller.
        signed_operate_explain.setVisibility(View.VISIBLE);
        signed_operate_explain.setText(context.getResources().getString(R.string.sign_in_successfully));
        TextView tv_ok = (TextView)view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button only dismisses; no other action follows.
                builder.dismiss();
            }
        });
        return builder;
    }

    /**
     * 加入群组时输入理由对话框
     */
    public static void addGroupReasonAlertDialog(final Context context, final AllGroupSpaceController controller, final String GroupSpaceId, final int isrecommend){
        // Uses MyConfirmAlertDialog with the join-request layout. The reason and
        // recommended-person fields are looked up on that dialog, not on a separately inflated
        // view.
        final MyConfirmAlertDialog alertDlg = new MyConfirmAlertDialog(context, R.layout.alert_dialog_center_part_apply_join_group);
        final EditText reason = (EditText) alertDlg.findViewById(R.id.et_reason);
        final EditText recommendedPerson = (EditText) alertDlg.findViewById(R.id.et_recommended_person);
        final TextView okBtn = alertDlg.getRightBtn();
        // The confirm button starts grey. The watcher below recolours it as the user types, while
        // the click handler separately enforces the non-blank rule.
        okBtn.setTextColor(ContextCompat.getColor(context, R.color.base_bg_999));
        reason.addTextChangedListener(new InputReasonDialogTextWatcher(context,reason, okBtn));
        alertDlg.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed before the check, so input of only spaces, such as "   ",
                // becomes empty and the click is ignored with the dialog left open.
                String reasonText = reason.getText().toString().trim();
                if (StringUtils.isBlank(reasonText)) {
                    //始终保持按钮顔色灰色
                    return;
                } else {
                    // The progress dialog is shown only when the host is an EditableActivity;
                    // other contexts send the request without any progress indicator.
                    if(context instanceof EditableActivity){
                        EditableActivity activity = (EditableActivity) context;
                        activity.showProgressDialog();
                    }
                    //申请加入封闭型群组
                    controller.obtainJoinGroupSpace(GroupSpaceId, StringUtils.ignoreWrap(reasonText),StringUtils.ignoreWrap(recommendedPerson.getText().toString()),isrecommend);
                    alertDlg.dismiss();
                }
            }
        });
    }
    /**
     * 输入理由对话框文本监听
     */
    public static class InputReasonDialogTextWatcher implements TextWatcher{
        private EditText inputBox;
        private TextView rightBtn;
        private Context context;
        public InputReasonDialogTextWatcher(Context context,EditText inputBox,TextView rightBtn){
            this.inputBox = inputBox;
            this.rightBtn = rightBtn;
            this.context = context;
        }
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the box's full current text rather than the changed slice. isNoBlank keeps the
            // button grey for whitespace-only input, which matches the blank check in the click
            // handler.
            String str = inputBox.getText().toString();
            if (StringUtils.isNoBlank(str)) {
                rightBtn.setTextColor(ContextCompat.getColor(context,R.color.title_bar_base_color));
            }else{
                rightBtn.setTextColor(ContextCompat.getColor(context,R.color.base_bg_999));
            }
        }
    }
    /**
     * 标签设置TITLE
     * @param context
     * @param id
     * @param callback
     */
    public static void showTitleDialog(Context context,int id,final TitleShowCallback callback){
        // The title comes from a string resource id. There is no input field, so confirm always
        // receives an empty string.
        final MyConfirmAlertDialog alertDlg = new MyConfirmAlertDialog(context);
        alertDlg.setTitle(context.getResources().getString(id));
        alertDlg.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss on both buttons, so callers see confirm or
                // cancel while the dialog is still attached.
                callback.confirm("");
                alertDlg.dismiss();
            }
        });
        alertDlg.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancel();
                alertDlg.dismiss();
            }
        });
    }

    /**
     * 群成员审核界面
     * @param context
     * @param id
     * @param callback
     */
    public static void showMemberExamineDialog(Context context,int id,final TitleShowCallback callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.new_member_examine_dialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Outside touches cannot close the dialog. The back key can still cancel it, and that path
        // calls neither confirm nor cancel on the callback.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_title_text = (TextView) view.findViewById(R.id.tv_title_text);
        tv_title_text.setText(context.getResources().getString(id));
        final EditText et_reason = (EditText)view.findViewById(R.id.et_reason);
        TextView countTip = (TextView) view.findViewById(R.id.post_content_info);
        // The counter helper is bound to the reason box with 200 as its limit. showTipCount fills
        // the tip view before the user types.
        TextCounterHelper textCountHepler = new TextCounterHelper(context, et_reason,200);
        textCountHepler.bindTipTextView(countTip);
        textCountHepler.showTipCount();
        TextView bt_cancel = (TextView)view.findViewById(R.id.bt_cancel);
        TextView bt_ok = (TextView)view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed reason goes to confirm even when it is empty; this dialog does no
                // blank check, unlike the join-group dialog.
                String reasonString = et_reason.getText().toString().trim();
                callback.confirm(reasonString);
                dialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancel();
                dialog.dismiss();
            }
        });
    }
    public static void closePrivacyPolicyDialog(final Context context){
        // Offers only a positive button, which exits the app through Commons.exitApp. Closing the
        // dialog any other way leaves the app running.
        AlertDialog alertDialog = new AlertDialog.Builder(context).
                setTitle(R.string.bbs_tips_topic_interrupt_upload_alert)
                .setMessage(R.string.privacy_policy_close_app_alert)
                .setPositiveButton(R.string.privacy_policy_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Commons.exitApp(context);
                    }
                }).create();
        alertDialog.show();
    }
    /**
     * 二维码扫描结果提示
     */
    public static void attachExamineDialog(Context context, String content) {
        // Passes an empty title, so the dismiss listener never finishes the Activity for this
        // overload.
        attachExamineDialog(context,content,"");
    }
    /**
     * 二维码扫描结果提示
     */
    public static void attachExamineDialog(final Context context, String content,final String title) {
        // The dialog title is a fixed resource. The title argument is used only as a flag:
        // non-blank means finish the Activity on dismiss.
        AlertDialog alertDialog = new AlertDialog.Builder(context).
                setTitle(R.string.qrcode_scan_result_unknow)
                .setMessage(content)
                .setPositiveButton(R.string.mjet_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        alertDialog.show();
        // Attaching the listener after show() is enough because dismissal happens later. Tapping
        // OK dismisses the dialog automatically, so this listener runs on every close path.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(StringUtils.isNoBlank(title)){
                    if(context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
    }

    /**
     *  外部打开浏览器
     */
    public static void openBrowserDialog(final Context context,final String content) {
        // Defaults isClose to true, so the calling Activity finishes however the dialog is closed.
        openBrowserDialog(context,content,true);
    }
    /**
     *  外部打开浏览器
     */
    public static void openBrowserDialog(final Context context,final String content,final boolean isClose) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).
                setTitle(R.string.confirm_open_link_with_browser)
                .setPositiveButton(context.getResources().getString(R.string.mjet_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The content is parsed as a URI and sent with ACTION_VIEW to whatever app
                        // can open it. If no app handles the URI, startActivity throws
                        // ActivityNotFoundException.
                        Uri CONTENT_URI_BROWSERS = Uri.parse(content);
                        intent.setData(CONTENT_URI_BROWSERS);
                        context.startActivity(intent);
                        // Both buttons and the dismiss listener finish the Activity when isClose
                        // is true. With isClose false, nothing finishes and only the link opens.
                        if(context instanceof Activity && isClose) {
                            ((Activity) context).finish();
                        }
                    }
                }).setNegativeButton(context.getResources().getString(R.string.mjet_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(context instanceof Activity && isClose) {
                            ((Activity) context).finish();
                        }
                    }
                }).create();
        alertDialog.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(context instanceof Activity && isClose) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * 加入群组弹窗
      * @param context
     * @param groupSpace
     * @param successCallback
     */
    public static void JoinGroupDialog(final Context context,final GroupSpace groupSpace,final TextView joinBtn,final JoinGroupCallback successCallback){
        String text= "";
        // A join type of 0 labels the button "join now", and any other type labels it with the
        // plain OK text. Both labels lead to the same join call.
        if(groupSpace.getJoinType() == 0){
            text = context.getResources().getString(R.string.bbs_all_group_join_now);
        }else{
            text = context.getResources().getString(R.string.mjet_ok);
        }
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.bbs_all_group_join_group)
                .setMessage(R.string.join_group_tip)
                .setPositiveButton(text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The success handler is registered before joinGroup() is called, so the
                        // callback is in place when the join completes. The join button is passed
                        // along to the helper. Cancel only closes the dialog.
                        new JoinGroupHelper(context,groupSpace,joinBtn).setJoinSuccessHandler(successCallback).joinGroup();
                    }
                }).setNegativeButton(R.string.button_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }
    public static void showFinishedDialog(Context context, TaskEntity entity){
        // Follows the same create-show-then-fill pattern as signedSuccess, taking the title and
        // award text from the task entity. The OK button only dismisses.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_finished, null);
        builder.setView(view);
        builder.show();
        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        tv_title.setText(entity.getTitle());
        TextView tv_award = (TextView)view.findViewById(R.id.tv_award);
        tv_award.setText(entity.getAward());
        TextView tv_ok = (TextView)view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    public static void showCommonDialog(Context context, String titleText, String content, String confirmText) {
        // Fills every missing argument with null. createDialogBuilder then leaves out the cancel
        // and neutral buttons, and the positive button just closes the dialog.
        showCommonDialog(context,titleText,content, confirmText,null,null,null,null,null);
    }

    public static void showCommonDialog(Context context, String titleText, String content, String confirmText, DialogInterface.OnClickListener positiveListener) {
        // Same as above, but the positive button runs the given listener before the dialog closes.
        showCommonDialog(context,titleText,content, confirmText,null,null,positiveListener,null,null);
    }

    /**
     *  通用 alert dialog
     */
    public static void showCommonDialog(final Context context, final String titleText, String content, String confirmText, String cancelText,final boolean isClose) {
        // Passes no listeners, so both buttons only close the dialog.
        AlertDialog.Builder builder =  createDialogBuilder(context,titleText,content, confirmText,cancelText,null,null,null,null,null,0,null);
        // The cancel listener fires on back or outside touch, not on button clicks. The Activity
        // therefore finishes only when isClose is true, titleText is non-blank and the dialog is
        // cancelled rather than answered.
        if(isClose && builder != null){
            DialogInterface.OnCancelListener onCancelListener =  new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(StringUtils.isNoBlank(titleText)){
                        if(context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            };
            builder.setOnCancelListener(onCancelListener);
        }
        if (builder != null) {
            // The builder is null only when the context was null; in that case nothing is shown.
            builder.show();
        }
    }

    public static void showCommonDialog(Context context, String titleText, String content, String confirmText, String cancelText) {
        // Routes to the nine-argument overload with no listeners or neutral button, so both
        // buttons only close the dialog.
        showCommonDialog(context,titleText,content, confirmText,cancelText,null,null,null,null);
    }

    /**
     *  通用 alert dialog
     */
    public static AlertDialog.Builder showCommonDialog(Context context, String titleText, String content, String confirmText, String cancelText,
                                                       String neutralText,DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener,
                                                       DialogInterface.OnClickListener mneutralListener) {
        // Returns the builder so callers can adjust it further. A null context yields a null
        // return and no dialog.
        AlertDialog.Builder builder = createDialogBuilder(context, titleText, content, confirmText, cancelText,
                neutralText, positiveListener, negativeListener, mneutralListener,
                null, 0, null);
        if (builder != null) {
            builder.create();
            builder.show();
        }
        return builder;
    }

    public static void showCommonDialog(Context context, String titleText, String content, String confirmText, String cancelText,
                                        DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                                         CharSequence[] items, int checkedItem,
                                        DialogInterface.OnClickListener singleChoiceItemsListener) {
        // Builds a single-choice list dialog. The list is added only when both items and the
        // listener are non-null, and checkedItem is passed through to setSingleChoiceItems
        // unchanged.
        AlertDialog.Builder builder = createDialogBuilder(context, titleText, content, confirmText, cancelText,
                null, positiveListener, negativeListener, null,
                items, checkedItem, singleChoiceItemsListener);
        if (builder != null) {
            builder.create();
            builder.show();
        }
    }

    private static AlertDialog.Builder createDialogBuilder(Context context, String titleText, String content, String confirmText, String cancelText,
                                                           String neutralText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                                                           DialogInterface.OnClickListener mneutralListener,
                                                           CharSequence[] items, int checkedItem,
                                                           DialogInterface.OnClickListener singleChoiceItemsListener) {
        AlertDialog.Builder builder = null;
        // A null context returns null instead of throwing. Every caller in this class checks for
        // null before showing.
        if (context == null) {
            return null;
        } else {
            builder = new AlertDialog.Builder(context);
            // Each part is added only when its text is non-blank, and listeners may be null. For
            // example, confirmText "OK" with a null cancelText gives a dialog with one positive
            // button.
            if (StringUtils.isNoBlank(titleText)) {
                builder.setTitle(titleText);
            }
            if (StringUtils.isNoBlank(content)) {
                builder.setMessage(content);
            }
            if (StringUtils.isNoBlank(confirmText)) {
                builder.setPositiveButton(confirmText, positiveListener);
            }
            if (StringUtils.isNoBlank(cancelText)) {
                builder.setNegativeButton(cancelText, negativeListener);
            }
            if(StringUtils.isNoBlank(neutralText)){
                builder.setNeutralButton(neutralText, mneutralListener);
            }
            if (items != null && singleChoiceItemsListener != null) {
                builder.setSingleChoiceItems(items, checkedItem, singleChoiceItemsListener);
            }
            return builder;
        }
    }

    /**
     * 认证判断
     * @param
     * @return
     */
    public static boolean checkIdendity(final Context activity){
        // Uses the cached member on LoginManage first. Only when that is null does it fall back to
        // a database lookup by the current uid.
        ContactMember user = LoginManage.getInstance().contactMember;
        if(user == null){
            try {
                user = BaseDao.with(ContactMember.class).getDao().queryForId(GroupSpaceApplication.getCurrentUid());
                // A missing database row shows a failure toast and returns false. A SQLException
                // is logged and also returns false, with no message to the user.
                if(user == null){
                    Commons.showMsg(Commons.getString(R.string.get_user_info_fail));
                    return false;
                }
            } catch (SQLException e) {
                Log.e(DialogUtils.class.getName(),e.getMessage());
                return false;
            }
        }
        // Only a registration status of exactly "completed" passes. Any other value, including
        // null, shows the verification prompt and returns false at once, without waiting for the
        // user's choice.
        if(!"completed".equals(user.getRegistrationStatus())){
            CustomDialog customDialog = new CustomDialog(activity) {
                @Override
                public int getLayoutId() {
                    return R.layout.dialog_identity;
                }
                @Override
                public void bindView(View contentView) {
                    contentView.findViewById(R.id.sure_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm button opens IdentityVerifyActivity from the passed
                            // context and then dismisses; cancel only dismisses.
                            activity.startActivity(new Intent(activity, IdentityVerifyActivity.class));
                            dismiss();
                        }
                    });
                    contentView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });

                    // The title background is drawn as a horizontal linear gradient along the
                    // vertical middle of the current bounds. It is rebuilt on every draw, so it
                    // follows size changes, and CLAMP extends the end colours past the line.
                    contentView.findViewById(R.id.title).setBackgroundDrawable(new PaintDrawable(){

                        @Override
                        public void draw(Canvas canvas) {
                            Rect rect = getBounds();
                            Paint paint = getPaint();
                            paint.setShader(new LinearGradient(rect.left, (rect.bottom + rect.top) / 2,
                                    rect.right, (rect.bottom + rect.top) / 2, Color.parseColor("#FF5552"), Color.parseColor("#FF7142"), Shader.TileMode.CLAMP));
                            canvas.drawRect(rect, paint);
                        }
                    });
                }
            };
            customDialog.show();

            return false;
        }else {
            return true;
        }
    }
}
