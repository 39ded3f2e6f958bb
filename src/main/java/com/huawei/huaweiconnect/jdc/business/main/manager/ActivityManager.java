/*
 * Tracks the app's activities through lifecycle callbacks that init registers, so nothing is
 * recorded until init runs. Creation appends an activity to activityList and destruction removes
 * it, while started and resumed events refresh a weak reference to the top activity. Stopping that
 * top activity sets isBack. The close, finish and restart methods work over the tracked list. The
 * static helpers build intents, and some add a right-to-left slide transition.
 */
package com.huawei.huaweiconnect.jdc.business.main.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.message.ui.ChatMsgActivity;
import com.huawei.huaweiconnect.jdc.library.session.SessionUtil;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityManager {
    private static final String TAG = "ActivityManager";
    private static ActivityManager activityManager;
    /**
     * 判断应用是否在后台运行
     */
    private boolean isBack;
    @SuppressLint("StaticFieldLeak")
    private Application application;

    /**
     * Held weakly so that tracking the top activity does not keep a finished activity in memory.
     */
    WeakReference<Activity> topActivityWeakRef;

    private ActivityManager() {

    }

    /**
     * A new reference is made only when none exists or it points to a different activity; the
     * argument must be non-null because equals is called on it.
     */
    private void setTopActivityWeakRef(Activity activity) {
        if (topActivityWeakRef == null || !activity.equals(topActivityWeakRef.get())) {
            topActivityWeakRef = new WeakReference<>(activity);
        }
    }

    /******************************************singleton************************************/
    public static ActivityManager getInstance() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    /**
     * Kept in creation order, so the last element is the most recently created activity still
     * alive.
     */
    List<Activity> activityList = new LinkedList();

    /*****************************************public*****************************************/
    public synchronized void closeAllActivity() {
        // Walks backward so the newest activity closes first. finish() does not change the list
        // here; each entry is removed later by onActivityDestroyed.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            activity.finish();
        }
    }

    /**
     * Only drops the exact instance from tracking and does not finish it. Returning right after
     * the removal avoids continuing the for-each over a modified list.
     */
    public synchronized void finish(Activity activity) {
        if (activityList == null || activityList.isEmpty()) {
            return;
        }
        for (Activity ac : activityList) {
            if (ac == activity) {
                activityList.remove(ac);
                return;
            }
        }
    }

    /**
     * Finishes only the first tracked activity whose class is exactly the given one, since
     * subclasses don't match; removal from the list happens on destroy.
     */
    public synchronized void finish(Class activity) {
        if (activityList == null || activityList.isEmpty()) {
            return;
        }
        for (Activity ac : activityList) {
            if (ac.getClass() == activity) {
                ac.finish();
                return;
            }
        }
    }

    public synchronized void finish() {
        // The session id is cleared before the activities close.
        SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).removeSessionId();
        closeAllActivity();
    }

    /**
     * Closes everything, starts the package's launch intent as a new task from the application
     * context, then kills this process so the app starts fresh.
     */
    public synchronized void restart() {
        closeAllActivity();
        Intent i = GroupSpaceApplication.getCtx().getPackageManager().getLaunchIntentForPackage(GroupSpaceApplication.getCtx().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GroupSpaceApplication.getCtx().startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // change Activity
    public void openWindow(Context context, Class cl) {
        Intent intent = new Intent(context, cl);
        context.startActivity(intent);
    }

    /**
     * When params is null, no activity is started.
     */
    public static void openWindowWithParamsString(Context context, Class cl, Map<String, String> params) {
        if (params != null) {
            Intent intent = new Intent(context, cl);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            context.startActivity(intent);
        }
    }

    /**
     * Shoot.
     */
    public static void openMediaStore(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * from must be an Activity, because it is cast to apply the slide transition.
     */
    public static void changeActivity(Context from, Class<?> to, Bundle data) {
        Intent intent = new Intent(from, to);
        if (null != data) {
            intent.putExtras(data);
        }
        from.startActivity(intent);
        ((Activity) from).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void changeActivity(Context from, Class<?> to, String seriaKey, Parcelable seriaVal) {
        Intent intent = new Intent(from, to);
        Bundle data = new Bundle();
        data.putParcelable(seriaKey, seriaVal);
        intent.putExtras(data);
        from.startActivity(intent);
        ((Activity) from).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The display name falls back to the uniportal id when the user name is blank.
     */
    public static void openMessage(Context from, ContactMember data) {
        if (data != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", data.getUid());
            params.put("userName", StringUtils.isNoBlank(data.getUserName()) ? data.getUserName() : data.getUniportal_id());
            params.put("nickName", data.getNickname());
            params.put("userNameUrl", data.getUserImageUrl());
            openWindowWithParamsString(from, ChatMsgActivity.class, params);
        }
    }

    /**
     * True when no tracked activity is left alive.
     */
    public boolean hasExit() {
        return (activityList == null || activityList.size() == 0);
    }

    /**
     * 初始化
     */
    public void init(GroupSpaceApplication groupSpaceApplication) {
        application = groupSpaceApplication;
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    private Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityList.add(activity);
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTopActivityWeakRef(activity);
            if (isBack) {
            }
            isBack = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == topActivityWeakRef.get()) {
                isBack = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityList.remove(activity);
        }
    };

    /**
     * Prefers the weakly held top activity; if it is gone, falls back to the newest tracked one,
     * and returns null when none are tracked.
     */
    public Activity getTopActivity() {
        Activity activity = null;
        if (topActivityWeakRef != null) {
            activity = topActivityWeakRef.get();
            if (activity != null) {
                return activity;
            }
        }
        int size = activityList.size();
        if (size > 0) {
            activity = activityList.get(size - 1);
        }
        return activity;
    }
}
