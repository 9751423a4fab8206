/*
 * Response wrapper whose "ReturnObject" array Gson maps to a list of StoreWithLookProductsModel
 * entries. The list stays null if the key is absent.
 */
package in.belravel.seenpick.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LookProductListModel extends BaseResponseModel {


    @SerializedName("ReturnObject")
    private List<StoreWithLookProductsModel> returnObject;


    public List<StoreWithLookProductsModel> getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(List<StoreWithLookProductsModel> returnObject) {
        this.returnObject = returnObject;
    }
}
