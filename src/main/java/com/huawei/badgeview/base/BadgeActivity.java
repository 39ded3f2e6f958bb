package com.huawei.badgeview.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.badge.manager.BadgeViewManager;
import app.badge.storage.StringUtils;

import java.util.Objects;

/**
 * Base Activity for Badge
 */
public class BadgeActivity extends FragmentActivity {

    public Context currentContext;

    public String parentTag;

    public BadgeReceiver broadcast;

    /**
     * get currentContext of the given activity
     */
    public static Context currentContextOf(BadgeActivity activity) {
        return activity.currentContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the receiver is registered, because isCurActivity compares the delivered
        // context's application context against this reference's application context.
        currentContext = this;
        // Starts null, so onDestroy removes views only after a matching broadcast has stored a
        // tag.
        parentTag = null;
        //register broadcast
        IntentFilter filter = new IntentFilter();
        filter.addAction("badge_change_broadcast");
        broadcast = new BadgeReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives only as long as
        // this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast, filter);
    }

    @Override
    public void onDestroy() {
        //clear badge view from view manager
        if (StringUtils.isNotEmpty(parentTag)) {
            // Removes views only under the last tag a broadcast stored.
            BadgeViewManager.getInstance().removeViews(currentContext, parentTag);
        }
        //unregister broadcast
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast);
        super.onDestroy();
    }

    /**
     * broadcast receiver
     */
    public class BadgeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && BadgeActivity.BadgeReceiver.this.isAction(intent)) {
                // All three checks must pass: both extras are present, the context passed in shares
                // this activity's application context, and the manager holds views for currentContext.
                if (BadgeActivity.BadgeReceiver.this.isBadgeChangeParam(intent) && BadgeActivity.BadgeReceiver.this.isCurActivity(context) && BadgeActivity.BadgeReceiver.this.hasRegisterView()) {
                    // Kept on the activity so onDestroy can clear views under this tag; a later
                    // broadcast overwrites it.
                    parentTag = intent.getStringExtra("badge_view_parent_tag");
                    String operate = intent.getStringExtra("badge_operate");
                    BadgeViewManager.getInstance().onBadgeChange(parentTag, operate);
                }
            }
        }

        private boolean isAction(Intent intent) {
            return Objects.equals(intent.getAction(), "badge_change_broadcast");
        }

        private boolean isBadgeChangeParam(Intent intent) {
            return intent.hasExtra("badge_view_parent_tag") && intent.hasExtra("badge_operate");
        }

        private boolean isCurActivity(Context context) {
            Context current = BadgeActivity.currentContextOf(BadgeActivity.this);
            return current != null && context.getApplicationContext() == current.getApplicationContext();
        }

        private boolean hasRegisterView() {
            return BadgeViewManager.getInstance().hasViewsInContext(BadgeActivity.currentContextOf(BadgeActivity.this));
        }
    }
}
