// Stand-in for Baidu's Overlay: what BaiduMap.addOverlay returns.
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap map;

	/** Takes this overlay off the map it was added to. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
