/*
 * Chooses the set of loggers handed to the PhxMergeLog superclass, based on whether the app is
 * built debuggable.
 */
package com.huawei.cbg.phoenix.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.huawei.cbg.phoenix.modules.IPhxLog;

/**
 * 框架内部默认的日志控制器
 * 可以通过复写该类进行自定义开发
 *
 */
public class PhxDefaultLog extends PhxMergeLog {

    public PhxDefaultLog(Context context) {
        super(createDefaultLoggers(context));
    }

    public static IPhxLog[] createDefaultLoggers(Context context) {
        boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Debuggable builds log everything to the console and DEBUG and above to file. Other
        // builds keep WARN and above for console and file, and add a PhxReportLog at ERROR.
        if (isDebug) {
            return new IPhxLog[] {
                    new PhxConsoleLog(Log.VERBOSE),
                    PhxFileLog.getInstance(Log.DEBUG),
            };
        }
        // customize the default  priority
        return new IPhxLog[] {
                new PhxConsoleLog(Log.WARN),
                PhxFileLog.getInstance(Log.WARN),
                new PhxReportLog(Log.ERROR)
        };
    }
}
