package in.belravel.seenpick.volleycomponents;

/**
 * Result of ServerSupport.makeApiCall: the answer's text with the model parsed from it, or the
 * reason the call failed.
 */
public interface ApiCallListener {
    void onSuccess(String response, Object responseObject);

    void onError(String error);
}
