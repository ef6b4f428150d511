// Stand-in for Baidu's PoiSearch: city keyword search in the stand-in's table of places, answered on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Places of the city (a shortened name such as "北京" matches "北京市") whose name or address holds the
	 * keyword, at most pageCapacity of them. The table is small, so every answer is one page.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PlaceTable.Place p : PlaceTable.PLACES) {
			if (option.city != null && !option.city.isEmpty() && option.keyword != null && found.size() < option.pageCapacity
					&& (p.city.startsWith(option.city) || option.city.startsWith(p.city))
					&& (p.name.contains(option.keyword) || p.fullAddress().contains(option.keyword))) {
				found.add(p.toPoiInfo());
			}
		}
		final PoiResult result = new PoiResult(found);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
