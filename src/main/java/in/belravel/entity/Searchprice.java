/*
 * Holds one price band as two whole-number bounds plus a tick flag, each mapped by Gson to its own
 * key and each with a setter.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A price band filter option, from minPrice to maxPrice.
 */
public class Searchprice implements Serializable {
	/**
	 * Each bound is set on its own, and the setters do not compare minPrice with maxPrice.
	 */
	@Expose
	@SerializedName("MinPrice")
	int minPrice;
	@Expose
	@SerializedName("MaxPrice")
	int maxPrice;
	@Expose
	@SerializedName("isChecked")
	boolean isChecked;

	private static final long serialVersionUID = 1L;

	public int getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
