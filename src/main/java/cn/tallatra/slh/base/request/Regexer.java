/*
 * Static regex helpers that return null or false instead of throwing when an input is null or the
 * pattern fails to compile. The capture helpers compile case-insensitively, while the boolean
 * checks use String.matches, which is case-sensitive and must match the whole text.
 */
package cn.tallatra.slh.base.request;

import java.util.ArrayDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regexer {

	public static boolean isRegex(String text, String regex) {
		boolean flag = false;
		if (text != null && regex != null)
			try {
				flag = text.matches(regex);
			} catch (Exception e) {
			}
		return flag;
	}

	/**
	 * Deletes every case-insensitive match; a null text or regex returns null.
	 */
	public static String replace(String text, String regex) {
		if (text != null && regex != null)
			try {
				Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(text);
				text = m.replaceAll("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			text = null;
		return text;
	}

	/**
	 * Same check as isRegex, except that a bad pattern's stack trace is printed.
	 */
	public static boolean is_regex(String text, String regex) {
		boolean flag = false;
		if (text != null && regex != null)
			try {
				flag = text.matches(regex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return flag;
	}

	/**
	 * i is 1-based: with groups {"a","b"}, i=2 gives "b", while i=0, i=3 or no match give null.
	 */
	public static String numberOfSingleGroups(String original, String regex, int i) {
		String result = null;
		if (regex != null && original != null) {
			String[] arry = singleGroups(original, regex);
			if (arry != null && i >= 1 && i <= arry.length) {
				result = arry[i - 1];
			}
		}
		return result;
	}

	/**
	 * Only the first match is used, and the array has one slot per capture group, so a pattern
	 * without groups yields an empty array rather than null.
	 */
	public static String[] singleGroups(String original, String regex) {
		String[] arry = null;
		if (original != null && regex != null) {
			try {
				Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(original);
				if(m.find()){
					arry = new String[m.groupCount()];
					for(int i = 1; i <=  m.groupCount(); i++){
						arry[i-1] = new String(m.group(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return arry;
	}
	
	/**
	 * Collects group i from every successive match, in order; no matches give an empty array,
	 * while a compile error leaves the result null.
	 */
	public static String[] regexAllNumberGroup(String original, String regex, int i) {
		String[] array = null;
		ArrayDeque<String> queue;
		if (original != null && regex != null) {
			try {
				queue = new ArrayDeque<String>();
				Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(original);
				while (m.find()) {
					queue.add(new String(m.group(i)));
				}
				
				int n = 0;
				array = new String[queue.size()];
				while (!queue.isEmpty()) {
					array[n] = queue.poll().toString();
					n++;
				}
				queue.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return array;
	}
}
