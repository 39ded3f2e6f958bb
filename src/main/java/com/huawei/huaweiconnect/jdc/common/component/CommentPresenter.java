/*
 * Turns an error result into user feedback and packs such results into a Bundle. putDataToBundle
 * writes the "resultmsg" and "code" keys that showErrorMessage(Bundle) reads, with -1 meaning no
 * code, so the two form a round trip. In both showErrorMessage paths a non-blank message wins over
 * the code, code 2 sends the user to login, and other codes go to ErrorCodeUtil; a null context
 * falls back to the application context.
 */
package com.huawei.huaweiconnect.jdc.common.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.ErrorCodeUtil;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

public class CommentPresenter {
    public CommentPresenter() {

    }

    public static void showErrorMessage(Bundle bundle) {
        showErrorMessage(null, bundle);
    }

    public static void showErrorMessage(Context cx, Bundle bundle) {
        if (bundle != null) {
            if (cx == null) {
                cx = GroupSpaceApplication.getCtx();
            }
            // A blank message falls through to the code check rather than being shown.
            if (bundle.containsKey("resultmsg") && StringUtils.isNoBlank(bundle.getString("resultmsg"))) {
                Commons.showMsg(cx, bundle.getString("resultmsg"));
            } else if (bundle.containsKey("code") && bundle.getInt("code") != -1) {
                int code = bundle.getInt("code");
                if (code == 2) {
                    Commons.returnLogin(cx);
                } else {
                    ErrorCodeUtil.toastMsg(cx, code);
                }
            }
        }
    }

    public static void showErrorMessage(int errorCode, String message) {
        showErrorMessage(null, errorCode, message);
    }

    public static void showErrorMessage(Context cx, int errorCode, String message) {
        if (cx == null) {
            cx = GroupSpaceApplication.getCtx();
        }
        if (StringUtils.isNoBlank(message)) {
            Commons.showMsg(cx, message);
        } else if (errorCode != -1) {
            if (errorCode == 2) {
                Commons.returnLogin(cx);
            } else {
                ErrorCodeUtil.toastMsg(cx, errorCode);
            }
        }
    }

    public static Bundle putDataToBundle() {
        return putDataToBundle(-1, null, null);
    }

    public static Bundle putDataToBundle(int code, String message) {
        return putDataToBundle(code, message, null);
    }

    /**
     * Fills aBundle in place when given, else a new one; a blank message or code -1 leaves that
     * key out, so putDataToBundle() returns an empty Bundle.
     */
    public static Bundle putDataToBundle(int code, String message, Bundle aBundle) {

        if (aBundle == null) {
            aBundle = new Bundle();
        }
        if (StringUtils.isNoBlank(message)) {
            aBundle.putString("resultmsg", message);
        }
        if (code != -1) {
            aBundle.putInt("code", code);
        }
        return aBundle;
    }

    public static boolean isActivityHasExtras(Activity aActivity) {
        if (aActivity != null) {
            Intent i = aActivity.getIntent();
            if (i != null && i.getExtras() != null) {
                return true;
            }
        }
        return false;
    }

    public static Bundle getExtrasFromActivity(Activity aActivity) {
        // Returns null when the activity, its intent or its extras are missing.
        return isActivityHasExtras(aActivity) ? aActivity.getIntent().getExtras() : null;
    }

}
