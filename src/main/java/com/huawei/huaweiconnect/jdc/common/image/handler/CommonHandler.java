/*
 * Android Handler that stores the caller's Context only through a WeakReference, so the handler
 * alone does not keep it reachable.
 */
package com.huawei.huaweiconnect.jdc.common.image.handler;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class CommonHandler extends Handler {

    private WeakReference<Context> context;
    public CommonHandler(WeakReference<Context> context) {
        this.context = context;
    }
}
