// Stand-in for Baidu's MyLocationConfiguration: how the my-location layer behaves.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	final LocationMode locationMode;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		// enableDirection and customMarker are ignored here.
		this.locationMode = mode;
	}

	public enum LocationMode {
		FOLLOWING
	}
}
