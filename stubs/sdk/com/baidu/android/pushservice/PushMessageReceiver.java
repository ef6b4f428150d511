// Stand-in for Baidu Cloud Push's PushMessageReceiver: the base of an app's push receiver.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	/** Hands a pass-through message (extras "message" and "custom_content") to onMessage. */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every intent goes to onMessage, whatever its action; the SDK's receiver dispatches by
		// action.
		onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
	}

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
