/*
 * Runs one GET or POST request off the main thread through WebService and reports the outcome to a
 * listener on the main thread. The constructor chosen fixes which listener is used: the
 * MapWebserviceCallListener constructor stores a position, the other leaves position at -1, and
 * every callback picks its listener by testing position against -1. onPreExecute may show the
 * shared progress dialog and cancel the task when no network is active. doInBackground builds the
 * URL and stores either response or errorMessage, and then onPostExecute, or onCancelled after a
 * cancel, hides the dialog and calls onSuccess or onFailure.
 */
package in.belravel.networkmanager.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import in.belravel.networkmanager.exception.NetworkException;
import in.belravel.networkmanager.helper.Constants;
import in.belravel.networkmanager.helper.NetworkManagerUtil;
import in.belravel.networkmanager.listener.MapWebserviceCallListener;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.WebService;

import java.util.HashMap;

public class WebServiceCallAsyncTask extends AsyncTask<String, Void, Boolean> {
    private String webServiceURL;
    /**
     * Path segments that doInBackground appends to webServiceURL, each followed by "/", with the
     * final slash then removed.
     */
    private String[] webserviceParams;
    private Context context;
    private WebserviceCallListener webserviceCallListener;
    private MapWebserviceCallListener mapwebserviceCallListener;
    private boolean isHeaderRequire;
    HashMap<String, String> headerParams;

    /**
     * Stays -1 when the WebserviceCallListener constructor is used; the callbacks use
     * mapwebserviceCallListener whenever it holds any other value.
     */
    private int position = -1;
    /**
     * Set on the background thread and read in onPostExecute; it stays null when the request
     * fails.
     */
    private String response;
    private String errorMessage;
    private String loaderMessage;
    /**
     * When false, onPreExecute neither shows the dialog nor checks connectivity, so the task is
     * never cancelled there for lack of a network.
     */
    private boolean showLoader;

    /**
     * Use this constructor when the caller needs position handed back through onSuccess, for
     * example to know which list row a response belongs to.
     */
    public WebServiceCallAsyncTask(String _webServiceURL, String[] _webserviceParams,
                                   HashMap<String, String> _headerParams,
                                   Context _context, MapWebserviceCallListener _webserviceCallListener, int _position,
                                   String _loaderMessage,boolean _showLoader) {
        this.webServiceURL = _webServiceURL;
        this.webserviceParams = _webserviceParams;
        this.headerParams = _headerParams;
        this.context = _context;
        this.mapwebserviceCallListener = _webserviceCallListener;
        this.position = _position;
        this.loaderMessage = _loaderMessage;
        this.showLoader = _showLoader;
    }

    /**
     * position keeps its default of -1, which routes every callback to webserviceCallListener.
     */
    public WebServiceCallAsyncTask(String _webServiceURL, String[] _webserviceParams,
                                   HashMap<String, String> _headerParams,
                                   Context _context, WebserviceCallListener _webserviceCallListener,
                                   String _loaderMessage,boolean _showLoader) {
        this.webServiceURL = _webServiceURL;
        this.webserviceParams = _webserviceParams;
        this.headerParams = _headerParams;
        this.context = _context;
        this.webserviceCallListener = _webserviceCallListener;
        this.loaderMessage = _loaderMessage;
        this.showLoader = _showLoader;
    }

    @Override
    protected Boolean doInBackground(String... params) {


        WebService webService = new WebService();
        try {
            // append extra path parameters to the webservice URL
            if (webserviceParams != null && webserviceParams.length > 0) {
                for (int i = 0; i < webserviceParams.length; i++) {
                    webServiceURL += webserviceParams[i] + "/";
                }
                webServiceURL = webServiceURL.substring(0, webServiceURL
                        .length() - 1);
            }

            if (params == null || params.length == 0 || params[0].equalsIgnoreCase(Constants.GET_METHOD)) {
                // Sending GET request
                try {
                    response = webService.call(webServiceURL,
                            Constants.GET_METHOD, headerParams, null);
                } catch (NetworkException e) {
                    e.printStackTrace();
                    if (showLoader)
                        NetworkManagerUtil.stopLoading();
                    // The failure is reported from onPostExecute, on the main thread. Returning
                    // false keeps onPostExecute from also calling onSuccess.
                    errorMessage = e.getMessage();
                    return false;
                }
            } else {
                if (params[0].equalsIgnoreCase(Constants.POST_METHOD)) {
                    // Sending POST request

                    try {
                        // A POST with no second parameter throws ArrayIndexOutOfBoundsException
                        // here, which the outer catch turns into a failure.
                        response = webService.call(webServiceURL, Constants.POST_METHOD, headerParams, params[1]);
                    } catch (NetworkException e) {
                        e.printStackTrace();
                        if (showLoader)
                            NetworkManagerUtil.stopLoading();
                        errorMessage = e.getMessage();
                        return false;
                    }
                } else {
                    // Returning false sends this message to onFailure through onPostExecute.
                    errorMessage = "Unsupported request method: " + params[0];
                    return false;
                }
            }
        } catch (Exception e) {
            // Any other exception ends here. errorMessage takes the exception's message, which may
            // be null.
            e.printStackTrace();
            if (showLoader)
                NetworkManagerUtil.stopLoading();
            errorMessage = e.getMessage();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            // Called whatever showLoader is, so it dismisses the shared dialog if any caller has
            // one showing.
            NetworkManagerUtil.stopLoading();
            if (result) {
                // callback to listener class
                if (position == -1)
                    webserviceCallListener.onSuccess(this.response);
                else
                    mapwebserviceCallListener.onSuccess(this.response,
                            position);
            } else {
                // MapWebserviceCallListener inherits onFailure, so both listener kinds receive the
                // same error text.
                if (position == -1)
                    webserviceCallListener.onFailure(errorMessage);
                else
                    mapwebserviceCallListener.onFailure(errorMessage);
            }
        } catch (Exception e) {
            // Exceptions thrown from the listener callbacks are printed and go no further.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown before the connectivity check. cancel(true) then makes AsyncTask
        // deliver onCancelled instead of onPostExecute.
        super.onPreExecute();
        try {
            if(showLoader) {
                NetworkManagerUtil.startLoading(context,loaderMessage);
                if (!NetworkManagerUtil.isInternetConnected(context))
                    cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        // Reports the same no-connection message whatever caused the cancellation, then hides the
        // dialog only if this task showed one.
        super.onCancelled();
        try {
            // callback to listener class
            if (position == -1)
                webserviceCallListener.onFailure("Internet connection is not available");
            else
                mapwebserviceCallListener.onFailure("Internet connection is not available");
            if(showLoader)
                NetworkManagerUtil.stopLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
