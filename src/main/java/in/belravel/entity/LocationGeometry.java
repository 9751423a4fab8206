package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Outer layer of the nested location JSON: the key geometry holds a LocationClass, whose key
 * location holds a LocationLatLng, so coordinates are reached through
 * getLocationGeometry().getLocation().
 */
public class LocationGeometry implements Serializable {
	@Expose
	@SerializedName("geometry")
	@DatabaseField
	LocationClass locationGeometry;

	private static final long serialVersionUID = 1L;

	public LocationClass getLocationGeometry() {
		return locationGeometry;
	}

	public void setLocationGeometry(LocationClass locationGeometry) {
		this.locationGeometry = locationGeometry;
	}

}
