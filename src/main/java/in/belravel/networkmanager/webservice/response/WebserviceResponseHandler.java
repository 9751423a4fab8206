/*
 * Gson model for the top-level response envelope: a status code and flag, an error message, the
 * ReturnObject array and paging fields. ErrorMessage is stored as Object so any JSON value fits,
 * and getErrorMessage turns it into text. ReturnObject is an Object array, so Gson does not bind
 * its elements to the ReturnObject class here, and callers must convert them.
 */
package in.belravel.networkmanager.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebserviceResponseHandler {

    @SerializedName("StatusCode")
    @Expose
    private Integer StatusCode;
    @SerializedName("ResponseStatus")
    @Expose
    private Boolean ResponseStatus;
    @SerializedName("ErrorMessage")
    @Expose
    private Object ErrorMessage;
    @SerializedName("ReturnObject")
    @Expose
    private Object[] ReturnObject;
    @SerializedName("IsNextPageExists")
    @Expose
    private Boolean IsNextPageExists;
    @SerializedName("NextPageLink")
    @Expose
    private String NextPageLink;

    /**
     * @return The StatusCode
     */
    public Integer getStatusCode() {
        return StatusCode;
    }

    /**
     * @param StatusCode The StatusCode
     */
    public void setStatusCode(Integer StatusCode) {
        this.StatusCode = StatusCode;
    }

    /**
     * @return The ResponseStatus
     */
    public Boolean getResponseStatus() {
        return ResponseStatus;
    }

    /**
     * @param ResponseStatus The ResponseStatus
     */
    public void setResponseStatus(Boolean ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    /**
     * @return The ErrorMessage
     */
    public String getErrorMessage() {
        // Null stays null, and any other value is returned as its toString text, so a JSON string
        // comes back unchanged.
        return ErrorMessage == null ? null : ErrorMessage.toString();
    }

    /**
     * @param ErrorMessage The ErrorMessage
     */
    public void setErrorMessage(Object ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    /**
     * @return The ReturnObject
     */
    public Object[] getReturnObject() {
        return ReturnObject;
    }

    /**
     * @param ReturnObject The ReturnObject
     */
    public void setReturnObject(Object[] ReturnObject) {
        this.ReturnObject = ReturnObject;
    }

    /**
     * @return The IsNextPageExists
     */
    public Boolean getIsNextPageExists() {
        return IsNextPageExists;
    }

    /**
     * @param IsNextPageExists The IsNextPageExists
     */
    public void setIsNextPageExists(Boolean IsNextPageExists) {
        this.IsNextPageExists = IsNextPageExists;
    }

    /**
     * @return The NextPageLink
     */
    public String getNextPageLink() {
        // Gson fills this from the "NextPageLink" key; it stays null when the key is absent.
        return NextPageLink;
    }

    /**
     * @param NextPageLink The NextPageLink
     */
    public void setNextPageLink(String NextPageLink) {
        this.NextPageLink = NextPageLink;
    }

}
