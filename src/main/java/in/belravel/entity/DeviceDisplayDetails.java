package in.belravel.entity;

/**
 * Screen width, height and density of the device. The values are held once for the whole
 * process, so every instance reads what was last set on any of them; a height of 0 means they
 * were not measured yet.
 */
public class DeviceDisplayDetails {
	private static DeviceDisplayDetails instance;
	private static int deviceWidth;
	private static int deviceHeight;
	private static float displayDensity;

	public static DeviceDisplayDetails getInstance() {
		if (instance == null)
			instance = new DeviceDisplayDetails();
		return instance;
	}

	public int getDeviceWidth() {
		return deviceWidth;
	}

	public void setDeviceWidth(int deviceWidth) {
		DeviceDisplayDetails.deviceWidth = deviceWidth;
	}

	public int getDeviceHeight() {
		return deviceHeight;
	}

	public void setDeviceHeight(int deviceHeight) {
		DeviceDisplayDetails.deviceHeight = deviceHeight;
	}

	public void setDisplayDensity(float displayDensity) {
		DeviceDisplayDetails.displayDensity = displayDensity;
	}
}
