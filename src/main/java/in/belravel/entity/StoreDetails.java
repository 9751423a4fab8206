/*
 * Holds one store's profile as it arrives in JSON and as it is kept locally. Gson fills each
 * @Expose field from the key named in its @SerializedName, and ORMLite maps each @DatabaseField to
 * a column. The local row key id is kept apart from the server's storeId. Identity for equals and
 * hashCode rests on storeId alone, so hash-based collections treat two records of the same store
 * as one entry, whatever their other fields hold.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class StoreDetails implements Serializable{
	
	@DatabaseField(generatedId=true)
	int id;
	
	/**
	 * Server identifier and the only field that equals and hashCode use. If the key is missing it
	 * stays 0, so every record that lacks it compares equal to every other.
	 */
	@Expose
	@SerializedName("StoreID")
	@DatabaseField
	int storeId;
	
	@Expose
	@SerializedName("StoreName")
	@DatabaseField
	String storeName;
	
	@Expose
	@SerializedName("StreetName")
	@DatabaseField
	String streetName;
	
	/**
	 * Stays false when the key is absent, as do the other primitive boolean flags below.
	 */
	@Expose
	@SerializedName("IsFollowing")
	@DatabaseField
	boolean isFollowing;
	
	@Expose
	@SerializedName("Pincode")
	@DatabaseField
	String pincode;
	
	@Expose
	@SerializedName("HasParking")
	@DatabaseField
	boolean hasParking;
	
	@Expose
	@SerializedName("HasWIFI")
	@DatabaseField
	boolean hasWIFI;
	
	@Expose
	@SerializedName("HasBeverage")
	@DatabaseField
	boolean hasBeverage;
	
	@Expose
	@SerializedName("Rating")
	@DatabaseField
	float rating;
	
	@Expose
	@SerializedName("WorkingDays")
	@DatabaseField
	String workingDays;
	
	@Expose
	@SerializedName("BannerImage")
	@DatabaseField
	String bannerImageUrl;
	
	@Expose
	@SerializedName("BackgroundImage")
	@DatabaseField
	String backgroundImage;
	
	
	@Expose
	@SerializedName("EmailID")
	@DatabaseField
	String emailID;
	
	/**
	 * Both coordinates arrive and are stored as text, so callers must parse them before doing any
	 * numeric work. The key spellings must match the server's for Gson to fill them.
	 */
	@Expose
	@SerializedName("Lattitude")
	@DatabaseField
	String lattitude;
	
	@Expose
	@SerializedName("Longitude")
	@DatabaseField
	String longitude;
	
	@Expose
	@SerializedName("Follower")
	@DatabaseField
	int follower;
	
	@Expose
	@SerializedName("PhoneNumber")
	@DatabaseField
	String PhoneNumber;
	
	@Expose
	@SerializedName("Timing")
	@DatabaseField
	String timing;
	
	@Expose
	@SerializedName("City")
	@DatabaseField
	String city;
	
	@Expose
	@SerializedName("State")
	@DatabaseField
	String state;
	
	/**
	 * The JSON key is spelled Themecolor, which differs from the field name, so the annotation
	 * value must keep that exact case.
	 */
	@Expose
	@SerializedName("Themecolor")
	@DatabaseField
	String themeColor;

	public String getThemeColor() {
		return themeColor;
	}

	public void setThemeColor(String themeColor) {
		this.themeColor = themeColor;
	}

	public String getTiming() {
		return timing;
	}

	public void setTiming(String timing) {
		this.timing = timing;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Boolean accessors here follow the "is" + field-name pattern, which yields names such as
	 * isHasBeverage. The isFollowing field instead gets isFollowing() and setFollowing().
	 */
	public boolean isHasBeverage() {
		return hasBeverage;
	}

	public void setHasBeverage(boolean hasBeverage) {
		this.hasBeverage = hasBeverage;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public boolean isHasParking() {
		return hasParking;
	}

	public void setHasParking(boolean hasParking) {
		this.hasParking = hasParking;
	}

	public boolean isHasWIFI() {
		return hasWIFI;
	}

	public void setHasWIFI(boolean hasWIFI) {
		this.hasWIFI = hasWIFI;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getWorkingDays() {
		return workingDays;
	}

	public void setWorkingDays(String workingDays) {
		this.workingDays = workingDays;
	}

	public String getBannerImageUrl() {
		return bannerImageUrl;
	}

	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}

	public String getEmailID() {
		return emailID;
	}

	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public int getFollower() {
		return follower;
	}

	public void setFollower(int follower) {
		this.follower = follower;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public boolean isFollowing() {
		return isFollowing;
	}

	public void setFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	/**
	 * Two records are equal whenever their storeId values match, even if their id, name or flags
	 * differ. Any object of another type gives false, and so does null, because instanceof fails
	 * on null.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof StoreDetails) {
			StoreDetails storeDetails = (StoreDetails) o;
			return storeDetails.storeId == this.storeId;
		}
		return false;
	}

	/**
	 * Keeps the equals contract by deriving the hash from storeId only: a storeId of 7 gives 140.
	 * Very large ids wrap on overflow, but equal ids still produce equal hashes.
	 */
	@Override
	public int hashCode() {
		int hashCode = this.storeId * 20;
		return hashCode;
	}
	
	
}
