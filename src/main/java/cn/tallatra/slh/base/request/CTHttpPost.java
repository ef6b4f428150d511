/*
 * Sends HTTP POST requests with Apache HttpClient and returns the response body as a string, or
 * null when the status is not 200 or any exception is caught. Plain form posts go through makeData
 * into a UTF-8 URL-encoded entity. File posts go through HttpPostFiles, which builds a multipart
 * entity from text fields and files. Only the multipart path shares session state: it sends the
 * JSESSIONID held in MyCookieStore and, on a 200 reply, replaces it with the value that
 * getJSessionId, getCookieValue and Regexer parse from the Set-Cookie header. Every call creates a
 * new DefaultHttpClient.
 */
package cn.tallatra.slh.base.request;

import cn.tallatra.slh.util.StringUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CTHttpPost {


	
	/**
	 * Unlike the multipart path, this sends no Cookie header and leaves MyCookieStore untouched; a
	 * non-200 status line is only printed to standard output.
	 */
	public static String HttpPostNoFile(String url, Map<String, String> paramMap) {
		HttpPost httpRequest = new HttpPost(url);
		try {
			List<NameValuePair> params = makeData(paramMap);
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			} else {
				System.out.println("jcc Error Response: " + httpResponse.getStatusLine().toString());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each entry becomes a name-value pair from toString of its key and value, kept in the map's
	 * iteration order.
	 */
	private static List<NameValuePair> makeData(Map<String, String> paramMap) {
		Iterator<Entry<String, String>> itr = paramMap.entrySet().iterator();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		while (itr.hasNext()) {
			Entry entry = itr.next();
			Object value = entry.getValue();
			params.add(new BasicNameValuePair(entry.getKey().toString(), value.toString()));
		}
		return params;
	}

	/**
	 * A single file is wrapped in a one-element array, so both overloads end in HttpPostFiles.
	 */
	public static String HttpPostFile(String url, Map<String, Object> params, FormFile formfile) {
		return HttpPostFiles(url, params, new FormFile[] { formfile });
	}

	public static String HttpPostFile(String url, Map<String, Object> params, FormFile[] formfile) {
		return HttpPostFiles(url, params, formfile);
	}

	@SuppressWarnings({ "deprecation", "unused" })
	private static String HttpPostFiles(String url, Map<String, Object> params, FormFile[] formFiles) {
		
		HttpPost httpRequest = new HttpPost(url);
		try {
			MultipartEntity me = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			Iterator<Entry<String, Object>> itr = params.entrySet().iterator();
			while (itr.hasNext()) {
				Entry entry = itr.next();
				Object obj = entry.getValue();
				
				// A String[] value becomes one text part per element, all under the same field
				// name; for example tags -> {"a","b"} sends two "tags" parts. The whole array is
				// skipped when its first element is null.
				if (obj instanceof String[]) {
					String[] temp = (String[]) obj;
					if (temp != null && temp[0] != null) {
						for (int i = 0; i < temp.length; i++) {
							me.addPart(entry.getKey().toString(), new StringBody(temp[i], Charset.forName(HTTP.UTF_8)));
						}
					}
				} else {
					me.addPart(entry.getKey().toString(), new StringBody(entry.getValue().toString(), Charset.forName(HTTP.UTF_8)));
				}

			}

			// A null file array or null entries are skipped, so a multipart post can carry text
			// fields only.
			if (formFiles != null) {
				for (int i = 0; i < formFiles.length; i++) {
					if (formFiles[i] != null) {
						me.addPart(formFiles[i].getParameterName(), new FileBody((formFiles[i]).getFile()));
					}
				}
			}

			httpRequest.setEntity(me);

			// Resumes the session with the shared static id stored by an earlier successful
			// multipart response.
			if (StringUtil.isNotEmpty(MyCookieStore.jsessionid)) {
				httpRequest.setHeader("Cookie", "JSESSIONID" + "=" + MyCookieStore.jsessionid);
			}

			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// The stored id changes only when this reply carries a parsable one, so a 200
				// reply without the cookie keeps the previous session.
				String sid = getJSessionId(httpResponse.getAllHeaders(), "JSESSIONID");
				if (StringUtil.isNotEmpty(sid)) {
					MyCookieStore.jsessionid = sid;
				}

				return EntityUtils.toString(httpResponse.getEntity());
			} else {
				System.out.println("jcc Error Response: " + httpResponse.getStatusLine().toString());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	private static String getJSessionId(Header[] allHeaders, String type) {
		String sessionid = null;
		// Only the first header named exactly "Set-Cookie" is read; if that header holds a
		// different cookie the result is null, even when a later header carries the id.
		for (Header header : allHeaders) {
			if (header.getName().equals("Set-Cookie")) {
				sessionid = getCookieValue(header.getValue(), type);
				break;
			}
		}
		return sessionid;
	}

	private static String getCookieValue(String value, String type) {
		// The pattern needs a semicolon after the value: "JSESSIONID=ab12; Path=/" yields "ab12",
		// while a header ending in "JSESSIONID=ab12" yields null. The match is case-insensitive,
		// and type is inserted as raw regex text.
		String strRegexer = type + "=([^;]*);";
		return Regexer.numberOfSingleGroups(value, strRegexer, 1);
	}
}
