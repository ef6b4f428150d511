// Stand-in for xUtils 2 RequestParams: body parameters, files and headers of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class RequestParams {

	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String key, File file) {
		files.put(key, file);
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/** Form-urlencoded UTF-8, or multipart (file parts + text parts) when a file is set. */
	public HttpEntity getEntity() throws UnsupportedEncodingException {
		if (files.isEmpty()) {
			return new UrlEncodedFormEntity(bodyParams, "UTF-8");
		}
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, StandardCharsets.UTF_8);
		for (NameValuePair p : bodyParams) {
			entity.addPart(p.getName(), new StringBody(p.getValue(), ContentType.create("text/plain", StandardCharsets.UTF_8)));
		}
		for (Map.Entry<String, File> f : files.entrySet()) {
			entity.addPart(f.getKey(), new FileBody(f.getValue()));
		}
		return entity;
	}
}
