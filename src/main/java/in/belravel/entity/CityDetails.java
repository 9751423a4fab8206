package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Answer of the IP location lookup; only the city is read.
 */
public class CityDetails implements Serializable {
	/**
	 * The lookup names the city under the lower-case key city.
	 */
	@Expose
	@SerializedName("city")
	@DatabaseField
	String cityName;

	private static final long serialVersionUID = 1L;

	public String getCityName() {
		return cityName;
	}
}
