/*
 * Static, process-wide session holders; CTHttpPost reads and updates jsessionid.
 */
package cn.tallatra.slh.base.request;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
	public static CookieStore cookieStore = null;
	public static String jsessionid = null;
}
