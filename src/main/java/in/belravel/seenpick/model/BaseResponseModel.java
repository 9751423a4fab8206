package in.belravel.seenpick.model;

/**
 * The envelope every answer shares. Each subclass declares its own typed ReturnObject, so this
 * class must not declare one: Gson refuses two fields bound to the same key.
 */
public class BaseResponseModel {
    private int StatusCode;
    private String ErrorMessage;
    private boolean IsNextPageExists;

    public int getStatusCode() {
        return StatusCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isNextPageExists() {
        return IsNextPageExists;
    }
}
