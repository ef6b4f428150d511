// Stand-in for Baidu's LocationClientOption: location settings (the stand-in device ignores them).
package com.baidu.location;

public class LocationClientOption {

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public enum LocationMode {
		/**
		 * The SDK also has Battery_Saving and Device_Sensors.
		 */
		Hight_Accuracy
	}
}
