/*
 * Turns the text form of a JSON value into a given Java type for the JsonUtils setters. convert
 * returns String input directly; for any other type it trims the text and passes it to getResult.
 * getResult routes by type to one of three helpers, and each helper returns the incoming value
 * (null) for types it does not handle. Blank text and unhandled types therefore give null. Date
 * parse errors throw ParseException, and number errors throw NumberFormatException.
 */
package com.huawei.huaweiconnect.jdc.common.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 数据类型转换器
 *
 */
public final class TypeConverter {

    private static final String datePattern = "yyyy-MM-dd";

    private static final String timeStampPattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * 19 characters; date text at least this long is read as a timestamp.
     */
    private static final int timeStampLen = timeStampPattern.length();

    public static final Object convert(Class<?> clazz, String s) throws ParseException {
        Object result = null;
        if (clazz == String.class) {
            // Surrounding whitespace is kept for String, and only exactly empty text gives null,
            // so "  " stays "  ".
            if (!"".equals(s)) {
                result = s;
            }
        }
        else {
            String trimmed = s.trim();
            if (!"".equals(trimmed)) {
                result = getResult(result, clazz, trimmed);
            }
        }
        return result;
    }

    /**
     * getResultByType1 <br>
     */
    private static Object getResultByType1(Object o, Class<?> clazz, String s) throws ParseException {
        Object result = o;
        if (clazz == Integer.class || clazz == int.class) {
            result = Integer.parseInt(s);
        }
        else if (clazz == Long.class || clazz == long.class) {
            result = Long.parseLong(s);
        }
        else if (clazz == Date.class) {
            // Text of 19 or more characters uses the date-and-time pattern; shorter text uses the
            // date-only pattern.
            if (s.length() >= timeStampLen) {
                result = (new SimpleDateFormat(timeStampPattern, Locale.getDefault())).parse(s);
            }
            else {
                result = (new SimpleDateFormat(datePattern, Locale.getDefault())).parse(s);
            }
        }
        else if (clazz == java.sql.Date.class) {
            if (s.length() >= timeStampLen) {
                result = new java.sql.Date((new SimpleDateFormat(timeStampPattern)).parse(s)
                    .getTime());
            }
            else {
                result = new java.sql.Date((new SimpleDateFormat(datePattern)).parse(s).getTime());
            }
        }
        return result;
    }

    /**
     * getResultByType2 <br>
     */
    private static Object getResultByType2(Object o, Class<?> clazz, String s) throws ParseException {
        Object result = o;
        if (clazz == Time.class) {
            // Time.valueOf needs hh:mm:ss and throws IllegalArgumentException otherwise.
            result = Time.valueOf(s);
        }
        else if (clazz == boolean.class || clazz == Boolean.class) {
            // parseBoolean is true only for "true" in any case, so "1" gives false.
            result = Boolean.parseBoolean(s);
        }
        else if (clazz == Timestamp.class) {
            // Timestamp.valueOf needs the JDBC timestamp form, yyyy-mm-dd hh:mm:ss with optional
            // fractional seconds.
            result = Timestamp.valueOf(s);
        }
        else if (clazz == Double.class) {
            result = Double.parseDouble(s);
        }
        else if (clazz == Float.class) {
            result = Float.parseFloat(s);
        }
        else if (clazz == Boolean.class) {
            result = Boolean.parseBoolean(s) || "1".equals(s);
        }

        return result;
    }

    /**
     * getResultByType3 <br>
     */
    @SuppressLint({ "NewApi" })
    private static Object getResultByType3(Object o, Class<?> clazz, String s) throws ParseException {
        Object result = o;
        if (clazz == BigDecimal.class) {
            result = new BigDecimal(s);
        }
        else if (clazz == BigInteger.class) {
            result = new BigInteger(s);
        }
        else if (clazz == byte[].class) {
            // From API level 9 on, the platform default charset is used; before that, UTF-8 is
            // named explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                result = s.getBytes(Charset.defaultCharset());
            }
            else {
                result = s.getBytes(Charset.forName("UTF-8"));
            }
        }

        return result;
    }

    /**
     * 根据类型获取转换后的结果 <br>
     */
    private static Object getResult(Object result, Class<?> clazz, String s) throws ParseException {
        // Picks the helper that covers clazz; every type not listed in the first two groups goes
        // to getResultByType3.
        Object ret;
        if (clazz == Integer.class || clazz == int.class || clazz == Long.class
            || clazz == long.class || clazz == Date.class || clazz == java.sql.Date.class) {
            ret = getResultByType1(result, clazz, s);
        }
        else if (clazz == Time.class || clazz == boolean.class || clazz == Boolean.class
            || clazz == Timestamp.class || clazz == Double.class || clazz == Float.class
            || clazz == Boolean.class) {
            ret = getResultByType2(result, clazz, s);
        }
        else {
            ret = getResultByType3(result, clazz, s);
        }
        return ret;
    }
}
