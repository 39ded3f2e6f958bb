package com.huawei.cbg.phoenix.eventbus;

import android.content.Context;

import com.huawei.cbg.phoenix.modules.IPhxMiniEvents;

/**
 * Default mini-program events module that PhX.init registers.
 */
public class PhxMiniEvents implements IPhxMiniEvents {
    public final Context mContext;

    public PhxMiniEvents(Context context) {
        mContext = context;
    }
}
