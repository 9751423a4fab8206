/*
 * Pairs a brand name with a tick flag; only the flag has a setter.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A brand filter option.
 */
public class SearchBrand implements Serializable {
	@Expose
	@SerializedName("BrandName")
	String brandName;
	/**
	 * The tick is mapped to the JSON key isChecked, so Gson reads and writes it along with the
	 * name.
	 */
	@Expose
	@SerializedName("isChecked")
	boolean isChecked;

	private static final long serialVersionUID = 1L;

	public String getBrandName() {
		return brandName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
