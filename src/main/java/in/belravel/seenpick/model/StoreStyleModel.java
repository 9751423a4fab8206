/*
 * Response wrapper whose ReturnObject field, matching the JSON key by name, holds a list of Look
 * entries.
 */
package in.belravel.seenpick.model;

import java.util.List;

public class StoreStyleModel extends BaseResponseModel {
    private List<Look> ReturnObject;

    public List<Look> getReturnObject() {
        return ReturnObject;
    }

    public void setReturnObject(List<Look> returnObject) {
        ReturnObject = returnObject;
    }
}
