/*
 * Lets the user pick an address on a map by moving it, and shows nearby couriers as markers.
 * Location fixes from the Baidu location client center the map once and keep updating the device
 * dot. Each touch release or fix reverse-geocodes the screen-center point, which fills the address
 * list. Tapping a list entry moves the map there and stops location updates. Submit passes name,
 * address and coordinates to AddrDetailActivity, and types 3 and 4 wait for its result so they can
 * be returned to this page's caller.
 */
package cn.tallatra.slh.dev.activity.order.paotui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.adapter.PlaceListAdapter;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.IdNameBean;
import cn.tallatra.slh.dev.bean.IdNameDto;
import cn.tallatra.slh.dev.request.ExpressUserListRequest;
import cn.tallatra.slh.util.StringUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Inject(value = R.layout.a_map_select_addr, back = true)
public class MapSelectAddrActivity extends ClickActivity {
	@Inject(R.id.map)
	public MapView mMapView;
	@Inject(value = R.id.submit, click = true)
	private TextView submit;//确认地址按钮
	@Inject(R.id.list_view)
	private ListView mapListView;

	/**
	 * Map controller taken from mMapView in initComponent; every overlay, camera move and
	 * screen/geo projection goes through it.
	 */
	private BaiduMap mBaiduMap;

	/**
	 * 定位的类
	 */
	private LocationClient mLocationClient = null;
	/**
	 * 定位是否已经获取
	 */
	private boolean isfristLocal;

	/**
	 * 定位的LatLon对象
	 */
	private LatLng mLoactionLatLng;
	/**
	 * 当前经纬度
	 */
	private double nowLat;
	/**
	 * Coordinates sent on submit; overwritten by every location fix and by every list tap,
	 * whichever happened last.
	 */
	private double nowLon;

	/**
	 * Location fixes and list taps both set address, but only a list tap sets name, so name stays
	 * null if the user submits without tapping an entry.
	 */
	private String address;//当前位置地址
	private String name;//当前位置名称
	private PoiInfo mCurentInfo;
	/**
	 * Backing list shared with customListAdpter; reverse-geocode results replace its contents in
	 * place, so this same instance must stay bound to the adapter.
	 */
	private List<PoiInfo> mInfoList;
	private PlaceListAdapter customListAdpter;
	/**
	 * Set by the caller before this page opens; 1 and 2 simply move on, while 3 and 4 wait for a
	 * result under PICK_UP_ADDR or DELIVER_ADDR and pass it back.
	 */
	public static int type;
	public static String point;

	private DecimalFormat df;

	private GeoCoder mGeoCoder = null;

	@Override
	protected void beforeViewAppear() {
		// The map SDK must be initialized with the application context before the MapView is used.
		SDKInitializer.initialize(this.getApplicationContext());
	}

	/**
	 * Starts at 20 and tracks the zoom after each map move, so centering on a tapped list entry
	 * keeps the user's current zoom.
	 */
	private float zoom = 20.0f;
	//存储起点和转掉缩放大小后的终点地址
	private LatLng startLng, finishLng;

	@SuppressWarnings("deprecation")
	@Override
	protected void init() {

		// 当前页面添加到当前地址页面容器集合
		if (ApplyActivityContainer.selectAddrAct == null) {
			ApplyActivityContainer.selectAddrAct = new LinkedList<>();
		}
		ApplyActivityContainer.selectAddrAct.add(this);

		// Six fixed decimals, e.g. 116.4 becomes "116.400000".
		df = new DecimalFormat("0.000000");
		// 当前页面添加到当前地址页面容器集合
		if (ApplyActivityContainer.selectAddrAct == null) {
			ApplyActivityContainer.selectAddrAct = new LinkedList<>();
		}
		if (!ApplyActivityContainer.selectAddrAct.contains(this))
			ApplyActivityContainer.selectAddrAct.add(this);

		initComponent();
		// Order matters: initComponent registers listeners that call mGeoCoder, and initAddressList
		// assigns mGeoCoder and the list adapter. Those listeners only fire later, once touches or
		// location fixes arrive.
		initAddressList();
	}

	protected void initComponent() {
		mBaiduMap = mMapView.getMap();

		// Child index 1 is hidden only when it is an image or zoom control; any other view there
		// is left alone.
		View child = mMapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		} // 删除百度LOGO

		// 去掉放大缩小按钮
		mMapView.showZoomControls(false);

		mMapView.showScaleControl(false);

		// Screen point the map is centered on, captured once; later geo lookups all turn this
		// pixel back into a coordinate.
		mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				showLocation(marker);
				return false;
			}
		});
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				switch (event.getAction()) {
					// Only a finger release triggers a lookup, so dragging fetches addresses once
					// per gesture instead of on every move event.
					case MotionEvent.ACTION_UP:
						//获取中心点的经纬度
						if (mCenterPoint != null) {
							LatLng cenpt = mBaiduMap.getProjection()
									.fromScreenLocation(mCenterPoint);
							System.out.println("x:y----" + mCenterPoint.x + ":"
									+ mCenterPoint.y);
							System.out.println("lon:lat----" + cenpt.longitude
									+ ":" + cenpt.latitude);
							mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
									.location(cenpt));
						}

						break;
					case MotionEvent.ACTION_DOWN:
						break;
					default:
						break;
				}
			}

		});
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {
						// Remembers where the camera was when a move began so the finish callback
						// can tell a real pan from a zoom-only or no-op change.
						startLng = mapStatus.target;
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {

						zoom = mapStatus.zoom;
						finishLng = mapStatus.target;

						// Exact equality means a pure zoom around the same target skips the
						// courier refresh.
						if (startLng.latitude != finishLng.latitude ||
								startLng.longitude != finishLng.longitude) {

							Projection ject = mBaiduMap.getProjection();
							//本来的经纬度
							Point originalPoint = ject.toScreenLocation(startLng);
							//缩小后的点
							Point zoomPoint = ject.toScreenLocation(finishLng);

							// Both targets are projected at the new zoom; e.g. start at pixel
							// (100,200) and finish at (100,203) gives y_d = 3, which triggers a
							// refresh.
							double x_d = Math.abs(zoomPoint.x - originalPoint.x);
							double y_d = Math.abs(zoomPoint.y - originalPoint.y);

							if (x_d > 0 || y_d > 0) {

								ExpressUserListRequest er = new ExpressUserListRequest(mContext, new BaseRequest.CallBack<IdNameDto>() {
									@Override
									public void onCallBack(IdNameDto obj) {

										// Old markers are cleared before drawing so a refresh
										// replaces the courier set instead of adding to it.
										mBaiduMap.clear();
										for (IdNameBean b : obj.getResult()) {
											LatLng point = new LatLng(b.getLat(), b.getLon());
											drawSetPoint(point, b.getGender());
										}
									}
								});
								if (mBaiduMap.getProjection() != null) {
									// Queries couriers inside the box from the screen's top-left
									// corner to the point at full width and half height.
									er.getRandomExpressUserList(
											mBaiduMap.getProjection().fromScreenLocation(new Point(0, 0)).longitude,
											mBaiduMap.getProjection().fromScreenLocation(new Point(0, 0)).latitude
											, mBaiduMap.getProjection().fromScreenLocation(new Point(screenWidth, screenHeight / 2)).longitude,
											mBaiduMap.getProjection().fromScreenLocation(new Point(screenWidth, screenHeight / 2)).latitude);
								}

							}
						}
					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {

					}
				});
		// Any exception while creating or starting the location client is caught and dropped,
		// leaving the map usable but without location updates.
		try {
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(new BDLocationListener() {
				public void onReceiveLocation(BDLocation location) {
					if (location == null || mMapView == null) {
						return;
					}
					//当前纬度
					nowLat = location.getLatitude();
					//当前经度
					nowLon = location.getLongitude();
					//当前位置地址
					address = location.getAddrStr();

					// Direction is a fixed 100 rather than the device heading.
					MyLocationData locData = new MyLocationData.Builder()
							.direction(100).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();

					mBaiduMap.setMyLocationData(locData);
					// Only the first fix moves the camera, so later fixes every 5 s update the dot
					// without pulling the map away from where the user panned.
					if (!isfristLocal) {
						isfristLocal = true;
						mLoactionLatLng = new LatLng(location.getLatitude(),
								location.getLongitude());
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLngZoom(mLoactionLatLng, zoom);
						mBaiduMap.animateMapStatus(u);
					}
					ExpressUserListRequest er = new ExpressUserListRequest(mContext, new BaseRequest.CallBack<IdNameDto>() {
						@Override
						public void onCallBack(IdNameDto obj) {
							// Set only once a response arrives, so fixes keep requesting couriers
							// until the first reply comes back.
							isFirst = true;
							mBaiduMap.clear();
							for (IdNameBean b : obj.getResult()) {
								LatLng point = new LatLng(b.getLat(), b.getLon());
								drawSetPoint(point, b.getGender());
							}
						}
					});
					if (!isFirst && mBaiduMap.getProjection() != null) {
						er.getRandomExpressUserList(
								mBaiduMap.getProjection().fromScreenLocation(new Point(0, 0)).longitude,
								mBaiduMap.getProjection().fromScreenLocation(new Point(0, 0)).latitude
								, mBaiduMap.getProjection().fromScreenLocation(new Point(screenWidth, screenHeight / 2)).longitude,
								mBaiduMap.getProjection().fromScreenLocation(new Point(screenWidth, screenHeight / 2)).latitude);
					}
					// Every fix also refreshes the address list for whatever is at the map center,
					// even if the user has panned away from the device.
					if (mBaiduMap.getProjection() != null) {
						LatLng cenpt = mBaiduMap.getProjection()
								.fromScreenLocation(mCenterPoint);
						System.out.println("x:y----" + mCenterPoint.x + ":"
								+ mCenterPoint.y);
						System.out.println("lon:lat----" + cenpt.longitude + ":"
								+ cenpt.latitude);
						mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
								.location(cenpt));
					}

				}
			});

			// Options must be applied before start so the first request already uses them.
			setLocationOption();
			mLocationClient.start();
		} catch (Exception e) {

		}

	}

	//判断是否是第一次请求
	private boolean isFirst;

	private Point mCenterPoint;

	private void initAddressList() {
		mInfoList = new ArrayList<PoiInfo>();

		mLoactionLatLng = mBaiduMap.getMapStatus().target;
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {

				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Failed or empty lookups leave the previous list untouched.
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					// Entry 0 is always a synthetic item for the exact center point, named after
					// the first nearby POI when one exists; nearby POIs follow it.
					mCurentInfo = new PoiInfo();
					mCurentInfo.address = result.getAddress();
					mCurentInfo.location = result.getLocation();
					if (result.getPoiList() != null && !result.getPoiList().isEmpty())
						mCurentInfo.name = result.getPoiList().get(0).name;
					mInfoList.clear();
					mInfoList.add(mCurentInfo);
					if (result.getPoiList() != null)
						mInfoList.addAll(result.getPoiList());
					// Needed because the adapter holds mInfoList itself and cannot see in-place
					// changes otherwise.
					customListAdpter.notifyDataSetChanged();
				}
			}
		});

		// 初始化地址列表
		customListAdpter = new PlaceListAdapter(getLayoutInflater(), mInfoList);

		mapListView.setAdapter(customListAdpter);
		mapListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> adapterView,
											View view, int i, long l) {
						customListAdpter.clearSelection(i);
						customListAdpter.notifyDataSetChanged();

						// Stopping location keeps later fixes from overwriting the chosen
						// coordinates and address before submit.
						mLocationClient.stop();
						mBaiduMap.clear();

						// Item 0 is the center-point entry built in the reverse-geocode callback;
						// other indices are nearby POIs.
						PoiInfo info = (PoiInfo) customListAdpter.getItem(i);

						LatLng latlng = info.location;

						nowLat = latlng.latitude;
						nowLon = latlng.longitude;
						address = info.address;
						name = info.name;

						MyLocationData locData = new MyLocationData.Builder()
								.direction(100).latitude(latlng.latitude)
								.longitude(latlng.longitude).build();

						mBaiduMap.setMyLocationData(locData);
						mLoactionLatLng = new LatLng(latlng.latitude,
								latlng.longitude);
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLngZoom(mLoactionLatLng, zoom);
						mBaiduMap.animateMapStatus(u);
					}

				});
	}

	private void setLocationOption() {

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度定位模式
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000); // 设置定位请求时间间隔为5s
		option.setIsNeedAddress(true); // 需要地址及相关信息
		option.setNeedDeviceDirect(true); // 设置返回结果为设备方向
		mLocationClient.setLocOption(option);
	}

	/**
	 * 绘制各色标注点
	 */
	private void drawSetPoint(LatLng latLng, int gender) {

		//标志物
		OverlayOptions markerFlag;
		// Gender 1 gets the ic_people_x icon and any other value gets ic_people_y; zIndex 5 keeps
		// these markers above lower layers.
		if (gender == 1) {
			//设置标注点，先添加
			markerFlag = new MarkerOptions()
					.position(latLng)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.ic_people_x)).zIndex(5);
		} else {
			//设置标注点，先添加
			markerFlag = new MarkerOptions()
					.position(latLng)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.ic_people_y)).zIndex(5);
		}

		//在地图上添加该marker
		Marker marker = (Marker) mBaiduMap.addOverlay(markerFlag);
		//传递信息到弹出窗口显示
		Bundle bundle = new Bundle();
		if (gender == 1) {
			bundle.putSerializable("info", "男跑腿员");
		} else {
			bundle.putSerializable("info", "女跑腿员");
		}

		// The "info" label stored here is what showLocation reads back when the marker is tapped.
		marker.setExtraInfo(bundle);
	}

	private void showLocation(Marker marker) {
		//创建InfoWindow展示的view
		Button button = new Button(this.getApplicationContext());

		button.setBackgroundResource(R.drawable.map_popup);
		button.setTextColor(0xFFFF9800);
		// Relies on drawSetPoint having stored "info"; a marker added any other way would have no
		// extra info.
		button.setText(marker.getExtraInfo().getSerializable("info")
				.toString());
		//创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量-47
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();// 让InfoWindow消失
			}
		};
		// The -47 y offset lifts the popup above the marker icon; tapping the popup hides it.
		InfoWindow mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(button), marker.getPosition(),
				-47, listener);
		//显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit:

				// Longitude first, then latitude, joined by a colon, e.g. "116.400000:39.900000".
				String thisPoint = df.format(StringUtil.toDouble(nowLon)) + ":"
						+ df.format(StringUtil.toDouble(nowLat));

				// 从地图返回，将确认地址带到填写地址页面
				AddrDetailActivity.title = name;
				AddrDetailActivity.addr = address;
				AddrDetailActivity.point = thisPoint;
				AddrDetailActivity.type = type;

				// Types 1 and 2 just open the detail page; 3 and 4 open it for a result, handled
				// in onActivityResult.
				if (type == 1) {
					jump2Activity(AddrDetailActivity.class);
				} else if (type == 2) {
					jump2Activity(AddrDetailActivity.class);
				} else if (type == 3) {
					startActivityForResult(new Intent(mContext, AddrDetailActivity.class), RequestCode.PICK_UP_ADDR);
				} else if (type == 4) {
					startActivityForResult(new Intent(mContext, AddrDetailActivity.class), RequestCode.DELIVER_ADDR);
				}

				break;

			default:
				break;
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Action below 1 matches only the key-down event, so back is handled once; the matching
		// key-up goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() < 1) {
			mLocationClient.stop();

			finish();
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// MapView lifecycle calls are forwarded so the map releases and restores its rendering
		// resources with the activity.
		mMapView.onDestroy();

		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回运行数据方法
		switch (requestCode) {
			case RequestCode.PICK_UP_ADDR:
				// Pickup accepts any returned extras; delivery also requires a non-empty point
				// before finishing.
				if (data != null && data.getExtras() != null) {
					finishThis(data.getExtras().getString("addr"), data.getExtras()
							.getString("point"));
				}

				break;
			case RequestCode.DELIVER_ADDR:
				if (data != null && data.getExtras() != null && StringUtil.isNotEmpty(data.getExtras().getString("point"))) {
					finishThis(data.getExtras().getString("addr"), data.getExtras()
							.getString("point"));
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void finishThis(String addr, String point) {

		// Reuses the intent this page was started with to carry addr and point back, and only
		// types 3 and 4 actually return it with a request code.
		Intent intent = getIntent();
		intent.putExtra("addr", addr);
		intent.putExtra("point", point);
		// 设置返回数据
		if (type == 1) {
			finish();
		} else if (type == 2) {
			finish();
		} else if (type == 3) {
			finish(RequestCode.PICK_UP_ADDR, intent);
		} else if (type == 4) {
			finish(RequestCode.DELIVER_ADDR, intent);
		}

	}

}
