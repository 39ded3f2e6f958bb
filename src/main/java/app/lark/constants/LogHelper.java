/*
 * Static shortcuts that pass debug, info and error calls to the Logger instance captured when the
 * class loads. LogLevel lists severities from ERROR to VERBOSE.
 */
package app.lark.constants;

public class LogHelper {
    public static final Logger logger = Logger.getInstance();

    public static void debug(String module, String detail) {
        logger.debug(module, detail);
    }

    public static void info(String module, String detail) {
        logger.info(module, detail);
    }

    public static void error(String tag, String msg, Throwable tr) {
        logger.error(tag, msg, tr);
    }

    public enum LogLevel {
        ERROR,
        PROCESS,
        WARNING,
        INFO,
        DEBUG,
        VERBOSE;

        public boolean isAtLeast(LogLevel level) {
            // Compares by declared order, so VERBOSE.isAtLeast(INFO) is true and
            // ERROR.isAtLeast(INFO) is false.
            return this.compareTo(level) >= 0;
        }
    }
}
