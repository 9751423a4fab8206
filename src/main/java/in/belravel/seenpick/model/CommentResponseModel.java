/*
 * Response wrapper whose "ReturnObject" JSON array is mapped by Gson to a list of Commentdao
 * entries. The list is null when the key is absent.
 */
package in.belravel.seenpick.model;

import com.google.gson.annotations.SerializedName;

import in.belravel.entity.Commentdao;

import java.util.List;

public class CommentResponseModel extends BaseResponseModel {

    @SerializedName("ReturnObject")
    private List<Commentdao> returnObject;


    public List<Commentdao> getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(List<Commentdao> returnObject) {
        this.returnObject = returnObject;
    }
}
