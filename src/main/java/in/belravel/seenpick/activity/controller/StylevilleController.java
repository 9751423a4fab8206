/*
 * Each public method stores its request kind in iRequest and then calls callService, which starts
 * a WebServiceCallAsyncTask that reports back to the single callListener. When a reply arrives,
 * the listener checks the envelope's status code and reads ReturnObject. It turns that into either
 * one StylistDetailsDao or a list of ExplorePageDetails, and chooses by iRequest whether to store
 * the result in DataManager and what to hand to completionListener. iRequest is read only when the
 * reply comes back, so one controller can serve one request at a time; a second call made before
 * the first reply would change how that reply is handled.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

import in.belravel.entity.ExplorePageDetails;
import in.belravel.entity.SearchArticle;
import in.belravel.entity.StylistDetailsDao;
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

/**
 * Styleville calls: article lists, search, article details and stylist details.
 */
public class StylevilleController {

    /**
     * ARTICLE_LIST has no case of its own in the switch, so it reaches the default branch: the
     * list goes to the caller and is not stored.
     */
    static final int ARTICLE_LIST = 0, STYLEVILLE_LIST = 1, SEARCH_RESULT = 2, ARTICLE_DETAILS = 3, STYLIST_DETAILS = 4;

    Context context;
    onCompletionListener completionListener;
    /**
     * Taken from DataManager.getInstance; the listener writes every stored result through it.
     */
    DataManager dataManager;
    /**
     * Null for an activity. Article details reach a fragment as Boolean true once stored in
     * DataManager, and an activity as the list itself.
     */
    Fragment currentFragment;
    /**
     * Set by each request before it starts, so the shared listener knows what the reply holds.
     */
    int iRequest;

    /**
     * currentFragment decides only how ARTICLE_DETAILS results are delivered; other requests
     * ignore it.
     */
    public StylevilleController(Context context, onCompletionListener completionListener, Fragment currentFragment) {
        this.context = context;
        this.completionListener = completionListener;
        this.currentFragment = currentFragment;
        dataManager = DataManager.getInstance(context);
    }

    /**
     * The list is also kept in DataManager, where Styleville reads it back on resume.
     */
    public void getStylevilleList(int iPageNumber) {
        // Must be set before callService, because the listener reads iRequest only when the reply
        // arrives.
        iRequest = STYLEVILLE_LIST;
        // The page number is appended to the path, so page 2 requests
        // ".../GetExploreStyleVilleList/2".
        callService("http://service.example:84/V2/GetExploreStyleVilleList/" + iPageNumber, null, "Fetching articles...");
    }

    /**
     * Fetches the same page as getStylevilleList, but the ARTICLE_LIST kind hands the list back
     * without replacing the one kept in DataManager.
     */
    public void getStylevilleListForDeepLinking(int iPageNumber) {
        iRequest = ARTICLE_LIST;
        callService("http://service.example:84/V2/GetExploreStyleVilleList/" + iPageNumber, null, "Fetching articles...");
    }

    /**
     * The results replace Styleville's list in DataManager; the caller gets Boolean true.
     */
    public void getFilteredArticleList(SearchArticle searchArticle, int iPageNumber) {
        iRequest = SEARCH_RESULT;
        callService("http://service.example:84/V2/GetStyleVilleSearchResult/" + iPageNumber, new Gson().toJson(searchArticle), "Searching articles...");
    }

    /**
     * The sections go to DataManager's current article details; the entry with sequence 0 holds
     * the signed-in user's like and follow state of the article.
     */
    public void getArticleDetails(int articleId) {
        iRequest = ARTICLE_DETAILS;
        // The signed-in user's id from SharedPreferenceManager is appended after the article id.
        callService("http://service.example:84/V2/GetStyleVilleArticleDetails/" + articleId + "/" + new SharedPreferenceManager(context).getUserID(), null, "Fetching article...");
    }

    /**
     * The reply's first stylist is stored in DataManager, and the caller gets Boolean true.
     */
    public void getStylistDetails(int articleId, String userId) {
        iRequest = STYLIST_DETAILS;
        callService("http://service.example:84/V2/GetStylistDetails/" + articleId + "/" + userId, null, "Fetching stylist details...");
    }

    /**
     * A null request body makes a GET, any other a POST.
     */
    private void callService(String strURL, String requestJson, String loaderText) {
        // All requests share callListener, so the reply is routed only by iRequest.
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(
                strURL, null, null, context, callListener, loaderText, true);
        if (requestJson == null)
            webServiceCallAsyncTask.execute();
        else
            webServiceCallAsyncTask.execute("POST", requestJson);
    }

    WebserviceCallListener callListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            // The task reports a String reply here, so the cast relies on that.
            String strResponse = (String) object;
            try {
                // An empty or missing reply fails with the app's "unable to process" string.
                if (strResponse != null && strResponse.length() > 0) {
                    Gson gson = new Gson();
                    // The envelope is parsed first, only to read its status code and error
                    // message.
                    WebserviceResponseHandler responseHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                    // Any status other than 200 passes the server's ErrorMessage to
                    // onCompletionFailed.
                    if (responseHandler.getStatusCode() == 200) {
                        // ReturnObject is read with org.json and turned back into text for Gson; a
                        // missing key or a non-array value throws and is reported through the
                        // catch below.
                        JSONArray jsonArray = new JSONObject(strResponse).getJSONArray("ReturnObject");
                        // Stylist details are checked before the list is built, because their
                        // array has a different element type.
                        if (iRequest == STYLIST_DETAILS) {
                            // An empty array throws here and is reported as a failure below.
                            dataManager.setStylistDetailsDao(gson.fromJson(jsonArray.toString(), StylistDetailsDao[].class)[0]);
                            completionListener.onCompletion(Boolean.TRUE);
                            return;
                        }
                        ArrayList<ExplorePageDetails> arrlstArticles = new ArrayList<>();
                        Collections.addAll(arrlstArticles, gson.fromJson(jsonArray.toString(), ExplorePageDetails[].class));
                        switch (iRequest) {
                            case STYLEVILLE_LIST:
                                // Replaces the stored list and also hands it to the caller.
                                dataManager.setCurrentArticleList(arrlstArticles);
                                completionListener.onCompletion(arrlstArticles);
                                break;
                            case SEARCH_RESULT:
                                dataManager.setCurrentArticleList(arrlstArticles);
                                completionListener.onCompletion(Boolean.TRUE);
                                break;
                            case ARTICLE_DETAILS:
                                dataManager.setCurrentArticleDetails(arrlstArticles);
                                // A fragment reads the stored details from DataManager, so it gets
                                // only the flag.
                                if (currentFragment != null)
                                    completionListener.onCompletion(Boolean.TRUE);
                                else
                                    completionListener.onCompletion(arrlstArticles);
                                break;
                            // Reached by ARTICLE_LIST.
                            default:
                                completionListener.onCompletion(arrlstArticles);
                                break;
                        }
                    } else {
                        completionListener.onCompletionFailed(responseHandler.getErrorMessage());
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception e) {
                // This also catches exceptions thrown inside completionListener's own
                // onCompletion, and those are then reported as failures too; e.getMessage() may be
                // null.
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }

        @Override
        public void onFailure(Object object) {
            // The failure object is passed on unchanged.
            completionListener.onCompletionFailed(object);
        }
    };
}
