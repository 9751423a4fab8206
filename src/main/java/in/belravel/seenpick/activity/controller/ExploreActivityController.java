/*
 * Fetches the explore screen's data from the backend: the category tree, one page of explore
 * articles and the server clock. Each request runs in a WebServiceCallAsyncTask, and its reply
 * goes to a matching listener field. That listener checks for StatusCode 200, pulls the
 * ReturnObject array and hands the decoded list to the onCompletionListener given at construction.
 * Categories are also written to DatabaseHelper one at a time. The server time is stored in
 * DataManager instead of being reported, so a successful getServerTime triggers no callback.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;

import com.google.gson.Gson;

import in.belravel.entity.Categories;
import in.belravel.entity.ExplorePageDetails;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExploreActivityController {

    Context context;
    DatabaseHelper databaseHelper;
    onCompletionListener completionListener;
    DataManager dataManager;
    Utilities utilities;


    public ExploreActivityController(Context context, DatabaseHelper databaseHelperInstance, onCompletionListener completionListener){
        this.context = context;
        this.databaseHelper = databaseHelperInstance;
        this.completionListener = completionListener;
        dataManager = DataManager.getInstance(context);
        utilities = new Utilities(context);
    }


    public void getCategories() {
        String URL = "http://service.example:84/V2/GetCategorySubcategorydetails/";
        // Shows a loader with its own message while the category request runs.
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(URL + "-1", null , null, context, callListener ,"Fetching Data..",true);
        webServiceCallAsyncTask.execute();
    }

    public void getExploreArticles (int iPageNumber, boolean bShowLoader){
        WebServiceCallAsyncTask webServiceCallAsyncTask;
        // The page number is appended as the last path segment, and the loader is shown only when
        // bShowLoader is true.
        String URL = "http://service.example:84/V2/GetExploreStyleVilleList/"+iPageNumber;
        webServiceCallAsyncTask = new WebServiceCallAsyncTask(URL, null, null, context, webserviceCallListener, "Fetching articles...", bShowLoader);
        webServiceCallAsyncTask.execute();
    }

    public void getServerTime() {
        // Runs without a loader; the reply only updates DataManager's stored date.
        WebServiceCallAsyncTask webserviceCallAsyncTask = new WebServiceCallAsyncTask("http://service.example:84/V2/GetUTCDateTime", null, null, context, serverTimecallListener, "", false);
        webserviceCallAsyncTask.execute();
    }

    WebserviceCallListener callListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String strResponse = (String) object;
            try {
                if (strResponse != null) {
                    if (strResponse.length() > 0) {
                        Gson gson = new Gson();
                        WebserviceResponseHandler responseHandlerObj = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                        if (responseHandlerObj.getStatusCode() == 200) {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");
                            Categories[] categories = gson.fromJson(jsonArray.toString(), Categories[].class);
                            ArrayList<Categories> arrlstCategories = new ArrayList<Categories>();
                            Collections.addAll(arrlstCategories, categories);
                            // Each category is stored before the listener is called, so the
                            // database already holds the set when onCompletion runs. If addData
                            // throws, the catch below reports the failure and no list is
                            // delivered.
                            for(int i =0; i<arrlstCategories.size(); i++){
                                databaseHelper.addData(arrlstCategories.get(i));
                            }
                            // Delivers an ArrayList built from the decoded array; an empty
                            // ReturnObject gives an empty list, not a failure.
                            completionListener.onCompletion(arrlstCategories);
                        } else {
                            completionListener.onCompletionFailed(gson.fromJson(strResponse, WebserviceResponseHandler.class).getErrorMessage());
                        }
                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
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

    WebserviceCallListener serverTimecallListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String strResponse = (String) object;
            try {
                if (strResponse != null) {
                    // A body that is empty or only whitespace is ignored: today's date is not set
                    // and the listener is not told.
                    if ( (strResponse.length() >0) && !(strResponse.trim().equalsIgnoreCase("")) ) {
                        // Shift the server's UTC time by +5:30 before storing it as today's date
                        Calendar calendar = utilities.stringToCalendar(strResponse.trim().replaceAll("\"", "").replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss");
                        // Before parsing, quotes are stripped and every T becomes a space, so the
                        // ISO-style text fits yyyy-MM-dd HH:mm:ss. Calendar.add carries across
                        // midnight, e.g. 20:45:00 plus 5 h 30 min gives 02:15:00 of the next day.
                        calendar.add(Calendar.HOUR_OF_DAY, 5);
                        calendar.add(Calendar.MINUTE, 30);
                        String strToday = utilities.changeDateFormat(calendar, "yyyy-MM-dd HH:mm:ss");
                        // Only this stored value changes; no onCompletion call follows on success.
                        dataManager.setToday(strToday);
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }

        // Transport failures of the time request are dropped without informing the listener.
        @Override
        public void onFailure(Object object) {
        }
    };


    WebserviceCallListener webserviceCallListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {

            try {
                String strResponse = (String) object;
                if (strResponse != null) {
                    if (strResponse.length() > 0) {
                        Gson gson = new Gson();
                        WebserviceResponseHandler responseHandlerObj = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                        if (responseHandlerObj.getStatusCode() == 200) {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");
                            ExplorePageDetails[] explorePageDetails = gson.fromJson(jsonArray.toString(), ExplorePageDetails[].class);
                            ArrayList<ExplorePageDetails> explorePageDetailsList = new ArrayList<ExplorePageDetails>();
                            Collections.addAll(explorePageDetailsList, explorePageDetails);
                            completionListener.onCompletion(explorePageDetailsList);
                        } else {
                            completionListener.onCompletionFailed(gson.fromJson(strResponse, WebserviceResponseHandler.class).getErrorMessage());
                        }
                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch(Exception e){
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }
        @Override
        public void onFailure(Object object) {
            // Passes the failure on with a cast to String, so this path expects the network layer
            // to report failures as text.
            completionListener.onCompletionFailed((String)object);
        }
    };

}
