package in.belravel.seenpick.model;

/**
 * A product shown in a look.
 */
public class LookProductsModel {
    private int ProductId;
    private String Name;
    /**
     * Shown as sent, whether the server writes the price as a number or as text.
     */
    private String Price;
    private int ViewCount;
    private String ProductImage;
    private String ProductThumbnail;

    public int getProductId() {
        return ProductId;
    }

    public String getName() {
        return Name;
    }

    public String getPrice() {
        return Price;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public String getProductThumbnail() {
        return ProductThumbnail;
    }
}
