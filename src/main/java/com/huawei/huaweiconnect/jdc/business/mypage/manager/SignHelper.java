/*
 * Sends sign-in reads and submissions through UserInfoManager: getSignInfo sends a "get" request
 * and submitSign a "post", and the results come back as messages to handler. The message's what
 * code picks the branch. Codes 3 and 5 build a SignInInfo from the reply map and pass it to the
 * stored callback; 4, 6 and 7 show messages. The getSign flag marks a post in flight: submitSign
 * sets it and codes 5, 6 and 7 clear it. Each call replaces the callback stored by an earlier
 * call.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.R;

import app.mypage.model.SignInInfo;
import app.mypage.action.SignInInfoListener;
import app.mypage.action.SignListener;
import app.mypage.request.UserInfoManager;
import app.common.AppUtils;
import app.common.Dialogs;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Description: Checkin help class
 */

public class SignHelper {
    /**
     * True from a submit until a 5, 6 or 7 message; while it is true, the no-argument submitSign
     * sends nothing.
     */
    public boolean getSign = false;
    public Context ctx;
    /**
     * Built on the first rewarded sign-in, then shown again on later ones.
     */
    public AlertDialog signDialog = null;
    public UserInfoManager controller = null;

    /**
     * Either callback may be null; the handler skips the call then.
     */
    public SignListener submintCallback = null;
    public SignInInfoListener getSignInfosuccCallback = null;

    public SignHelper(Context context) {
        this.ctx = context;

        // Field initializers run before the constructor body, so handler already exists when it is
        // handed to the manager here.
        controller = new UserInfoManager(handler, ctx);
    }

    public void getSignInfo(SignInInfoListener callback) {
        this.getSignInfosuccCallback = callback;
        controller.getSignInfo("get");
    }


    /**
     * If a post is already pending, this returns at once; otherwise it uses whatever
     * submintCallback an earlier call left behind.
     */
    public void submitSign() {
        if (getSign) {
            return;
        } else {
            getSign = true;
        }

        controller.getSignInfo("post");
    }


    /**
     * Unlike the no-argument form, this one does not check getSign, so it always sends a post.
     */
    public void submitSign(SignListener callback) {
        getSign = true;

        this.submintCallback = callback;
        controller.getSignInfo("post");
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that makes this
     * SignHelper, so handleMessage runs on that thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;

            switch (msg.what) {
                // sign info loaded
                case 3:
                    if (getSignInfosuccCallback != null) {
                        getSignInfosuccCallback.doAfterGetSignInfoSuccess(convertMapToSignInfoEntity(data));
                    }

                    break;

                // signed in
                case 5:
                    // The caller's callback runs first. Then getSignedInfo shows a reward dialog
                    // or the result text, and the flag is cleared.
                    SignInInfo signInfoEntity = convertMapToSignInfoEntity(data);

                    if (submintCallback != null) {
                        submintCallback.doAfterSign(signInfoEntity);
                    }

                    getSignedInfo(data);
                    getSign = false;

                    break;

                // sign request ended with a result message
                case 7:
                    // Shows resultmsg only if it is present and not blank.
                    if (data != null && data.containsKey("resultmsg")) {
                        String msgText = (String) data.get("resultmsg");

                        if (StringUtils.isNoBlank(msgText)) {
                            AppUtils.showMsg(ctx, msgText);
                        }
                    }

                    getSign = false;

                    break;

                // sign request failed
                case 6:
                    getSign = false;

                    // Shows the "message" entry when it is not blank.
                    String message = (String) data.get("message");

                    if (StringUtils.isNoBlank(message)) {
                        AppUtils.showMsg(ctx, message);
                    }

                    break;

                // loading sign info failed
                case 4:
                    // Shows a fixed string resource and leaves getSign untouched.
                    String errMsg = ctx.getResources().getString(R.string.mysetting_get_sign_fail);
                    AppUtils.showMsg(ctx, errMsg);

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * With a rewards list, such as [bonus], a dialog is shown. With no rewards key, resultmsg is
     * shown as plain text instead.
     */
    private void showSignedInfo(HashMap<String, Object> data) {
        String msgText = (String) data.get("resultmsg");
        List list = (List) data.get("rewards");

        if (list != null) {
            SignInInfo signInfo = convertMapToSignInfoEntity(data);

            showSignDialog(signInfo);
        } else {
            AppUtils.showMsg(ctx, msgText);
        }

        getSign = false;
    }

    private void getSignedInfo(HashMap<String, Object> data) {
        if (data == null) {
            return;
        }

        showSignedInfo(data);
    }

    /**
     * The dialog is built once from the first SignInInfo; later calls only call show() on that
     * same dialog.
     */
    private void showSignDialog(SignInInfo signInfo) {
        String title = ctx.getResources().getString(R.string.signed_success);

        if (signInfo.getRewards() == null) {
            return;
        }

        if (signDialog == null) {
            signDialog = Dialogs.signedSuccess(ctx, title, signInfo);
        } else {
            signDialog.show();
        }
    }

    private SignInInfo convertMapToSignInfoEntity(HashMap<String, Object> data) {
        // Concatenating with "" accepts an Integer or a numeric String: 1 or "1" both give 1. A
        // non-numeric value throws NumberFormatException.
        int isSigned = (data.containsKey("isSignIn")) ? Integer.parseInt("" + data.get("isSignIn")) : 0;
        SignInInfo signInInfo = new SignInInfo();

        String msgText = (data.containsKey("resultmsg")) ? (String) data.get("resultmsg") : "";
        signInInfo.setResultmsg(msgText);

        signInInfo.setIsSignIn(isSigned);

        // The day counts are cast straight to Integer, so here the map must hold Integer values.
        // Missing keys give 0; a missing resultmsg gives "" and missing lists give null.
        int subDays = (data.containsKey("mdays")) ? (Integer) data.get("mdays") : 0;
        signInInfo.setMdays(subDays);

        int offDays = (data.containsKey("absenceDays")) ? (Integer) data.get("absenceDays") : 0;
        signInInfo.setAbsenceDays(offDays);

        int totalnum = (data.containsKey("totalDays")) ? (Integer) data.get("totalDays") : 0;
        signInInfo.setTotalDays(totalnum);

        List list = (data.containsKey("rewards")) ? (List) data.get("rewards") : null;
        signInInfo.setRewards(list);

        List fullTimeRewardsList = (data.containsKey("fullTimeRewards")) ? (List) data.get("fullTimeRewards") : null;
        signInInfo.setFullTimeRewards(fullTimeRewardsList);

        return signInInfo;
    }
}
