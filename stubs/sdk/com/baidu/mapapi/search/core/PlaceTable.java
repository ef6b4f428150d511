// Data of the Baidu search/location stand-ins (not an SDK class): the places the stand-in map service knows.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PlaceTable {

	public static final List<Place> PLACES = new ArrayList<Place>();

	static {
		add("天安门", "北京市", "东城区", "东长安街", 39.9087, 116.3975);
		add("中国国家博物馆", "北京市", "东城区", "东长安街16号", 39.9050, 116.4013);
		add("国家大剧院", "北京市", "西城区", "西长安街2号", 39.9034, 116.3890);
		add("王府井百货大楼", "北京市", "东城区", "王府井大街255号", 39.9142, 116.4105);
		add("西单大悦城", "北京市", "西城区", "西单北大街131号", 39.9110, 116.3735);
		add("北京站", "北京市", "东城区", "毛家湾胡同甲13号", 39.9029, 116.4270);
		add("国贸商城", "北京市", "朝阳区", "建国门外大街1号", 39.9088, 116.4605);
		add("三里屯太古里", "北京市", "朝阳区", "三里屯路19号", 39.9343, 116.4540);
		add("北京南站", "北京市", "丰台区", "永外大街车站路12号", 39.8652, 116.3786);
		add("中关村广场", "北京市", "海淀区", "中关村大街15号", 39.9836, 116.3161);
		add("人民广场", "上海市", "黄浦区", "人民大道120号", 31.2304, 121.4737);
		add("南京路步行街", "上海市", "黄浦区", "南京东路300号", 31.2355, 121.4800);
		add("东方明珠", "上海市", "浦东新区", "世纪大道1号", 31.2397, 121.4998);
		add("港汇恒隆广场", "上海市", "徐汇区", "虹桥路1号", 31.1950, 121.4370);
		add("上海虹桥站", "上海市", "闵行区", "申贵路1500号", 31.1942, 121.3200);
		add("解放碑", "重庆市", "渝中区", "民族路177号", 29.5577, 106.5772);
		add("洪崖洞", "重庆市", "渝中区", "嘉陵江滨江路88号", 29.5630, 106.5790);
		add("观音桥步行街", "重庆市", "江北区", "建新北路", 29.5750, 106.5320);
		add("三峡广场", "重庆市", "沙坪坝区", "三峡广场", 29.5580, 106.4570);
		add("重庆北站", "重庆市", "渝北区", "昆仑大道51号", 29.6083, 106.5506);
	}

	private static void add(String name, String city, String district, String address, double lat, double lon) {
		PLACES.add(new Place(name, city, district, address, new LatLng(lat, lon)));
	}

	/** All places, nearest first. */
	public static List<Place> byDistance(final LatLng from) {
		List<Place> list = new ArrayList<Place>(PLACES);
		list.sort(Comparator.comparingDouble(p -> distance(from, p.location)));
		return list;
	}

	/**
	 * Squared gap in degrees, the longitude part scaled by the cosine of the first point's
	 * latitude, so it only ranks places and is no length in metres; from 39.9087,116.3975 to
	 * 39.9050,116.4013 it gives about 0.0000222.
	 */
	private static double distance(LatLng a, LatLng b) {
		double dx = (a.longitude - b.longitude) * Math.cos(Math.toRadians(a.latitude));
		double dy = a.latitude - b.latitude;
		return dx * dx + dy * dy;
	}

	public static class Place {
		public final String name, city, district, address;
		public final LatLng location;

		Place(String name, String city, String district, String address, LatLng location) {
			this.name = name;
			this.city = city;
			this.district = district;
			this.address = address;
			this.location = location;
		}

		public String fullAddress() {
			return city + district + address;
		}

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.address = fullAddress();
			info.location = location;
			return info;
		}
	}
}
