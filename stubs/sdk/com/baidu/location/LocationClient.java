// Stand-in for Baidu's LocationClient: the device position comes from the system property slh.location ("lat,lon").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The options are ignored; the SDK applies them.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	/** Starts the client and reports one fix. */
	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	/** Reports a fix to the listeners on the main looper, unless the client is stopped by then; 1 when not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!started) {
				return;
			}
			// The position comes from a system property rather than being measured as in the SDK;
			// a malformed value throws here on the main looper.
			String[] p = System.getProperty("slh.location", "39.9087,116.3975").split(",");
			LatLng at = new LatLng(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
			BDLocation location = new BDLocation(at.latitude, at.longitude, PlaceTable.byDistance(at).get(0));
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		});
		return 0;
	}
}
