// Stand-in for the Baidu map SDK: the map behind a MapView. It keeps what it is told (type,
// markers, centre, own location) and draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private int mapType = MAP_TYPE_NORMAL;
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private LatLng center;
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;

	BaiduMap() {
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void addOverlay(MarkerOptions options) {
		markers.add(options);
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	/**
	 * Moves the centre at once, the same as setMapStatus; the real map animates the move.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}
}
