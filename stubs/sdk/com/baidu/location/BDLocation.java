// Stand-in for Baidu's BDLocation: a location fix with the address of the nearest known place.
package com.baidu.location;

import com.baidu.mapapi.search.core.PlaceTable;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final PlaceTable.Place nearest;

	BDLocation(double latitude, double longitude, PlaceTable.Place nearest) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.nearest = nearest;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		// Always 30 here; the SDK reports each fix's own accuracy radius.
		return 30f;
	}

	public String getAddrStr() {
		return nearest.fullAddress();
	}

	public String getCity() {
		return nearest.city;
	}
}
