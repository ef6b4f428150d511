// Stand-in for Baidu's Projection: LatLng <-> screen point at a fixed scale per zoom level around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final LatLng target;
	private final Point center;
	/** Degrees per pixel: 256-pixel tiles, 2^zoom of them around the world. */
	private final double scale;

	Projection(LatLng target, float zoom, Point center) {
		this.target = target;
		this.center = center;
		// Linear in latitude, unlike the SDK's Mercator map, so north-south distances differ.
		this.scale = 360.0 / (256 * Math.pow(2, zoom));
	}

	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round(center.x + (latLng.longitude - target.longitude) / scale),
				(int) Math.round(center.y - (latLng.latitude - target.latitude) / scale));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(target.latitude - (point.y - center.y) * scale, target.longitude + (point.x - center.x) * scale);
	}
}
