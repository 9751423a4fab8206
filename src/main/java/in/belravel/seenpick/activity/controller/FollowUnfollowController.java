/*
 * Sends a follow or unfollow request as a POST body the caller has already built. The server's
 * IsSuccess flag is reported through the onCompletionListener. A successful reply must carry
 * StatusCode 200 and a ReturnObject array whose first element is an object with a boolean
 * IsSuccess. The form of the reported value depends on which Context created the controller.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.interfaces.onCompletionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowUnfollowController {

    Context context;
    onCompletionListener completionListener;

    public FollowUnfollowController(Context context, onCompletionListener completionListener) {
        this.context = context;
        this.completionListener = completionListener;
    }

    public void followUnfollow(String postData){
        String URL = "http://service.example:84/V2/FollowUnfollow/";
        // No loader message is passed, while the loader flag is true.
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(URL, null, null, context, followUnfollowCallListener, null, true);
        webServiceCallAsyncTask.execute("POST", postData);
    }

    WebserviceCallListener followUnfollowCallListener = new WebserviceCallListener() {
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
                                // An empty ReturnObject makes get(0) throw JSONException, which is
                                // reported through onCompletionFailed with its message.
                                JSONObject jsonObjectReturnSet = (JSONObject)jsonArray.get(0);
                                // IsSuccess must be a JSON boolean for this cast to Boolean to
                                // hold.
                                boolean isFollowing = (Boolean)jsonObjectReturnSet.get("IsSuccess");

                            // The article details screen expects 1/0 instead of a boolean
                            if(context instanceof StylevilleArticleDetails){
                                if(isFollowing){
                                    completionListener.onCompletion(1);
                                }else{
                                    completionListener.onCompletion(0);
                                }
                            }else{
                                // Every other screen receives the Boolean itself.
                                completionListener.onCompletion(isFollowing);
                            }

                        } else {
                            // Reuses the handler already parsed instead of decoding the body
                            // again.
                            completionListener.onCompletionFailed(responseHandlerObj.getErrorMessage());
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
            } catch(JSONException e){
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
