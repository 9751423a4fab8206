/*
 * Fetches store offers, looks and store details from the web service and reports parsed results or
 * failures to the onCompletionListener given at construction; notification data is parsed from a
 * fixed JSON string instead. All network replies end in the shared callListener, which decides
 * what a reply holds from two pieces of state: the Fragment passed to the three-argument
 * constructor and the isFetchingLooks flag. Offers and looks requests go through listenerFor,
 * which resets the flag on arrival to the value the request was made with. Store-detail replies
 * use callListener directly and store the first result in the DataManager singleton.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

import in.belravel.entity.Looks;
import in.belravel.entity.NotificationCentreDao;
import in.belravel.entity.StoreDetails;
import in.belravel.entity.StoreOffer;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.shop.OffersFragment;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreController {

    Context context;
    onCompletionListener completionListener;
    DataManager dataManager;
    Utilities utilities;
    /**
     * Chooses between the looks and offers branches of callListener; it is set when a request
     * starts and again by listenerFor when its reply arrives.
     */
    boolean isFetchingLooks;
    /**
     * Stays null with the two-argument constructor, so there every successful reply is parsed as
     * store details.
     */
    Fragment currentFragment;

    public StoreController(Context context, onCompletionListener onCompletionListener) {
        this.context = context;
        this.completionListener = onCompletionListener;
        dataManager = DataManager.getInstance(context);
        utilities = new Utilities(this.context);
    }

    public StoreController(Context context, onCompletionListener onCompletionListener, Fragment currentFragment) {
        this.context = context;
        this.completionListener = onCompletionListener;
        this.currentFragment = currentFragment;
        dataManager = DataManager.getInstance(context);
        utilities = new Utilities(this.context);
    }

    public void getStoreOffers(int storeId) {
        this.isFetchingLooks = false;
        String strURL = "http://shopapp.example:84/V2/GetStoreOffer/" + storeId + "/-1";
        WebServiceCallAsyncTask asyncTaskPreviousAuctionWonList = new WebServiceCallAsyncTask(
                strURL, null, null, context, listenerFor(false), "Fetching Store Offers", true);
        asyncTaskPreviousAuctionWonList.execute();
    }

    public void getStoreLooks(int storeId) {
        this.isFetchingLooks = true;
        String strURL = "http://shopapp.example:84/V2/GetLooks/" + storeId;
        WebServiceCallAsyncTask asyncTaskPreviousAuctionWonList = new WebServiceCallAsyncTask(
                strURL, null, null, context, listenerFor(true), "Fetching Store Looks", true);
        asyncTaskPreviousAuctionWonList.execute();
    }

    private WebserviceCallListener listenerFor(final boolean fetchingLooks) {
        return new WebserviceCallListener() {
            @Override
            public void onSuccess(Object object) {
                // Sets the flag again because a later offers or looks request may have flipped it
                // while this reply was pending; without this step the reply could be parsed as the
                // wrong type.
                isFetchingLooks = fetchingLooks;
                callListener.onSuccess(object);
            }

            @Override
            public void onFailure(Object object) {
                // Failures do not depend on the flag, so they pass straight through.
                callListener.onFailure(object);
            }
        };
    }

    public void getNotificationList(String userID) {
        try {
            // Fixed sample response; no request is made
           String response = "{  \n   \"StatusCode\":200,\n   \"ErrorMessage\":null,\n   \"ReturnObject\":[  \n      {  \n         \"NotificationID\":1,\n"
                   +"         \"NotificationTitle\":\"New Product has been Added.\",\n"
                   +"         \"NotificationMessage\":\"Demo Store has added 15 new Products. Take a look on it.\",\n"
                   +"         \"NotificationDate\":\"2015-08-04 08:56:56.710\",\n"
                   +"         \"NotificationImage\":\"http://shopapp.example/images/presentation/logo_demo_new.png\",\n"
                   +"         \"NotificationTypeID\":1,\n"
                   +"         \"NotificationTransactionID\":1\n"
                   +"      }\n"
                   +"   ],\n"
                   +"   \"IsNextPageExists\":false,\n"
                   +"   \"NextPageLink\":\"\"\n"
                   +"}";
            Gson gson = new Gson();
            WebserviceResponseHandler webserviceResponseHandler = gson.fromJson(response, WebserviceResponseHandler.class);

            // When the status is 200, the ReturnObject array is parsed into notification entries
            // and delivered as an ArrayList; any other status sends the error message to the
            // failure callback.
            if (webserviceResponseHandler.getStatusCode().intValue() == 200) {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");
                NotificationCentreDao[] notifications = gson.fromJson(jsonArray.toString(), NotificationCentreDao[].class);

                ArrayList<NotificationCentreDao> notificationList = new ArrayList<>();
                Collections.addAll(notificationList, notifications);
                completionListener.onCompletion(notificationList);
            } else {
                completionListener.onCompletionFailed(webserviceResponseHandler.getErrorMessage());
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            // A JSON error, such as a missing ReturnObject array, is reported through the failure
            // callback with the exception message.
            completionListener.onCompletionFailed(ex.getMessage());
        }
    }

    /**
     * An empty or null response reports the generic failure.
     */
    WebserviceCallListener callListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            try {
                String response = (String) object;
                Gson gson = new Gson();
                if (response != null) {
                    if (response.length() > 0) {
                        // The reply is parsed once with Gson to read the status code, then again
                        // with JSONObject to extract the ReturnObject array.
                        WebserviceResponseHandler webserviceResponseHandler = gson.fromJson(response, WebserviceResponseHandler.class);

                        if (webserviceResponseHandler.getStatusCode().intValue() == 200) {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");

                            // Routing depends on the hosting fragment: only an OffersFragment gets
                            // looks or offers lists, and any other fragment or null gets the
                            // store-details handling.
                            if (currentFragment instanceof OffersFragment) {
                                if (isFetchingLooks) {
                                    Looks[] looks = gson.fromJson(jsonArray.toString(), Looks[].class);
                                    ArrayList<Looks> looksArrayList = new ArrayList<>();
                                    Collections.addAll(looksArrayList, looks);
                                    completionListener.onCompletion(looksArrayList);
                                } else if (!isFetchingLooks) {
                                    StoreOffer[] offer = gson.fromJson(jsonArray.toString(), StoreOffer[].class);
                                    ArrayList<StoreOffer> offerList = new ArrayList<>();
                                    Collections.addAll(offerList, offer);
                                    completionListener.onCompletion(offerList);
                                }
                            } else {
                                StoreDetails[] storeDetails = gson.fromJson(jsonArray.toString(), StoreDetails[].class);
                                dataManager.setStoreDetails(null);
                                // Only the first array element is kept; an empty array throws
                                // ArrayIndexOutOfBoundsException, which the catch below reports as
                                // a failure.
                                dataManager.setStoreDetails(storeDetails[0]);
                                // Signals with a fixed string rather than the object; callers read
                                // the details from DataManager.
                                completionListener.onCompletion("StoreDetails");
                            }
                        } else {
                            WebserviceResponseHandler webserviceResponseHandler1 = gson.fromJson(response, WebserviceResponseHandler.class);
                            completionListener.onCompletionFailed(webserviceResponseHandler1.getErrorMessage());
                        }
                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    // A null reply and an empty reply (above) both report the generic
                    // unable-to-process text.
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Cast, JSON and Gson errors all end here and are reported with the exception
                // message.
                completionListener.onCompletionFailed(ex.getMessage());
            }
        }

        @Override
        public void onFailure(Object object) {
            completionListener.onCompletionFailed(object);
        }
    };

    /**
     * Get store information
     */
    public void getStoreDetails(int storeID, int userId) {
        // Inside ProductDetailsNew, cached details with a nonzero store ID are delivered at once,
        // but the request below still runs, so the listener can receive two completions: first the
        // StoreDetails object, then the "StoreDetails" string.
        if (context instanceof ProductDetailsNew) {
            if (dataManager.getStoreDetails() != null && dataManager.getStoreDetails().getStoreId() !=0)
                completionListener.onCompletion(dataManager.getStoreDetails());
        }
        String strURL = "http://shopapp.example:84/V2/GetStoreDetailsByStoreID/" + storeID + "/" + userId;
        WebServiceCallAsyncTask asyncTaskPreviousAuctionWonList = new WebServiceCallAsyncTask(
                strURL, null, null, context, callListener, "Fetching Store Details", true);
        asyncTaskPreviousAuctionWonList.execute();
    }
}
