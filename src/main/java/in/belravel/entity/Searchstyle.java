/*
 * Pairs a style name with a tick flag; only the flag has a setter.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A style filter option.
 */
public class Searchstyle implements Serializable {
	@Expose
	@SerializedName("StyleName")
	String styleName;
	/**
	 * Mapped to the JSON key isChecked, so Gson carries the tick along with the style name.
	 */
	@Expose
	@SerializedName("isChecked")
	boolean isChecked;

	private static final long serialVersionUID = 1L;

	public String getStyleName() {
		return styleName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
