/*
 * Static helpers that build, wire and show Android dialogs: joining a group, generic prompts, scan
 * results, opening a link in the browser, sign-in success, version updates, custom confirm boxes,
 * member review, privacy exit and an identity check. Each call creates its own dialog and
 * listeners, and no state is kept between calls. All the showCommonDialog overloads end in
 * createDialogBuilder, which adds only the non-blank parts it is given. Several dialogs finish the
 * hosting Activity when the Context is an Activity and a flag or title calls for it. Others hand
 * the user's choice to a caller's callback or Handler.
 */
package app.common;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.main.ui.IdentityVerifyActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.CustomDialog;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.MyConfirmAlertDialog;
import app.forum.model.AppConfigResponse.VersionInfo.VersionDetail;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.database.BaseDao;
import app.fragment.base.callback.ConfirmCallback;
import app.group.JoinCallback;
import app.groupspace.admin.JoinGroupSpaceHelper;
import app.groupspace.member.GroupMemberRequest;
import app.login.HomeNewsManager;
import app.mypage.model.SignInInfo;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.picker.PermissionUtils;

import java.sql.SQLException;

/** 
 * @description: 提示窗口工具类
 */
public class Dialogs {
    
    /**
     * 加入群组
     * @param context
     * @param groupSpace
     * @param joinBtn
     */
    public static void JoinGroupDialog(final Context context, final GroupSpace groupSpace, final TextView joinBtn, final JoinCallback joinCallback) {
        // The positive label depends on the join type: 0 gets the "join now" text, and any other
        // value gets the plain OK text. Title and message are the same either way.
        String yesButton;
        if (groupSpace.getJoinType() == 0) {
            yesButton = context.getResources().getString(R.string.bbs_all_group_join_now);
        } else {
            yesButton = context.getResources().getString(R.string.mjet_ok);
        }
        // Title and message come from fixed resources. AlertDialog buttons dismiss the dialog
        // themselves, so neither listener has to call dismiss.
        new AlertDialog.Builder(context).setTitle(R.string.bbs_all_group_join_group).setMessage(R.string.join_group_tip).setPositiveButton(yesButton, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The helper is built only after the user confirms. It gets the join button so it
                // can update it, and the callback is set before joinGroup runs so that a success
                // is reported.
                JoinGroupSpaceHelper joinGroupSpaceHelper = new JoinGroupSpaceHelper(context, groupSpace, joinBtn);
                joinGroupSpaceHelper.setJoinSuccessHandler(joinCallback);
                joinGroupSpaceHelper.joinGroup();
            }
        }).setNegativeButton(R.string.button_cancle, new DialogInterface.OnClickListener() {

            // This listener is empty on purpose: cancelling only closes the dialog and sends no
            // join request.
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    //加入群组理由对话框
    public static void addGroupReasonAlertDialog(final Context context, final GroupMemberRequest r, final String groupCustomId, final int lastJoinMode) {
        // 居中对话框
        final MyConfirmAlertDialog dialog = new MyConfirmAlertDialog(context, R.layout.alert_dialog_center_part_apply_join_group);
        // 对话内容视图
        final EditText editText = (EditText) dialog.findViewById(R.id.et_reason);
        // The recommender field is optional and never checked. Only the reason field controls
        // whether the request is sent.
        final EditText recommendText = (EditText) dialog.findViewById(R.id.et_recommended_person);
        // ok按钮
        TextView btnOk = dialog.getRightBtn();

        // The button starts grey because the reason box starts empty. The watcher changes only the
        // colour; the click handler below is what rejects a blank reason.
        btnOk.setTextColor(ContextCompat.getColor(context, R.color.base_bg_999));
        editText.addTextChangedListener(new ButtonColorWatcher(context, editText, btnOk));

        // 设置按钮
        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed before the blank check, but the recommender text is passed
                // on untrimmed.
                String reason = editText.getText().toString().trim();
                String recommend = recommendText.getText().toString();

                // A blank reason returns early and leaves the dialog open, so the user can keep
                // typing.
                if (StringUtils.isBlank(reason)) {
                    return;
                } else {
                    // A progress dialog appears only when the Context is an EditableActivity. Any
                    // other Context sends the request with no progress shown.
                    if (context instanceof EditableActivity) {
                        ((EditableActivity) context).showProgressDialog();
                    }
                    // Both texts go through StringUtils.ignoreWrap before the request carries them
                    // with the group id and lastJoinMode.
                    r.obtainJoinGroupSpace(groupCustomId, StringUtils.ignoreWrap(reason), StringUtils.ignoreWrap(recommend), lastJoinMode);
                    // The dialog closes only after the request has been started.
                    dialog.dismiss();
                }
            }
        });
    }
    
    
    /**
     * A text watcher that recolours a button from the state of one input box: the highlight colour
     * while the box has non-blank text, grey otherwise. Only onTextChanged does any work.
     */
    public static class ButtonColorWatcher implements TextWatcher {
        
        /**
         * All three fields are set once by the constructor and read on each text change.
         */
        public EditText inputBox;
        public TextView rightBtn;
        public Context context;
        
        public ButtonColorWatcher(Context context, EditText inputBox, TextView rightBtn) {
            this.inputBox = inputBox;
            this.rightBtn = rightBtn;
            this.context = context;
        }
        
        /**
         * Required by TextWatcher and left empty; the colour is set in onTextChanged.
         */
        @Override
        public void afterTextChanged(Editable s) {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole current text of inputBox rather than the changed segment s. So the
            // result reflects the full field, for example after a paste or after deleting the last
            // character.
            if (StringUtils.isNoBlank(inputBox.getText().toString())) {
                rightBtn.setTextColor(ContextCompat.getColor(context, R.color.title_bar_base_color));
            } else {
                rightBtn.setTextColor(ContextCompat.getColor(context, R.color.base_bg_999));
            }
        }
        
    };
    
    /**
     * 显示通用提示信息
     * @param context
     * @param title
     * @param message
     * @param yesButton
     */
    public static void showCommonDialog(final Context context, String title, String message, String yesButton) {
        // Simplest form: a positive button with no listener, and no negative or neutral button.
        showCommonDialog(context, title, message, yesButton, null, null, null, null, null);
    }
    
    /**
     * 显示通用提示信息
     * @param context
     * @param title
     * @param message
     * @param yesButton
     * @param okListener
     */
    public static void showCommonDialog(final Context context, String title, String message, String yesButton, DialogInterface.OnClickListener okListener) {
        // Same as the simplest form, with the positive button's listener passed through.
        showCommonDialog(context, title, message, yesButton, null, null, okListener, null, null);
    }
    
    /**
     * 显示通用提示信息
     * @param context
     * @param title
     * @param message
     * @param yesButton
     * @param noButton
     */
    public static void showCommonDialog(final Context context, String title, String message, String yesButton, String noButton) {
        // Adds a negative button with no listener, so pressing it only closes the dialog.
        showCommonDialog(context, title, message, yesButton, noButton, null, null, null, null);
    }

    /**
     * 显示通用提示信息
     * @param context
     * @param title
     * @param message
     * @param yesButton
     * @param cancelable
     */
    public static void showCommonDialog(final Context context, String title, String message, String yesButton, String noButton, boolean cancelable) {
        // The cancelable flag does not make the dialog cancelable. It only decides whether a
        // cancel listener is attached. The dialog is null when the Context was null.
        AlertDialog dialog = showCommonDialog(context, title, message, yesButton, noButton, null, null, null, null);
        if (cancelable && dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // Back or an outside touch finishes the Activity only when a non-blank title
                    // was given and the Context is an Activity. With no title, the dialog just
                    // closes.
                    if (StringUtils.isNoBlank(title) && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }
    
    /**
     * 显示通用提示信息
     * @param context
     * @param title
     * @param message
     * @param yesButton
     * @param noButton
     * @param neutralButton
     * @param listener
     * @return
     */
    public static AlertDialog showCommonDialog(final Context context, String title, String message, String yesButton, String noButton, String neutralButton, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2, DialogInterface.OnClickListener listener3) {
        // Passes no items and no item listener, so this form never shows a single-choice list.
        AlertDialog.Builder builder = createDialogBuilder(context, title, message, yesButton, noButton, neutralButton, listener, listener2, listener3, null, 0, null);
        if (builder == null) {
            return null;
        }
        builder.create();
        // Returns the dialog that is now showing. It is null only when createDialogBuilder refused
        // a null Context.
        return builder.show();
    }
    
    /** 
     * 获取对话框
     * @param context
     * @param title
     * @param message
     * @param yesButton
     * @param noButton
     * @param listener
     * @param listener2
     * @param items
     * @param checkPosition
     * @param itemClickListener
     */
    public static void showCommonDialog(final Context context, String title, String message, String yesButton, String noButton, 
                             DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2, CharSequence[] items, int checkPosition, DialogInterface.OnClickListener itemClickListener)
    {
        // This form has no neutral button. It can add a single-choice list through items,
        // checkPosition and itemClickListener.
        AlertDialog.Builder builder = createDialogBuilder(context, title, message, yesButton, noButton, null, listener, listener2, null, items, checkPosition, itemClickListener);
        if (builder == null) {
            return;
        }
        builder.create();
        builder.show();
    }
    
    /** 
     * 创建提示框builder
     * @param context
     * @param title
     * @param message
     * @param yesButton
     * @param noButton
     * @param neutralButton
     * @param listener
     * @param noListener
     * @param neutralListener
     * @param items
     * @param checkPosition
     * @param itemsListener
     * @return
     */
    public static AlertDialog.Builder createDialogBuilder(final Context context, String title, String message, 
            String yesButton, String noButton, String neutralButton, DialogInterface.OnClickListener listener, 
            DialogInterface.OnClickListener noListener, DialogInterface.OnClickListener neutralListener,
            CharSequence[] items, int checkPosition, DialogInterface.OnClickListener itemsListener) {
        // A null Context returns a null builder, and both callers then return without showing
        // anything.
        if (context == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Each part is added only when its text is non-blank. For example, yesButton "" together
        // with a listener gives no positive button, and that listener is dropped.
        if (StringUtils.isNoBlank(title)) {
            builder.setTitle(title);
        }
        if (StringUtils.isNoBlank(message)) {
            builder.setMessage(message);
        }
        if (StringUtils.isNoBlank(yesButton)) {
            builder.setPositiveButton(yesButton, listener);
        }
        if (StringUtils.isNoBlank(noButton)) {
            builder.setNegativeButton(noButton, noListener);
        }
        if (StringUtils.isNoBlank(neutralButton)) {
            builder.setNeutralButton(neutralButton, neutralListener);
        }
        // The list is added only when both items and a listener are present. checkPosition goes to
        // setSingleChoiceItems unchanged, where -1 means no row is checked.
        if (items != null && itemsListener != null) {
            builder.setSingleChoiceItems(items, checkPosition, itemsListener);
        }
        // The builder is returned unshown so the caller decides when to create and show it.
        return builder;
    }
    
    /**
     * 任务完成提示
     * @param context
     */
    public static void showFinishedDialog(final Context context, final TaskEntity mEntity) {
        // The dialog is created empty, and the inflated view is set as its content before it is
        // shown.
        AlertDialog dialogFinished = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View finishedView = inflater.inflate(R.layout.dialog_task_finished, null);
        dialogFinished.setView(finishedView);
        // Shown before the texts are filled in. This works because the fields are reached through
        // the inflated view reference, not the dialog.
        dialogFinished.show();
        ((TextView) finishedView.findViewById(R.id.tv_title)).setText(mEntity.getTitle());
        ((TextView) finishedView.findViewById(R.id.tv_award)).setText(mEntity.getAward());
        ((TextView) finishedView.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View view) {
                // The layout's own OK view closes the dialog; the dialog itself has no AlertDialog
                // buttons.
                dialogFinished.dismiss();
            }
        });
    }
    
    /**
     * 未关联条码提示
     * @param context
     */
    public static void attachExamineDialog(Context context, String content) {
        // An empty closeFlag means dismissing never finishes the Activity.
        attachExamineDialog(context, content, "");
    }
    
    /**
     * 扫码结果提示，closeFlag非空时关闭对话框后结束当前Activity
     * @param context
     */
    public static void attachExamineDialog(final Context context, String content, final String closeFlag) {
        // The title resource is fixed and only the message varies.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.qrcode_scan_result_unknow).setMessage(content)
                .setPositiveButton(R.string.mjet_ok, new DialogInterface.OnClickListener() {
                    
                    // Empty listener: the button only dismisses, and that dismissal still runs the
                    // dismiss listener below.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();

        // The dismiss listener is attached after show() but still covers every later dismissal:
        // the button, back, or an outside touch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any non-blank closeFlag finishes the Activity. Its actual value is never looked
                // at.
                if (StringUtils.isNoBlank(closeFlag) && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
    
    /**
     * 通过系统浏览器打开网页
     * @param context
     * @param url
     */
    public static void openBrowserDialog(final Context context, final String url) {
        // By default the calling Activity is finished once the dialog is answered or dismissed.
        openBrowserDialog(context, url, true);
    }
    
    /**
     * 通过系统浏览器打开网页
     * @param context
     * @param url
     * @param finish
     */
    public static void openBrowserDialog(final Context context, final String url, final boolean finish) {
        // Both buttons and the dismiss listener finish the Activity when finish is true. A button
        // press also dismisses the dialog, so the dismiss listener runs after the button's
        // listener.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.confirm_open_link_with_browser)
                .setPositiveButton(context.getResources().getString(R.string.mjet_ok), new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int which) {
                        // An implicit ACTION_VIEW intent carrying the parsed URL, so the system
                        // picks an app that can open it.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        context.startActivity(intent);
                        // The Activity is finished only after the browser intent has been started.
                        if (context instanceof Activity && finish) {
                            ((Activity) context).finish();
                        }
                    }
                }).setNegativeButton(context.getResources().getString(R.string.mjet_cancel), new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling also finishes the Activity when finish is true, so with the
                        // flag set the user leaves the screen whichever choice they make.
                        if (context instanceof Activity && finish) {
                            ((Activity) context).finish();
                        }
                    }
                }).create();
        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Covers back and outside touches, which close the dialog without any button
                // listener running.
                if (context instanceof Activity && finish) {
                    ((Activity) context).finish();
                }
            }
        });
    }
    
    /** 
     * 签到成功 
     * @param context
     * @param operatTitle
     */
    public static AlertDialog signedSuccess(final Context context, String operatTitle, SignInInfo signInInfo) {
        // The dialog is created bare and shown with a custom layout. It is returned so the caller
        // can hold or dismiss it.
        final AlertDialog dialogSignedSuccess = new AlertDialog.Builder(context).create();
        View signedView = LayoutInflater.from(context).inflate(R.layout.dialog_signed_rewards, null);
        dialogSignedSuccess.setView(signedView);
        // Shown before the views are filled, which is fine because they are reached through
        // signedView.
        dialogSignedSuccess.show();
        TextView operateTitleTV = (TextView) signedView.findViewById(R.id.tv_titleText);
        // The caller's title goes into the header. The explanation line below is made visible and
        // always gets the fixed "sign-in succeeded" text.
        operateTitleTV.setText(operatTitle);
        TextView exlainTV = (TextView) signedView.findViewById(R.id.tv_signed_operate_explain);
        exlainTV.setVisibility(View.VISIBLE);
        exlainTV.setText(context.getResources().getString(R.string.sign_in_successfully));
        ((TextView) signedView.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSignedSuccess.dismiss();
            }
        });
        return dialogSignedSuccess;
    }

    /**
     * 版本升级对话框
     * @param context
     * @param handler
     * @param bundle
     * @return
     */
    @SuppressLint("NewApi")
    public static AlertDialog getVersionDialog(final Context context, final Handler handler, final Bundle bundle) {
        // The bundle must carry an VersionDetail under the key "apkInfo"; the same bundle is later
        // handed to the handler on update.
        VersionDetail apkInfo = bundle.getParcelable("apkInfo");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.mjet_baseDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View pluginView = inflater.inflate(R.layout.version_info, null);
        Button btnUpdate = (Button) pluginView.findViewById(R.id.btn_update);
        TextView updateLator = (TextView) pluginView.findViewById(R.id.tv_later);
        TextView updateVersion = (TextView) pluginView.findViewById(R.id.tv_update_version);
        TextView updateContent = (TextView) pluginView.findViewById(R.id.tv_update_content);
        // The version is prefixed with "v": a version of "3.2" shows as "v3.2".
        updateVersion.setText("v" + apkInfo.getVersion());
        updateContent.setText(apkInfo.getContent());
        // Wrap-content parameters, so the inflated layout takes its natural size inside the
        // dialog.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        pluginView.setLayoutParams(layout);
        builder.setView(pluginView);
        final AlertDialog dialog = builder.create();
        // The window can be null before the dialog is shown, hence the check. A dimAmount of 0
        // leaves the screen behind undarkened.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);

        }

        // The update button's behaviour is set up in btnUpdateListener, which passes the same
        // bundle to the handler.
        btnUpdateListener(btnUpdate, dialog, handler, bundle, context);//版本更新触发对话框
        // "Later" stores the current time under version_update_time and commits it before closing,
        // which records when the user postponed the update.
        updateLator.setOnClickListener(view -> {
            GsPreferences pref = new GsPreferences(context);
            pref.putLong("version_update_time", System.currentTimeMillis());
            pref.commit();
            dialog.dismiss();
        });


        // Outside touches no longer close it. The dialog is returned unshown, so the caller must
        // call show().
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 版本更新触发对话框
     * @param btnUpdate
     * @param dialog
     * @param handler
     * @param bundle
     * @param context
     */
    public static void btnUpdateListener(Button btnUpdate, AlertDialog dialog, Handler handler, Bundle bundle, Context context) {
        // The dialog is dismissed first, so it is gone before any permission prompt appears.
        btnUpdate.setOnClickListener(view -> {
            dialog.dismiss();
            // The Context is cast to EditableActivity, so this method needs one; any other Context
            // type throws ClassCastException on click.
            if (!PermissionUtils.getInstance().hasPermission((EditableActivity) context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionUtils.getInstance().requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionAccept() {
                        // Message code 200 carries the same bundle (with apkInfo) to the handler,
                        // whose owner performs the update.
                        Message message = handler.obtainMessage(200);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    // A refusal sends no message, so no update starts.
                    @Override
                    public void onPermissionReject() {
                    }

                    @Override
                    public void onRejectNeverAsk(boolean bNeverAsk) {
                    }
                });
            } else {
                // When the permission is already granted, the same code-200 message is sent
                // straight away.
                Message message = handler.obtainMessage(200);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }
    

    /**
     * 自定义对话框
     * @param context
     * @param title
     * @param msg
     * @param isShow
     * @param listener
     */
    public static void showCustomDialog(Context context, String title, String msg, final boolean isShow, final DialogActionListener listener) {
        // The dialog uses the custom layout and base dialog style. Its buttons are views in the
        // layout, not AlertDialog buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.mjet_baseDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View pluginView = inflater.inflate(R.layout.layout_custom_dialog, null);
        TextView dialogTitle = (TextView)pluginView.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView)pluginView.findViewById(R.id.dialog_content);
        TextView dialogCancel = (TextView)pluginView.findViewById(R.id.dialog_cancel);
        TextView dialogConfirm = (TextView)pluginView.findViewById(R.id.dialog_confirm);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        pluginView.setLayoutParams(layout);
        // The title view is made visible only for a non-empty title. Otherwise it keeps whatever
        // visibility the layout gives it.
        if(!TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        }
        dialogContent.setText(msg);
        builder.setView(pluginView);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
            
        }
        
        // The cancel view is shown only when isShow is true. With false it keeps its layout
        // visibility, which may hide it.
        if(isShow) {
            dialogCancel.setVisibility(View.VISIBLE);
        }
        // Confirm dismisses before calling the listener, while cancel below calls the listener
        // first. A null listener is allowed, and then the dialog just closes.
        dialogConfirm.setOnClickListener(view -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        dialogCancel.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancel();
            }
            dialog.dismiss();
        });

        // Shown only after the content, window settings and both click handlers are in place.
        dialog.show();
    }
    
    /**
     * Callback for showCustomDialog: exactly one of the two methods runs for each button press on
     * that dialog.
     */
    public interface DialogActionListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * 显示带标题的确认对话框
     */
    public static void showTitleDialog(Context context, int titleId, ConfirmCallback callback) {
        // 居中对话框
        final MyConfirmAlertDialog dialog = new MyConfirmAlertDialog(context);
        // The title comes from a string resource id. This dialog has no input, so confirm always
        // reports an empty string.
        dialog.setTitle(context.getResources().getString(titleId));
        dialog.setRightBtnOnClickListener((view) -> {
            // The callback runs before dismiss, so it sees the dialog still open.
            callback.confirm("");
            dialog.dismiss();
        });

        // 取消按钮
        dialog.setLeftBtnOnClickListener((view) -> {
            // Cancel also reaches the callback before the dialog closes.
            callback.cancel();
            dialog.dismiss();
        });
    }

    /**
     * 成员审核对话框
     * @param context
     * @param titleId
     * @param callback
     */
    public static void showMemberExamineDialog(Context context, int titleId, ConfirmCallback callback) {
        // Built from a custom review layout with its own OK and cancel views.
        AlertDialog.Builder memberExamineDialog = new AlertDialog.Builder(context);
        View memberExamineView = LayoutInflater.from(context).inflate(R.layout.new_member_examine_dialog, null);
        memberExamineDialog.setView(memberExamineView);
        final AlertDialog dialog = memberExamineDialog.create();
        // Shown first and then made to ignore outside touches. The views are reached through
        // memberExamineView.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);


        TextView titleTextView = (TextView) memberExamineView.findViewById(R.id.tv_title_text);
        titleTextView.setText(context.getResources().getString(titleId));
        EditText reasonEditText = (EditText) memberExamineView.findViewById(R.id.et_reason);
        TextView tipCountTv = (TextView) memberExamineView.findViewById(R.id.post_content_info);
        // The reason box is limited through InputLimitController with a limit of 200, and its
        // count is shown in the bound tip view.
        InputLimitController mEditPostController = new InputLimitController(context, reasonEditText, 200);
        mEditPostController.bindTipTextView(tipCountTv);
        mEditPostController.showTipCount();

        TextView cancel = (TextView) memberExamineView.findViewById(R.id.bt_cancel);
        TextView ok = (TextView) memberExamineView.findViewById(R.id.bt_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed reason is passed even when empty. Unlike the join-reason dialog,
                // there is no blank check here.
                String reason = reasonEditText.getText().toString().trim();
                callback.confirm(reason);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports to the callback, then closes the dialog.
                callback.cancel();
                dialog.dismiss();
            }
        });
    }

    /**
     * 隐私披露弹窗
     * @param context
     */
    public static void closePrivacyPolicyDialog(Context context) {
        // There is only a positive button, and the dialog stays cancelable by default, so back
        // closes it without exiting the app.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.bbs_tips_topic_interrupt_upload_alert)
                .setMessage(R.string.privacy_policy_close_app_alert)
                .setPositiveButton(R.string.privacy_policy_ok, (dialog1, which) -> {
                    // The only button exits the whole app via AppUtils.exitApp.
                    AppUtils.exitApp(context);
                }).create();
        dialog.show();
    }

    /**
     * Returns true only when the current user's registration status is "completed". It first uses
     * the member cached in HomeNewsManager, then queries the local database by the current uid. A
     * failed lookup returns false after a message or a log line. A member who is not completed
     * gets a verification prompt, and the method returns false at once without waiting for the
     * user.
     */
    public static boolean checkIdendity(Context context) {
        ContactMember contactMember = HomeNewsManager.getInstance().contactMember;
        if (contactMember == null) {
            try {
                // A member found in the database here is used only for this check. It is not
                // written back into HomeNewsManager.
                contactMember = BaseDao.with(ContactMember.class).getDao().queryForId(GroupSpaceApplication.getCurrentUid());
                if (contactMember == null) {
                    AppUtils.showMsg(AppUtils.getString(R.string.get_user_info_fail));
                    return false;
                }
            } catch (SQLException e) {
                // A database error is only logged, so unlike a missing member the user sees no
                // message.
                Log.e(Dialogs.class.getName(), " checkIdendity SQLException ");
                return false;
            }
        }
        // The constant comes first, so a null status counts as not completed and does not throw.
        if (!"completed".equals(contactMember.getRegistrationStatus())) {
            // An anonymous CustomDialog supplies its layout id and wires the views once they are
            // bound.
            CustomDialog dialog = new CustomDialog(context) {
                @Override
                public void bindView(View view) {
                    view.findViewById(R.id.sure_button).setOnClickListener(view1 -> {
                        // Confirming opens IdentityVerifyActivity and then closes the prompt. The
                        // false already returned does not change.
                        context.startActivity(new Intent(context, IdentityVerifyActivity.class));
                        dismiss();
                    });
                    view.findViewById(R.id.bt_cancel).setOnClickListener(view1 -> dismiss());
                    // The title view's background is replaced by a drawable that paints a
                    // horizontal gradient between two fixed colours.
                    view.findViewById(R.id.title).setBackgroundDrawable(new PaintDrawable() {
                        @Override
                        public void draw(Canvas canvas) {
                            Rect bounds = getBounds();
                            Paint mPaint = getPaint();
                            // Both gradient points sit at the vertical middle, so the colour
                            // changes only from left to right. For bounds with top 0 and bottom
                            // 100, both points use y = 50. CLAMP keeps the edge colours beyond the
                            // ends.
                            Shader shader = new LinearGradient(bounds.left, (bounds.bottom + bounds.top) / 2,
                                    bounds.right, (bounds.bottom + bounds.top) / 2, Color.parseColor("#FF5552"), Color.parseColor("#FF7142"), Shader.TileMode.CLAMP);
                            mPaint.setShader(shader);
                            canvas.drawRect(bounds, mPaint);
                        }

                    });
                }

                @Override
                public int getLayoutId() {
                    return R.layout.dialog_identity;
                }
            };
            dialog.show();
            // Returns false as soon as the prompt is shown, so callers stop their action whether
            // or not the user goes on to verify.
            return false;
        }
        return true;
    }
}
