/*
 * Converts between Date, epoch milliseconds and formatted strings, and turns a timestamp into a
 * relative label for list items. The formatDate overloads all end in formatDate(Date, String),
 * which compares the time with local midnight today and yesterday and with the current time to
 * choose a just-now, minutes-ago, yesterday, days-ago or plain date label, using string resources
 * from the application context. The other methods build a new SimpleDateFormat on each call with
 * the given pattern.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static LogUtils logUtil = LogUtils.getIns(DateUtil.class);

    public static final String YYYY_MM_DD_HH_MM_SS_H_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_DD_HH_MM_SS_H_FORMAT_MQTT = "yyyy-MM-dd HH:mm:ss:SSS";
    public static final String YYYY_MM_DD_HH_MM_SS_FORMAT = "yyyy/MM/dd HH:mm:ss";
    public static final String YYYY_MM_DD_HH_MM_H_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String YYYY_MM_DD_HH_MM_FORMAT = "yyyy/MM/dd HH:mm";
    public static final String HH_MM_SS_FORMAT = "HH:mm:ss";
    public static final String HH_MM_FORMAT = "HH:mm";
    public static final String YYYY_MM_DD_H_FORMAT = "yyyy-MM-dd";
    public static final String YYYY_MM_DD_FORMAT = "yyyy/MM/dd";
    public static final String MM_DD_FORMAT = "MM/dd";
    public static final String MM_DD_H_FORMAT = "MM-dd";

    /**
     * Durations in seconds, with a month counted as 30 days and a year as 360 days.
     */
    public static final long ONE_MINUTE = 60;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public static final long ONE_WEEK = 7 * ONE_DAY;
    public static final long ONE_MONTH = 30 * ONE_DAY;
    public static final long ONE_YEAR = 360 * ONE_DAY;

    /**
     * 获取每条记录的时间格式化
     *
     * @param dateTime
     * @return
     */
    public static String formatDate(Date dateTime, String type) {
        Context mContext = GroupSpaceApplication.getCtx();
        // 获取当前日期
        Calendar today = Calendar.getInstance();
        // 设成0点
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // 获取今天0点时间戳
        long todayT = today.getTimeInMillis() / 1000;
        // 获取昨天0点时间戳
        long yesterdayT = todayT - 24 * 60 * 60;

        //获取date时间戳
        today.setTime(dateTime);
        // The Calendar is reused for the target time after midnight has been read from it, so each
        // today.getTime() below formats the target, not midnight.
        long target = today.getTimeInMillis() / 1000;
        long now = new Date().getTime() / 1000;
        // qs is the age in seconds; a future time gives a negative value, so a time after today's
        // midnight that lies ahead still reads as just now.
        long qs = now - target;

        // 获取时间戳
        long created_at = dateTime.getTime() / 1000;

        // Branches run from newest to oldest: on or after today's midnight, on or after
        // yesterday's midnight, under seven days old, then anything older.
        if (target >= todayT) {
            // 今天

            if (StringUtils.isNoBlank(type) && type.equals("message")) {
                //仅显示时:分
                SimpleDateFormat sdf = new SimpleDateFormat(HH_MM_FORMAT);
                return sdf.format(today.getTime());
            }
            // For example qs = 150 gives 150 / 60 = 2 followed by the minutes string, while qs =
            // 60 still counts as just now.
            if (qs <= 60) {
                return GroupSpaceApplication.getCtx().getResources().getString(R.string.just_now);
            } else if (qs > 60 && qs <= 60 * 60) {
                return (qs / 60) + GroupSpaceApplication.getCtx().getResources()
                        .getString(R.string.message_data_minute);
            } else {
                //仅显示时:分
                SimpleDateFormat sdf = new SimpleDateFormat(HH_MM_FORMAT);
                return sdf.format(today.getTime());
            }
        } else if (created_at >= yesterdayT) {
            // 昨天
            //仅显示时:分
            SimpleDateFormat sdf = new SimpleDateFormat(HH_MM_FORMAT);
            return GroupSpaceApplication.getCtx().getResources()
                    .getString(R.string.message_data_yesterday) + sdf.format(today.getTime());
        } else if (qs >= 24 * 60 * 60 && qs < 7 * 24 * 60 * 60) {
            // 一周内


            return String.format(mContext.getResources().getString(R.string.message_data_day_ago),
                    (int) Math.ceil((todayT - target) * 1.0 / (24 * 60 * 60)) + "");
        } else {
            // 最近更新时间 07-10，往年的另外显示年份
            if (today.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) {
                // Only times from an earlier calendar year show the year; older times from the
                // current year show month and day only.
                SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_H_FORMAT);
                return sdf.format(today.getTime());
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(MM_DD_H_FORMAT);
                return sdf.format(today.getTime());
            }
        }
    }

    /**
     * 获取每条记录的时间格式化
     *
     * @param dateTime
     * @return
     */
    public static String formatDate(long dateTime) {
        // dateTime is epoch milliseconds; the null type passed on here gives the relative labels
        // for today rather than a plain time.
        return formatDate(new Date(dateTime));
    }

    /**
     * 获取每条记录的时间格式化
     *
     * @param date
     * @return
     */
    public static String formatDate(Date date) {
        return formatDate(date, null);
    }

    /**
     * 获取每条记录的时间格式化
     *
     * @param dateTime
     * @param type
     * @return
     */
    public static String formatDate(long dateTime, String type) {
        return formatDate(new Date(dateTime), type);
    }

    /**
     * 按指定格式返回当前时间的String
     *
     * @param format
     * @return
     */
    public static String getStringByFormat(String format) {
        return getStringByDate(null, format);
    }

    /**
     * 格式时间，如果date为null，则默认为当前时间
     *
     * @param date
     * @param format
     * @return
     */
    public static String getStringByDate(Date date, String format) {
        // A null date formats the current time, which is how getStringByFormat gets its result.
        if (date == null) {
            date = new Date();
        }
        SimpleDateFormat sf = new SimpleDateFormat();
        sf.applyPattern(format);
        return sf.format(date);
    }

    /**
     * 在返回时间中将年月日时格式化
     *
     * @param hour 追加时间
     */
    public static String getStringByDateAndHour(Date date, int hour) {
        SimpleDateFormat sf = new SimpleDateFormat();
        sf.applyPattern("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A negative hour moves backwards, and Calendar carries over into days, months and years
        // as needed.
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        return sf.format(calendar.getTime());
    }

    /**
     * 返回String
     *
     * @param milliseconds 毫秒
     * @param format
     * @return
     */
    public static String getStringByTime(long milliseconds, String format) {
        Date date = new Date(milliseconds);
        return getStringByDate(date, format);
    }

    /**
     * 返回Date
     *
     * @param tempString 日期时间
     * @return
     */
    public static Date getDateByString(String tempString, String format) {
        // Null is returned when the text does not match the pattern, so callers must check the
        // result before use.
        Date dateTime;
        try {
            SimpleDateFormat sf = new SimpleDateFormat();
            sf.applyPattern(format);
            dateTime = sf.parse(tempString);
        } catch (ParseException e) {
            logUtil.d("public static Date getFromStr: ParseException ");
            dateTime = null;
        }
        return dateTime;
    }

    /**
     * 返回long
     *
     * @param tempString
     * @return
     */
    public static long getTimeByString(String tempString, String format) {
        long result;
        try {

            SimpleDateFormat sf = new SimpleDateFormat();
            sf.applyPattern(format);
            Date date = sf.parse(tempString);
            result = date.getTime();
        } catch (ParseException e) {
            logUtil.d("public static long getTimeFromStr: ParseException ");
            // A result of 0 on failure cannot be told apart from a valid epoch-zero time.
            result = 0;
        }
        return result;
    }

    /**
     * 格式化时间.
     *
     * @param datetime
     * @param format 如: yyyy-MM-dd HH:mm
     * @return
     */
    public static String refactorDate(String datetime, String format) {
        String date = "";
        try {
            SimpleDateFormat sf = new SimpleDateFormat();
            // The input must match yyyy-MM-dd HH:mm:ss; the same formatter is then switched to the
            // output pattern, and an empty string comes back if parsing fails.
            sf.applyPattern(DateUtil.YYYY_MM_DD_HH_MM_SS_H_FORMAT);
            Date newdate = sf.parse(datetime);
            sf.applyPattern(format);
            date = sf.format(newdate);
        } catch (ParseException e) {
            logUtil.d("public static String getDateTimeNoHour: ParseException ");
        }
        return date;
    }

}
