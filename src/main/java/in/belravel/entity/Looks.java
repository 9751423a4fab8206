package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Maps one look from JSON: an id under LookID, a name under LookName and its products under
 * lstProduct as ProductDetailsDao objects. The list stays null when the key is absent, so callers
 * must check it before iterating.
 */
public class Looks {
	@Expose
	@SerializedName("LookID")
	int lookId;
	
	public int getLookId() {
		return lookId;
	}
	public void setLookId(int lookId) {
		this.lookId = lookId;
	}
	public String getLookName() {
		return lookName;
	}
	public void setLookName(String lookName) {
		this.lookName = lookName;
	}
	public ArrayList<ProductDetailsDao> getProductDetailsList() {
		return productDetailsList;
	}
	public void setProductDetailsList(ArrayList<ProductDetailsDao> productDetailsList) {
		this.productDetailsList = productDetailsList;
	}
	@Expose
	@SerializedName("LookName")
	String lookName;
	@Expose
	@SerializedName("lstProduct")
	ArrayList<ProductDetailsDao> productDetailsList;
	
	
}
