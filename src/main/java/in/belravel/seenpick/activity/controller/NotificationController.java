/*
 * Registers the device's push-notification token with the server by posting the given UserDetails
 * as JSON. The call runs with an empty message string and false as its last task argument, and its
 * response comes back to callListener. That listener reads the first WebServiceMessage in
 * "ReturnObject" and reports success with a fixed text, or failure with a fixed text, the server's
 * error message, or a prefixed exception message.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;

import com.google.gson.Gson;

import in.belravel.entity.UserDetails;
import in.belravel.entity.WebServiceMessage;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.onCompletionListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationController {

    Context context;
    onCompletionListener completionListener;

    public NotificationController(Context context, onCompletionListener completionListener) {
        this.completionListener = completionListener;
        this.context = context;
    }

    /**
     * The whole UserDetails object is serialized, so the token travels as one of its fields.
     */
    public void saveDeviceToken(UserDetails userDetails) {
        // Async call to server to update the device token, without a progress message.
        String strURL = "http://uat.api.example:84/V2/UserDeviceToken/";

        Gson gson = new Gson();
        String postData = gson.toJson(userDetails);

        WebServiceCallAsyncTask updateGCMTask = new WebServiceCallAsyncTask(strURL, null, null, context, callListener, "", false);
        updateGCMTask.execute("POST", postData);
    }

    /**
     * Handles the response to saveDeviceToken.
     */
    WebserviceCallListener callListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object objResponse) {
            try {
                String strResponse = (String) objResponse;
                if (strResponse != null) {
                    if (strResponse.length() > 0) {

                        Gson gson = new Gson();
                        WebserviceResponseHandler responseHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);

                        if (responseHandler.getStatusCode() == 200) {

                            JSONObject responseObject = new JSONObject(strResponse);
                            JSONArray returnObjects = responseObject.getJSONArray("ReturnObject");

                            // An empty "ReturnObject" array counts as not registered, not as an
                            // error.
                            if (returnObjects.length()>0){
                                WebServiceMessage[] messageArray = gson.fromJson(returnObjects.toString(), WebServiceMessage[].class);
                                // Only the first element is checked; any further elements are
                                // ignored.
                                if (messageArray[0].isSuccess()){
                                    completionListener.onCompletion("You are register to receive Push Notifications.");
                                }else {
                                    completionListener.onCompletionFailed("Your device is not registered for Push Notifications.");
                                }
                            }else {
                                completionListener.onCompletionFailed("Your device is not registered for Push Notifications.");
                            }
                        } else {

                            // A non-200 status passes the server's error text on unchanged.
                            String errorMessage = responseHandler.getErrorMessage();
                            completionListener.onCompletionFailed(errorMessage);
                        }

                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception exception) {
                // Exceptions get the "GCM error: " prefix and transport failures get "GCM Failure:
                // ", so the two paths can be told apart from the message alone.
                completionListener.onCompletionFailed("GCM error: "+exception.getMessage());
            }
        }

        @Override
        public void onFailure(Object message) {
            String errorMessage = (String) message;
            completionListener.onCompletionFailed("GCM Failure: "+errorMessage);
        }
    };
}
