/*
 * Masks strings for logging by replacing each odd-index character with '*' unless it is one of the
 * listed punctuation or space characters, so the length and the separators survive. One static
 * switch decides whether the string, map and collection overloads mask anything. It is false until
 * setEnable(true) is called, and while it is false every overload passes data through unchanged.
 * The map and collection forms hand each value to the string form.
 */
package com.huawei.cbg.phoenix.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * log 脱敏工具类
 */
public class PhxDesensitizationUtil {
    // 日志脱敏开关
    public static boolean mEnable;
    public static final char[] SPECIAL_CHARACTERS = {
        '`', '-', '=', '[', ']', '\\', ';', '\'', ',', '.', '/',
        '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '_', '+', '{', '}', '|', ':', '"', '<', '>', '?',
        ' '
    };
    /**
     * Filled from SPECIAL_CHARACTERS in the static block below, so isSpecialCharacter is a set
     * lookup rather than a scan of the array.
     */
    public static final Set<Character> SPECIAL_CHARACTER_SET = new HashSet<>(64);

    static {
        for (int i = 0; i < SPECIAL_CHARACTERS.length; i++) {
            SPECIAL_CHARACTER_SET.add(SPECIAL_CHARACTERS[i]);
        }
    }

    /**
     * Throws so that the class cannot be instantiated; all members are static.
     */
    public PhxDesensitizationUtil() {
        throw new IllegalStateException("Utility class");
    }

    // 设置日志脱敏开关, false 表示脱敏功能关闭
    public static void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * 获取 log 脱敏状态
     */
    public static boolean isEnable() {
        return mEnable;
    }

    // 判断脱敏开关状态
    public static void requestEnableState(EnableStateCallback enableStateCallBack) {
    }

    /**
     * 脱敏工具类
     * @param src 脱敏前的字符串
     * @return 脱敏后的字节长度相同的字符串
     */
    public static String desensitize(String src) {
        // A null input gives an empty string whether or not masking is on.
        if (src == null) {
            return "";
        }
        if (!mEnable) {
            return src;
        }
        StringBuilder desensitivedStringBuilder = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char byteValue = src.charAt(i);
            // 偶数位脱敏
            if (i % 2 == 0 || isSpecialCharacter(byteValue)) {
                desensitivedStringBuilder.append(byteValue);
            } else {
                desensitivedStringBuilder.append('*');
            }
        }
        return desensitivedStringBuilder.toString();
    }

    public static boolean isSpecialCharacter(char charValue) {
        return SPECIAL_CHARACTER_SET.contains(charValue);
    }

    /**
     * log 脱敏工具类。 传入 key: "_phx_crash" 不脱敏
     * @param map key-value 格式的键值对
     * @return 脱敏后的 key-value 格式的键值对
     */
    public static LinkedHashMap<String, String> desensitize(String key, LinkedHashMap<String, String> map) {
        LinkedHashMap<String, String> protectedMap = new LinkedHashMap<>();
        if (map != null && map.size() > 0) {
            // The result is always a new map: a null or empty input gives an empty map, and a
            // disabled switch or the "_phx_crash" key copies the entries without masking.
            if (!mEnable || "_phx_crash".equals(key)) {
                protectedMap.putAll(map);
            } else {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Null keys stay null, and null values become "", which stays "" after
                    // masking.
                    protectedMap.put(entry.getKey() == null ? null : entry.getKey().toString(),
                        desensitize(entry.getValue() == null ? "" : entry.getValue().toString()));
                }
            }
        }
        return protectedMap;
    }

    /**
     * log 脱敏工具类
     * @param invalidateString 脱敏开关状态为 false 时直接返回原数据， 反之进行脱敏
     * @return 脱敏后的 字符串 List
     */
    public static List<String> desensitize(Collection<String> invalidateString) {
        // The collection must not be null, since size() is read before anything else; while the
        // switch is off, elements are copied as they are, nulls included.
        List<String> desensitivedStringList = new ArrayList<>(invalidateString.size());
        if (!mEnable) {
            desensitivedStringList.addAll(invalidateString);
        } else {
            for (String destString : invalidateString) {
                // When masking is on, null elements become "" rather than null.
                desensitivedStringList.add(desensitize(destString == null ? "" : destString.toString()));
            }
        }
        return desensitivedStringList;
    }

    public interface EnableStateCallback {

    }
}
