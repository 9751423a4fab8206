/*
 * Mutable holder for one look's details: an integer look ID plus title, style, description, image
 * URL, product name and store name strings. Each field has a plain getter and setter, and none is
 * set at construction. Until assigned, the strings are null and lookId is 0.
 */
package in.belravel.seenpick.model;

public class LookDetailModel {

    private String lookImageUrl, lookTitle;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Defaults to 0 until setLookId is called.
     */
    private int lookId;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * These fields are declared between accessors; where a field sits in the class does not change
     * how it is read or set.
     */
    private String productName, storeName;

    public int getLookId() {
        return lookId;
    }

    public void setLookId(int lookId) {
        this.lookId = lookId;
    }

    private String lookStyle, lookDescription;

    public String getLookTitle() {
        return lookTitle;
    }

    public void setLookTitle(String lookTitle) {
        this.lookTitle = lookTitle;
    }

    public String getLookStyle() {
        return lookStyle;
    }

    public void setLookStyle(String lookStyle) {
        this.lookStyle = lookStyle;
    }

    public String getLookDescription() {
        return lookDescription;
    }

    public void setLookDescription(String lookDescription) {
        this.lookDescription = lookDescription;
    }

    public String getLookImageUrl() {
        return lookImageUrl;
    }

    public void setLookImageUrl(String lookImageUrl) {
        this.lookImageUrl = lookImageUrl;
    }
}
