// Stand-in for xUtils 2 HttpUtils: real HTTP POST through Apache httpclient, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class HttpUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "xutils-http");
		t.setDaemon(true);
		return t;
	});

	private int timeout = 15 * 1000;

	/** xUtils caches GET replies only; every request here is a POST, so nothing is cached. */
	public void configCurrentHttpCacheExpiry(int expiry) {
	}

	/** Connect and read timeout in ms. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Unlike xUtils, which sends the given method and returns an HttpHandler for cancelling, this
	 * stub ignores method, always POSTs, returns nothing and never calls onLoading.
	 */
	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final int t = timeout;
		callBack.onStart();
		POOL.execute(() -> {
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpConnectionParams.setConnectionTimeout(client.getParams(), t);
				HttpConnectionParams.setSoTimeout(client.getParams(), t);
				HttpPost post = new HttpPost(url);
				for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
					post.setHeader(h.getKey(), h.getValue());
				}
				post.setEntity(params.getEntity());
				HttpResponse response = client.execute(post);
				int code = response.getStatusLine().getStatusCode();
				String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
				if (code < 300) {
					ResponseInfo<T> info = new ResponseInfo<T>(response.getAllHeaders(), (T) body);
					main.post(() -> callBack.onSuccess(info));
				} else {
					String reason = response.getStatusLine().getReasonPhrase();
					main.post(() -> callBack.onFailure(new HttpException(code + " " + reason), reason));
				}
			} catch (Exception e) {
				main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
			} finally {
				client.getConnectionManager().shutdown();
			}
		});
	}
}
