package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Position of a geocoded address, under the geocoder's keys lat and lng.
 */
public class LocationLatLng implements Serializable {
	@Expose
	@SerializedName("lat")
	double latitude;
	@Expose
	@SerializedName("lng")
	double longitude;

	private static final long serialVersionUID = 1L;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
