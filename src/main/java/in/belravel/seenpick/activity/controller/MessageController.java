/*
 * Loads and sends messages for the signed-in user through four server calls, each paired with its
 * own listener field: a paged inbox grouped by store, a paged store list, posting one message, and
 * a paged conversation with a single store. The two paged message calls collect results in lists
 * held by the DataManager singleton, so page 0 clears the list before the request and later pages
 * append to it, which means callers must ask for page 0 first. Every listener reports to the one
 * completionListener given at construction, passing the server's next-page flag, a list of stores
 * or the parsed response, and reports errors through onCompletionFailed.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import in.belravel.entity.MessageInboxDetails;
import in.belravel.entity.PostMessage;
import in.belravel.entity.StoreDetails;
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
import org.json.JSONException;
import org.json.JSONObject;

public class MessageController {

    /**
     * Shared singleton that holds the inbox list and the store conversation list across screens.
     */
    DataManager dataManager;
    Context context;
    onCompletionListener completionListener;

    private SharedPreferenceManager sharedPreferenceManager;
    /**
     * Read once in the constructor; the user ID in every URL comes from this object, so a user
     * saved later is not seen by an existing controller.
     */
    private UserDetails userDetails;

    public MessageController(Context context, onCompletionListener completionListener) {
        this.context = context;
        this.completionListener = completionListener;

        dataManager = DataManager.getInstance(context);

        sharedPreferenceManager = new SharedPreferenceManager(context);
        // A UserDetails must already be stored under "user_data", because getUserID is later
        // called on it directly.
        userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);

    }


    /**
     * PageNumber counts from 0; each later page's results are appended to DataManager's message
     * list by messageListListener.
     */
    public void getStoresMessagesList(int PageNumber) {

        String webServiceURL = "http://uat.api.example:84/V2/GetMessageStoreList/" + userDetails.getUserID() + "/" + PageNumber;

        // Clearing before the request means the list is empty when the page 0 response arrives, so
        // the listener replaces it instead of appending to stale data.
        if (PageNumber == 0) {
            dataManager.getMessageList().clear();
        }

        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(webServiceURL, null, null, context, messageListListener, null, true);
        webServiceCallAsyncTask.execute();
    }

    /**
     * Handles responses for getStoresMessagesList only.
     */
    WebserviceCallListener messageListListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object objResponse) {
            String strResponse = (String) objResponse;
            try {
                if (strResponse != null) {
                    if (strResponse.length() > 0) {
                        Gson gson = new Gson();
                        WebserviceResponseHandler responseHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                        if (responseHandler.getStatusCode() == 200) {
                            JSONObject responseObject = new JSONObject(strResponse);
                            JSONArray returnObjects = responseObject.getJSONArray("ReturnObject");
                            String detailArray = returnObjects.toString();
                            // The "ReturnObject" array is cut out with JSONObject and
                            // re-serialized so Gson can map it into MessageInboxDetails.
                            MessageInboxDetails[] messageArray = gson.fromJson(detailArray, MessageInboxDetails[].class);


                            ArrayList<MessageInboxDetails> arrlstMessages = new ArrayList<MessageInboxDetails>();
                            Collections.addAll(arrlstMessages, messageArray);


                            // An empty list is replaced by the new page, a non-empty one is
                            // extended; e.g. page 0 with 10 messages then page 1 with 10 leaves 20
                            // in DataManager.
                            if (dataManager.getMessageList().isEmpty())
                                dataManager.setMessageList(arrlstMessages);
                            else
                                dataManager.getMessageList().addAll(arrlstMessages);


                            // The body is parsed again to read getIsNextPageExists, which tells
                            // the caller whether to request PageNumber + 1.
                            completionListener.onCompletion(gson.fromJson(strResponse, WebserviceResponseHandler.class).getIsNextPageExists());

                        } else {
                            // A non-200 status is reported through onCompletion with false, the
                            // same value a last page can give, not through onCompletionFailed.
                            completionListener.onCompletion(false);
                        }

                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }

        @Override
        public void onFailure(Object message) {
            // The failure payload is cast to String before being passed on.
            completionListener.onCompletionFailed((String) message);
        }

    };

    /**
     * Unlike the message calls, store pages are not kept in DataManager; each response is a fresh
     * list, so the caller must gather pages itself.
     */
    public void getStoresList(int PageNumber){
        String webServiceURL = "http://uat.api.example:84/V2/GetStoreList/" + PageNumber;

        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(webServiceURL, null, null, context, storeListListener, null, true);
        webServiceCallAsyncTask.execute();
    }

    WebserviceCallListener storeListListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object objResponse) {
            String strResponse = (String) objResponse;
            try {
                if (strResponse != null) {
                    if (strResponse.length() > 0) {
                        Gson gson = new Gson();
                        WebserviceResponseHandler responseHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                        if (responseHandler.getStatusCode() == 200) {
                            JSONObject responseObject = new JSONObject(strResponse);
                            JSONArray returnObjects = responseObject.getJSONArray("ReturnObject");
                            String detailArray = returnObjects.toString();
                            // Same extraction as the inbox: the "ReturnObject" array is
                            // re-serialized and mapped into StoreDetails.
                            StoreDetails[] arrayStore = gson.fromJson(detailArray, StoreDetails[].class);


                            ArrayList<StoreDetails> arrayList = new ArrayList<StoreDetails>();
                            Collections.addAll(arrayList, arrayStore);

                            // The listener receives an ArrayList of StoreDetails on success.
                            completionListener.onCompletion(arrayList);

                        } else {

                            // A non-200 status yields an empty list rather than a failure, so the
                            // caller sees it as a page with no stores.
                            ArrayList<StoreDetails> arrayList = new ArrayList<StoreDetails>();
                            completionListener.onCompletion(arrayList);
                        }

                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }

        @Override
        public void onFailure(Object message) {
            completionListener.onCompletionFailed((String) message);
        }

    };


    /**
     * Serializes the PostMessage to JSON and posts it; the result arrives at messageListener.
     */
    public void postMessage(PostMessage postMsg) {
        Gson gson = new Gson();
        String postMessageObject = gson.toJson(postMsg);

        String webServiceURL = "http://uat.api.example:84/V2/PostMessage/";

        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(webServiceURL, null, null, context, messageListener, null, true);
        // execute gets "POST" and the JSON body as its arguments, the pairing every POST in these
        // controllers uses, while the GET calls pass none.
        webServiceCallAsyncTask.execute("POST", postMessageObject);
    }

    WebserviceCallListener messageListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object objResponse) {
            String strResponse = (String) objResponse;
            try {
                if (strResponse != null) {
                    if (strResponse.length() > 0) {
                        Gson gson = new Gson();
                        WebserviceResponseHandler responseHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                        // The whole parsed response is handed over whatever its status code, so
                        // the caller must check the status itself.
                        completionListener.onCompletion(responseHandler);
                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }

        @Override
        public void onFailure(Object message) {
            completionListener.onCompletionFailed((String) message);
        }

    };

    /**
     * showLoader is passed straight to the task, the one call here where the caller chooses it;
     * the others always pass true.
     */
    public void getMessageListForStore(int storeID, int PageNumber, boolean showLoader) {

        // Page 0 empties the store conversation list in DataManager before the request, as
        // getStoresMessagesList does for the inbox.
        if (PageNumber == 0) {
            dataManager.getStoreUserConversationList().clear();
        }

        String webServiceURL = "http://uat.api.example:84/V2/GetMessageListForStore/" + userDetails.getUserID() + "/" + storeID + "/" + PageNumber;

        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(webServiceURL, null, null, context, chatHistoryListener, null, showLoader);
        webServiceCallAsyncTask.execute();
    }

    /**
     * Handles responses for getMessageListForStore only.
     */
    WebserviceCallListener chatHistoryListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object objResponse) {
            String strResponse = (String) objResponse;
            try {
                if (strResponse != null) {
                    if (strResponse.length() > 0) {
                        Gson gson = new Gson();
                        WebserviceResponseHandler responseHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                        if (responseHandler.getStatusCode() == 200) {
                            JSONObject responseObject = new JSONObject(strResponse);
                            JSONArray returnObjects = responseObject.getJSONArray("ReturnObject");
                            String detailArray = returnObjects.toString();
                            MessageInboxDetails[] messageArray = gson.fromJson(detailArray, MessageInboxDetails[].class);


                            ArrayList<MessageInboxDetails> arrlstMessages = new ArrayList<MessageInboxDetails>();
                            Collections.addAll(arrlstMessages, messageArray);


                            // Same replace-or-append rule as the inbox, applied to the store
                            // conversation list.
                            if (dataManager.getStoreUserConversationList().isEmpty())
                                dataManager.setStoreUserConversationList(arrlstMessages);
                            else
                                dataManager.getStoreUserConversationList().addAll(arrlstMessages);

                            // Reports the server's next-page flag; a non-200 status below reports
                            // false in the same way.
                            completionListener.onCompletion(gson.fromJson(strResponse, WebserviceResponseHandler.class).getIsNextPageExists());

                        } else {
                            completionListener.onCompletion(false);
                        }

                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }

        @Override
        public void onFailure(Object message) {
            completionListener.onCompletionFailed((String) message);

        }

    };
}
