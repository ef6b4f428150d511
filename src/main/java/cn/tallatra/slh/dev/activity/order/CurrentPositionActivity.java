/*
 * Shows the courier's position for the order in the static id on a Baidu map, asking the server
 * again each time a 30-second CountDownTimer runs out and restarts itself. Each server answer is a
 * "lon:lat" string that becomes a marker and replaces the previous one. The first answer also
 * centres the map and starts device location. Device fixes update the map's own-location layer.
 * The location button recentres on the last device fix, or starts location if no fix has come yet.
 * Map moves keep zoom and the panned centre in nowLatLng, so later recentring uses them.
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

@Inject(value = R.layout.a_current_position, back = true)
public class CurrentPositionActivity extends ClickActivity {

    @Inject(value = R.id.location, click = true)
    private ImageView iv_location;
    @Inject(R.id.map)
    public MapView mMapView;
    private BaiduMap mBaiduMap;
    private TimeCount timer;
    private LocationClient mLocationClient = null;
    private double nowLat;
    private double nowLon;
    private LatLng nowLatLng;
    private LatLng startLng;
    private LatLng finishLng;
    private float zoom;
    private String title;
    /**
     * False until the first courier point has been handled; it makes the one-time centring in
     * loadData run only once.
     */
    private boolean isFirst;
    /**
     * True until the first device fix arrives; it decides between starting the location client and
     * recentring on nowLat/nowLon.
     */
    private boolean isfristLocal = true;
    /**
     * Length of each polling countdown in milliseconds, so 30000 gives one server request about
     * every 30 seconds.
     */
    private int time = 30000;
    /**
     * point1 and point2 hold the last two raw "lon:lat" answers, point1 being the older; loadData
     * compares them to decide whether to ask again.
     */
    private String point1;
    private String point2;
    private Marker expressMarker;
    public static long id;

    @Override
    protected void beforeViewAppear() {
        // The Baidu SDK is initialised with the application context in beforeViewAppear, ahead of
        // init, where the map is first used.
        SDKInitializer.initialize(getApplicationContext());
    }

    @Override
    protected void init() {
        // The shared list is created lazily, and this activity is added to it on each init.
        if (ApplyActivityContainer.selectAddrAct == null) {
            ApplyActivityContainer.selectAddrAct = new LinkedList<>();
        }
        ApplyActivityContainer.selectAddrAct.add(this);
        initComponent();
        // The own-location layer follows the device, with the direction arrow off and the SDK's
        // default icon (null).
        MyLocationConfiguration ml = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false,
                null);
        mBaiduMap.setMyLocationConfigeration(ml);
        mBaiduMap.setMyLocationEnabled(true);
        timer = new TimeCount(time, 1000); // 构造CountDownTimer对象
        timer.start();

    }

    private void initLocation() {
        // A tap before the first fix comes here again; the earlier client is stopped, not left running.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix is ignored, so nowLat and nowLon keep their last values.
                if (location != null) {
                    nowLat = location.getLatitude();
                    nowLon = location.getLongitude();
                    nowLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MyLocationData locData = new MyLocationData.Builder()
                            .latitude(location.getLatitude())
                            .accuracy(location.getRadius()).longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);
                    // Only the first fix moves the camera to the device; later fixes just move the
                    // own-location dot.
                    if (isfristLocal) {
                        setLocalStarus();
                        isfristLocal = false;
                    }
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll asks for coordinates in the same system the Baidu map draws in, so fixes line up
        // with the map.
        option.setCoorType("bd09ll");
        option.setScanSpan(2);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }

    /**
     * Animates the camera to nowLatLng at the current zoom; nowLatLng must already be set, by a
     * server point, a device fix or a pan.
     */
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
        // The map view's second child is hidden only when it is an ImageView or ZoomControls; any
        // other view there is left visible.
        View child = mMapView.getChildAt(1);
        if (child != null) {
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // Starting zoom; onMapStatusChangeFinish overwrites it after every map move, so recentring
        // keeps the user's zoom.
        zoom = 15;
        loadData();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng lng) {

            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showLocation(marker);
                return false;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // The target at the start of a move is kept so the finish callback can tell
                // whether the centre changed.
                startLng = mapStatus.target;
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                zoom = mapStatus.zoom;
                finishLng = mapStatus.target;
                // nowLatLng moves to the new centre only when the target changed and its screen
                // position differs by at least one pixel. For example, a pan of 40 px to the right
                // gives x = 40, so the new centre is kept.
                if (startLng.latitude != finishLng.latitude || startLng.longitude != finishLng.longitude) {
                    Projection ject = mBaiduMap.getProjection();
                    Point startPoint = ject.toScreenLocation(startLng);
                    Point finishPoint = ject.toScreenLocation(finishLng);
                    double x = Math.abs(finishPoint.x - startPoint.x);
                    double y = Math.abs(finishPoint.y - startPoint.y);
                    if (x > 0 || y > 0) {
                        nowLatLng = finishLng;
                    }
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
                if (StringUtil.isNotEmpty(obj)) {
                    point1 = point2;
                    point2 = obj;
                    // Index 1 of the split becomes latitude and index 0 longitude, so
                    // "116.40:39.91" gives LatLng(39.91, 116.40).
                    nowLatLng = new LatLng(StringUtil.toDouble(obj.split(":")[1]), StringUtil.toDouble(obj.split(":")[0]));
                    // Each accepted response moves the courier marker: drawSetPoint removes the
                    // previous one.
                    drawSetPoint(nowLatLng);
                    // On the first answer the map is centred on the courier. It then either starts
                    // device location, or, if a fix already exists, recentres on the device, which
                    // replaces the courier view.
                    if (!isFirst) {
                        setLocalStarus();
                        isFirst = true;
                        if (isfristLocal) {
                            initLocation();
                        } else {
                            nowLatLng = new LatLng(nowLat, nowLon);
                            setLocalStarus();
                        }
                    }
                }
            }
        });
        // The server is always asked until two points are held. After that, a request is made only
        // when calcDistance of the last two points, truncated to int, is 10 or more; a skipped round
        // drops point1, so the next round asks again.
        if (StringUtil.isEmpty(point1) || StringUtil.isEmpty(point2)) {
            sr.requestNoLoad("orderDetailsApp/expressUserPoint", "id", id);
        } else {
            if (MapUtil.calcDistance(point1, point2).intValue() < 10) {
                point1 = null;
            } else {
                sr.requestNoLoad("orderDetailsApp/expressUserPoint", "id", id);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.location:
            // Before any fix the button starts or restarts the location client; after one, it
            // recentres on the last fix at the current zoom.
            if (isfristLocal) {
                initLocation();
            } else {
                nowLatLng = new LatLng(nowLat, nowLon);
                setLocalStarus();
            }
            break;
        }
    }

    /**
     * A countdown of time milliseconds that ticks each second but does nothing on tick; on finish
     * it polls and starts again, so polling repeats until it is cancelled.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            loadData();
            // Restarting the same timer here is what makes polling periodic rather than a single
            // delayed request.
            timer.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An action below 1 is ACTION_DOWN, so the timer is cancelled and cleared once on the back
        // press, and the event is still passed on for normal back handling.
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
        // MapView is told about destroy, resume and pause as the Baidu SDK requires. The location
        // client is stopped only if it was created, and the polling timer is cancelled however the
        // screen was closed.
        mMapView.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // A new timer is made only when the field is null, as after a back press. On the resume
        // that follows init, the timer already exists, so no second one starts.
        if (timer == null) {
            timer = new TimeCount(time, 1000); // 构造CountDownTimer对象
            timer.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    /**
     * Adds the courier marker at z-index 5 after removing the old one, so at most one courier
     * marker is on the map. Its extra bundle holds the label that showLocation reads under "info".
     */
    private void drawSetPoint(LatLng obj) {
        OverlayOptions overlayOptions =
                new MarkerOptions().position(obj).icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location)).zIndex(5);
        if (expressMarker != null) {
            expressMarker.remove();
        }
        Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
        expressMarker = marker;
        Bundle bundle = new Bundle();
        // An empty title falls back to a fixed label, so the marker always carries text for its
        // info window.
        if (StringUtil.isEmpty(title)) {
            bundle.putSerializable("info", "跑腿员位置");
        } else {
            bundle.putSerializable("info", title.toString());
        }
        marker.setExtraInfo(bundle);
    }

    /**
     * Builds a Button as the popup's image, with an opaque orange text colour, and shows it as an
     * info window 47 pixels above the tapped marker. Tapping the popup hides it. The marker's
     * bundle must hold "info", as drawSetPoint sets it.
     */
    private void showLocation(Marker marker) {
        final Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.map_popup);
        button.setTextColor(0xFFFF9800);
        button.setText(marker.getExtraInfo().getSerializable("info").toString());
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
            }
        };
        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), marker.getPosition(), -47, listener);
        mBaiduMap.showInfoWindow(mInfoWindow);

    }
}
