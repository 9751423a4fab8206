package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A category and sub-category row, parsed by Gson and cached as an ORMLite row.
 * isChecked is only the selection state of the search screens and is not stored.
 */
public class Categories implements Serializable {
	@Expose
	@SerializedName("CategoryID")
	@DatabaseField
	int categoryID;
	@Expose
	@SerializedName("Name")
	@DatabaseField
	String name;
	@Expose
	@SerializedName("SubCategoryID")
	@DatabaseField
	int subCategoryID;
	@Expose
	@SerializedName("SubCategoryName")
	@DatabaseField
	String subCategoryName;
	/**
	 * Icon-font glyph shown for the sub-category.
	 */
	@Expose
	@SerializedName("FontCode")
	@DatabaseField
	String fontCode;
	boolean isChecked;

	private static final long serialVersionUID = 1L;

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSubCategoryID() {
		return subCategoryID;
	}

	public void setSubCategoryID(int subCategoryID) {
		this.subCategoryID = subCategoryID;
	}

	public String getSubCategoryName() {
		return subCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public String getFontCode() {
		return fontCode;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
