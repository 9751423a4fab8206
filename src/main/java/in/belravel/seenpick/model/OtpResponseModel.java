/*
 * Response wrapper whose package-private ReturnObject field, named like its JSON key, holds a list
 * of OTPDetails.
 */
package in.belravel.seenpick.model;

import in.belravel.entity.OTPDetails;

import java.util.List;

public class OtpResponseModel extends BaseResponseModel {
    List<OTPDetails> ReturnObject;

    public List<OTPDetails> getReturnObject() {
        return ReturnObject;
    }

    public void setReturnObject(List<OTPDetails> returnObject) {
        ReturnObject = returnObject;
    }
}
