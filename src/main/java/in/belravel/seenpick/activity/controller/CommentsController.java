/*
 * Sends comment, rating and question requests to a web service through WebServiceCallAsyncTask and
 * passes the parsed results to one onCompletionListener. Each public method builds a URL, or a
 * JSON body for POST, and hands the task one of three listener fields: questions, comment or
 * commentlist. Those listeners read the status code from a WebserviceResponseHandler. They use
 * instanceof on the stored context to decide the result type and whether to put comment lists in
 * DataManager. For any failure they send the unable_to_process_request string, except where the
 * server's error message or a fixed text is used.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import in.belravel.entity.Commentdao;
import in.belravel.entity.PostComments;
import in.belravel.entity.ReviewQuestions;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.activity.styleville.fashionconfession.ConfessionDetails;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.rating.StylevilleRating;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsController {
    /**
     * Used for resource strings and, in the listeners, as the type check that picks the result
     * shape and caching.
     */
    Context context;
    DataManager dataManager;
    onCompletionListener completionListener;

    public CommentsController(Context context, onCompletionListener completionListener) {
        this.context = context;
        this.completionListener = completionListener;
        // The shared DataManager holds comment lists across screens; the listeners write to it.
        dataManager = DataManager.getInstance(context);
    }

    public void getQuestions(String[] params) {
        String webServiceURL = "http://api.example:84/V2/GetQuestions/";
        // The caller's params go to the task, and the questions listener handles the reply.
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(webServiceURL, params, null, context, questions, null, true);
        webServiceCallAsyncTask.execute();
    }

    public void postComments(PostComments postComments) {
        Gson gson = new Gson();
        // The PostComments object is turned into JSON by Gson and sent as the POST body through
        // the comment listener.
        String postCommentObject = gson.toJson(postComments);
        String webServiceURL = "http://api.example:84/V2/CommentRating/";
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(webServiceURL, null, null, context, comment, null, true);
        webServiceCallAsyncTask.execute("POST",postCommentObject);
    }

    public void getStylevilleComments(int articleID, int pageNumber){

        try {
            // Page 0 or -1 counts as a fresh load, so the cached comment list is emptied and set
            // to null before the request; higher pages keep it.
            if(pageNumber == 0 || pageNumber == -1) {
                if (dataManager.getCommentdaoArrayList() != null) {
                    dataManager.getCommentdaoArrayList().clear();
                    dataManager.setCommentdaoArrayList(null);
                }
            }
        }catch (Exception e)
        {
            // A failure while clearing is only printed, and the request still goes out.
            e.printStackTrace();
        }

        // articleID and pageNumber are added as path segments, for example article 12 page 2 ends
        // in "/12/2".
        String webServiceURL = "http://api.example:84/V2/GetStyleVilleComments/" + articleID + "/" + pageNumber;
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(webServiceURL, null, null, context, commentlist, null, true);
        webServiceCallAsyncTask.execute();
    }

    public void getCommentsList(String ID, CallType callType) {
        // The ID and the value of callType form the last two path segments.
        String webServiceURL = "http://api.example:84/V2/GetCommentsListing/"+ID+"/"+callType.getValue();
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(webServiceURL, null, null, context, commentlist, null, true);
        webServiceCallAsyncTask.execute();
    }

    public void postStyleVilleComments(String requestJson){
        String webServiceURL = "http://api.example:84/V2/PostStyleVilleComment/";
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(webServiceURL, null, null, context, comment, null, true);
        // Unlike postComments, the caller supplies the JSON body already built.
        webServiceCallAsyncTask.execute("POST",requestJson);
    }

    /**
     * Handles replies to both POST methods: status 200 is success; any other status passes on the
     * server's error message.
     */
    WebserviceCallListener comment = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String response = (String) object;
            try {
                Gson gson = new Gson();
                if (response != null && response.length() > 0) {
                    if (gson.fromJson(response, WebserviceResponseHandler.class).getStatusCode() == 200) {

                        // A StylevilleRating screen gets the first element of ReturnObject; other
                        // screens just get true.
                        if (context instanceof StylevilleRating) {
                            Object[] returnObject = gson.fromJson(response, WebserviceResponseHandler.class).getReturnObject();
                            completionListener.onCompletion(returnObject[0]);
                        }else
                         completionListener.onCompletion(true);
                    } else {
                        completionListener.onCompletionFailed(gson.fromJson(response, WebserviceResponseHandler.class).getErrorMessage());
                    }
                } else {
                    // A null or empty reply is treated as a failure and is not parsed.
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
            }
        }

        @Override
        public void onFailure(Object object) {
            completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
        }
    };

    /**
     * Turns the ReturnObject array of a status-200 reply into a list of ReviewQuestions.
     */
    WebserviceCallListener questions = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String response = (String) object;
            try {
                Gson gson = new Gson();
                WebserviceResponseHandler responseHandler = gson.fromJson(response, WebserviceResponseHandler.class);
                // Gson gives null for a null or empty string, so that case is reported as a
                // failure here.
                if (responseHandler == null) {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                } else if (responseHandler.getStatusCode() == 200) {

                    JSONObject jsonObject= new JSONObject(response);
                    // The array is read through org.json and handed back to Gson as text, to be
                    // mapped to ReviewQuestions[].
                    JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");
                    ReviewQuestions[] reviewQuestions=gson.fromJson(jsonArray.toString(), ReviewQuestions[].class);
                    if (reviewQuestions != null && reviewQuestions.length > 0) {
                        ArrayList<ReviewQuestions> reviewQuestionsArrayList=new ArrayList<>();
                        Collections.addAll(reviewQuestionsArrayList, reviewQuestions);
                        completionListener.onCompletion(reviewQuestionsArrayList);
                    } else {
                        // A 200 reply with an empty array is reported as a failure with this fixed
                        // text, not as an empty list.
                        completionListener.onCompletionFailed("Rating for stores not available at this moment.");
                    }
                } else {
                    completionListener.onCompletionFailed(gson.fromJson(response, WebserviceResponseHandler.class).getErrorMessage());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
            } catch (JSONException e) {
                e.printStackTrace();
                completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
            }
        }

        @Override
        public void onFailure(Object object) {
            completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
        }
    };

    /**
     * Parses comment listings; the result type depends on the screen: a next-page flag, an int or
     * a list.
     */
    WebserviceCallListener commentlist = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String strResponse = (String) object;
            try{

                Gson gson =new Gson();
                // Styleville and confession comments read the commenter name from FirstName
                if(context instanceof StylevilleArticleDetails || context instanceof ConfessionDetails){
                    // This is a plain text replace on the whole reply, so "UserName":"a" becomes
                    // "FirstName":"a", and so does any value that contains the word.
                    strResponse = strResponse.replace("UserName","FirstName");
                }
                if (gson.fromJson(strResponse, WebserviceResponseHandler.class).getStatusCode() == 200) {
                    JSONObject jsonObject= new JSONObject(strResponse);
                    JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");
                    Commentdao[] commentData=gson.fromJson(jsonArray.toString(), Commentdao[].class);
                    ArrayList<Commentdao> commentdaoArrayList=new ArrayList<>();
                    Collections.addAll(commentdaoArrayList,commentData);

                    if(context instanceof StylevilleArticleDetails) {
                        // For StylevilleArticleDetails the page's list replaces the cached one
                        // rather than adding to it.
                        dataManager.setCommentdaoArrayList(commentdaoArrayList);
                        completionListener.onCompletion(gson.fromJson(strResponse, WebserviceResponseHandler.class).getIsNextPageExists());
                    }else if(context instanceof ConfessionDetails){
                        // Confession comments gather across pages: the first page sets the list
                        // and later pages append to it.
                        if(dataManager.getEmoticonsCommentdaoArrayList() == null)
                            dataManager.setEmoticonsCommentdaoArrayList(commentdaoArrayList);
                        else
                            dataManager.getEmoticonsCommentdaoArrayList().addAll(commentdaoArrayList);
                        completionListener.onCompletion(gson.fromJson(strResponse, WebserviceResponseHandler.class).getIsNextPageExists());
                    }
                    else
                        completionListener.onCompletion(commentdaoArrayList);
                }else if (gson.fromJson(strResponse, WebserviceResponseHandler.class).getStatusCode()== 404){

                    if (context instanceof ConfessionDetails) {
                        completionListener.onCompletion(0);
                    }else{
                        ArrayList<Commentdao> arrlstData = new ArrayList<>();
                        completionListener.onCompletion(arrlstData);
                    }


                }else
                    completionListener.onCompletionFailed(gson.fromJson(strResponse, WebserviceResponseHandler.class).getErrorMessage());

            }catch (Exception e){
                completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Object object) {
            completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
        }
    };
}
