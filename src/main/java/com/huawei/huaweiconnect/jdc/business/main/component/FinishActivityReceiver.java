package com.huawei.huaweiconnect.jdc.business.main.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the screen it was made for when a local broadcast it is registered for arrives
 * (e.g. "activity.finish.memberlist").
 */
public class FinishActivityReceiver extends BroadcastReceiver {
    private final Context context;

    public FinishActivityReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
