/*
 * Gson binds the "ReturnObject" array to the field requestObject. The Java field and its accessors
 * therefore use a different name from the JSON key.
 */
package in.belravel.seenpick.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Used for getting store product detail from product id.
 */

public class ProductDetailModel extends BaseResponseModel {

    @SerializedName("ReturnObject")
    private List<StoreProductDetailModel> requestObject;

    public List<StoreProductDetailModel> getRequestObject() {
        return requestObject;
    }

    public void setRequestObject(List<StoreProductDetailModel> requestObject) {
        this.requestObject = requestObject;
    }
}
