/*
 * Converts between date strings, Date objects and epoch milliseconds using SimpleDateFormat
 * patterns, and renders relative display times such as minutes or days ago. Each method builds its
 * own SimpleDateFormat with the default locale and time zone, so no formatter is shared between
 * calls. Parse failures are logged and turned into an empty string, null or 0 depending on the
 * method. All formatDate overloads end in the Date-and-tag version, which compares whole seconds
 * against local midnight of today and yesterday and takes its wording from the application
 * context's string resources.
 */
package com.huawei.huaweiconnect.jdc.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Title: DateUtils
 * @Description 字符串日期转换工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {
    public static LogUtils logUtil = LogUtils.getIns(DateUtils.class);

    public static final String YYYY_MM_DD_FORMAT = "yyyy/MM/dd";
    public static final String YYYY_MM_DD_H_FORMAT = "yyyy-MM-dd";
    public static final String YYYY_MM_DD_HH_MM_FORMAT = "yyyy/MM/dd HH:mm";
    public static final String YYYY_MM_DD_HH_MM_H_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Same as the second-precision pattern plus milliseconds, joined by a colon rather than a dot.
     */
    public static final String YYYY_MM_DD_HH_MM_SS_H_FORMAT_MQTT = "yyyy-MM-dd HH:mm:ss:SSS";
    public static final String YYYY_MM_DD_HH_MM_SS_H_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_DD_HH_MM_SS_FORMAT = "yyyy/MM/dd HH:mm:ss";
    public static final String MM_DD_FORMAT = "MM/dd";
    public static final String MM_DD_H_FORMAT = "MM-dd";
    public static final String HH_MM_FORMAT = "HH:mm";
    public static final String HH_MM_SS_FORMAT = "HH:mm:ss";

    /**
     * 格式化日期
     * @paran String dateStr
     */
    public static String refactorDate(String dateStr, String formatStr) {
        // Stays empty when parsing fails, so callers get "" instead of an exception.
        String toStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            // The input must match yyyy-MM-dd HH:mm:ss; only the output pattern is chosen by the
            // caller.
            sdf.applyPattern(YYYY_MM_DD_HH_MM_SS_H_FORMAT);
            Date dateTemp = sdf.parse(dateStr);
            sdf.applyPattern(formatStr);
            toStr = sdf.format(dateTemp);
        } catch (ParseException e) {
            logUtil.d("public static String getDateTimeNoHour: ParseException ");
            toStr = "";
        }
        return toStr;
    }

    /**
     * 根据小时数添加时间
     */
    public static String getStringByDateAndHour(Date date, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The day argument is added as hours, so 25 moves the time forward one day and one hour,
        // and a negative value moves it back.
        c.add(Calendar.HOUR_OF_DAY, day);
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern(YYYY_MM_DD_HH_MM_SS_H_FORMAT);
        return sdf.format(c.getTime());
    }

    /**
     * 将long转换成对应格式的字符串时间
     *
     * @param date      long时间
     * @param formatStr dateformat
     * @return 返回相应格式的字符串
     */
    public static String getStringByTime(long date, String formatStr) {
        Date dateTemp = new Date(date);
        return getStringByDate(dateTemp, formatStr);
    }

    /**
     * 将date转换成对应格式的字符串时间
     *
     * @param date      date时间
     * @param formatStr dateformat
     * @return 返回相应格式的字符串data
     */
    public static String getStringByDate(Date date, String formatStr) {
        // A null date means the current time; getStringByFormat depends on this.
        if (date == null) {
            date = new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern(formatStr);
        return sdf.format(date);
    }

    public static String getStringByFormat(String formatStr) {
        return getStringByDate(null, formatStr);
    }

    /**
     * 将时间字符串转换为Date
     *
     * @param formatStr dateformat 日期对应的格式
     * @return 返回Date
     */
    public static Date getDateByString(String dateStr, String formatStr) {
        // Returns null on a parse failure, so callers must check before using the result.
        Date date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern(formatStr);
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            logUtil.d("public static Date getFromStr: ParseException ");
            date = null;
        }
        return date;
    }

    /**
     * 将时间字符串转换为long
     *
     * @param formatStr dateformat 日期对应的格式
     * @return 返回long时间
     */
    public static long getTimeByString(String dateStr, String formatStr) {
        long date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern(formatStr);
            date = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            logUtil.d("public static long getTimeFromStr: ParseException ");
            // Zero on failure cannot be told apart from a real epoch-zero time.
            date = 0;
        }
        return date;
    }

    /**
     * Chooses a label by age: today gives just now, N minutes or HH:mm; yesterday gives a prefix
     * plus HH:mm; under a week gives N days ago; older gives MM-dd, or yyyy-MM-dd for an earlier
     * year.
     */
    public static String formatDate(Date content, String tags) {
        Context mCxt = GroupSpaceApplication.getCtx();
        // 今天0点
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Milliseconds are dropped by dividing to seconds, so every later comparison is in whole
        // seconds.
        long todayZeroTime = calendar.getTimeInMillis() / 1000;
        // 昨天0点
        long yesterdayZeroTime = todayZeroTime - 60 * 60 * 24;
        calendar.setTime(content);
        long createTime = content.getTime() / 1000;
        long nowTime = (new Date()).getTime() / 1000;
        long diff = nowTime - createTime;

        if (createTime >= todayZeroTime) {
            // Only the exact tag message skips the just-now and minutes wording and shows HH:mm
            // for any time today.
            if (StringUtils.isNoBlank(tags) && tags.equals("message")) {
                //今天
                return new SimpleDateFormat(HH_MM_FORMAT).format(calendar.getTime());
            } else {
                // A time up to 60 seconds ago, or one in the future (negative diff), reads as just
                // now.
                if (diff <= 60) {
                    return GroupSpaceApplication.getCtx().getResources().getString(R.string.just_now);
                } else if (diff <= 3600) {
                    //一小时内的
                    return ((diff) / 60) + GroupSpaceApplication.getCtx().getResources().getString(R.string.message_data_minute);
                } else {
                    return new SimpleDateFormat(HH_MM_FORMAT).format(calendar.getTime());
                }
            }
        } else {
            // Reaching here means the time is before today's midnight, so yesterday covers the
            // 86400 seconds just before it.
            if (createTime >= yesterdayZeroTime) {
                //昨天
                return mCxt.getResources().getString(R.string.message_data_yesterday) + new SimpleDateFormat(HH_MM_FORMAT).
                        format(calendar.getTime());
            } else {
                //昨天之前
                if (diff >= 86400 && diff < 604800) {
                    // Days are counted back from today's midnight and partial days round up, so
                    // any time two calendar days back shows 2 days ago.
                    float flag = ((float) (todayZeroTime - createTime) / 86400);
                    return String.format(mCxt.getResources().getString(R.string.message_data_day_ago), ((int) Math.ceil(flag)) + "");
                } else {
                    // Uses >=, so a time in the current year or a later year shows month and day
                    // only.
                    if (calendar.get(Calendar.YEAR) >= Calendar.getInstance().get(Calendar.YEAR)) {
                        //年度相同显示成月-日
                        return new SimpleDateFormat(MM_DD_H_FORMAT).format(calendar.getTime());
                    } else {
                        //年度比现在低
                        return new SimpleDateFormat(YYYY_MM_DD_H_FORMAT).format(calendar.getTime());
                    }
                }
            }
        }
    }

    /**
     * Passes a null tag, so times today get the just-now and minutes wording.
     */
    public static String formatDate(Date content) {
        return formatDate(content, null);
    }

    public static String formatDate(long m, String tag) {
        Date content = new Date(m);
        return formatDate(content, tag);
    }

    public static String formatDate(long m) {
        Date content = new Date(m);
        return formatDate(content, null);
    }

    /**
     * Spans in seconds; the month is 30 days and the year is 360 days (31104000 / 86400).
     */
    private static final long ONE_MINUTE = 60;
    private static final long ONE_HOUR = 3600;
    private static final long ONE_DAY = 86400;
    private static final long ONE_WEEK = 604800;
    private static final long ONE_MONTH = 2592000;
    private static final long ONE_YEAR = 31104000;
}
