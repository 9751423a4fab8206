package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One size option in the search filters: an id, display text under size_text, and an isChecked
 * flag that is both read from and written back to JSON, so a selection travels with the list.
 */
public class Searchsize implements Serializable {
	@Expose
	@SerializedName("SizeID")
	int sizeID;
	@Expose
	@SerializedName("size_text")
	String sizeText;
	/**
	 * Defaults to false when the key is missing.
	 */
	@Expose
	@SerializedName("isChecked")
	boolean isChecked;

	private static final long serialVersionUID = 1L;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getSizeID() {
		return sizeID;
	}

	public void setSizeID(int sizeID) {
		this.sizeID = sizeID;
	}

	public String getSizeText() {
		return sizeText;
	}

	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}

}
