/*
 * Parses a decimal int, logging and returning -1 for invalid or null text, so a parsed -1 looks
 * the same.
 */
package app.common;

import log.FileLogger;

public class NumberParser {
    public static int parseInt(String numberStr) {
        int num = -1;
        try {
            num  = Integer.valueOf(numberStr);
        } catch (NumberFormatException ex) {
            FileLogger.getInstance().addLog(ex.getMessage());
        }
        return num;
    }
}
