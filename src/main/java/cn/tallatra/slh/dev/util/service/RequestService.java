/*
 * Runs a self-rescheduling Runnable on a main-thread Handler. It is posted once in onCreate, sends
 * a report when a location is known, then posts itself again 30 seconds later, so one run is
 * always pending until the service stops.
 */
package cn.tallatra.slh.dev.util.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.IdNameBean;
import cn.tallatra.slh.dev.request.LocationRequest;
import cn.tallatra.slh.dev.util.MapUtil;

/**
 * 接单中的定位服务：定时把当前坐标上报服务器，isStop为true时停止
 */
public class RequestService extends Service {

	/** 上报间隔 */
	private static final long PERIOD = 30 * 1000;
	/** 是否停止 */
	public static boolean isStop;
	private Handler handler = new Handler();

	private Runnable upload = new Runnable() {
		@Override
		public void run() {
			// The flag is checked only when a run fires, so setting it stops the service up to 30
			// seconds later.
			if (isStop) {
				stopSelf();
				return;
			}
			// With no location yet, the report is skipped but the timer keeps going.
			if (MapUtil.nowLatLng != null) {
				new LocationRequest(RequestService.this, new BaseRequest.CallBack<IdNameBean>() {
					@Override
					public void onCallBack(IdNameBean data) {
					}
				}).getLocation();
			}
			handler.postDelayed(this, PERIOD);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		MapUtil.getNowLatLng(this);
		handler.post(upload);
	}

	@Override
	public void onDestroy() {
		// Drops the pending run so it cannot fire after destroy.
		handler.removeCallbacks(upload);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
