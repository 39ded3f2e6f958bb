/*
 * Stands in for SafeBroadcastReceiver of the Huawei security SDK (not served by a registry): a
 * receiver that hands each broadcast with an intent to onReceiveMsg.
 */
package com.huawei.secure.android.common.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            onReceiveMsg(context, intent);
        }
    }

    public abstract void onReceiveMsg(Context context, Intent intent);
}
