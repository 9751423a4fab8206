/*
 * Pairs a location name with a tick flag; only the flag has a setter.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A location filter option.
 */
public class SearchLocation implements Serializable {
	@Expose
	@SerializedName("LocationName")
	String locationName;
	/**
	 * Mapped to the JSON key isChecked, so Gson carries the tick along with the location name.
	 */
	@Expose
	@SerializedName("isChecked")
	boolean isChecked;

	private static final long serialVersionUID = 1L;

	public String getLocationName() {
		return locationName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
