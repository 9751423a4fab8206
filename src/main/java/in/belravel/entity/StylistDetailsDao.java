/*
 * Carries one stylist's profile, filled by Gson from the JSON keys named in each @SerializedName
 * and marked for ORMLite column mapping through @DatabaseField. It defines no equals or hashCode,
 * so two instances are equal only if they are the same object, even when their stylistId values
 * match.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class StylistDetailsDao implements Serializable {
	
	@Expose
	@SerializedName("StylistId")
	@DatabaseField
	int stylistId;
	
	@Expose
	@SerializedName("StylistName")
	@DatabaseField
	String stylistName;
	
	@Expose
	@SerializedName("ProfilePic")
	@DatabaseField
	String profilePic;
	
	@Expose
	@SerializedName("AboutMe")
	@DatabaseField
	String aboutMe;
	
	@Expose
	@SerializedName("Rating")
	@DatabaseField
	float rating;
	
	@Expose
	@SerializedName("Experties")
	@DatabaseField
	String experties;
	
	/**
	 * The follower count stays 0, and the follow flag stays false, when its key is missing.
	 */
	@Expose
	@SerializedName("TotalFollowers")
	@DatabaseField
	int totalFollowers;
	
	@Expose
	@SerializedName("IsFollowing")
	@DatabaseField
	boolean isFollowing;

	public int getStylistId() {
		return stylistId;
	}

	public void setStylistId(int stylistId) {
		this.stylistId = stylistId;
	}

	public String getStylistName() {
		return stylistName;
	}

	public void setStylistName(String stylistName) {
		this.stylistName = stylistName;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public String getAboutMe() {
		return aboutMe;
	}

	public void setAboutMe(String aboutMe) {
		this.aboutMe = aboutMe;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getExperties() {
		return experties;
	}

	public void setExperties(String experties) {
		this.experties = experties;
	}

	public int getTotalFollowers() {
		return totalFollowers;
	}

	public void setTotalFollowers(int totalFollowers) {
		this.totalFollowers = totalFollowers;
	}

	public boolean isFollowing() {
		return isFollowing;
	}

	/**
	 * This setter pairs with isFollowing(), but the names differ. JavaBeans introspection
	 * therefore sees a property "following" for the getter and a separate property "isFollowing"
	 * for this setter.
	 */
	public void setIsFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}
	

}
