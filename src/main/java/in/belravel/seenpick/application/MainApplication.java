package in.belravel.seenpick.application;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.facebook.FacebookSdk;

/**
 * The application. It keeps the application context for showToast and initialises the Facebook
 * SDK, whose ShareDialog StoreDetailActivity uses without initialising it, e.g. when a push
 * notification opens that screen first.
 */
public class MainApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        FacebookSdk.sdkInitialize(appContext);
    }

    /**
     * Shows a short toast without needing an Activity context.
     */
    public static void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }
}
