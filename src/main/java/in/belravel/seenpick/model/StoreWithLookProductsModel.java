/*
 * Plain data holder that a Gson-style mapper fills from a JSON object, taking each field's key
 * from its @SerializedName value. One instance mixes a store profile (address, contact, amenity
 * flags, rating, follower count, coordinates) with the details of a single look and that look's
 * product list. Its members are only paired getters and setters: nothing here validates, converts
 * or cross-checks values, so strings such as coordinates, pincode and timing reach callers exactly
 * as the JSON sent them.
 */
package in.belravel.seenpick.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoreWithLookProductsModel {

    @Expose
    @SerializedName("WorkingDays")
    String workingDays;
    @Expose
    @SerializedName("HasBeverage")
    boolean hasBeverage;
    @Expose
    @SerializedName("HasParking")
    boolean hasParking;
    @Expose
    @SerializedName("HasWIFI")
    boolean hasWIFI;
    @Expose
    @SerializedName("EmailID")
    String emailID;
    @Expose
    @SerializedName("IsFollowing")
    boolean isFollowing;
    @Expose
    @SerializedName("Pincode")
    String pincode;
    /**
     * PhoneNumber keeps a capitalised Java name, but the JSON key still comes from the annotation,
     * so renaming the field does not change what is read.
     */
    @SerializedName("PhoneNumber")
    @Expose
    String PhoneNumber;
    @SerializedName("StreetName")
    @Expose
    String streetName;
    @SerializedName("BannerImage")
    @Expose
    String bannerImageUrl;
    @Expose
    @SerializedName("Themecolor")
    String themeColor;
    /**
     * Coordinates are held as strings, not numbers, so callers that need numeric values must parse
     * them and handle text that does not parse.
     */
    @Expose
    @SerializedName("Lattitude")
    String lattitude;
    @Expose
    @SerializedName("Longitude")
    String longitude;
    /**
     * The empty-list default survives when the JSON has no ProductList key, because Gson runs the
     * implicit no-arg constructor and only assigns keys that are present. An explicit null in the
     * JSON still replaces the list with null.
     */
    @Expose
    @SerializedName("ProductList")
    List<LookProductsModel> lookProductList = new ArrayList<>();
    @Expose
    @SerializedName("Rating")
    float rating;
    @Expose
    @SerializedName("Follower")
    int follower;
    int id;
    @Expose
    @SerializedName("BackgroundImage")
    String backgroundImage;
    @Expose
    @SerializedName("LookImage")
    String lookImage;
    @Expose
    @SerializedName("LookTitle")
    String lookTitle;
    @Expose
    @SerializedName("LookId")
    int lookId;
    @Expose
    @SerializedName("LookStyle")
    String lookStyle;
    @Expose
    @SerializedName("LookDescription")
    String lookDescription;
    @Expose
    @SerializedName("StoreID")
    int storeId;
    @Expose
    @SerializedName("StoreName")
    String storeName;
    @Expose
    @SerializedName("Timing")
    String timing;
    @Expose
    @SerializedName("City")
    String city;
    @Expose
    @SerializedName("State")
    String state;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it change
     * this model.
     */
    public List<LookProductsModel> getLookProductList() {
        return lookProductList;
    }

    /**
     * Keeps the caller's reference as given, which can replace the empty default with null.
     */
    public void setLookProductList(List<LookProductsModel> lookProductList) {
        this.lookProductList = lookProductList;
    }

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

    /**
     * The parameter differs from the field only in case, so the plain assignment needs no this
     * prefix to reach the field.
     */
    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /**
     * Read by isFollowing; setFollowing and setIsFollowing below both write this same flag.
     */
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

    public String getLookImage() {
        return lookImage;
    }

    public void setLookImage(String lookImage) {
        this.lookImage = lookImage;
    }

    public String getLookDescription() {
        return lookDescription;
    }

    public void setLookDescription(String lookDescription) {
        this.lookDescription = lookDescription;
    }

    public String getLookTitle() {
        return lookTitle;
    }

    public void setLookTitle(String lookTitle) {
        this.lookTitle = lookTitle;
    }

    /**
     * Same effect as setFollowing: both assign isFollowing, so either name can be used.
     */
    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public int getLookId() {
        return lookId;
    }

    public void setLookId(int lookId) {
        this.lookId = lookId;
    }

    public String getLookStyle() {
        return lookStyle;
    }

    public void setLookStyle(String lookStyle) {
        this.lookStyle = lookStyle;
    }
}
