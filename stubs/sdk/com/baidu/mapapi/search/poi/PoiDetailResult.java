// Stand-in for Baidu's PoiDetailResult: details of one POI (never asked for here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
