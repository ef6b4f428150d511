// Stand-in for Baidu's GeoCoder: reverse geocoding from the stand-in's table of places, answered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Address of the nearest place; the places of its city, nearest first, as the POI list. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		List<PlaceTable.Place> places = PlaceTable.byDistance(option.location);
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		for (PlaceTable.Place p : places) {
			if (p.city.equals(places.get(0).city)) {
				pois.add(p.toPoiInfo());
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(places.get(0).fullAddress(), option.location, pois);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
