/*
 * Fans each log call out to every logger given at construction, in array order, so one call can
 * reach several outputs at once. Every level, with or without a throwable, runs the message
 * through PhxDesensitizationUtil.desensitize before handing it on, while the tag and throwable
 * pass unchanged.
 */
package com.huawei.cbg.phoenix.log;

import com.huawei.cbg.phoenix.modules.IPhxLog;
import com.huawei.cbg.phoenix.util.PhxDesensitizationUtil;

public class PhxMergeLog implements IPhxLog {

    /**
     * Holds the varargs array as passed. An empty array makes every call a no-op, and a null one
     * fails on the first loop.
     */
    public final IPhxLog[] loggers;

    public PhxMergeLog(IPhxLog... loggers) {
        this.loggers = loggers;
    }

    @Override
    public void d(String tag, String msg) {
        for (IPhxLog logger : loggers) {
            // desensitize runs once per logger rather than once per call, so with three loggers
            // the same message is processed three times. A logger that throws ends the loop, and
            // the remaining loggers get nothing.
            logger.d(tag, PhxDesensitizationUtil.desensitize(msg));
        }
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        for (IPhxLog logger : loggers) {
            logger.d(tag, PhxDesensitizationUtil.desensitize(msg), tr);
        }
    }

    @Override
    public void e(String tag, String msg) {
        for (IPhxLog logger : loggers) {
            logger.e(tag, PhxDesensitizationUtil.desensitize(msg));
        }
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        for (IPhxLog logger : loggers) {
            logger.e(tag, PhxDesensitizationUtil.desensitize(msg), tr);
        }
    }

    @Override
    public void i(String tag, String msg) {
        for (IPhxLog logger : loggers) {
            logger.i(tag, PhxDesensitizationUtil.desensitize(msg));
        }
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        for (IPhxLog logger : loggers) {
            logger.i(tag, PhxDesensitizationUtil.desensitize(msg), tr);
        }
    }

    @Override
    public void v(String tag, String msg) {
        for (IPhxLog logger : loggers) {
            logger.v(tag, PhxDesensitizationUtil.desensitize(msg));
        }
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        for (IPhxLog logger : loggers) {
            logger.v(tag, PhxDesensitizationUtil.desensitize(msg), tr);
        }
    }

    @Override
    public void w(String tag, String msg) {
        for (IPhxLog logger : loggers) {
            logger.w(tag, PhxDesensitizationUtil.desensitize(msg));
        }
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        for (IPhxLog logger : loggers) {
            logger.w(tag, PhxDesensitizationUtil.desensitize(msg), tr);
        }
    }
}
