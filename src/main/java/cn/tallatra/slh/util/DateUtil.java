/*
 * Parses date-time text and measures the minutes between two dates.
 */
package cn.tallatra.slh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/** "yyyy-MM-dd HH:mm:ss"格式的字符串转为日期，无法解析时返回null */
	public static Date converToDate(String str) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 从start到end相差的分钟数 */
	public static int getDifferMinute(Date start, Date end) {
		// Integer division truncates toward zero: 119 seconds gives 1, and an end before start
		// gives a negative count.
		return (int) ((end.getTime() - start.getTime()) / (60 * 1000));
	}
}
