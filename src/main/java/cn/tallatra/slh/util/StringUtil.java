package cn.tallatra.slh.util;

import android.text.Editable;

import java.util.regex.Pattern;

/**
 * Null-safe conversions of Gson map values (numbers arrive as Double) and field text.
 */
public class StringUtil {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		// Blank text and the literal text "null" both count as empty, so "  " and "null" give
		// true.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** null gives "", anything else its String.valueOf (a double keeps its ".0"). */
	public static String toString(Object obj) {
		return obj == null ? "" : String.valueOf(obj);
	}

	public static double toDouble(Object obj) {
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue();
		}
		try {
			// Anything else is parsed from its text. null becomes "" and fails to parse, giving 0,
			// and so does "abc".
			return Double.parseDouble(toString(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** "12.0" and 12.0 give 12; null, blank or not a number give 0. */
	public static int toInt(Object obj) {
		return (int) toDouble(obj);
	}

	public static long toLong(String str) {
		// The cast truncates: "12.9" gives 12 and "-3.7" gives -3.
		return (long) toDouble(str);
	}

	/** The whole-number part of the text, or "" when it holds no number. */
	public static String toIntString(Editable text) {
		String str = toString(text).trim();
		if (isEmpty(str)) {
			return "";
		}
		// Text past the blank check goes through toLong, so "12.5" gives "12" and "abc" gives "0".
		return toString(toLong(str));
	}

	/** A mainland mobile number: 11 digits starting 13 to 19. */
	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/** True when the password breaks the rule: 6 to 20 characters, no blanks. */
	public static boolean isNotValidePwd(String pwd) {
		// Only the space character counts as a blank, so a tab passes.
		return pwd == null || pwd.length() < 6 || pwd.length() > 20 || pwd.contains(" ");
	}

	public static String append(Object... objs) {
		StringBuilder sb = new StringBuilder();
		for (Object obj : objs) {
			sb.append(toString(obj));
		}
		return sb.toString();
	}
}
