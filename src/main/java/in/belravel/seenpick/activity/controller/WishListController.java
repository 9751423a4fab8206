/*
 * Each request has its own listener, so unlike a controller with a shared request kind, both calls
 * can be in flight at once. addProductToList posts the item as JSON, and its listener hands the
 * parsed envelope to the caller without checking the status. getWishList makes a GET, and its
 * listener turns ReturnObject into WishListItem objects. A 404 counts as an empty list, and any
 * other non-200 status becomes a failure with the server's ErrorMessage. Both listeners report an
 * empty reply, a parse error or a transport failure through onCompletionFailed.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;

import com.google.gson.Gson;

import in.belravel.entity.WishListItem;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.onCompletionListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * My-list calls: add, reserve or remove a product, and fetch a user's list.
 */
public class WishListController {

    Context context;
    onCompletionListener completionListener;

    /**
     * The same completionListener receives the results of both requests, so the caller tells them
     * apart by the type of the result: a WebserviceResponseHandler or an ArrayList.
     */
    public WishListController(Context context, onCompletionListener completionListener) {
        this.context = context;
        this.completionListener = completionListener;
    }

    /**
     * Adds the item, reserves it (IsReserved) or removes it (IsDeleted). The caller gets the whole
     * envelope whatever its status: 200 done, 201 moved (ErrorMessage says how), 404 already in
     * the list.
     */
    public void addProductToList(WishListItem wishListItem, String loaderText) {
        String strURL = "http://uat.api.example:84/V2/AddProductMyList/";
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(
                strURL, null, null, context, addProductListener, loaderText, true);
        // The item is serialized with Gson's default field names and annotations, and the body is
        // sent as a POST.
        webServiceCallAsyncTask.execute("POST", new Gson().toJson(wishListItem));
    }

    /**
     * Fetches the user's list, only the items of one store when storeId is not null.
     */
    public void getWishList(String userId, String storeId) {
        // A null storeId becomes 0, so user 42 with no store requests ".../GetMyList/42/0/".
        String strURL = "http://uat.api.example:84/V2/GetMyList/" + userId + "/" + (storeId == null ? "0" : storeId) + "/";
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(
                strURL, null, null, context, wishListListener, "Fetching My List...", true);
        // Called with no arguments, unlike the POST above.
        webServiceCallAsyncTask.execute();
    }

    WebserviceCallListener addProductListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String strResponse = (String) object;
            try {
                if (strResponse != null && strResponse.length() > 0) {
                    // Malformed JSON throws here and is reported through the catch.
                    WebserviceResponseHandler responseHandler = new Gson().fromJson(strResponse, WebserviceResponseHandler.class);
                    // The caller must read getStatusCode itself, because 201 and 404 also arrive
                    // here as successes.
                    completionListener.onCompletion(responseHandler);
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception e) {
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
     * 404 means the list is empty.
     */
    WebserviceCallListener wishListListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String strResponse = (String) object;
            try {
                if (strResponse != null && strResponse.length() > 0) {
                    Gson gson = new Gson();
                    WebserviceResponseHandler responseHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                    // Created before the status check so that the 404 branch can return the same
                    // empty list.
                    ArrayList<WishListItem> arrlstItems = new ArrayList<>();
                    if (responseHandler.getStatusCode() == 200) {
                        // Like a 200 in other calls, a missing or non-array ReturnObject throws
                        // and becomes a failure.
                        JSONArray jsonArray = new JSONObject(strResponse).getJSONArray("ReturnObject");
                        Collections.addAll(arrlstItems, gson.fromJson(jsonArray.toString(), WishListItem[].class));
                        completionListener.onCompletion(arrlstItems);
                    } else if (responseHandler.getStatusCode() == 404) {
                        completionListener.onCompletion(arrlstItems);
                    } else {
                        completionListener.onCompletionFailed(responseHandler.getErrorMessage());
                    }
                } else {
                    // An empty or missing reply fails with the app's "unable to process" string.
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception e) {
                // Exceptions thrown inside the caller's onCompletion are also caught here and
                // reported as failures.
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }

        @Override
        public void onFailure(Object object) {
            // The transport's failure object is passed through unchanged.
            completionListener.onCompletionFailed(object);
        }
    };
}
