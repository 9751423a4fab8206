package in.belravel.seenpick.volleycomponents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * A call whose JSON answer Gson parses into the given model class. The screen name is the
 * request's tag. A progress dialog is shown while it runs only if setUpProgressDialog asked for
 * it with View.VISIBLE.
 */
public class VolleyRequest extends Request<Object> {
    private final Class<?> responseClass;
    private ApiCallListener apiCallListener;
    private String responseText;

    private int progressVisibility = View.GONE;
    private String progressMessage;
    private boolean progressCancelable;
    private ProgressDialog progressDialog;

    public VolleyRequest(int method, String url, String screenName, Class<?> responseClass) {
        super(method, url, null);
        setTag(screenName);
        this.responseClass = responseClass;
    }

    public void setUpProgressDialog(int visibility, String message, boolean cancelable) {
        progressVisibility = visibility;
        progressMessage = message;
        progressCancelable = cancelable;
    }

    void setApiCallListener(ApiCallListener apiCallListener) {
        this.apiCallListener = apiCallListener;
    }

    /**
     * A dialog needs an activity, so with any other context none is shown.
     */
    void showProgressDialog(Context context) {
        if (progressVisibility == View.VISIBLE && context instanceof Activity) {
            progressDialog = ProgressDialog.show(context, null, progressMessage, true, progressCancelable);
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on Volley's network thread; an answer without a charset is read as UTF-8.
     */
    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            responseText = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
            return Response.success(new Gson().fromJson(responseText, responseClass), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        dismissProgressDialog();
        apiCallListener.onSuccess(responseText, response);
    }

    @Override
    public void deliverError(VolleyError error) {
        dismissProgressDialog();
        apiCallListener.onError(error.toString());
    }
}
