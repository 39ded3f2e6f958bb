package com.huawei.cbg.phoenix.eventbus;

import android.content.Context;

import com.huawei.cbg.phoenix.modules.IPhxEventBus;

/**
 * Default event bus module that PhX.init registers; the app posts its events through
 * greenrobot EventBus, so nothing is routed here.
 */
public class PhxEventBus implements IPhxEventBus {
    public final Context mContext;

    public PhxEventBus(Context context) {
        mContext = context;
    }
}
