// Stand-in for Baidu's MapPoi: a POI of the base map (the stand-in map shows none).
package com.baidu.mapapi.map;

/**
 * Empty here; the SDK's MapPoi gives the POI's name and position.
 */
public class MapPoi {
}
