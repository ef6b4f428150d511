// Stand-in for Baidu's BaiduMap: keeps the map status, overlays, info window, location data and listeners, fires them.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	/** Touch distance in px within which a tap hits a marker or the info window, and beyond which a touch drags. */
	private static final int SLOP = 48;

	private final MapView view;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LatLng target = new LatLng(39.9087, 116.3975);
	private float zoom = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private MyLocationData locationData;
	private MyLocationConfiguration locationConfig;
	private boolean myLocationEnabled;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapTouchListener touchListener;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		locationConfig = config;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	/** In FOLLOWING mode the map centres on each new position. */
	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.invalidate();
		if (myLocationEnabled && locationConfig != null && locationConfig.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
			animateMapStatus(new MapStatusUpdate(new LatLng(data.latitude, data.longitude), 0));
		}
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** Moves the map when the main looper next runs, reporting start, change and finish to the status listener. */
	public void animateMapStatus(final MapStatusUpdate update) {
		// The SDK animates the camera over a duration; here the move happens in one step, so
		// start, change and finish arrive back to back.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (statusChangeListener != null) {
				statusChangeListener.onMapStatusChangeStart(getMapStatus());
			}
			target = update.target != null ? update.target : target;
			zoom = update.zoom > 0 ? update.zoom : zoom;
			view.invalidate();
			if (statusChangeListener != null) {
				statusChangeListener.onMapStatusChange(getMapStatus());
				statusChangeListener.onMapStatusChangeFinish(getMapStatus());
			}
		});
	}

	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom, view.center());
	}

	public Projection getProjection() {
		return new Projection(target, zoom, view.center());
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlays.add(overlay);
		overlay.map = this;
		view.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		view.invalidate();
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		view.invalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.invalidate();
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	/** Touches on the MapView: a drag pans the map, a tap hits the info window, a marker or the map. */
	boolean onTouch(MotionEvent e) {
		if (touchListener != null) {
			touchListener.onTouch(e);
		}
		float x = e.getX(), y = e.getY();
		// Only single-finger panning and taps are handled; the pinch zoom, rotation and double-tap
		// zoom of the SDK map do nothing here.
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > SLOP) {
				dragging = true;
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChangeStart(getMapStatus());
				}
			}
			if (dragging) {
				Point c = view.center();
				target = getProjection().fromScreenLocation(new Point(Math.round(c.x - (x - lastX)), Math.round(c.y - (y - lastY))));
				lastX = x;
				lastY = y;
				view.invalidate();
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChange(getMapStatus());
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChangeFinish(getMapStatus());
				}
			} else {
				tap(Math.round(x), Math.round(y));
			}
			break;
		}
		return true;
	}

	private void tap(int x, int y) {
		Projection p = getProjection();
		if (infoWindow != null && near(p.toScreenLocation(infoWindow.position), infoWindow.yOffset, x, y)) {
			if (infoWindow.listener != null) {
				infoWindow.listener.onInfoWindowClick();
			}
			return;
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof Marker && near(p.toScreenLocation(((Marker) overlays.get(i)).position), 0, x, y)) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick((Marker) overlays.get(i));
				}
				return;
			}
		}
		// onMapPoiClick is never called here; the SDK calls it when a base-map POI is tapped.
		if (mapClickListener != null) {
			mapClickListener.onMapClick(p.fromScreenLocation(new Point(x, y)));
		}
	}

	private static boolean near(Point anchor, int dy, int x, int y) {
		return Math.hypot(anchor.x - x, anchor.y + dy - SLOP / 2 - y) <= SLOP;
	}

	/** Markers and the info window stand on their point; the device position is a blue dot. */
	void draw(Canvas canvas) {
		Projection p = getProjection();
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				drawIcon(canvas, p, ((Marker) o).icon, ((Marker) o).position, 0);
			}
		}
		if (myLocationEnabled && locationData != null) {
			Point pt = p.toScreenLocation(new LatLng(locationData.latitude, locationData.longitude));
			paint.setColor(0xFF1E88E5);
			// A fixed blue dot; accuracy and direction are not drawn, while the SDK also draws the
			// accuracy circle.
			canvas.drawCircle(pt.x, pt.y, 10, paint);
		}
		if (infoWindow != null) {
			drawIcon(canvas, p, infoWindow.bitmap, infoWindow.position, infoWindow.yOffset);
		}
	}

	private void drawIcon(Canvas canvas, Projection p, BitmapDescriptor icon, LatLng at, int dy) {
		Point pt = p.toScreenLocation(at);
		Drawable d = icon == null ? null : icon.getDrawable(view.getContext());
		if (d == null) {
			paint.setColor(0xFFE53935);
			canvas.drawCircle(pt.x, pt.y + dy - 12, 12, paint);
			return;
		}
		int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 24;
		int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 24;
		d.setBounds(pt.x - w / 2, pt.y + dy - h, pt.x + w / 2, pt.y + dy);
		d.draw(canvas);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}
}
