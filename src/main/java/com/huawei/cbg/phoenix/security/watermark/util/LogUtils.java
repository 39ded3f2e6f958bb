/*
 * Wraps PhX.log() with the fixed "Watermark" tag for error and info logging, and builds "inParams"
 * and "outParams" strings that show call arguments and results. The p overload with host and
 * function names formats its message through generateMessage. Calling the constructor always
 * throws, so only static members are used.
 */
package com.huawei.cbg.phoenix.security.watermark.util;

import com.huawei.cbg.phoenix.PhX;

import java.util.Arrays;

/**
 * Platform log help tool.
 */
public class LogUtils {

    public LogUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Print log with tag. (ERROR)
     */
    public static void e(String msg) {
        // No throwable is attached for a plain message.
        PhX.log().e(WatermarkConstant.TAG, msg,null);
    }

    /**
     * Print log with tag. (ERROR)
     */
    public static void e(Throwable t) {
        PhX.log().e(WatermarkConstant.TAG, "", t);
    }

    public static String generateMessage(Object host, String func, String msg){
        // Example: a host of class Foo, func "run" and msg "ok" give "Foo.run ok".
        return host.getClass().getSimpleName()+"."+func+" "+msg;
    }

    /**
     * Print log with tag. (INFO)
     */
    public static void p(Object host, String func, String msg) {
        PhX.log().i(WatermarkConstant.TAG, generateMessage(host, func, msg));
    }

    /**
     * Print log with tag. (INFO)
     */
    public static void p(String msg ) {
        PhX.log().i(WatermarkConstant.TAG, msg);
    }

    /**
     * Build the in parameters.
     */
    public static String buildInParams(Object... args) {
        StringBuilder msg = new StringBuilder("inParams ");
        // Null or no arguments give just "inParams "; otherwise items are joined with "|".
        if (args != null && args.length > 0) {
            for (int i = 0, n = args.length; i < n; i++) {
                if (i != 0) {
                    msg.append("|");
                }
                if (args[i] instanceof Object[]) {
                    msg.append(Arrays.toString((Object[]) args[i]));
                } else if (args[i] != null && args[i].getClass().isArray()) {
                    // A primitive array is wrapped in a one-element Object array so deepToString
                    // prints it; the outer brackets are then cut off. Example: arguments 5, an int
                    // array of 1 and 2, and null give "inParams 5|[1, 2]|null".
                    String primitiveArray = Arrays.deepToString(new Object[] {args[i]});
                    msg.append(primitiveArray, 1, primitiveArray.length() - 1);
                } else {
                    msg.append(args[i]);
                }
            }
        }
        return msg.toString();
    }

    /**
     * Build out parameters
     */
    public static String buildOutParams(Object msg) {
        StringBuilder string = new StringBuilder("outParams ");
        // A null result leaves just "outParams ".
        if (msg != null) {
            string.append(msg.toString());
        }
        return string.toString();
    }
}
