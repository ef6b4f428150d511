/*
 * Shows an order on a Baidu map with three markers: pickup, delivery (only when the order type is
 * 1), and the courier's position, which is refreshed by polling the server. A 30-second
 * CountDownTimer calls loadData when it finishes and then restarts itself, so loadData runs once
 * from initComponent and again every cycle. The static `detail` feeds loadData and must be
 * assigned before this screen opens. nowLatLng is written by the device location listener, the
 * courier reply, the pickup drawing and map drags, and setLocalStarus animates the camera to
 * whatever it holds. Device location tracking starts only when the location button is tapped.
 */
package cn.tallatra.slh.dev.activity.order;

import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ZoomControls;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.util.StringUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

import java.util.LinkedList;

@Inject(value = R.layout.a_see_map, back = true)
public class SeeMapActivity extends ClickActivity {
	/**
	 * Read in loadData without a null check, so it has to be assigned before this activity starts.
	 */
	public static OrderDetailBean detail;
	@Inject(value = R.id.location, click = true)
	private ImageView iv_location;

	// 百度地图相关
	@Inject(value = R.id.map)
	public MapView mMapView;
	private BaiduMap mBaiduMap;
	private double nowLat;
	private double nowLon;
	/**
	 * Camera zoom used by setLocalStarus. It starts at 15 and follows the user's pinches through
	 * onMapStatusChangeFinish.
	 */
	private float zoom;
	/**
	 * Becomes true after the first loadData draws the pickup and delivery markers, so later polls
	 * do not add duplicate markers.
	 */
	private boolean isFirst;

	private LocationClient mLocationClient = null;
	/**
	 * Stays true until the first location fix arrives. It also decides in onClick whether a tap
	 * starts locating or just recenters.
	 */
	private boolean isfristLocal = true;
	private LatLng finishLng;
	private LatLng startLng;
	private String title;
	/**
	 * Target of setLocalStarus. Whichever writer ran last wins: a location fix, a courier poll,
	 * the pickup drawing or a map pan.
	 */
	private LatLng nowLatLng;
	private boolean isExpressFirst;
	/**
	 * point1 is the previous and point2 the latest courier position, both as "lon:lat" strings
	 * (index 1 is parsed as latitude, index 0 as longitude).
	 */
	private String point1;
	private String point2;
	private TimeCount timer;
	/**
	 * Kept so each poll can remove the old courier marker before adding the new one, leaving a
	 * single courier marker on the map.
	 */
	private Marker expressMarker;
	/**
	 * Polling period in milliseconds: 30000 means loadData runs every 30 seconds.
	 */
	private int time = 30000;

	public enum TypeEnum {
		ExpressPosition, PickupPosition, DeliverPosition
	}

	@Override
	protected void beforeViewAppear() {
		// The Baidu map SDK must be initialized before its MapView is used, so this runs in the
		// hook ahead of init.
		SDKInitializer.initialize(getApplicationContext());
	}

	@Override
	protected void init() {
		if (ApplyActivityContainer.selectAddrAct == null) {
			ApplyActivityContainer.selectAddrAct = new LinkedList<>();
		}
		ApplyActivityContainer.selectAddrAct.add(this);

		initComponent();
		// 初始化定位插件
		MyLocationConfiguration ml = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, null);
		mBaiduMap.setMyLocationConfigeration(ml);
		mBaiduMap.setMyLocationEnabled(true);
		// 定时更新跑腿员位置
		timer = new TimeCount(time, 1000);
		timer.start();
	}

	// 初始化定位
	private void initLocation() {
		// A second tap before the first fix comes here again; the earlier client is stopped, not left running.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					nowLat = location.getLatitude();
					nowLon = location.getLongitude();
					nowLatLng = new LatLng(location.getLatitude(), location.getLongitude());
					MyLocationData locData = new MyLocationData.Builder().latitude(location.getLatitude()).accuracy(location.getRadius()).longitude(location.getLongitude()).build();

					mBaiduMap.setMyLocationData(locData);
					// Only the first fix recenters the map. Later fixes just move the location
					// dot, so they do not pull the camera away from where the user panned.
					if (isfristLocal) {
						setLocalStarus();
						isfristLocal = false;
					}
				}
			}
		});

		// 设置定位参数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll returns Baidu-map coordinates, so fixes line up with the order markers without
		// conversion.
		option.setCoorType("bd09ll");
		option.setScanSpan(2);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		// 开始定位
		mLocationClient.start();
	}

	private void setLocalStarus() {
		MapStatus.Builder mMapStatus = new MapStatus.Builder();
		mMapStatus.target(nowLatLng);
		mMapStatus.zoom(zoom);
		MapStatus status = mMapStatus.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(status);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
	}

	protected void initComponent() {
		mBaiduMap = mMapView.getMap();
		// 隐藏百度Logo
		View child = mMapView.getChildAt(1);
		// The child at index 1 is hidden only if it is an ImageView or ZoomControls; any other
		// view there is left as is.
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		// 不显示地图缩放控件
		mMapView.showZoomControls(false);
		// 不显示比例尺控件
		mMapView.showScaleControl(false);
		// Set before loadData, because loadData's first pass calls setLocalStarus, which reads
		// zoom.
		zoom = 15;

		loadData();

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// The bubble is shown first. Returning false does not mark the click as consumed.
				showLocation(marker);
				return false;
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				// The start target is captured so that the finish callback can tell a real pan
				// apart from a zoom-only change.
				startLng = mapStatus.target;
			}

			// 当改变结束时获取的当前位置(targe)和缩放级别(zoom)
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				zoom = mapStatus.zoom;
				finishLng = mapStatus.target;
				// A zoom-only change keeps the same target. The new zoom is already saved above,
				// and nowLatLng is left untouched.
				if (startLng.latitude == finishLng.latitude && startLng.longitude == finishLng.longitude) {
					return;
				}
				// 将格式转换成point
				Projection ject = mBaiduMap.getProjection();
				Point startPoint = ject.toScreenLocation(startLng);
				Point finishPoint = ject.toScreenLocation(finishLng);
				// 设置参考变化值
				double x = Math.abs(finishPoint.x - startPoint.x);
				double y = Math.abs(finishPoint.y - startPoint.y);
				// Any pixel offset counts as a pan. For example, start (100,200) and finish
				// (100,203) give y = 3, so the new centre becomes the recenter target.
				if (x > 0 || y > 0) {
					nowLatLng = finishLng;
				}
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}
		});

	}

	private void loadData() {
		SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {

			@Override
			public void onCallBack(String obj) {
				// An empty reply is ignored, and the stored courier positions keep their previous
				// values.
				if (StringUtil.isNotEmpty(obj)) {
					point1 = point2;
					point2 = obj;
					// For example, "116.40:39.91" becomes LatLng(39.91, 116.40).
					nowLatLng = new LatLng(StringUtil.toDouble(obj.split(":")[1]), StringUtil.toDouble(obj.split(":")[0]));
					drawSetPoint(nowLatLng, TypeEnum.ExpressPosition);
					// Only the first courier position recenters the map. Later polls only move the
					// courier marker.
					if (!isExpressFirst) {
						setLocalStarus();
						isExpressFirst = true;
					}
				}
			}

		});
		// 如果当前记录的距离大于10M则去服务器获取实时跑腿员位置
		if (StringUtil.isEmpty(point1) || StringUtil.isEmpty(point2) || MapUtil.calcDistance(point1, point2).intValue() >= 10) {
			// The request runs when either point is missing or the two are 10 or more apart.
			// Because the else branch nulls point1, a skipped poll is always followed by a request
			// on the next cycle. The reply arrives asynchronously, so the first pass below draws
			// the pickup marker before the courier position is known.
			sr.requestNoLoad("orderDetailsApp/expressUserPoint", "id", detail.getId());
		} else {
			// 未移动则本次不请求，清掉point1让下次重新获取
			point1 = null;
		}
		// 第一次绘制取货和收货位置
		if (!isFirst) {
			String pickupPoint = detail.getPickupPoint();
			if (StringUtil.isNotEmpty(pickupPoint)) {
				// Pickup becomes the recenter target, so the first setLocalStarus opens on the
				// pickup point.
				nowLatLng = new LatLng(StringUtil.toDouble(pickupPoint.split(":")[1]), StringUtil.toDouble(pickupPoint.split(":")[0]));
				drawSetPoint(new LatLng(StringUtil.toDouble(pickupPoint.split(":")[1]), StringUtil.toDouble(pickupPoint.split(":")[0])), TypeEnum.PickupPosition);
			}
			String deliverPoint = detail.getDeliverPoint();
			// The delivery marker is drawn only for type 1 orders; other types show pickup only.
			if (detail.getType() == 1 && StringUtil.isNotEmpty(deliverPoint)) {
				drawSetPoint(new LatLng(StringUtil.toDouble(deliverPoint.split(":")[1]), StringUtil.toDouble(deliverPoint.split(":")[0])), TypeEnum.DeliverPosition);
			}
			setLocalStarus();
			isFirst = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location:
			// Before the first fix, a tap starts locating (or restarts the client). After it, a
			// tap recenters on the last fix.
			if (isfristLocal) {
				// 开启定位
				initLocation();
			} else {
				// nowLat and nowLon hold the last fix written by the location listener.
				nowLatLng = new LatLng(nowLat, nowLon);
				setLocalStarus();
			}
			break;
		}
	}

	/**
	 * 捕获回退 释放内存
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// getAction() < 1 matches only ACTION_DOWN (0), not ACTION_UP (1). Nulling the timer lets
		// onResume create a fresh one.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() < 1) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Forwards the activity lifecycle to the MapView, as the Baidu map SDK expects, as do
		// onResume and onPause.
		mMapView.onDestroy();
		// 无论如何关闭界面都停止定时更新
		if (timer != null) {
			timer.cancel();
		}
		// The client exists only if the location button was tapped at least once.
		if (mLocationClient != null)
			mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// A new timer is built only after the back key cleared the old one; otherwise the running
		// timer carries on across pause and resume.
		if (timer == null) {
			timer = new TimeCount(time, 1000);
			timer.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	// 添加地图标识物
	private void drawSetPoint(LatLng obj, TypeEnum type) {
		// Each branch stores a label under "info" in the marker's Bundle: `title` when it is
		// non-empty, else a per-type default. showLocation reads that label back.
		OverlayOptions overlayOptions = null;
		if (type == TypeEnum.PickupPosition) {
			overlayOptions = new MarkerOptions().position(obj).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_qu)).zIndex(5);
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			Bundle bundle = new Bundle();
			if (StringUtil.isEmpty(title)) {
				bundle.putSerializable("info", "取货位置");
			} else {
				bundle.putSerializable("info", title.toString());
			}
			marker.setExtraInfo(bundle);

		} else if (type == TypeEnum.DeliverPosition) {
			overlayOptions = new MarkerOptions().position(obj).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_shou)).zIndex(5);
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			Bundle bundle = new Bundle();
			if (StringUtil.isEmpty(title)) {
				bundle.putSerializable("info", "收货位置");
			} else {
				bundle.putSerializable("info", title.toString());
			}
			marker.setExtraInfo(bundle);
		} else if (type == TypeEnum.ExpressPosition) {// 实时更新的跑腿员位置
			overlayOptions = new MarkerOptions().position(obj).icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location)).zIndex(5);
			// Removes the previous courier marker so that each poll leaves exactly one on the map.
			if (expressMarker != null) {
				expressMarker.remove();
			}
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			expressMarker = marker;
			Bundle bundle = new Bundle();
			if (StringUtil.isEmpty(title)) {
				bundle.putSerializable("info", "跑腿员位置");
			} else {
				bundle.putSerializable("info", title.toString());
			}
			marker.setExtraInfo(bundle);
		}
	}

	// 气泡显示
	private void showLocation(Marker marker) {
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.map_popup);
		button.setTextColor(0xFFFF9800);
		// Relies on the "info" entry that drawSetPoint puts on every marker it adds.
		button.setText(marker.getExtraInfo().getSerializable("info").toString());

		InfoWindow.OnInfoWindowClickListener listener = null;
		listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();
			}
		};
		// -47 is the vertical offset given to InfoWindow, which lifts the bubble above the marker
		// point. Tapping the bubble hides it.
		InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), marker.getPosition(), -47, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);

	}

	/**
	 * Repeating poll timer: onFinish runs loadData and then starts the timer again, giving one
	 * cycle every `time` milliseconds until it is cancelled.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			loadData();
			// Restarts through the outer field, so the same instance is reused for the next cycle.
			timer.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}
}
