// Stand-in for the Baidu location SDK: receives located places from a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
