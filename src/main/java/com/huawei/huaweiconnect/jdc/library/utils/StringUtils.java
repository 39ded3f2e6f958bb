package com.huawei.huaweiconnect.jdc.library.utils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串辅助类
 * 
 * 
 */
public class StringUtils {

    /**
     * 日志输出对象
     */
    private static LogUtils logUtil = LogUtils.getIns(StringUtils.class);

    /**
     * 判断输入字符串是否为空
     * 
     * @param res 输入字符串
     * @return true:为null或者空字符串 false:非空
     */
    public static boolean isBlank(String res) {
        // Whitespace-only strings count as blank, along with null and "".
        return (res == null || "".equals(res.trim()));
    }

    /**
     * 判断输入字符串是否为非空
     * 
     * @param res 输入字符串
     * @return true:非空 false:null或者空字符串
     */
    public static boolean isNoBlank(String res) {
        return !isBlank(res);
    }

    
    /**
     * 判断输入字符串是否为非空并且不为“null”
     * 
     * @param res 输入字符串
     * @return true:非空 false:为null或者空字符串
     */
    public static boolean isNoBlankAndNullStr(String res) {
        // The text "null", in any letter case, is treated as empty too.
        return !isBlank(res) && !"null".equalsIgnoreCase(res);
    }

    /**
     * 计算字符串的长度
     * 
     * @param source 输入字符串
     * @return 长度，空白字符串为0
     */
    public static int calculateLength(String source) {
        // Whitespace-only input gives 0, even though its length() is not 0.
        int length = 0;
        if (isNoBlank(source)) {
            length = source.length();
        }
        return length;
    }

    /**
     * 截取utf-8文本信息
     * 
     * @param s 输入字符串
     * @param num 最大字节数
     * @return 截取后的字符串
     */
    public static String curStr(String s, int num) {
        // s must not be null. The longest prefix whose UTF-8 byte count is at most num is kept.
        // For example, "ab中" (5 bytes) with num 4 becomes "ab" (2 bytes).
        try {
            int changdu = s.getBytes("UTF-8").length;
            if (changdu > num) {
                int lo = 0;
                int hi = s.length() - 1;
                while (lo < hi) {
                    int mid = (lo + hi + 1) >>> 1;
                    if (s.substring(0, mid).getBytes("UTF-8").length <= num) {
                        lo = mid;
                    } else {
                        hi = mid - 1;
                    }
                }
                s = s.substring(0, lo);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on every Java platform, so this branch is not expected.
            // If it is reached, "" is returned.
            logUtil.e(" UnsupportedEncodingException " + e.getMessage());
            s = "";
        }
        return s;

    }

    /**
     * 拼接字符串数组为一个字符串
     * 
     * @param arr 字符串数组
     * @param catStr 连接的字符串
     * @return 拼接后的字符串
     */
    public static String concatStringArr(String[] arr, String catStr) {
        // arr must not be null. A single element is returned without a separator, and null
        // elements are appended as "null".
        if (arr.length == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arr.length - 1; i++) {
                sb.append(arr[i]);
                sb.append(catStr);
            }
            sb.append(arr[arr.length - 1]);
            return sb.toString();
        }

    }

    /**
     * Joins the numbers with catStr between them, e.g. {1, 2} and "','" give "1','2".
     */
    public static String concatStringArr(int[] arr, String catStr) {
        String[] strArr = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            strArr[i] = String.valueOf(arr[i]);
        }
        return concatStringArr(strArr, catStr);
    }

    /**
     * 拼接字符串列表为一个字符串
     * 
     * @param strList 字符串列表
     * @param catStr 连接的字符串
     * @return 拼接后的字符串
     */
    public static String concatStringList(List<String> strList, String catStr) {
        String[] strArr = strList.toArray(new String[strList.size()]);
        return concatStringArr(strArr, catStr);
    }

    /**
     * 去除换行符（制表符、回车符、换行符）
     * 
     * @param content 待替换的字符串
     * @return 替换后的字符串
     */
    public static String ignoreWrap(String content) {
        String dest = "";
        // Whitespace-only input returns "" rather than its original spaces.
        if (isBlank(content)) {
            return dest;
        } else {
            if (content != null) {
                // Removes only tabs, carriage returns and line feeds. Spaces and other whitespace
                // stay.
                Pattern p = Pattern.compile("\\t|\r|\n");
                Matcher m = p.matcher(content);
                dest = m.replaceAll("");
            }
            return dest;
        }
    }
}
