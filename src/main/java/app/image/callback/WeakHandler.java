/*
 * A Handler that reaches its Context through a WeakReference in a public field, so it does not
 * hold the Context strongly.
 */
package app.image.callback;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 持有 Context 弱引用的 Handler
 */
public class WeakHandler extends Handler {
    public WeakReference<Context> context;

    public WeakHandler(WeakReference<Context> context) {
        this.context = context;
    }
}
