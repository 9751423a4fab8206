/*
 * Posts a like built from a PostLike object, serialized with Gson, and reports the server's reply
 * through the onCompletionListener. On StatusCode 200 the first element of ReturnObject is passed
 * on as a String. Null or empty bodies, parse errors and non-200 replies all become failure
 * messages.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import in.belravel.entity.PostLike;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.onCompletionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeController {

    Context context;
    onCompletionListener completionListener;

    public LikeController(Context context, onCompletionListener completionListener) {
        this.context = context;
        this.completionListener = completionListener;
    }

    public void postLike(PostLike postLike) {
        Gson gson = new Gson();
        String postLikeObject = gson.toJson(postLike);
        String webServiceURL = "http://service.example:84/V2/PostStyleVilleLike/";
        WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(webServiceURL, null, null, context, likeListener , null, true);
        // The serialized PostLike goes out as the POST body, with the loader flag on and no loader
        // message.
        webServiceCallAsyncTask.execute("POST", postLikeObject);
    }

    WebserviceCallListener likeListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String strResponse = (String) object;
            try{
                if(strResponse!=null){
                    if( strResponse.length()>0 ){
                        Gson gson = new Gson();
                        WebserviceResponseHandler responseHandlerObj = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                        if (responseHandlerObj.getStatusCode() == 200) {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");
                            // The first element is read as a String, so the server must send it as
                            // JSON text. An empty array throws JSONException, which is handled
                            // below.
                            String likes = (String)jsonArray.get(0);
                            completionListener.onCompletion(likes);

                        } else {
                            // Parses the body again just to read its error message for the failure
                            // callback.
                            completionListener.onCompletionFailed(gson.fromJson(strResponse, WebserviceResponseHandler.class).getErrorMessage());
                        }

                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch(JsonSyntaxException e){
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing or empty ReturnObject is reported as the generic
                // unable_to_process_request text, not the exception message that the
                // JsonSyntaxException branch passes on.
                completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
            }
        }

        @Override
        public void onFailure(Object object) {
            // Casts the failure object to String, so this path expects the network layer to report
            // failures as text.
            completionListener.onCompletionFailed((String)object);
        }
    };

}
