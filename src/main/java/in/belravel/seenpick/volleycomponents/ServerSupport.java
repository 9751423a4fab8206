package in.belravel.seenpick.volleycomponents;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue. The context of the latest getInstance call is the one
 * that shows the progress dialogs of makeApiCall.
 */
public class ServerSupport {
    private static ServerSupport serverSupport;
    private final RequestQueue requestQueue;
    private Context context;

    private ServerSupport(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static ServerSupport getInstance(Context context) {
        if (serverSupport == null) {
            serverSupport = new ServerSupport(context);
        }
        serverSupport.context = context;
        return serverSupport;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void makeApiCall(VolleyRequest volleyRequest, ApiCallListener apiCallListener) {
        volleyRequest.setApiCallListener(apiCallListener);
        volleyRequest.showProgressDialog(context);
        requestQueue.add(volleyRequest);
    }
}
