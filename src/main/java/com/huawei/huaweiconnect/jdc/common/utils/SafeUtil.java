/*
 * Parses decimal text to an int, returning -1 and logging the message when the text is not a valid
 * int, e.g. "42" gives 42 and "4x" gives -1.
 */
package com.huawei.huaweiconnect.jdc.common.utils;

import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceLog;

/**
 * 安全类
 *
 */
public class SafeUtil {

    /**
     * 安全类解析int <br>
     */
    public static int parseInt(String data) {
        int result = -1;
        try {
            result = Integer.valueOf(data);
        } catch (NumberFormatException e) {
            GroupSpaceLog.getInstance().addLog(e.getMessage());
        }
        return result;
    }
}
