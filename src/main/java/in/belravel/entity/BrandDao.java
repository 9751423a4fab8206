/*
 * Carries one brand as it arrives in JSON and as ORMLite stores it: id, name, details, logo,
 * follower count, rating and a following flag. @SerializedName ties each field to its JSON key and
 * @DatabaseField ties it to a column, while the accessors just read and write the fields.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BrandDao implements Serializable{
	/**
	 * Read from the JSON key IsFollowing and exposed through setFollowing and isFollowing,
	 * following the JavaBean boolean naming; an absent key leaves it false.
	 */
	@Expose
	@SerializedName("IsFollowing")
	@DatabaseField
	boolean isFollowing;			
	
	@Expose
	@SerializedName("BrandID")
	@DatabaseField
	int brandID;
	
	@Expose
	@SerializedName("Name")
	@DatabaseField
	 String brandName;
	
	@Expose
	@SerializedName("Details")
		@DatabaseField
	String brandDetails;
	
	@Expose
	@SerializedName("BrandLogo")
		@DatabaseField
	String brandLogo;
	
	@Expose
	@SerializedName("Follower")
		@DatabaseField
	int brandFollower;
	
	/**
	 * Held as a double, so a JSON value such as 4.5 keeps its fraction.
	 */
	@Expose
	@SerializedName("Rating")
		@DatabaseField
	double brandRating;

	private static final long serialVersionUID = 1L;

	public boolean isFollowing() {
		return isFollowing;
	}

	public void setFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}

	public int getBrandID() {
		return brandID;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandDetails() {
		return brandDetails;
	}

	public void setBrandDetails(String brandDetails) {
		this.brandDetails = brandDetails;
	}

	public String getBrandLogo() {
		return brandLogo;
	}

	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}

	public int getBrandFollower() {
		return brandFollower;
	}

	public void setBrandFollower(int brandFollower) {
		this.brandFollower = brandFollower;
	}

	public double getBrandRating() {
		return brandRating;
	}

	public void setBrandRating(double brandRating) {
		this.brandRating = brandRating;
	}





	
}
