// Stand-in for UMeng's ShareAction (no share service): open() records the request in a static list a run can read.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

	private static final List<ShareAction> REQUESTS = new ArrayList<ShareAction>();

	public SHARE_MEDIA[] displayList;
	public String title;
	public String text;
	public String targetUrl;
	public UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	/** Would show the share board; no platform is ever picked here, so the listener hears nothing. */
	public void open() {
		synchronized (REQUESTS) {
			REQUESTS.add(this);
		}
	}

	/** The share requests made so far in this process. */
	public static List<ShareAction> getRequests() {
		synchronized (REQUESTS) {
			return new ArrayList<ShareAction>(REQUESTS);
		}
	}
}
