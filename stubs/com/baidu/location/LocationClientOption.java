// Stand-in for the Baidu location SDK: what a LocationClient is asked for (GPS, coordinate kind,
// interval). The stand-in client has nothing to tune, so the settings are taken and not used.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
