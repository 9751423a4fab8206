/*
 * Mutable holder for one store's listing entry: integer ID, name, banner URL, location, a product
 * count kept as a String, and a list of look image URLs. Every value arrives through the
 * constructor, and each has a getter and setter.
 */
package in.belravel.seenpick.model;

import java.util.ArrayList;

public class StoreListDetailModel {


    private int StoreID;

    private String StoreName,BannerUrl,Location;

    /**
     * The empty-list initializer is always overwritten by the constructor, so the field is null
     * whenever null is passed in.
     */
    private ArrayList<String> LooksImagesUrls=new ArrayList<>();

    private String ProductsCount;

    public StoreListDetailModel(int storeID, String storeName, String bannerUrl, String location, String productsCount, ArrayList<String> looksImagesUrls) {
        StoreID = storeID;
        StoreName = storeName;
        BannerUrl = bannerUrl;
        Location = location;
        ProductsCount = productsCount;
        // Keeps the caller's list itself, so later changes through either reference show in both.
        LooksImagesUrls = looksImagesUrls;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        BannerUrl = bannerUrl;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    /**
     * Returns the internal list directly, not a copy.
     */
    public ArrayList<String> getLooksImagesUrls() {
        return LooksImagesUrls;
    }

    public void setLooksImagesUrls(ArrayList<String> looksImagesUrls) {
        LooksImagesUrls = looksImagesUrls;
    }

    public String getProductsCount() {
        return ProductsCount;
    }

    public void setProductsCount(String productsCount) {
        ProductsCount = productsCount;
    }
}
