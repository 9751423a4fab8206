/*
 * Response wrapper whose "ReturnObject" array Gson maps to ReturnObjectModel items. Each item
 * holds product ID, image, thumbnail and name strings read from the named keys.
 */
package in.belravel.seenpick.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SimilarProductModel extends BaseResponseModel {

    @SerializedName("ReturnObject")
    private List<ReturnObjectModel> returnObjectModel = new ArrayList<>();

    public List<ReturnObjectModel> getReturnObjectModel() {
        return returnObjectModel;
    }

    public class ReturnObjectModel {

        /**
         * The product ID is kept as a String here, unlike the int ID in StoreProductDetailModel.
         */
        @SerializedName("ProductID")
        private String productId;
        @SerializedName("ProductImage")
        private String productImage;
        @SerializedName("ProductThumbnail")
        private String productThumbnail;

        @SerializedName("Name")
        private String name;

        public String getProductId() {
            return productId;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductThumbnail() {
            return productThumbnail;
        }

        public String getName() {
            return name;
        }
    }
}
