/*
 * Offers no binding, since onBind returns null.
 */
package cn.tallatra.slh.dev.util.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 第二个后台服务：只会被停止(isStop)，没有任何地方启动
 */
public class RequestService2 extends Service {

	/** 是否停止 */
	public static boolean isStop;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
