// Stand-in for Baidu's Overlay: what BaiduMap.addOverlay returns.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
