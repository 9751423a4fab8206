/*
 * Gson fills the four fields from ProductID, ColorName, Size and ProductImage, and a missing key
 * leaves productID at 0 and the texts null. ProductDetailsDao holds a list of these as its
 * variants, and every field has a setter, so a variant can also be built or changed on the device.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One colour and size variant of a product, with its own product id and image.
 */
public class ProductColorAndSizes implements Serializable {
	@Expose
	@SerializedName("ProductID")
	int productID;
	@Expose
	@SerializedName("ColorName")
	String colorName;
	@Expose
	@SerializedName("Size")
	String size;
	@Expose
	@SerializedName("ProductImage")
	String productImage;

	private static final long serialVersionUID = 1L;

	public int getProductID() {
		return productID;
	}

	public void setProductID(int productID) {
		this.productID = productID;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}
}
