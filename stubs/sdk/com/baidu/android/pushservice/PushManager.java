// Stand-in for Baidu Cloud Push's PushManager: keeps the tags set for this process; delivers nothing.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

	private static final Set<String> TAGS = new LinkedHashSet<String>();

	public static synchronized void setTags(Context context, List<String> tags) {
		// Tags are only kept in this process; Baidu Push sends them to its server.
		TAGS.addAll(tags);
	}

	public static synchronized void delTags(Context context, List<String> tags) {
		TAGS.removeAll(tags);
	}

	/** The tags now set, for a run to read. */
	public static synchronized Set<String> getTags() {
		return new LinkedHashSet<String>(TAGS);
	}
}
