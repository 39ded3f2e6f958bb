package app.lark.constants;

import android.util.Log;

/**
 * The Lark bundle's logger: one shared instance writing to the console under the module's tag.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void debug(String module, String detail) {
        Log.d(module, String.valueOf(detail));
    }

    public void info(String module, String detail) {
        Log.i(module, String.valueOf(detail));
    }

    public void logInfo(String module, String detail) {
        info(module, detail);
    }

    public void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
