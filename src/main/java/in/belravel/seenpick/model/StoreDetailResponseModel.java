package in.belravel.seenpick.model;

import com.google.gson.annotations.SerializedName;

import in.belravel.entity.StoreDetails;

import java.util.List;

public class StoreDetailResponseModel extends BaseResponseModel {

    /**
     * The field is named requestObject, but it reads the JSON "ReturnObject" key.
     */
    @SerializedName("ReturnObject")
    private List<StoreDetails> requestObject;

    public List<StoreDetails> getRequestObject() {
        return requestObject;
    }

    public void setRequestObject(List<StoreDetails> requestObject) {
        this.requestObject = requestObject;
    }

}
