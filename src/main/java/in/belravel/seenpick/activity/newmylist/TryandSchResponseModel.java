/*
 * Gson-mapped response for try-and-schedule list requests: the JSON "ReturnObject" array becomes
 * TryAndScheduleModel rows, alongside the fields that BaseResponseModel carries.
 */
package in.belravel.seenpick.activity.newmylist;

import com.google.gson.annotations.SerializedName;

import in.belravel.seenpick.model.BaseResponseModel;

import java.util.List;

/**
 * This class is used to parse Trial and schedule response .
 */

public class TryandSchResponseModel extends BaseResponseModel {


    @SerializedName("ReturnObject")
    private List<TryAndScheduleModel> ReturnObject;

    public List<TryAndScheduleModel> getReturnObject() {
        return ReturnObject;
    }

    public void setReturnObject(List<TryAndScheduleModel> returnObject) {
        ReturnObject = returnObject;
    }

}
