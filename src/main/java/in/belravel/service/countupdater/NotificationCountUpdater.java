package in.belravel.service.countupdater;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;

import in.belravel.entity.MessageInboxDetails;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.datamanager.DataManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started by the home screen. Once a minute it fetches all of the signed-in user's message
 * threads and stores how many are unread in DataManager, where MessagesInbox reads it for its
 * title.
 */
public class NotificationCountUpdater extends Service {

    static final long UPDATE_INTERVAL = 60000;

    Handler handler = new Handler();

    Runnable updateCount = new Runnable() {
        @Override
        public void run() {
            String strURL = "http://uat.api.example:84/V2/GetMessageStoreList/" + new SharedPreferenceManager(NotificationCountUpdater.this).getUserID() + "/-1";
            new WebServiceCallAsyncTask(strURL, null, null, NotificationCountUpdater.this, countListener, "", false).execute();
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Home starts the service on every creation; the pending update is replaced, so only one runs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(updateCount);
        handler.post(updateCount);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(updateCount);
        super.onDestroy();
    }

    /**
     * Counts the threads whose IsRead is false, as MessageBaseAdapter marks them. A failed
     * request keeps the last count.
     */
    WebserviceCallListener countListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String strResponse = (String) object;
            try {
                Gson gson = new Gson();
                int iUnread = 0;
                // Any other status means the user has no threads.
                if (gson.fromJson(strResponse, WebserviceResponseHandler.class).getStatusCode() == 200) {
                    JSONArray jsonArray = new JSONObject(strResponse).getJSONArray("ReturnObject");
                    for (MessageInboxDetails message : gson.fromJson(jsonArray.toString(), MessageInboxDetails[].class)) {
                        if (message.isRead() != null && !message.isRead())
                            iUnread++;
                    }
                }
                DataManager.getInstance(NotificationCountUpdater.this).setUnreadNotificationCount("" + iUnread);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Object object) {
        }
    };
}
