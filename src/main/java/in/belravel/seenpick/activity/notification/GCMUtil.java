/*
 * Registers the device with Google Cloud Messaging, saves the returned token locally, and posts it
 * with the signed-in user's details to the backend. Once the backend answers, it records the token
 * together with the app version. registerInBackground runs registration on a worker thread and
 * hands the token to sendRegistrationIdToBackend, which passes this object as the completion
 * listener to NotificationController. onCompletion then calls storeRegistrationId with the regid
 * field set earlier, so that field must hold the same token until the callback arrives. Separate
 * helpers delay a jump to the explore screen and subscribe a PubNub channel for push.
 */
package in.belravel.seenpick.activity.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.NotificationController;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;

import java.util.ArrayList;

public class GCMUtil implements onCompletionListener {
    static final String TAG = "GCM";
    Context context;
    /**
     * Last token from GCM. It is written on the worker thread and read back in onCompletion to
     * persist it.
     */
    String regid;
    AppPrefManager appPrefManager;
    DataManager dataManager;
    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String PROPERTY_REG_ID = "registration_id";
    MixpanelHelper mixpanelHelper;
    public GCMUtil(Context context) {
        this.context = context;
        appPrefManager = new AppPrefManager(this.context);
        dataManager = DataManager.getInstance(context);
        mixpanelHelper = new MixpanelHelper(context);
    }

    /**
     * Starts a one-shot AsyncTask. Its result string is only logged, so callers learn nothing of
     * success or failure from this method.
     */
    public void registerInBackground() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                GoogleCloudMessaging gcm = null;
                // Cleared first so that a failed registration leaves an empty token, not the
                // previous one, for onCompletion to read.
                regid = "";
                String SENDER_ID =context.getResources().getString(R.string.sender_id);
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }

                    // Blocking network call, which is why it runs in doInBackground; a failure
                    // here or in any later step jumps to the catch.
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;
                    Log.i("REG", regid);
                    // The token is saved before the backend call, so it stays in preferences even
                    // if the backend step throws.
                    appPrefManager.setDEVICE_TOKEN(regid);
                    sendRegistrationIdToBackend(regid);


                } catch (Exception ex) {
                    // Errors are folded into the message string instead of being rethrown;
                    // onPostExecute logs that string on the main thread.
                    msg = "Error :" + ex.getMessage();

                }
                return msg;
            }


            @Override
            protected void onPostExecute(String msg) {
                Log.i("GCM", msg);
            }
        }.execute(null, null, null);
    }

    /**
     * Waits three seconds, then opens ExploreLooks and finishes the caller. The cast means context
     * must be an Activity, and new Handler() binds to the calling thread's Looper, so this must be
     * called from a thread that has one.
     */
    public void intentPasser() {
        new Handler().postDelayed(new Runnable() {
            public void run() {

                Intent intent = new Intent(context, ExploreLooks.class);
                context.startActivity(intent);

                ((Activity)context).finish();
            }
        }, 3000);
    }

    /**
     * Called from onCompletion after the backend returns a String. It pairs the token with the
     * package versionCode under the two preference keys.
     */
    private void storeRegistrationId(Context context, String regId) {
        final int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        appPrefManager.storeData(PROPERTY_REG_ID, regId);
        appPrefManager.storeData(PROPERTY_APP_VERSION, appVersion);

    }
    /**
     * Reads the versionCode of this app's own package. A NameNotFoundException is rethrown as an
     * unchecked RuntimeException.
     */
    private static int getAppVersion(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }



    /**
     * Subscribes to a fixed channel whose callbacks only show toasts on the stored context, then
     * enables push on that channel for the GCM token regid. Both steps share one try, so an
     * exception in subscribe skips enabling push and is only printed.
     */
    public void registerWithPubnub(String regid) {
        String pubKey = "YOUR_PUBNUB_PUBLISH_KEY";
        String subKey = "YOUR_PUBNUB_SUBSCRIBE_KEY";
        String secKey = "YOUR_PUBNUB_SECRET_KEY";

        Pubnub pubnub = new Pubnub(pubKey, subKey, secKey);

        try {
            pubnub.subscribe("SeenPick", new Callback() {

                @Override
                public void successCallback(String channel, Object message) {
                    super.successCallback(channel, message);
                    Toast.makeText(context, channel+" "+message.toString() + channel, Toast.LENGTH_LONG).show();
                }

                @Override
                public void successCallback(String channel, Object message,
                                            String timetoken) {
                    super.successCallback(channel, message, timetoken);
                    Toast.makeText(context, "TimeToken " + channel + " " + message.toString(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void errorCallback(String channel, PubnubError error) {
                    super.errorCallback(channel, error);
                    Toast.makeText(context, "CONNECT on channel:" + channel, Toast.LENGTH_LONG).show();
                }


                @Override
                public void connectCallback(String channel, Object message) {
                    super.connectCallback(channel, message);
                    Toast.makeText(context, "CONNECT on channel:" + channel, Toast.LENGTH_LONG).show();
                }


                @Override
                public void reconnectCallback(String channel, Object message) {
                    super.reconnectCallback(channel, message);
                    Toast.makeText(context, "RECONNECT on channel:" + channel, Toast.LENGTH_LONG).show();
                }


                @Override
                public void disconnectCallback(String channel, Object message) {
                    super.disconnectCallback(channel, message);
                    Toast.makeText(context, "DISCONNECT on channel:" + channel, Toast.LENGTH_LONG).show();
                }
            });


            pubnub.enablePushNotificationsOnChannel("SeenPick", regid);


        }


        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored user object under key user_data, stamps it with the token and device type
     * Android, reports the token to Mixpanel, and asks NotificationController to save it. If
     * getObject returns null, setDeviceToken throws into the catch in registerInBackground.
     */
    private void sendRegistrationIdToBackend(String regid) {

        SharedPreferenceManager sharedPreferenceManager=new SharedPreferenceManager(context);
        UserDetails userDetails = (UserDetails)sharedPreferenceManager.getObject("user_data",UserDetails.class);

        userDetails.setDeviceToken(regid);
        mixpanelHelper.mixPanelInitPushNotification(userDetails.getUserID(),regid);
        userDetails.setDeviceType("Android");
        Log.d(TAG,"Device token : "+regid);
        // Passing this makes the onCompletion methods below receive the backend's answer.
        NotificationController notificationController = new NotificationController(context, this);
        notificationController.saveDeviceToken(userDetails);

    }


    /**
     * The preferences file is named after the simple class name of the context passed in, so each
     * Activity subclass would get its own file.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences(context.getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

    }

    /**
     * Only a String result triggers storing the token with the app version; a result of any other
     * type is ignored.
     */
    @Override
    public void onCompletion(Object object) {
        if(object instanceof String){
            this.storeRegistrationId(context, regid);
        }
    }

    /**
     * On failure storeRegistrationId is not called, so only the device token already written to
     * AppPrefManager during registration remains.
     */
    @Override
    public void onCompletionFailed(Object object) {
        if(object instanceof String){

        }
    }
}
