/*
 * Deprecated static facade over PhX.log(). Each logging method forwards the tag and message
 * unchanged, p goes to the info level, and the oid methods delegate to the PxOidManager singleton.
 */
package com.huawei.cbg.phoenix.log;

import android.content.Context;

import com.huawei.cbg.phoenix.PhX;

@Deprecated
public class PxLog {
    /**
     * Does nothing; the context comes from PhX instead, as getContext shows.
     */
    public static void init(final Context context) {
    }

    public static Context getContext() {
        return PhX.getApplicationContext();
    }

    public static void p(String tag, String log) {
        PhX.log().i(tag, log);
    }

    public static void d(String tag, String log) {
        PhX.log().d(tag, log);
    }

    public static void e(String tag, String msg, Throwable tr) {
        PhX.log().e(tag, msg, tr);
    }

    public static void e(String tag, String log) {
        PhX.log().e(tag, log);
    }

    public static void i(String tag, String log) {
        PhX.log().i(tag, log);
    }

    public static void v(String tag, String log) {
        PhX.log().v(tag, log);
    }

    public static void w(String tag, String log) {
        PhX.log().w(tag, log);
    }

    public static void w(String tag, String msg, Throwable tr) {
        PhX.log().w(tag, msg, tr);
    }

    public static String getOid() {
        return PxOidManager.getInstance().get();
    }

    public static void setOid(String oid) {
        // A null oid is ignored, leaving any stored value in place; removeOid is the way to clear
        // it.
        if (null != oid) {
            PxOidManager.getInstance().put(oid);
        }
    }

    public static void removeOid() {
        PxOidManager.getInstance().remove();
    }

    /**
     * The listener is discarded, and no writes are reported to it.
     */
    public static void setWriteListener(WriteListener listener) {
    }
}
