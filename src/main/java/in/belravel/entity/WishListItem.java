/*
 * Describes one wish-list entry as sent by the server. It links product, store and user ids with
 * reservation, rejection, purchase and deletion flags, plus display fields such as name, image,
 * price and location. Only Gson annotations apply, so it has no database mapping. It is
 * Serializable with a fixed version number.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WishListItem implements Serializable {
	
	/**
	 * Fixing the version number keeps serialized forms readable after compatible field changes.
	 * Without it, the JVM derives a value from the class's shape, and any change to that shape
	 * breaks existing serialized data.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * All ids in this class are strings, unlike StoreDetails, where storeId is an int. Matching a
	 * wish-list entry to a store record therefore needs a conversion.
	 */
	@Expose
	@SerializedName("WishListID")
	String WishListID;
	
	@Expose
	@SerializedName("UserID")
	String UserID;
	
	@Expose
	@SerializedName("StoreID")
	String StoreID;
	
	@Expose
	@SerializedName("ProductID")
	String ProductID;
	
	@Expose
	@SerializedName("AddedToWishList")
	String AddedToWishList;
	
	@Expose
	@SerializedName("IsReserved")
	boolean IsReserved;
	
	@Expose
	@SerializedName("ReservedDaysRequested")
	int ReservedDaysRequested;
	
	/**
	 * Declared as Boolean rather than boolean, so it stays null when the key is missing or null.
	 * This lets callers tell an unknown state apart from false.
	 */
	@Expose
	@SerializedName("IsRejected")
	Boolean IsRejected;
	
	@Expose
	@SerializedName("HasPurchased")
	boolean HasPurchased;
	
	@Expose
	@SerializedName("IsDeleted")
	boolean IsDeleted;
	
	@Expose
	@SerializedName("Product")
	String Product;
	
	@Expose
	@SerializedName("Store")
	String Store;
	
	@Expose
	@SerializedName("User")
	String User;
	
	/**
	 * Filled from the JSON key Name, not from ProductName.
	 */
	@Expose
	@SerializedName("Name")
	String ProductName;
	
	@Expose
	@SerializedName("StoreName")
	String StoreName;
	
	@Expose
	@SerializedName("StreetName")
	String StreetName;
	
	@Expose
	@SerializedName("ProductImage")
	String ProductImage;
	
	/**
	 * Price and both coordinates are doubles that stay 0.0 if their keys are absent. StoreDetails,
	 * by contrast, keeps its coordinates as strings.
	 */
	@Expose
	@SerializedName("Price")
	double Price;
	
	
	@Expose
	@SerializedName("Longitude")
	double Longitude;
	
	@Expose
	@SerializedName("Lattitude")
	double Lattitude;
	
	/**
	 * Read from JSON like the other flags, and false when the key is missing.
	 */
	@Expose
	@SerializedName("IsChecked")
	boolean IsChecked;

	public String getWishListID() {
		return WishListID;
	}

	public void setWishListID(String wishListID) {
		WishListID = wishListID;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getStoreID() {
		return StoreID;
	}

	public void setStoreID(String storeID) {
		StoreID = storeID;
	}

	public String getAddedToWishList() {
		return AddedToWishList;
	}

	public void setAddedToWishList(String addedToWishList) {
		AddedToWishList = addedToWishList;
	}

	
	public boolean isIsReserved() {
		return IsReserved;
	}

	public void setIsReserved(boolean isReserved) {
		IsReserved = isReserved;
	}

	public int getReservedDaysRequested() {
		return ReservedDaysRequested;
	}


	public void setReservedDaysRequested(int reservedDaysRequested) {
		ReservedDaysRequested = reservedDaysRequested;
	}


	/**
	 * Returns the wrapper as it is. Assigning the result to a boolean unboxes it, which throws
	 * NullPointerException when the value is null.
	 */
	public Boolean isIsRejected() {
		return IsRejected;
	}


	public void setIsRejected(Boolean isRejected) {
		IsRejected = isRejected;
	}


	public boolean isHasPurchased() {
		return HasPurchased;
	}

	public void setHasPurchased(boolean hasPurchased) {
		HasPurchased = hasPurchased;
	}

	public boolean isIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		IsDeleted = isDeleted;
	}

	public String getProduct() {
		return Product;
	}

	public void setProduct(String product) {
		Product = product;
	}

	public String getStore() {
		return Store;
	}

	public void setStore(String store) {
		Store = store;
	}

	public String getUser() {
		return User;
	}

	public void setUser(String user) {
		User = user;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getStreetName() {
		return StreetName;
	}

	public void setStreetName(String streetName) {
		StreetName = streetName;
	}

	public String getProductImage() {
		return ProductImage;
	}

	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getLattitude() {
		return Lattitude;
	}

	public void setLattitude(double lattitude) {
		Lattitude = lattitude;
	}

	public boolean isIsChecked() {
		return IsChecked;
	}

	public void setIsChecked(boolean isChecked) {
		IsChecked = isChecked;
	}
	
}
