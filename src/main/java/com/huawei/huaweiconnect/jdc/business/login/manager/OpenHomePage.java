/*
 * Chooses the screen that follows home-page initialisation and closes the calling activity once it
 * has been launched. The next screen is the privacy policy screen when the current user has not
 * agreed, and the main screen otherwise. HomePageCallback does nothing unless both of its flags
 * are true. The agreement flag is read per user id from GsPreferences.
 */
package com.huawei.huaweiconnect.jdc.business.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.PrivacyPolicyActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;

import org.json.JSONObject;

public class OpenHomePage {
    public Context context;

    public JSONObject result;

    public OpenHomePage(Context context) {
        this.context = context;
    }

    /**
     * 首页初始化完成返回
     * @param isJumpMainScreen  是否跳转到大主屏
     * @param show              是否跳转到大主屏(入参数据是否有效)
     */
    public void HomePageCallback(boolean isJumpMainScreen, boolean show) {
        // Either flag being false skips navigation entirely and leaves the calling screen open.
        if (!show || !isJumpMainScreen) {
            return;
        }
        Intent intent;
        // The privacy screen opens in place of the main screen only if the current user has not
        // agreed yet and NoticeNewsHelper reports both conditions. The "frist_start" extra must be
        // matched exactly as spelled.
        if (isPrivacyShow(context) && NoticeNewsHelper.getInstance().isShowProtocol() && NoticeNewsHelper.getInstance().isHaveTids()) {
            intent = new Intent(context, PrivacyPolicyActivity.class);
            intent.putExtra("type", "frist_start");
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        // Cleanup runs after startActivity, so the next screen is already launched when the
        // progress dialog is dismissed and the caller is finished through ActivityManager.
        if (context instanceof EditableActivity) {
            ((EditableActivity) context).cancelProgressDialog();
            ActivityManager.getInstance().finish((Activity) context);
        }
    }

    private boolean isPrivacyShow(Context context) {
        GsPreferences preferences = new GsPreferences(context);
        boolean isPrivacyShow = false;
        // The key is per user, so one account's agreement does not carry over to another; for a
        // uid of 42 the key read is "privacy_policy_agreee_42".
        String privacyName = "privacy_policy_agreee_" + GroupSpaceApplication.getCurrentUid();
        // A missing key reads as false, which counts as not yet agreed and makes this return true.
        if (!preferences.getBoolean(privacyName, false)) {
            isPrivacyShow = true;
        }
        return isPrivacyShow;
    }

    /**
     * Only stores the object in the public result field; nothing in this class reads it back.
     */
    public void saveHomeNewsData(JSONObject result) {
        this.result = result;
    }
}
