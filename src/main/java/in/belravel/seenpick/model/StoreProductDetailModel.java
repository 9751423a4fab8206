/*
 * Product record whose fields bind to the JSON keys given by SerializedName: ID, full image,
 * thumbnail URL, name, price and view count. Each field has a plain getter and setter.
 */
package in.belravel.seenpick.model;

import com.google.gson.annotations.SerializedName;

public class StoreProductDetailModel {

    /**
     * The field and its accessors are spelled prdouctID, but the key ProductID is what binds it,
     * so the Java name can change without affecting parsing.
     */
    @SerializedName("ProductID")
    private int prdouctID;

    @SerializedName("ProductImage")
    private String productImage;


    @SerializedName("ProductThumbnailImageUrl")
    private String productThumbnailImageUrl;


    @SerializedName("ProductName")
    private String productName;


    /**
     * A whole-number price held as an int; it stays 0 when the key is absent.
     */
    @SerializedName("ProductPrice")
    private int productPrice;


    /**
     * Held as a String, while the ID and price are ints.
     */
    @SerializedName("ProductViewCount")
    private String productViewCount;

    public int getPrdouctID() {
        return prdouctID;
    }

    public void setPrdouctID(int prdouctID) {
        this.prdouctID = prdouctID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductViewCount() {
        return productViewCount;
    }

    public void setProductViewCount(String productViewCount) {
        this.productViewCount = productViewCount;
    }

    public String getProductThumbnailImageUrl() {
        return productThumbnailImageUrl;
    }

    public void setProductThumbnailImageUrl(String productThumbnailImageUrl) {
        this.productThumbnailImageUrl = productThumbnailImageUrl;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
