/*
 * Gson maps each field to the key in its SerializedName annotation, both when reading the profile
 * and when writing it for an update, and ORMLite stores each field marked DatabaseField as a
 * column of the cached row. Every field here carries both annotations; a new field without
 * SerializedName would be keyed by its Java name, and one without DatabaseField would not be
 * stored. Nearly all fields have a getter and a setter; isUrl, deviceToken and deviceType have
 * only setters, and styleName has only a getter.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * The app user's profile: parsed by Gson, sent as the body of user updates, and kept as an
 * ORMLite row.
 */
public class UserDetails implements Serializable {
	/**
	 * userID is text here, while PostComments and Commentdao hold UserID as an int; Gson reads a
	 * JSON number into this field as its digits, such as 42 into "42", and writes it back as
	 * quoted text.
	 */
	@Expose
	@SerializedName("UserID")
	@DatabaseField
	String userID;
	@Expose
	@SerializedName("MobileUserID")
	@DatabaseField
	String mobileUserID;
	@Expose
	@SerializedName("FirstName")
	@DatabaseField
	String firstName;
	@Expose
	@SerializedName("MiddleName")
	@DatabaseField
	String middleName;
	@Expose
	@SerializedName("LastName")
	@DatabaseField
	String lastName;
	@Expose
	@SerializedName("Email")
	@DatabaseField
	String email;
	/**
	 * dob and gender are plain text; no format is checked or converted in this class.
	 */
	@Expose
	@SerializedName("DOB")
	@DatabaseField
	String dob;
	@Expose
	@SerializedName("Gender")
	@DatabaseField
	String gender;
	@Expose
	@SerializedName("MobileNumber")
	@DatabaseField
	String mobileNumber;
	@Expose
	@SerializedName("Address")
	@DatabaseField
	String address;
	@Expose
	@SerializedName("Location")
	@DatabaseField
	String location;
	@Expose
	@SerializedName("PreferredLocation")
	@DatabaseField
	String preferredLocation;
	/**
	 * When replacing the picture, also call setIsUrl, since that flag is sent and stored beside it
	 * and no getter here reads it back.
	 */
	@Expose
	@SerializedName("ProfilePicture")
	@DatabaseField
	String profilePicture;
	/**
	 * Tells that profilePicture is a URL.
	 */
	@Expose
	@SerializedName("IsUrl")
	@DatabaseField
	boolean isUrl;
	@Expose
	@SerializedName("FacebookID")
	@DatabaseField
	String facebookID;
	@Expose
	@SerializedName("GooglePlusID")
	@DatabaseField
	String googlePlusID;
	/**
	 * The four notification flags read false when their key is absent, so a missing key looks the
	 * same as the option turned off.
	 */
	@Expose
	@SerializedName("EmailNotification")
	@DatabaseField
	boolean emailNotification;
	@Expose
	@SerializedName("SMSNotification")
	@DatabaseField
	boolean smsNotification;
	@Expose
	@SerializedName("PushNotification")
	@DatabaseField
	boolean pushNotification;
	@Expose
	@SerializedName("InStoreNotification")
	@DatabaseField
	boolean inStoreNotification;
	/**
	 * Comma-separated style ids, such as 4,7,9.
	 */
	@Expose
	@SerializedName("StyleId")
	@DatabaseField
	String styleId;
	/**
	 * styleName has no setter, so it keeps the server's text even after setStyleId changes the
	 * ids.
	 */
	@Expose
	@SerializedName("StyleName")
	@DatabaseField
	String styleName;
	/**
	 * minAge and maxAge bound an age range; nothing here checks that minAge is not above maxAge,
	 * and both read 0 when absent.
	 */
	@Expose
	@SerializedName("MinAge")
	@DatabaseField
	int minAge;
	@Expose
	@SerializedName("MaxAge")
	@DatabaseField
	int maxAge;
	@Expose
	@SerializedName("PromoCode")
	@DatabaseField
	String promoCode;
	@Expose
	@SerializedName("IsPromoCodeEnabled")
	@DatabaseField
	boolean isPromoCodeEnabled;
	/**
	 * areaZoneId reads 0 when the key is absent, and zoneName is set separately, so changing one
	 * does not update the other.
	 */
	@Expose
	@SerializedName("AreaZoneId")
	@DatabaseField
	int areaZoneId;
	@Expose
	@SerializedName("ZoneName")
	@DatabaseField
	String zoneName;
	/**
	 * Unlike ProductDetailsDao, coordinates here are doubles; an absent key leaves 0.0, which is
	 * also a real position, so 0.0 alone does not show that no location was sent.
	 */
	@Expose
	@SerializedName("Latitude")
	@DatabaseField
	double latitude;
	/**
	 * Longitude, under the key spelled Langitude.
	 */
	@Expose
	@SerializedName("Langitude")
	@DatabaseField
	double langitude;
	@Expose
	@SerializedName("NewUser")
	@DatabaseField
	boolean newUser;
	/**
	 * Push registration id and the device kind, sent with the user to register for pushes.
	 */
	@Expose
	@SerializedName("DeviceToken")
	@DatabaseField
	String deviceToken;
	@Expose
	@SerializedName("DeviceType")
	@DatabaseField
	String deviceType;

	/**
	 * With a fixed serialization version, adding a field keeps earlier serialized profiles
	 * readable, the new field taking its default.
	 */
	private static final long serialVersionUID = 1L;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getMobileUserID() {
		return mobileUserID;
	}

	public void setMobileUserID(String mobileUserID) {
		this.mobileUserID = mobileUserID;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDOB() {
		return dob;
	}

	public void setDOB(String dob) {
		this.dob = dob;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPreferredLocation() {
		return preferredLocation;
	}

	public void setPreferredLocation(String preferredLocation) {
		this.preferredLocation = preferredLocation;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}

	public void setIsUrl(boolean isUrl) {
		this.isUrl = isUrl;
	}

	public String getFacebookID() {
		return facebookID;
	}

	public void setFacebookID(String facebookID) {
		this.facebookID = facebookID;
	}

	public String getGooglePlusID() {
		return googlePlusID;
	}

	public void setGooglePlusID(String googlePlusID) {
		this.googlePlusID = googlePlusID;
	}

	public boolean isEmailNotification() {
		return emailNotification;
	}

	public void setEmailNotification(boolean emailNotification) {
		this.emailNotification = emailNotification;
	}

	public boolean isSMSNotification() {
		return smsNotification;
	}

	public void setSMSNotification(boolean smsNotification) {
		this.smsNotification = smsNotification;
	}

	public boolean isPushNotification() {
		return pushNotification;
	}

	public void setPushNotification(boolean pushNotification) {
		this.pushNotification = pushNotification;
	}

	public boolean isInStoreNotification() {
		return inStoreNotification;
	}

	public void setInStoreNotification(boolean inStoreNotification) {
		this.inStoreNotification = inStoreNotification;
	}

	public String getStyleId() {
		return styleId;
	}

	/**
	 * Takes the whole list as one text: for ids 4, 7 and 9 pass 4,7,9 at once, since each call
	 * replaces the previous value.
	 */
	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getStyleName() {
		return styleName;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public boolean isPromoCodeEnabled() {
		return isPromoCodeEnabled;
	}

	public void setIsPromoCodeEnabled(boolean isPromoCodeEnabled) {
		this.isPromoCodeEnabled = isPromoCodeEnabled;
	}

	public int getAreaZoneId() {
		return areaZoneId;
	}

	public void setAreaZoneId(int areaZoneId) {
		this.areaZoneId = areaZoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLangitude() {
		return langitude;
	}

	public void setLangitude(double langitude) {
		this.langitude = langitude;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	/**
	 * No getter exists for the token or the device type, so set both on the object before it is
	 * sent.
	 */
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
