/*
 * Turns compact date strings and the current calendar year into display text for a trend view.
 * getMonth reads a six-character year-month string and returns the month number without a leading
 * zero. getTrendSwitchCompareText builds one year, or two years joined by VS, from the current
 * year. translateStringToYear pulls the year out of a year-month-day string and falls back to
 * getTrendSwitchCompareText(0) when the input is empty or does not parse.
 */
package com.huawei.cbg.phoenix.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PxDateManager {
    public static final String TAG = "PxDateManager";
    public static final String VS = " VS ";
    public static final String DATE_FORMAT_MONTH_SIMPLE = "yyyyMM";

    public PxDateManager() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * format yyyyMM to M
     * 格式为： "yyyyMM",若日期不满足要求，返回空字符串
     * example: 202101 -> 1
     *
     * @param date the date in long format;
     * @return the date String in short format; 1/2/3/4...12
     */
    public static String getMonth(String date) {
        // Any length other than six, or a null or empty string, gives "" without parsing.
        if (TextUtils.isEmpty(date) || date.length() != 6) {
            PhX.log().e(TAG, "date is null");
            return "";
        }
        // SimpleDateFormat is lenient by default, so a month field of 13 rolls over to January of
        // the next year and gives "1".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_MONTH_SIMPLE);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(date));
            // Calendar.MONTH counts from 0, hence the +1; a month field of "01" gives "1".
            int month = calendar.get(Calendar.MONTH) + 1;
            return String.valueOf(month);
        } catch (ParseException e) {
            PhX.log().e(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * 获取趋势图默认展示时间为当前年还是去年,以及双线显示时时间表现为XXXX VS XXXX
     *
     * @param type 趋势图展示类型 0 当前年；1 去年； 其他 双线
     * @return 当前年去年 或者 XXXX VS XXXX
     */
    @SuppressLint("WrongConstant")
    public static String getTrendSwitchCompareText(int type) {
        // Uses the device's default calendar and time zone; for a current year N, type 0 gives
        // "N", type 1 gives "N-1", and any other value gives "N VS N-1".
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // 仅展示本年
        if (type == 0) {
            return String.valueOf(thisYear);
        }

        // 仅展示去年
        if (type == 1) {
            return String.valueOf(thisYear - 1);
        }
        // 最近两年 XXXX VS XXXX
        return String.valueOf(thisYear) + VS + String.valueOf(thisYear - 1);
    }

    /**
     * 给时间 20210624 获取2021
     *
     * @param timeStr yyyyMMdd格式的时间
     * @return 年份，无法解析时返回当前年
     */
    public static String translateStringToYear(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            PhX.log().e(TAG, "timeStr is null");
            return getTrendSwitchCompareText(0);
        }

        // parse reads from the start of the string and ignores trailing text, so extra characters
        // after a valid date still give its year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date;
        try {
            date = simpleDateFormat.parse(timeStr);
            // A second formatter prints only the four-digit year of the parsed date.
            simpleDateFormat = new SimpleDateFormat("yyyy");
            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            PhX.log().e(TAG, e.getMessage());
            return getTrendSwitchCompareText(0);
        }
    }
}
