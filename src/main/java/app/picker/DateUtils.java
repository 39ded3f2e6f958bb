/*
 * Formats the current time as text, and checks whether a stored yyyy-MM-dd HH:mm:ss timestamp lies
 * within a given number of minutes before now.
 */
package app.picker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.lark.constants.LogHelper;

public class DateUtils {
	public static final String TAG = "DateUtils";

	/**
	 * 当前时间 格式：2006-07-02 08:02:02
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	public static String getCurrentTime() {
		Date date = new Date();
		// Adds milliseconds after a colon, as in 08:02:02:125, and fixes the locale to English.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ENGLISH);
		return formatter.format(date);
	}


	/**
	 * 判断是否指定分钟内
	 * @param msgDateTime  查询是否有效的时间
	 * @param minute  时间范围
	 */
	public static boolean isInDateTime(String msgDateTime,int minute){
		boolean flag = false;
		try {
			Calendar currentTime = GregorianCalendar.getInstance();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date msgDate = simpleDateFormat.parse(msgDateTime);
			Calendar eCal = GregorianCalendar.getInstance();
			eCal.setTime(msgDate);
			// Calendar is lenient by default, so an overflowing minute rolls into the hour: 10:50
			// plus 28 minutes becomes 11:18.
			eCal.set(Calendar.MINUTE, eCal.get(Calendar.MINUTE) + minute);
			// The check is strict, so at exactly the limit the time is already out of range.
			flag = currentTime.before(eCal);
		} catch (Exception e) {
			// Any parse failure, including a null input, is logged and leaves the result false.
			LogHelper.error(TAG, "", e);
		}
		return flag;
	}




}
