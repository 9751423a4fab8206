/*
 * Gson fills each field from its SerializedName key, nesting ProductColorAndSizes objects for the
 * variant list and plain strings for the image list. Most fields have only getters; setters exist
 * for the ones the device changes after parsing, such as the store, colour, size, follow flag and
 * drive time. A missing key leaves numbers at 0, flags false and strings and lists null.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product with its store. Distance and DistanceValue (the drive's duration text and seconds)
 * are filled on the device from the directions lookup when the server leaves Distance out.
 */
public class ProductDetailsDao implements Serializable {
	@Expose
	@SerializedName("ProductID")
	int productID;
	@Expose
	@SerializedName("ProductUID")
	String productUID;
	@Expose
	@SerializedName("ProductName")
	String productName;
	@Expose
	@SerializedName("ProductPrice")
	double productPrice;
	@Expose
	@SerializedName("ProductDescription")
	String productDescription;
	@Expose
	@SerializedName("ProductImageUrl")
	String productImageUrl;
	/**
	 * Both lists are null, not empty, when their key is absent, so check for null before
	 * iterating; the getters return the held list itself, so a caller's changes show in this
	 * object.
	 */
	@Expose
	@SerializedName("ProductImagesArrayList")
	ArrayList<String> productImagesArrayList;
	@Expose
	@SerializedName("ProductColorAndSizesList")
	ArrayList<ProductColorAndSizes> productColorAndSizesList;
	@Expose
	@SerializedName("BrandID")
	int brandID;
	@Expose
	@SerializedName("BrandName")
	String brandName;
	@Expose
	@SerializedName("FitName")
	String fitName;
	@Expose
	@SerializedName("PatternName")
	String patternName;
	@Expose
	@SerializedName("MaterialName")
	String materialName;
	/**
	 * ColorName and Color are separate keys; only color has a setter, so code that changes the
	 * chosen colour updates color while colorName keeps the parsed text.
	 */
	@Expose
	@SerializedName("ColorName")
	String colorName;
	@Expose
	@SerializedName("Color")
	String color;
	@Expose
	@SerializedName("Size")
	String size;
	/**
	 * storeID and storeName have setters, unlike the other store fields, so only these two can be
	 * changed without parsing again.
	 */
	@Expose
	@SerializedName("StoreID")
	int storeID;
	@Expose
	@SerializedName("StoreName")
	String storeName;
	@Expose
	@SerializedName("StreetName")
	String streetName;
	@Expose
	@SerializedName("AreaName")
	String areaName;
	/**
	 * Coordinates come as text; callers parse them as doubles.
	 */
	@Expose
	@SerializedName("Latitude")
	String latitude;
	/**
	 * Held as text like latitude; an absent key leaves null, which Double.parseDouble rejects with
	 * a NullPointerException, and non-numeric text raises NumberFormatException.
	 */
	@Expose
	@SerializedName("Longitude")
	String longitude;
	@Expose
	@SerializedName("BannerImage")
	String bannerImage;
	@Expose
	@SerializedName("Themecolor")
	String themecolor;
	@Expose
	@SerializedName("Rating")
	float rating;
	@Expose
	@SerializedName("Follower")
	int follower;
	/**
	 * setIsFollowing flips the flag after a follow call, but follower has no setter, so the shown
	 * follower count stays as parsed.
	 */
	@Expose
	@SerializedName("IsFollowing")
	boolean isFollowing;
	@Expose
	@SerializedName("IsFavourite")
	boolean isFavourite;
	@Expose
	@SerializedName("ViewCount")
	int viewCount;
	@Expose
	@SerializedName("CommentCount")
	int commentCount;
	/**
	 * Filled from a RouteLegs.Duration: its text goes here and its value, in seconds, into
	 * distanceValue, so a drive of 754 gives 12 minutes 34 seconds; distanceValue stays 0 until
	 * then.
	 */
	@Expose
	@SerializedName("Distance")
	String distance;
	@Expose
	@SerializedName("DistanceValue")
	int distanceValue;

	private static final long serialVersionUID = 1L;

	public int getProductID() {
		return productID;
	}

	public void setProductID(int productID) {
		this.productID = productID;
	}

	public String getProductUID() {
		return productUID;
	}

	public String getProductName() {
		return productName;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public String getProductImageUrl() {
		return productImageUrl;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}

	public ArrayList<String> getProductImagesArrayList() {
		return productImagesArrayList;
	}

	public ArrayList<ProductColorAndSizes> getProductColorAndSizesList() {
		return productColorAndSizesList;
	}

	public void setProductColorAndSizesList(ArrayList<ProductColorAndSizes> productColorAndSizesList) {
		this.productColorAndSizesList = productColorAndSizesList;
	}

	public int getBrandID() {
		return brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getFitName() {
		return fitName;
	}

	public String getPatternName() {
		return patternName;
	}

	public String getMaterialName() {
		return materialName;
	}

	public String getColorName() {
		return colorName;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getStoreID() {
		return storeID;
	}

	public void setStoreID(int storeID) {
		this.storeID = storeID;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStreetName() {
		return streetName;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public String getThemecolor() {
		return themecolor;
	}

	public float getRating() {
		return rating;
	}

	public int getFollower() {
		return follower;
	}

	public boolean isFollowing() {
		return isFollowing;
	}

	public void setIsFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}

	public boolean isFavourite() {
		return isFavourite;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getDistanceValue() {
		return distanceValue;
	}

	public void setDistanceValue(int distanceValue) {
		this.distanceValue = distanceValue;
	}
}
