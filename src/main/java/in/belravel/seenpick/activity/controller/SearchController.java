/*
 * Requests search filters and paged product search results from the web service and turns each
 * reply into callbacks on the onCompletionListener given at construction. Each public method
 * builds a URL, sets the shared webserviceCallType field and runs a WebServiceCallAsyncTask whose
 * listener comes from listenerFor, which captures the call type when the request starts. When a
 * reply arrives, that wrapper puts the captured type back into webserviceCallType while the shared
 * webserviceCallListener parses the JSON and branches on it. Product pages build up in the
 * DataManager singleton: the first page replaces a null list and later pages are appended to it.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import in.belravel.entity.Categories;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.SearchFilters;
import in.belravel.entity.UserDetails;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.onCompletionListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchController {

    private SharedPreferenceManager sharedPreferenceManager;
    /**
     * Read once from the preferences key "user_data" when the controller is built, so user data
     * must be saved before construction; getSearchFilters and both product searches dereference
     * it.
     */
    private UserDetails userDetails;
    Context context;
    /**
     * Starts empty and is overwritten each time a request starts, so it only names the latest
     * request; listenerFor sets it back to the right type while a reply is being handled.
     */
    String webserviceCallType = "";
    onCompletionListener completionListener;
    DataManager dataManager;

    public SearchController(Context context, onCompletionListener completionListener) {
        sharedPreferenceManager = new SharedPreferenceManager(context);
        userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        this.context = context;
        this.completionListener = completionListener;
        dataManager = DataManager.getInstance(context);
    }

    public void getStoreSearchFilters(Categories categories, int storeId) {
        // The filters branch in webserviceCallListener runs only if this resource value equals
        // "SearchFilters", ignoring case.
        this.webserviceCallType = context.getString(R.string.txt_webservice_call_type_search_filters);
        //Get Url here
        String url = "http://shopapp.example:84/V2/GetInitialSearchlistByStoreID/" + categories.getCategoryID()
                + "/" + categories.getSubCategoryID() + "/" + storeId;

        // The listener captures the call type now, so this reply is still routed as a filters
        // reply even if another request changes webserviceCallType before it returns.
        WebServiceCallAsyncTask asyncTask = new WebServiceCallAsyncTask(url, null, null, context, listenerFor(webserviceCallType), context.getString(R.string.popup_loading), true);
        asyncTask.execute();
    }

    /**
     * Same as getStoreSearchFilters, but the last path segment is the user ID from the
     * constructor-time user data instead of a store ID.
     */
    public void getSearchFilters(Categories categories) {
        this.webserviceCallType = context.getString(R.string.txt_webservice_call_type_search_filters);
        //Get Url here
        String url = "http://shopapp.example:84/V2/GetInitialSearchlist/" + categories.getCategoryID() + "/"
                + categories.getSubCategoryID() + "/" + userDetails.getUserID();

        WebServiceCallAsyncTask asyncTask = new WebServiceCallAsyncTask(url, null, null, context, listenerFor(webserviceCallType), context.getString(R.string.popup_loading), true);
        asyncTask.execute();
    }

    public void getProductListByStoreSearchFilters(String requestJson, int pageNumber, int catId, int subCatid, int storeid) {
        this.webserviceCallType = "ProductListByStoreSearchFilters";
        double lat = userDetails.getLatitude();
        double longi = userDetails.getLangitude();
        // Path order is category, subcategory, store, latitude, longitude, page; the filter JSON
        // travels as the POST body passed to execute.
        String url = "http://shopapp.example:84/V2/GetSearchResultByStoreID_Grouping/" + catId + "/" + subCatid
                + "/" + storeid + "/" + lat + "/" + longi + "/" + pageNumber;
        WebServiceCallAsyncTask asyncTask = new WebServiceCallAsyncTask(url, null, null, context, listenerFor(webserviceCallType), context.getString(R.string.popup_loading), true);
        asyncTask.execute("POST", requestJson);
    }
    public void getProductListBySearchFilters(String requestJson, int pageNumber, int catId, int subCatid) {
        double lat = userDetails.getLatitude();
        double longi = userDetails.getLangitude();
        this.webserviceCallType = "ProductListBySearchFilters";
        // Unlike the store variant, the URL also carries the user ID and a fixed screen tag; see
        // getUrl.
        String url = getUrl(pageNumber, catId, subCatid, lat, longi);

        WebServiceCallAsyncTask asyncTask = new WebServiceCallAsyncTask(url, null, null, context, listenerFor(webserviceCallType), context.getString(R.string.popup_loading), true);
        asyncTask.execute("POST", requestJson);
    }

    @NonNull
    private String getUrl(int pageNumber, int catId, int subCatid, double lat, double longi) {
        // Re-reads the user from preferences instead of using the field, so the user ID reflects
        // the latest saved data while latitude and longitude still come from the constructor-time
        // copy.
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        // For catId 3, subCatid 7, lat 12.5, longi 77.0 and page 2, the path becomes
        // .../3/7/12.5/77.0/2/<userID>/Product-list-screen; doubles print through Double.toString,
        // so a whole number keeps its ".0".
        return "http://shopapp.example:84/V2/GetSearchResult_Grouping/" + catId + "/" + subCatid + "/" + lat
                + "/" + longi + "/" + pageNumber + "/" + userDetails.getUserID() + "/Product-list-screen";
    }

    private WebserviceCallListener listenerFor(final String callType) {
        return new WebserviceCallListener() {
            @Override
            public void onSuccess(Object object) {
                // Saves the current value so a request started while this reply was pending keeps
                // its type once handling ends.
                String latestCallType = webserviceCallType;
                webserviceCallType = callType;
                try {
                    webserviceCallListener.onSuccess(object);
                } finally {
                    // Restores in finally so the saved type comes back even if the handler throws.
                    webserviceCallType = latestCallType;
                }
            }

            @Override
            public void onFailure(Object object) {
                // The failure path does not read the call type, so it is passed straight through.
                webserviceCallListener.onFailure(object);
            }
        };
    }

    /**
     * A single listener serves every request from this controller. Each reply is routed by the
     * webserviceCallType of the request that started it, set by listenerFor while it is handled.
     */
    WebserviceCallListener webserviceCallListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            try {
                // A reply that is not a String throws ClassCastException here, which the catch
                // below reports as a failure.
                String response = (String) object;
                if (response != null) {
                    if (response.length() > 0) {
                        Gson gson = new Gson();
                        WebserviceResponseHandler responseHandler = gson.fromJson(response, WebserviceResponseHandler.class);

                        // The status code is compared as text, so an Integer 200 gives "200"; a
                        // missing status code makes toString throw, which ends in the catch block.
                        if (responseHandler.getStatusCode().toString().equalsIgnoreCase("200")) {
                            JSONObject jsonObject = new JSONObject(response);
                            // ReturnObject must be a JSON array; anything else throws
                            // JSONException and is reported through onCompletionFailed.
                            JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");
                            if (webserviceCallType.equalsIgnoreCase("SearchFilters")) {
                                // Only the SearchListing field of the first array element is
                                // parsed into SearchFilters; an empty array throws and is reported
                                // as a failure.
                                String zx = ((JSONObject) jsonArray.get(0)).get("SearchListing").toString();
                                SearchFilters searchFilters = gson.fromJson(zx, SearchFilters.class);
                                completionListener.onCompletion(searchFilters);
                            } else if (webserviceCallType.equalsIgnoreCase("ProductListBySearchFilters")) {
                                ProductDetailsDao[] productList = gson.fromJson(jsonArray.toString(), ProductDetailsDao[].class);

                                ArrayList<ProductDetailsDao> productDetailsArrayList = new ArrayList<>();
                                Collections.addAll(productDetailsArrayList, productList);

                                // A null list means first page: one page of 10 items sets a list
                                // of 10, and a second page of 10 appends to make 20. A fresh
                                // search starts empty only if the DataManager list is null
                                // beforehand.
                                if (dataManager.getProductList() == null) {
                                    dataManager.setProductList(productDetailsArrayList);
                                    // The listener receives only the next-page flag; the products
                                    // themselves are read from DataManager.
                                    completionListener.onCompletion(responseHandler.getIsNextPageExists());
                                }
                                else {
                                    dataManager.getProductList().addAll(productDetailsArrayList);
                                    completionListener.onCompletion(responseHandler.getIsNextPageExists());
                                }
                            }
                            else if (webserviceCallType.equalsIgnoreCase("ProductListByStoreSearchFilters")) {
                                ProductDetailsDao[] productList = gson.fromJson(jsonArray.toString(), ProductDetailsDao[].class);

                                ArrayList<ProductDetailsDao> productDetailsArrayList = new ArrayList<>();
                                Collections.addAll(productDetailsArrayList, productList);

                                if (dataManager.getStoreProductList() == null) {
                                    dataManager.setStoreProductList(productDetailsArrayList);
                                    // The first store page reports the string "StoreProduct"
                                    // instead of the next-page flag; later pages report the flag,
                                    // so callers must handle both kinds of value.
                                    completionListener.onCompletion("StoreProduct");
                                }
                                else {
                                    dataManager.getStoreProductList().addAll(productDetailsArrayList);
                                    completionListener.onCompletion(responseHandler.getIsNextPageExists());
                                }
                            }
                        } else {
                            // For a non-200 status, the server's error message is passed to the
                            // listener, and it may be null.
                            WebserviceResponseHandler webserviceResponseHandler = gson.fromJson(response, WebserviceResponseHandler.class);
                            completionListener.onCompletionFailed(webserviceResponseHandler.getErrorMessage());
                        }
                    } else {
                        // An empty reply and a null reply (below) both report the generic
                        // unable-to-process text.
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or cast error ends here; the exception message, possibly null, is
                // passed to the listener.
                completionListener.onCompletionFailed(e.getMessage());
            }
        }

        @Override
        public void onFailure(Object object) {
            // The failure object from the async task is forwarded unchanged.
            completionListener.onCompletionFailed(object);
        }
    };


}
