/*
 * Sends catalog, brand, geocode and driving-route HTTP requests through WebServiceCallAsyncTask
 * and turns their JSON replies into product lists, single products, brands, locations or travel
 * times. All results go to one onCompletionListener. Catalog replies pass through callListener or
 * productscallListener, which choose where to put the data from the runtime type of the Context:
 * paged lists are appended into DataManager, while single items are handed straight to the
 * listener. The distance flow works in three steps: getStoreDistanceFromUser copies the list and
 * sends one route request per item without a distance, mapWebserviceCallListener fills in each
 * item by position, and the copy is delivered when iCallCount reaches zero. Search screens must
 * set isInitialSearch before a request, or their replies are dropped.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import in.belravel.entity.BrandDao;
import in.belravel.entity.LocationGeometry;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.RouteDetails;
import in.belravel.entity.RouteLegs;
import in.belravel.entity.StoreDistance;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.MapWebserviceCallListener;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.search.SearchProductActivity;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.brand.BrandDetails;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.onCompletionListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request reports through the single completionListener, and callers tell results apart by
 * their runtime type: a next-page flag, a product, a list, a brand, a geometry or a String.
 */
public class ProductsController {
    /**
     * Used both to run the tasks and, through instanceof checks against screen classes, to decide
     * how a reply is stored and reported.
     */
    Context context;
    /**
     * Taken from DataManager.getInstance. Paged product lists are written here, and callers read
     * them back from DataManager rather than receiving them in the callback.
     */
    DataManager dataManager;
    onCompletionListener completionListener;
    // Number of pending distance requests; the result is delivered once all have answered
    int iCallCount = 0;
    /**
     * Only the SearchProductActivity branches read this flag. When it is false, a search reply is
     * parsed but no callback fires.
     */
    boolean isInitialSearch = false;

    /**
     * Holds the copy made by getStoreDistanceFromUser. The map listener writes distances into it
     * by index and delivers it once the pending count reaches zero.
     */
    ArrayList<ProductDetailsDao> arrlstData;

    public ProductsController(Context context, onCompletionListener listener) {
        this.context = context;
        dataManager = DataManager.getInstance(context);
        completionListener = listener;
    }

    public boolean isInitialSearch() {
        return isInitialSearch;
    }

    public void setInitialSearch(boolean initialSearch) {
        isInitialSearch = initialSearch;
    }

    /**
     * The reply goes through callListener. A brand is reported only when the context is
     * BrandDetails, and then only the first element of ReturnObject is used.
     */
    public void getProductBrandDetails(int iBrandID, String strMobID) {
        String strUrl = "http://catalog-uat.example:84/V2/GetBrandDetails/" + iBrandID + "/" + strMobID;
        WebServiceCallAsyncTask productBrandDetailsAsyncTask = new WebServiceCallAsyncTask(strUrl, null, null, context, callListener, "Fetching Brand Details...", true);
        productBrandDetailsAsyncTask.execute();
    }

    /**
     * On ProductDetailsNew, a cached selected product with the same non-zero ID is reported at
     * once, and fresh details are still requested. With a cached ID of 42 and a call for 42, the
     * listener gets the cached product and then the fetched one.
     */
    public void getProductDetailsByID(int iProductID, String strMobID) {
        if (context instanceof ProductDetailsNew) {
            if (dataManager.getSelectedProduct() != null && dataManager.getSelectedProduct().getProductID() != 0) {
                if (dataManager.getSelectedProduct().getProductID() == iProductID) {
                    completionListener.onCompletion(dataManager.getSelectedProduct());
                }
            }
        }
        // Resolves to the two-argument getUrl overload. The int/int/double/double overload builds
        // store URLs instead.
        String strUrl = getUrl(iProductID, strMobID);
        // Goes through productscallListener, which also treats status codes 201 and 404 as success
        // when ReturnObject holds data.
        WebServiceCallAsyncTask productListAsyncTask = new WebServiceCallAsyncTask(strUrl, null, null, context, productscallListener, context.getString(R.string.fetching_profuct_details), true);
        productListAsyncTask.execute();
    }

    private String getUrl(int iProductID, String strMobID) {
        return "http://catalog-uat.example:84/V2/GetProductDetails_Grouping/" + iProductID + "/" + strMobID + "/Product-detail-screen";
    }

    /**
     * Page 0 starts a new style listing. Replies go through callListener, whose ProductList branch
     * appends each page to DataManager's product list.
     */
    public void getProductListByStyle(String strCategoryID, String strSubCategoryID, int iPageNumber, boolean boolShouldStopLoader,double latitude,double longitude) {
        if (iPageNumber == 0) {
            // Clearing the list makes the next reply create a fresh list rather than extend
            // earlier results. For example, page 0 with 20 items gives 20, and page 1 with 20 more
            // gives 40.
            dataManager.setProductList(null);
        }
        // The path order is category, subcategory, latitude, longitude, page.
        String strUrl = "http://catalog-uat.example:84/V2/GetSubcategoryWiseProductDetail_Grouping/" + strCategoryID + "/" + strSubCategoryID+ "/" +latitude
                + "/" + longitude+ "/"  + iPageNumber;
        WebServiceCallAsyncTask productListAsyncTask = new WebServiceCallAsyncTask(strUrl, null, null, context, callListener, "Fetching Products List...", boolShouldStopLoader);
        productListAsyncTask.execute();
    }

    /**
     * ArrayList.addAll copies references, so distances later set on the copy's items also show on
     * the objects in the caller's list.
     */
    public void getStoreDistanceFromUser(ArrayList<ProductDetailsDao> arrlstData,double latitude,double longitude) {
        this.arrlstData = new ArrayList<ProductDetailsDao>();
        this.arrlstData.addAll(arrlstData);

        // The copy has the same order as the argument, so index i names the same item in both. If
        // every item already has a distance, no request is sent and no callback comes from this
        // method.
        for(int i=0;i<arrlstData.size();i++) {
            if(arrlstData.get(i).getDistance()==null){
                // Counts outstanding requests so the map listener can tell which reply is the
                // last.
                iCallCount++;
                // Asks for a metric driving route from the user's coordinates to the item's
                // coordinates.
                String strUrl = "http://maps.googleapis.com/maps/api/directions/json?origin=" + latitude + "," + longitude + "&destination=" + arrlstData.get(i).getLatitude() + "," + arrlstData.get(i).getLongitude() + "&sensor=false&units=metric&mode=driving";
                // This constructor also takes the index i, which comes back in onSuccess(Object,
                // int) so the reply can be matched to its item.
                WebServiceCallAsyncTask productListAsyncTask = new WebServiceCallAsyncTask(strUrl, null, null, context, mapWebserviceCallListener, i, "Fetching Stores Distance...", true);
                productListAsyncTask.execute();
            }

        }

    }

    /**
     * Replies go through callListener. On ShopDetails, the first page creates DataManager's store
     * list and reports "StoreProduct", and later pages are appended and report the next-page flag.
     */
    public void getProductListByStore(int iStoreID, String strMobileID, int iPageIndex, boolean boolShouldStopLoader,double cLatitude,double cLongitude) {
        String strUrl = getUrl(iStoreID, iPageIndex,cLatitude,cLongitude);
        WebServiceCallAsyncTask productListAsyncTask = new WebServiceCallAsyncTask(strUrl, null, null, context, callListener, "Fetching Products List...", boolShouldStopLoader);
        productListAsyncTask.execute();
    }

    /**
     * The path order is store ID, latitude, longitude, page index.
     */
    private String getUrl(int iStoreID, int iPageIndex,double cLatitude,double cLongitude) {
        return "http://catalog-uat.example:84/V2/GetProductListByStoreID_Grouping/" + iStoreID +"/"+cLatitude+"/"+cLongitude+"/" + iPageIndex;
    }

    /**
     * Replies reach the StylevilleArticleDetails branch of callListener, which appends each page
     * to DataManager's article product list. The loader flag is fixed at true.
     */
    public void getArticleProductList(int iArticleId, int iPageNumber) {
        String strUrl = "http://catalog-uat.example:84/V2/GetStyleVilleProducts/" + iArticleId + "/" + iPageNumber;
        WebServiceCallAsyncTask productListAsyncTask = new WebServiceCallAsyncTask(strUrl, null, null, context, callListener, "Fetching Products List...", true);
        productListAsyncTask.execute();
    }

    /**
     * Replies go through callListener and are stored according to the calling screen's type.
     */
    public void getProductListByBeaconID(String strBeaconID, int iPageIndex, boolean boolShouldStopLoader) {
        String strUrl = "http://catalog-uat.example:84/V2/GetProductListByBeaconID/" + strBeaconID;
        WebServiceCallAsyncTask productListAsyncTask = new WebServiceCallAsyncTask(strUrl, null, null, context, callListener, "Fetching Products List...", boolShouldStopLoader);
        productListAsyncTask.execute();
    }

    public void getLocationDetails(String strLocationName) {
        // Uri.encode percent-encodes the name, so spaces and commas in an address do not break the
        // query string.
        String strUrl = "http://maps.google.com/maps/api/geocode/json?address=" + Uri.encode(strLocationName) + "&sensor=false";
        WebServiceCallAsyncTask productListAsyncTask = new WebServiceCallAsyncTask(strUrl, null, null, context, locWebserviceCallListener, "Fetching Location Details..", true);
        productListAsyncTask.execute();
    }

    /**
     * Parses the reply twice. Gson reads the status code and next-page flag into
     * WebserviceResponseHandler, then org.json pulls out ReturnObject, which is serialized again
     * and parsed into DAO arrays.
     */
    WebserviceCallListener callListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object responseObject) {
            try {
                // A reply that is not a String throws ClassCastException here, which is reported
                // through onCompletionFailed by the catch below.
                String strResponse = (String) responseObject;
                if (strResponse != null) {
                    if (strResponse.length() > 0) {
                        Gson gson = new Gson();
                        WebserviceResponseHandler handler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                        // Only status 200 counts as success on this listener.
                        if (handler.getStatusCode() == 200) {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            // A missing ReturnObject, or one that is not an array, throws
                            // JSONException and ends in onCompletionFailed.
                            JSONArray array = jsonObject.getJSONArray("ReturnObject");
                            if (array.length() > 0) {
                                // The screen type picks the destination. A context that matches
                                // none of these branches gets no callback.
                                if (context instanceof ProductList) {
                                    ProductDetailsDao[] daoProducts = gson.fromJson(array.toString(), ProductDetailsDao[].class);
                                    ArrayList<ProductDetailsDao> arrProducts = new ArrayList<ProductDetailsDao>();
                                    Collections.addAll(arrProducts, daoProducts);
                                    // A null list marks the first page, for example after
                                    // getProductListByStyle with page 0. Otherwise the page is
                                    // appended.
                                    if (dataManager.getProductList() == null) {
                                        dataManager.setProductList(arrProducts);
                                    } else {
                                        dataManager.getProductList().addAll(arrProducts);
                                    }
                                    completionListener.onCompletion(handler.getIsNextPageExists());
                                } else if (context instanceof StylevilleArticleDetails) {
                                    ProductDetailsDao[] daoProducts = gson.fromJson(array.toString(), ProductDetailsDao[].class);
                                    ArrayList<ProductDetailsDao> arrProducts = new ArrayList<ProductDetailsDao>();
                                    Collections.addAll(arrProducts, daoProducts);
                                    if (dataManager.getArticleProductList() == null) {
                                        dataManager.setArticleProductList(arrProducts);
                                    } else {
                                        dataManager.getArticleProductList().addAll(arrProducts);
                                    }
                                    completionListener.onCompletion(handler.getIsNextPageExists());
                                } else if (context instanceof ProductDetailsNew) {
                                    ProductDetailsDao[] daoProducts = gson.fromJson(array.toString(), ProductDetailsDao[].class);
                                    // Only the first element is kept, and it becomes the shared
                                    // selected product.
                                    dataManager.setSelectedProduct(daoProducts[0]);
                                    completionListener.onCompletion(dataManager.getSelectedProduct());
                                } else if (context instanceof ShopDetails) {
                                    ProductDetailsDao[] daoProducts = gson.fromJson(array.toString(), ProductDetailsDao[].class);
                                    ArrayList<ProductDetailsDao> arrProducts = new ArrayList<ProductDetailsDao>();
                                    Collections.addAll(arrProducts, daoProducts);
                                    if (dataManager.getStoreProductList() == null) {
                                        dataManager.setStoreProductList(arrProducts);
                                        // The first store page reports the string "StoreProduct"
                                        // instead of the next-page flag, so the screen can tell an
                                        // initial load from a later page.
                                        completionListener.onCompletion("StoreProduct");
                                    } else {
                                        dataManager.getStoreProductList().addAll(arrProducts);
                                        completionListener.onCompletion(handler.getIsNextPageExists());
                                    }
                                } else if (context instanceof SearchProductActivity) {
                                    ProductDetailsDao[] daoProducts = gson.fromJson(array.toString(), ProductDetailsDao[].class);
                                    ArrayList<ProductDetailsDao> arrProducts = new ArrayList<ProductDetailsDao>();
                                    Collections.addAll(arrProducts, daoProducts);
                                    // Search results are not stored in DataManager. The list goes
                                    // straight to the listener, and only when isInitialSearch is
                                    // set.
                                    if (isInitialSearch) {
                                        completionListener.onCompletion(arrProducts);
                                    }
                                } else if (context instanceof BrandDetails) {
                                    BrandDao[] daoBrand = gson.fromJson(array.toString(), BrandDao[].class);
                                    completionListener.onCompletion(daoBrand[0]);
                                }
                            } else {
                                // An empty ReturnObject is a failure even when the status is 200.
                                completionListener.onCompletionFailed("No data available.");
                            }
                        } else {
                            // Parses the same string again, so it carries the same error message
                            // as handler.
                            WebserviceResponseHandler failureHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                            completionListener.onCompletionFailed(failureHandler.getErrorMessage());
                        }
                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                completionListener.onCompletionFailed(ex.getMessage());
            }
        }

        @Override
        public void onFailure(Object errorResponse) {
            // The String cast is only for logging. The original object is what the listener
            // receives.
            String strError = (String) errorResponse;
            System.out.println(strError);
            completionListener.onCompletionFailed(errorResponse);
        }
    };

    /**
     * Same parsing as callListener, but it also accepts 201 and 404 and has no
     * StylevilleArticleDetails branch. With 404 and a non-empty ReturnObject, the data is handled
     * as a success.
     */
    WebserviceCallListener productscallListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object responseObject) {
            try {
                String strResponse = (String) responseObject;
                if (strResponse != null) {
                    if (strResponse.length() > 0) {
                        Gson gson = new Gson();
                        WebserviceResponseHandler handler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                        if (handler.getStatusCode() == 200 || handler.getStatusCode()== 201|| handler.getStatusCode() == 404) {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            JSONArray array = jsonObject.getJSONArray("ReturnObject");
                            if (array.length() > 0) {
                                if (context instanceof ProductList) {
                                    ProductDetailsDao[] daoProducts = gson.fromJson(array.toString(), ProductDetailsDao[].class);
                                    ArrayList<ProductDetailsDao> arrProducts = new ArrayList<ProductDetailsDao>();
                                    Collections.addAll(arrProducts, daoProducts);
                                    if (dataManager.getProductList() == null) {
                                        dataManager.setProductList(arrProducts);
                                    } else {
                                        dataManager.getProductList().addAll(arrProducts);
                                    }
                                    completionListener.onCompletion(handler.getIsNextPageExists());
                                } else if (context instanceof ProductDetailsNew) {
                                    ProductDetailsDao[] daoProducts = gson.fromJson(array.toString(), ProductDetailsDao[].class);
                                    dataManager.setSelectedProduct(daoProducts[0]);
                                    completionListener.onCompletion(dataManager.getSelectedProduct());
                                } else if (context instanceof ShopDetails) {
                                    ProductDetailsDao[] daoProducts = gson.fromJson(array.toString(), ProductDetailsDao[].class);
                                    ArrayList<ProductDetailsDao> arrProducts = new ArrayList<>();
                                    Collections.addAll(arrProducts, daoProducts);
                                    if (dataManager.getStoreProductList() == null) {
                                        dataManager.setStoreProductList(arrProducts);
                                        completionListener.onCompletion("StoreProduct");
                                    } else {
                                        dataManager.getStoreProductList().addAll(arrProducts);
                                        completionListener.onCompletion(handler.getIsNextPageExists());
                                    }
                                } else if (context instanceof SearchProductActivity) {
                                    ProductDetailsDao[] daoProducts = gson.fromJson(array.toString(), ProductDetailsDao[].class);
                                    ArrayList<ProductDetailsDao> arrProducts = new ArrayList<>();
                                    Collections.addAll(arrProducts, daoProducts);
                                    if (isInitialSearch) {
                                        completionListener.onCompletion(arrProducts);
                                    }
                                } else if (context instanceof BrandDetails) {
                                    BrandDao[] daoBrand = gson.fromJson(array.toString(), BrandDao[].class);
                                    completionListener.onCompletion(daoBrand[0]);
                                }
                            } else {
                                completionListener.onCompletionFailed("No data available.");
                            }
                        } else {
                            WebserviceResponseHandler failureHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                            completionListener.onCompletionFailed(failureHandler.getErrorMessage());
                        }
                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                completionListener.onCompletionFailed(ex.getMessage());
            }
        }

        @Override
        public void onFailure(Object errorResponse) {
            String strError = (String) errorResponse;
            System.out.println(strError);
            completionListener.onCompletionFailed(errorResponse);
        }
    };

    /**
     * Route replies arrive through the position-aware onSuccess. Each reply, successful or failed,
     * lowers iCallCount once.
     */
    MapWebserviceCallListener mapWebserviceCallListener = new MapWebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {

        }

        @Override
        public void onFailure(Object object) {
            // A failed request still counts as answered, so the batch can finish. That item keeps
            // a null distance.
            iCallCount--;
            if(iCallCount==0){
                completionListener.onCompletion(arrlstData);
            }
        }

        @Override
        public void onSuccess(Object object, int iPosition) {
            // The count is lowered before the parse check, so a reply with no routes still counts
            // toward completion.
            iCallCount--;
            String strResponse = (String) object;
            Gson gson = new Gson();
            StoreDistance storeDistance = gson.fromJson(strResponse, StoreDistance.class);
            // When no route is found, the item keeps its null distance but still counts as
            // answered.
            if (storeDistance != null && storeDistance.getArrlstDetails() != null && !storeDistance.getArrlstDetails().isEmpty()) {
                // Reads the duration of the first leg of the first route. The text goes into
                // distance and the numeric value into distanceValue, so both hold travel time, not
                // length.
                arrlstData.get(iPosition).setDistance("" + ((RouteLegs) ((RouteDetails) storeDistance.getArrlstDetails().get(0)).getArrlstDetails().get(0)).getDuration().getText());
                arrlstData.get(iPosition).setDistanceValue(((RouteLegs) ((RouteDetails) storeDistance.getArrlstDetails().get(0)).getArrlstDetails().get(0)).getDuration().getValue());
            }

            // With three items lacking a distance, the count starts at 3 and replies bring it to
            // 2, 1 and 0 in any order. The last reply delivers the whole copied list.
            if(iCallCount==0){
                completionListener.onCompletion(arrlstData);
            }
        }
    };

    /**
     * Parses the first element of the geocode "results" array into LocationGeometry.
     */
    WebserviceCallListener locWebserviceCallListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object responseObject) {
            String strResponse = (String) responseObject;
            Gson gson = new Gson();
            try {
                if (strResponse != null) {
                    if (strResponse.length() > 0) {
                        JSONObject jsonObject = new JSONObject(strResponse);
                        // An empty results array makes get(0) throw JSONException. That is
                        // reported below through onCompletion with the exception text, not through
                        // onCompletionFailed.
                        LocationGeometry geomatry = gson.fromJson(jsonObject.getJSONArray("results").get(0).toString(), LocationGeometry.class);
                        completionListener.onCompletion(geomatry);
                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                completionListener.onCompletion(e.toString());
            }
        }

        @Override
        public void onFailure(Object o) {
            // Transport errors also arrive through onCompletion as a String, so the caller must
            // check the result's type to tell an error from a LocationGeometry.
            completionListener.onCompletion((String) o);
        }
    };
}
