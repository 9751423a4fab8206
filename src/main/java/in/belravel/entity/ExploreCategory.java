package in.belravel.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a category with a name, id, image and font icon string, plus a list of categories of the
 * same type, so instances can nest into a tree. It is Serializable but has no Gson or ORMLite
 * annotations.
 */
public class ExploreCategory implements Serializable{
	private static final long serialVersionUID = 1L;
	String categoryName;
	int categoryID;
	String categoryImage;
	String fontIcon;
	
	public String getFontIcon() {
		return fontIcon;
	}
	public void setFontIcon(String fontIcon) {
		this.fontIcon = fontIcon;
	}
	public int getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	/**
	 * Starts as an empty list, so the getter returns null only after null is passed to the setter;
	 * the setter stores the given list itself rather than copying it.
	 */
	ArrayList<ExploreCategory> arrlstCategoryDetails=new ArrayList<ExploreCategory>();
	
	public ArrayList<ExploreCategory> getArrlstCategoryDetails() {
		return arrlstCategoryDetails;
	}
	public void setArrlstCategoryDetails(
			ArrayList<ExploreCategory> arrlstCategoryDetails) {
		this.arrlstCategoryDetails = arrlstCategoryDetails;
	}
	public String getCategoryImage() {
		return categoryImage;
	}
	public void setCategoryImage(String categoryImage) {
		this.categoryImage = categoryImage;
	}

}
