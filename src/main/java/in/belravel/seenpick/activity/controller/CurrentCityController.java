/*
 * Turns the device's position into location data and sends the user's profile, region check and
 * notify-me requests to the backend. Every outcome goes to the single onCompletionListener given
 * at construction. Each public method starts its own async task. The GPS path resolves an Address
 * in the background. The web calls hand their raw response strings to one of three
 * WebserviceCallListener objects, which parse them. One listener receives results of different
 * types: Address, CityDetails, UserDetails, Boolean, RegionAvailability and
 * WebserviceResponseHandler. The caller must therefore tell them apart by runtime type or by which
 * request it last made.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;
import android.location.Address;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import in.belravel.entity.CityDetails;
import in.belravel.entity.RegionAvailability;
import in.belravel.entity.UserDetails;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.asynctask.AsyncTaskClass;
import in.belravel.seenpick.asynctask.AsyncTaskInterface;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.service.gpstracker.GPSTracker;
import in.belravel.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentCityController {

    Context context;
    DatabaseHelper databaseHelper;
    GPSTracker gpsTracker;
    /**
     * Written by the background step of getUserGPSLocation and read by its AfterExecution step, so
     * overlapping GPS lookups on one controller share this single slot.
     */
    Address address;
    onCompletionListener completionListener;

    public CurrentCityController(Context context,
                                 DatabaseHelper databaseHelperInstance,
                                 GPSTracker gpsTracker,
                                 onCompletionListener completionListener){
        this.context = context;
        this.databaseHelper = databaseHelperInstance;
        this.gpsTracker = gpsTracker;
        this.completionListener = completionListener;
    }

    public CurrentCityController(Context context,
                                 GPSTracker gpsTracker,
                                 onCompletionListener completionListener){
        // With this constructor databaseHelper stays null.
        this.context = context;
        this.gpsTracker = gpsTracker;
        this.completionListener = completionListener;
    }

    /*
     * Resolves the address of the GPS coordinates in the background and hands it to the listener.
     */
    public void getUserGPSLocation() {
        AsyncTaskClass asyncTaskClass = new AsyncTaskClass(context, null);
        AsyncTaskInterface[] arrayAsyncTaskInterfaces = {new AsyncTaskInterface() {
            @Override
            public void PerformInBackGround() {
                // Reads the tracker's latitude and longitude at the moment the background step
                // runs, not when getUserGPSLocation was called.
                address = Utilities.getAddressFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), context);
            }

            @Override
            public void DuringExecution() {

            }

            @Override
            public void AfterExecution() {
                // Passes whatever the background step stored, including null, straight to the
                // listener.
                completionListener.onCompletion(address);
            }
        }};
        asyncTaskClass.execute(arrayAsyncTaskInterfaces);
    }

    public void getUserLocationFromIp(boolean showLoader){
        // newCallListener(false) maps the whole body onto CityDetails, without the
        // StatusCode/ReturnObject wrapper that the other endpoints here are parsed with.
        WebServiceCallAsyncTask locationCallAsyncTask = new WebServiceCallAsyncTask("http://ip-api.com/json", null, null, context, newCallListener(false), "", showLoader);
        locationCallAsyncTask.execute();
    }

    // Asks the server whether the app is available in the given city
    public void isAppAvailableForRegion(String sCountryRegionLocality){
        WebServiceCallAsyncTask webServiceCallAsyncTask;
        // The value is concatenated onto the path as is, so it must already be fit to appear in a
        // URL path segment.
        webServiceCallAsyncTask = new WebServiceCallAsyncTask("http://service.example:84/V2/GetIsAppInRegion/"+sCountryRegionLocality, null, null, context, appcallListener, "", false);
        webServiceCallAsyncTask.execute();
    }

    public void submitUserDetails(UserDetails userDetails, boolean showLoader){
        // A number not starting with '+' gets +91 in front, so 9876543210 is sent as
        // +919876543210. The caller's UserDetails is changed in place, and an empty number makes
        // charAt(0) throw.
        if(userDetails.getMobileNumber().charAt(0) != '+' ) {
            String mobNumber = "+91" + userDetails.getMobileNumber();
            userDetails.setMobileNumber(mobNumber);
        }
        Gson gson = new Gson();
        String strUserDetails = gson.toJson(userDetails);
        WebServiceCallAsyncTask updateUserAsyncTask = new WebServiceCallAsyncTask("http://service.example:84/V2/UpdateUser/", null, null, context, newCallListener(true), "", showLoader);
        // The JSON is sent as a POST body. newCallListener(true) later strips +91 from the number
        // in the returned user, so the caller gets back the local form.
        updateUserAsyncTask.execute("POST", strUserDetails);
    }

    public void notifyMe(String MobileNumber, String EmailID){
        String URL = "http://service.example:84/V2/GetNotifyMe/";
        String MobNumberWithCCPrefix = "";
        // Uses the same prefix rule as submitUserDetails; an empty MobileNumber throws at
        // charAt(0).
        MobNumberWithCCPrefix = MobileNumber.charAt(0) == '+' ? MobileNumber : "+91" + MobileNumber;
        // The prefixed number and the email ID become two path segments after the base path, with
        // no encoding.
        URL += MobNumberWithCCPrefix + "/" + EmailID;
        WebServiceCallAsyncTask WebServiceCallAsyncTask = new WebServiceCallAsyncTask(URL, null, null, context, notifyMeListener , "Loading...", true);
        WebServiceCallAsyncTask.execute();
    }

    /**
     * The submitDetails flag picks the parser. True expects the wrapped update-user reply and
     * yields its first UserDetails. False maps the body onto CityDetails. A null or empty body is
     * reported as the localized unable_to_process_request text in both cases.
     */
    private WebserviceCallListener newCallListener(final boolean submitDetails) {
        return new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String strResponse = (String) object;
            if (strResponse != null) {
                if (strResponse.length() > 0) {
                    if(submitDetails){
                        try{
                            Gson gson = new Gson();
                            WebserviceResponseHandler responseHandlerObj = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                            // Only StatusCode 200 counts as success. The body is then parsed a
                            // second time with org.json, only to pull out the ReturnObject array
                            // for Gson.
                            if (responseHandlerObj.getStatusCode() == 200) {
                                JSONObject jsonObject = new JSONObject(strResponse);
                                JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");
                                UserDetails[] userDetails = gson.fromJson(jsonArray.toString(), UserDetails[].class);
                                if(userDetails != null){
                                    // An empty ReturnObject array gives onCompletion(false), not a
                                    // failure, so callers of submitUserDetails must also accept a
                                    // Boolean result.
                                    if(userDetails.length>0){
                                        UserDetails user = userDetails[0];
                                        // replaceAll drops every literal +91, e.g. +919876543210
                                        // becomes 9876543210.
                                        user.setMobileNumber(user.getMobileNumber().replaceAll("\\+91", ""));
                                        completionListener.onCompletion(user);
                                    }else{
                                        completionListener.onCompletion(false);
                                    }
                                }else{
                                    completionListener.onCompletion(false);
                                }
                            } else {
                                // Parses the body again just to read its error message for the
                                // failure callback.
                                completionListener.onCompletionFailed(gson.fromJson(strResponse, WebserviceResponseHandler.class).getErrorMessage());
                            }
                        }catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            completionListener.onCompletionFailed(e.getMessage());
                        }catch(JSONException e){
                            e.printStackTrace();
                            completionListener.onCompletionFailed(e.getMessage());
                        }
                    }else {
                        try{
                            Gson gson = new Gson();
                            CityDetails cityDetails = gson.fromJson(strResponse ,CityDetails.class);
                            // Any parsing problem in this branch falls to the catch-all below and
                            // is reported with the exception's message.
                            completionListener.onCompletion(cityDetails);
                        } catch(Exception e){
                            e.printStackTrace();
                            completionListener.onCompletionFailed(e.getMessage());
                        }
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } else {
                completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
            }
        }

        @Override
        public void onFailure(Object object) {
            completionListener.onCompletionFailed(object);
        }
    };
    }

    /**
     * Handles isAppAvailableForRegion and reports the first RegionAvailability in ReturnObject. An
     * empty array throws ArrayIndexOutOfBoundsException, which the catch-all turns into
     * onCompletionFailed with its message.
     */
    WebserviceCallListener appcallListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String strResponse = (String) object;
            try{
                Gson gson = new Gson();
                WebserviceResponseHandler responseHandlerObj = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                if (responseHandlerObj.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");
                    RegionAvailability regDetails[] = gson.fromJson(jsonArray.toString(), RegionAvailability[].class);
                    completionListener.onCompletion(regDetails[0]);
                } else {
                    completionListener.onCompletionFailed(gson.fromJson(strResponse, WebserviceResponseHandler.class).getErrorMessage());
                }
            } catch(Exception e){
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }
        @Override
        public void onFailure(Object object) {
            completionListener.onCompletionFailed(object);
        }
    };


    /**
     * Handles notifyMe. On StatusCode 200 the whole reply, parsed again as a
     * WebserviceResponseHandler, is the result; ReturnObject is not read.
     */
    WebserviceCallListener notifyMeListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String strResponse = (String) object;
            try{
                Gson gson = new Gson();
                WebserviceResponseHandler responseHandlerObj = gson.fromJson(strResponse ,WebserviceResponseHandler.class);
                if (responseHandlerObj.getStatusCode() == 200) {
                    completionListener.onCompletion(gson.fromJson(strResponse, WebserviceResponseHandler.class));
                } else {
                    completionListener.onCompletionFailed(gson.fromJson(strResponse,WebserviceResponseHandler.class).getErrorMessage());
                }
            } catch(Exception e){
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }
        @Override
        public void onFailure(Object object) {
            completionListener.onCompletionFailed(object);
        }
    };
}
