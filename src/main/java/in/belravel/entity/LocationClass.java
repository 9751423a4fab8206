package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Wraps a LocationLatLng under the JSON key location as one level of a nested location object; it
 * is Serializable and its single field is an ORMLite column.
 */
public class LocationClass implements Serializable{
	@Expose
	@SerializedName("location")
	@DatabaseField
	LocationLatLng location;

	private static final long serialVersionUID = 1L;

	public LocationLatLng getLocation() {
		return location;
	}

	public void setLocation(LocationLatLng location) {
		this.location = location;
	}

}
