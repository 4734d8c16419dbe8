/*
 * Converts millisecond timestamps held as decimal strings into formatted date text, using shared
 * preset patterns or a format made per call, and parses Chinese-style date text back into
 * milliseconds.
 */
package com.zenroza.workcloud.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 完成各种日期格式的显示。
 */
public class DateUtil {
	/**
	 * Shared preset patterns for formatTime; each uses the device's default locale and time zone.
	 */
	public static final SimpleDateFormat FORMAT_DOT_DATE = new SimpleDateFormat("yyyy.MM.dd");
	public static final SimpleDateFormat FORMAT_CN_DATE = new SimpleDateFormat("yyyy年MM月dd日");
	public static final SimpleDateFormat FORMAT_CN_DATETIME = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	public static final SimpleDateFormat FORMAT_DOT_DATETIME = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	public static final SimpleDateFormat FORMAT_DASH_DATE = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat FORMAT_YEAR_MONTH = new SimpleDateFormat("yyyy-MM");
	public static final SimpleDateFormat FORMAT_SLASH_DATE = new SimpleDateFormat("yyyy/MM/dd");

	/**
	 * Parses time as epoch milliseconds, so a non-numeric string throws NumberFormatException; the
	 * year is taken in the device time zone.
	 */
	public static String getYear(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		Date date = new Date(Long.parseLong(time));
		String year = format.format(date);
		return year;
	}

	/**
	 * Returns a two-digit month, e.g. "03" for March.
	 */
	public static String getMonth(String time) {
		SimpleDateFormat format = new SimpleDateFormat("MM");
		Date date = new Date(Long.parseLong(time));
		String month = format.format(date);
		return month;
	}

	public static String getDay(String time) {
		SimpleDateFormat format = new SimpleDateFormat("dd");
		Date date = new Date(Long.parseLong(time));
		String day = format.format(date);
		return day;
	}

	/**
	 * Renders the millisecond string with the given format; e.g. FORMAT_TIME gives text such as
	 * "09:05".
	 */
	public static String formatTime(SimpleDateFormat format, String time) {
		Date date = new Date(Long.parseLong(time));
		String allTime = format.format(date);
		return allTime;
	}

	/**
	 * Reverses FORMAT_CN_DATE: parses a 年月日 date at local midnight and returns its epoch
	 * milliseconds as a string, or null when parsing fails.
	 */
	public static String dateToTimestamp(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = null;
		String timestamp = null;
		try {
			date = (Date) format.parse(time);
			timestamp = String.valueOf(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}
}
