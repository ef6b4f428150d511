// Stand-in for Baidu's MapView: a plain view that draws the BaiduMap's overlays and turns touches into map gestures.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFEDE8DC);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Controls and lifecycle calls do nothing here; the SDK view shows zoom and scale controls and
	 * pauses, resumes or frees its rendering.
	 */
	public void showZoomControls(boolean show) {
	}

	public void showScaleControl(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** Centre of the view; of the screen while the view is not laid out yet. */
	Point center() {
		int w = getWidth(), h = getHeight();
		if (w == 0 || h == 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			w = dm.widthPixels;
			h = dm.heightPixels;
		}
		return new Point(w / 2, h / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return map.onTouch(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		map.draw(canvas);
	}
}
