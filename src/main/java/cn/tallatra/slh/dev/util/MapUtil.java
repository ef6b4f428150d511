package cn.tallatra.slh.dev.util;

import android.content.Context;

import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.data.UserInfo;
import cn.tallatra.slh.util.StringUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位：持续更新当前坐标nowLatLng与用户的当前城市/地址/坐标；两点距离
 */
public class MapUtil {

	/** 地球半径(米) */
	private static final double EARTH_RADIUS = 6378137;
	/** 当前坐标，定位成功前为null */
	public static LatLng nowLatLng;
	private static LocationClient mLocationClient;

	/** 启动定位(只启动一次，之后定时更新)；已启动时请求一次新的定位 */
	public static void getNowLatLng(Context ctx) {
		if (mLocationClient != null) {
			mLocationClient.requestLocation();
			return;
		}
		mLocationClient = new LocationClient(ctx.getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				nowLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				UserInfo userInfo = WhawkApplication.userInfo;
				userInfo.cityPoint = location.getLongitude() + ":" + location.getLatitude();
				if (StringUtil.isNotEmpty(location.getAddrStr())) {
					userInfo.cityAddr = location.getAddrStr();
					userInfo.city = location.getCity();
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(10 * 1000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/** 两点("经度:纬度")之间的距离(米) */
	public static Double calcDistance(String point1, String point2) {
		String[] p1 = point1.split(":");
		String[] p2 = point2.split(":");
		double lat1 = Math.toRadians(StringUtil.toDouble(p1[1]));
		double lat2 = Math.toRadians(StringUtil.toDouble(p2[1]));
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(StringUtil.toDouble(p2[0]) - StringUtil.toDouble(p1[0]));
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}
}
