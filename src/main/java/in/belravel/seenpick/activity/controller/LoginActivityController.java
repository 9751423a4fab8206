/*
 * Fetches the signed-in user's profile from the server by mobile number and passes the first
 * returned record to the completion listener. getUserDetails builds the request URL from the
 * mobile number and the user ID stored in shared preferences under "user_data", then starts an
 * async web call whose result arrives at callListener. That listener checks the status code,
 * extracts the "ReturnObject" array, strips "+91" from the record's mobile number, and reports
 * either the UserDetails, false when no record came back, or a failure message.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;

import in.belravel.entity.UserDetails;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.interfaces.onCompletionListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class will handle all hardcore lifting of data, communicating with server and manipulating it as per use.
 */
public class LoginActivityController {

    Context context;
    DatabaseHelper databaseHelper;
    /**
     * Receives every outcome of getUserDetails: onCompletion with a UserDetails or Boolean false,
     * or onCompletionFailed with a message.
     */
    onCompletionListener completionListener;

    public LoginActivityController(Context context, DatabaseHelper databaseHelper, onCompletionListener completionListener) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.completionListener = completionListener;
    }

    public void getUserDetails(String mobileNumber) {

        // The response is handled asynchronously by callListener, so this method returns before
        // any result is known.
        WebServiceCallAsyncTask task = new WebServiceCallAsyncTask(getUrl(mobileNumber), null, null, context, callListener, context.getString(R.string.fetching_user_data), true);
        task.execute();
    }

    @NonNull
    private String getUrl(String mobileNumber) {
        SharedPreferenceManager manager = new SharedPreferenceManager(context);
        // A UserDetails must already be saved under "user_data", since getUserID is called on the
        // result with no null check.
        UserDetails userObject = manager.getObject("user_data", UserDetails.class);

        String userId = userObject.getUserID();
        // TextUtils.isEmpty treats both null and "" as empty, so the path segment becomes "0"
        // instead of blank, giving ".../mobileNumber/0/..." rather than ".../mobileNumber//...".
        if(TextUtils.isEmpty(userId)) {
            userId = "0";
        }

        // trim only removes whitespace at the two ends; spaces inside mobileNumber stay in the
        // URL.
        return ("http://uat.api.example:84/V2/GetUserDetail/0/" + mobileNumber + "/" + userId+ "/User-profile-screen").trim();
    }


    WebserviceCallListener callListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object objResponse) {
            try {
                String strResponse = (String) objResponse;

                if (strResponse != null) {
                    if (strResponse.length() > 0) {
                        Gson gson = new Gson();
                        // The body is read twice: Gson maps the status fields into
                        // WebserviceResponseHandler, then JSONObject pulls out the "ReturnObject"
                        // array, which is turned back into a string for Gson to map into
                        // UserDetails.
                        WebserviceResponseHandler responseHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);

                        if (responseHandler.getStatusCode() == 200) {
                            JSONObject responseObject = new JSONObject(strResponse);
                            JSONArray returnObjects = responseObject.getJSONArray("ReturnObject");

                            String detailArray = returnObjects.toString();
                            UserDetails[] user = gson.fromJson(detailArray, UserDetails[].class);

                            if (user!=null){
                                if (user.length>0){
                                    UserDetails userDetails = user[0];
                                    // The pattern escapes "+" so it matches the literal "+91"
                                    // wherever it appears, e.g. "+911234567890" becomes
                                    // "1234567890".
                                    String mobileNumber = userDetails.getMobileNumber().replaceAll("\\+91","");
                                    userDetails.setMobileNumber(mobileNumber);
                                    // The listener gets a UserDetails here but a Boolean in the
                                    // two branches below, so it must check the type of what it
                                    // receives.
                                    completionListener.onCompletion(userDetails);
                                }else {
                                    completionListener.onCompletion(false);
                                }
                            }else {
                                completionListener.onCompletion(false);
                            }

                        } else {
                            // A non-200 status is reported as a failure carrying the server's own
                            // error text.
                            String errorMessage = responseHandler.getErrorMessage();
                            completionListener.onCompletionFailed(errorMessage);
                        }
                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception e) {
                // Any runtime error in parsing, including a failed cast or a null mobile number on
                // the record, ends in onCompletionFailed with the exception's message.
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }

        @Override
        public void onFailure(Object message) {
            // The failure payload is forwarded as the raw Object, without a cast.
            completionListener.onCompletionFailed(message);
        }
    };
}
