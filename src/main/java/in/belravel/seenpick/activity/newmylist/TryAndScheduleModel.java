/*
 * Gson fills the private fields from the reply keys named in SerializedName, and the getters
 * return them as stored. productID is the only field with a setter, so code outside can change
 * only that value after parsing. String fields stay null and int fields stay 0 when their key is
 * missing.
 */
package in.belravel.seenpick.activity.newmylist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One trial booking of the Try & Schedule lists. Status is the key of Constants.statusMap, and a
 * product id of Integer.MIN_VALUE marks the load-more row the adapter adds.
 */
public class TryAndScheduleModel implements Serializable {

    /**
     * 0 when ProductID is absent, which is different from the Integer.MIN_VALUE load-more marker.
     */
    @SerializedName("ProductID")
    private int productID;
    @SerializedName("ProductName")
    private String productName;
    @SerializedName("ProductImage")
    private String productImage;
    /**
     * Price comes as text and is kept unparsed.
     */
    @SerializedName("Price")
    private String price;
    @SerializedName("Color")
    private String color;
    @SerializedName("Size")
    private String size;
    /**
     * Read as an int; a non-numeric Status value makes Gson's parse fail.
     */
    @SerializedName("Status")
    private int status;
    /**
     * Kept exactly as the server formats it; nothing here counts it down.
     */
    @SerializedName("TimeLeft")
    private String timeLeft;
    /**
     * 0 when StoreID is absent.
     */
    @SerializedName("StoreID")
    private int storeID;
    @SerializedName("StoreName")
    private String storeName;
    @SerializedName("StoreLocation")
    private String storeLocation;
    @SerializedName("StoreAddress")
    private String storeAddress;
    @SerializedName("StoreBannerImage")
    private String storeBannerImage;
    /**
     * Coordinates come as text, under the key spelled Lattitude.
     */
    @SerializedName("Lattitude")
    private String lattitude;
    @SerializedName("Longitude")
    private String longitude;

    public int getProductID() {
        return productID;
    }

    /**
     * The only way to change a parsed value; it is how a row's id can be set to the load-more
     * marker.
     */
    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getPrice() {
        return price;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public int getStoreID() {
        return storeID;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLocation() {
        return storeLocation;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreBannerImage() {
        return storeBannerImage;
    }

    /**
     * Returns the raw text; callers must parse it before using it as a number, as with
     * getLongitude.
     */
    public String getLattitude() {
        return lattitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
