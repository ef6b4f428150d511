/*
 * Turns a pass-through push message into a flag on MainTabActivity; the message text itself is
 * never read.
 */
package cn.tallatra.slh.dev.util.service;

import android.content.Context;

import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.dev.tab.MainTabActivity;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * 百度推送接收：推送的新订单(透传消息)在主界面下次暂停时提示，跑腿员弹出订单弹窗，其他用户提示成为跑腿员
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		// Users of type 2 get the value 2 and everyone else gets 1. A later message overwrites the
		// flag rather than queueing.
		MainTabActivity.isPushOrder = WhawkApplication.userInfo.type == 2 ? 2 : 1;
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
	}
}
