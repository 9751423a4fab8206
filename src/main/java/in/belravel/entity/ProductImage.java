package in.belravel.entity;

/**
 * Holds a single product image URL string, with no serialization annotations.
 */
public class ProductImage {
	
	String productImagesURL;

	public String getProductImagesURL() {
		return productImagesURL;
	}

	public void setProductImagesURL(String productImagesURL) {
		this.productImagesURL = productImagesURL;
	}

}
