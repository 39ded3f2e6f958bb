/*
 * Logging contract with the Android levels verbose, debug, info, warning and error. Each level has
 * a message-only form and a form that also carries a Throwable.
 */
package com.huawei.cbg.phoenix.modules;

/**
 * Log module: PhX.log().
 */
public interface IPhxLog extends IPhxModule {
    void v(String tag, String message);

    void v(String tag, String msg, Throwable tr);

    void d(String tag, String message);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String message);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String message);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String message);

    void e(String tag, String msg, Throwable tr);
}
