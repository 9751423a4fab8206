/*
 * Holds one static progress dialog shared by all callers, plus a connectivity check. startLoading
 * creates the dialog only when none is held, so repeated calls reuse the first one and keep its
 * first message. stopLoading dismisses the dialog and clears the reference, so the next
 * startLoading builds a new one. isInternetConnected reports whether the active network is
 * connected or connecting.
 */
package in.belravel.networkmanager.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.belravel.networkmanager.R;

public class NetworkManagerUtil {
    Context context;

    public NetworkManagerUtil(){

    }

    public NetworkManagerUtil(Context mContext){
        this.context = mContext;
    }
    /**
     * Static, so at most one dialog is held per process and tasks running at the same time share
     * it.
     */
    private static ProgressDialog proDialog = null;

    public static void startLoading(Context _context, String loaderMessage) {
        try {
            // A null message falls back to the please_wait string resource.
            if (loaderMessage == null)
                loaderMessage = _context.getResources().getString(R.string.please_wait);

            if (_context != null) {
                if (proDialog == null) {
                    proDialog = ProgressDialog.show(_context, null, loaderMessage);
                }

                // Applied on every call, including when an existing dialog is reused, so the back
                // key cannot dismiss it.
                proDialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopLoading() {
        try {
            if (proDialog != null)
                proDialog.dismiss();
            // Clearing the reference lets the next startLoading create a fresh dialog instead of
            // reusing the dismissed one.
            proDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isInternetConnected(Context _context) {
        boolean isInternetConnected = false;
        try {
            // fetching current status of mobile connectivity
            ConnectivityManager cm = (ConnectivityManager) _context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // True for any active network that is connected or connecting, whatever its type.
            boolean isWIFIConnected = activeNetwork != null
                    && activeNetwork.isConnectedOrConnecting();

            if (isWIFIConnected)
                isInternetConnected = true;
            else
                isInternetConnected =  false;

        } catch (Exception e) {
            // Any exception leaves the result false.
            e.printStackTrace();

        }

        return isInternetConnected;
    }
}
