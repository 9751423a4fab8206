/*
 * Handles each incoming GCM broadcast on a worker thread. It sorts the message by type, turns it
 * into a NotificationCentreDao, saves that to the local database, and either posts a system
 * notification or opens a dialog activity. The dialog is used for two notification types while the
 * app is in the foreground. onHandleIntent picks the path; the text path and the Mixpanel JSON
 * path both reach generateNotification, which chooses popup or notification, and showNotification,
 * which posts it. The static NOTIFICATION_ID counter is shared by every call in the process, and
 * the wake lock from GcmBroadcastReceiver is released in finally on every path.
 */
package in.belravel.seenpick.activity.notification;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import in.belravel.entity.NotificationCentreDao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.SketchesDialogActivity;
import in.belravel.seenpick.activity.StyleDialogActivity;
import in.belravel.seenpick.databasemanager.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class GcmIntentService extends IntentService {

    public static final String TAG = "SeeNPick GCM";
    /**
     * Incremented before each notification is built, so the first one in a process uses 2. It
     * starts again from 1 when the process restarts, and serves as the id whenever a record has no
     * positive transaction id.
     */
    public  static int NOTIFICATION_ID=1;
    /**
     * Created anew for each intent in onHandleIntent; the send helpers below write through it, so
     * it must be set before they run.
     */
    private DatabaseHelper databaseHelper;

    /**
     * Only sets the worker thread name. The no-argument constructor below is the one the system
     * uses to create the service.
     */
    public GcmIntentService(String name) {
        super(name);
    }
    public GcmIntentService(){
        super("GcmIntentService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Opened first because every storing path below writes through this helper.
            databaseHelper = new DatabaseHelper(this, NotificationCentreDao.class);
            // If the intent carries no extras, getExtras returns null and the isEmpty call throws
            // into the catch, so nothing is stored or shown.
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // The getMessageType() intent parameter must be the intent you received
            // in your BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);

            // Any exception in this block jumps to the catch below; the finally still reaches
            // completeWakefulIntent.
            if (!extras.isEmpty())
            {  // has effect of unparcelling Bundle
                /**
                 * Filter messages based on message type; message types not handled
                 * here are ignored.
                 * */
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
                {
                    // Send-error and deleted-message events are stored and shown as plain text,
                    // using the message extra or a default line.
                    sendMixpanelNotification("Send error: " + extras.getString("message", "You have pending notifications"));
                }
                else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
                {
                    sendMixpanelNotification("Deleted messages on server: " + extras.getString("message", "You have pending notifications"));
                }
                else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
                {
                    // The keys mp_message and mixpanel_json mark a Mixpanel push. When the JSON is
                    // present the whole object is used; otherwise only the message text is.
                    if(extras.containsKey("mp_message")){
                        if(extras.containsKey("mixpanel_json")){
                            Gson gson=new Gson();
                            NotificationCentreDao dao = gson.fromJson(extras.getString("mixpanel_json"), NotificationCentreDao.class);
                            // A date supplied by the sender is kept; only a missing or empty one
                            // is replaced with the device's current time.
                            if(TextUtils.isEmpty(dao.getNotificationDate()))
                                dao.setNotificationDate(getCurrentDateTime());
                            sendMixpanelNotification(dao);
                        }else{
                            sendMixpanelNotification(extras.getString("mp_message"));
                        }
                    }else {

                        Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                        // Post notification of received message.
                        String body = extras.getString("body");
                        // Other pushes carry a JSON string in body whose data object holds the
                        // record's fields. A missing body or data key throws into the catch, so
                        // nothing is stored or shown.
                        JSONObject jBody = new JSONObject(body);
                        jBody = jBody.getJSONObject("data");
                        sendNotification(jBody.toString(), "You have pending notifications");

                        Log.i(TAG, "Received: " + extras.getString("message", "You have pending notifications"));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }


    /**
     * Returns true when any running process with this package name has foreground importance; a
     * null process list or any exception gives false. generateNotification uses it to choose
     * between a popup and a notification.
     */
    public boolean isApplicationRunning() {
        boolean isInBackground = false;
        try {
            String packageName = getApplicationInfo().packageName;
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getRunningTasks(Integer.MAX_VALUE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            if (procInfos != null) {
                for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.processName.equals(packageName)) {
                        isInBackground = true;
                        break;
                    }
                }
            } else {
                isInBackground = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isInBackground;
    }

    private void parseData(String data) {
        try {
            Gson gson=new Gson();
            NotificationCentreDao dao = gson.fromJson(data,NotificationCentreDao.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg,String id) {
        // A null message shows nothing. If Gson throws, the empty object created before the try is
        // what gets shown; if only the insert fails, the parsed object is still shown. A parsed
        // object's date is always overwritten here, unlike the Mixpanel JSON path, which keeps a
        // supplied date.
        if (msg != null) {
            NotificationCentreDao notificationCentreDao = new NotificationCentreDao();
            try {
                Gson gson=new Gson();
                notificationCentreDao = gson.fromJson(msg,NotificationCentreDao.class);
                notificationCentreDao.setNotificationDate(getCurrentDateTime());
                databaseHelper.addData(notificationCentreDao);
            }catch (Exception e){
                e.printStackTrace();
            }
            generateNotification(notificationCentreDao);
        }
    }

    /**
     * Formats the current moment in the device's default time zone as yyyy-MM-dd'T'HH:mm:ss with
     * no zone suffix. The English locale keeps the output pattern independent of the device
     * language.
     */
    private String getCurrentDateTime() {
        long time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
        String date = dateFormat.format(calendar.getTime());
        return date;
    }
    /**
     * Builds a record from plain text, using the app name as its title; empty or null text does
     * nothing. The insert has its own catch, so the notification still appears if the database
     * fails.
     */
    private void sendMixpanelNotification(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                NotificationCentreDao notificationCentreDao = new NotificationCentreDao();
                notificationCentreDao.setNotificationMessage(msg);
                notificationCentreDao.setNotificationDate(getCurrentDateTime());
                notificationCentreDao.setNotificationTitle(getString(R.string.app_name));
                try {
                    databaseHelper.addData(notificationCentreDao);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                generateNotification(notificationCentreDao);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores and shows an already built record. Each step has its own catch, so a failed insert
     * does not stop the notification.
     */
    private void sendMixpanelNotification(NotificationCentreDao dao) {
        if(dao!=null){
            try {
                databaseHelper.addData(dao);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                generateNotification(dao);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    /**
     * A type 11 or 12 record while the app is in the foreground opens a dialog activity instead of
     * a notification. Every other case builds a PendingIntent to PushNotificationActivity carrying
     * the record. For example, type 11 with the app in the background falls to the notification
     * branch. The counter is bumped even when a popup is shown.
     */
    private void generateNotification(NotificationCentreDao notificationCentreDao){
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NOTIFICATION_ID++;
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent pushIntent = new Intent(this, PushNotificationActivity.class);
        pushIntent.putExtra(getString(R.string.intent_key_notification_detail),notificationCentreDao);
        PendingIntent contentIntent;
       if(notificationCentreDao.getNotificationTypeID()==11 && isApplicationRunning()){
            showPopup(StyleDialogActivity.class, notificationCentreDao.getReviewUrl(), notificationCentreDao.getSketchesCount());
        }else if(notificationCentreDao.getNotificationTypeID()==12 && isApplicationRunning()){
            showPopup(SketchesDialogActivity.class, notificationCentreDao.getReviewUrl(), notificationCentreDao.getSketchesCount());
        }else {
            // A positive transaction id becomes the request code, so a later push with the same id
            // reuses that PendingIntent and FLAG_UPDATE_CURRENT replaces its extras. Otherwise the
            // counter keeps each one distinct. For example, two pushes with transaction id 40
            // share one PendingIntent, while two with 0 get request codes 2 and 3 in a fresh
            // process.
            if (notificationCentreDao.getNotificationTransactionID() <= 0) {
                contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                contentIntent = PendingIntent.getActivity(this, notificationCentreDao.getNotificationTransactionID(), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            showNotification(notificationCentreDao,soundUri,mNotificationManager,contentIntent);
        }
    }

    /**
     * Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK. The value received
     * as notificationMessage is the record's review URL, stored under reviewUrl, and the sketch
     * count goes under styleCount.
     */
    private void showPopup(Class activity,String notificationMessage, int count) {
        Intent i = new Intent(this, activity);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("reviewUrl",notificationMessage);
        bundle.putInt("styleCount",count);
        // SketchesDialogActivity picks its texts by this type, as ExploreLooks forwards it for 12.
        bundle.putInt("is style report completed", activity == SketchesDialogActivity.class ? 12 : 11);
        i.putExtras(bundle);
        startActivity(i);
    }

    private void showNotification(NotificationCentreDao notificationCentreDao,Uri soundUri,NotificationManager mNotificationManager,PendingIntent contentIntent) {
        // Maximum priority, the default notification sound, a cyan light blinking one second on
        // and one second off, and dismissal on tap. The message serves as both the collapsed text
        // and the expanded big text.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_push_notification).setPriority(Notification.PRIORITY_MAX)
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setContentTitle(notificationCentreDao.getNotificationTitle())
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(notificationCentreDao.getNotificationMessage()))
                        .setSound(soundUri).setLights(Color.CYAN, 1000, 1000)
                        .setAutoCancel(true)
                        .setContentText(notificationCentreDao.getNotificationMessage());

        mBuilder.setContentIntent(contentIntent);
        // Uses the same id choice as the PendingIntent: a repeated positive transaction id
        // replaces the earlier notification in the tray, while records without one each get a new
        // counter value.
        if (notificationCentreDao.getNotificationTransactionID() <= 0) {
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } else {
            mNotificationManager.notify(notificationCentreDao.getNotificationTransactionID(), mBuilder.build());
        }
    }
}
