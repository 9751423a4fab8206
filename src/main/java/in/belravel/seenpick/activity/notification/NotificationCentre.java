/*
 * Shows the notification history screen. On creation it reads every stored NotificationCentreDao
 * from the local database, sorts the records, and shows either the list or an empty-state text. A
 * tap on a row logs a Mixpanel event and, for types 1 to 12, opens PushNotificationActivity with
 * that record. Results from StoreController arrive through onCompletion, which rebuilds the
 * adapter around the server list. Mixpanel time tracking starts in onCreate and onRestart and
 * stops in onStop, so each visible stretch of the screen is timed.
 */
package in.belravel.seenpick.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.belravel.entity.NotificationCentreDao;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.activity.controller.StoreController;
import in.belravel.seenpick.activity.notification.adapter.NotificationCentreAdapter;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.mixpanel.MixpanelHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCentre extends BaseActivity {

    RecyclerView notificationRecyclerView;
    NotificationCentreAdapter notificationCentreAdapter;
    /**
     * Backs the adapter. onListItemClicked indexes into this list by position, so it must be the
     * same list the adapter is showing.
     */
    ArrayList<NotificationCentreDao> notificationCentreArrayList;
    TextView txtvwNotificationNotFound;
    DataManager dataManager;
    DatabaseHelper databaseHelper ;
    private MixpanelHelper mixpanelHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mixpanelHelper=new MixpanelHelper(NotificationCentre.this);
        mixpanelHelper.mixpanelTimeTrackingStart("Notification-center-screen");
        setContentView(R.layout.activity_notification_centre);
        EventTrackerUtil tracker = new EventTrackerUtil();
        tracker.track(this, 4, "Notification-screen");
        init();
    }

    /**
     * Requests the user's list from the server with this activity as listener, so the answer comes
     * back through onCompletion or onCompletionFailed.
     */
    private void getNotificationList(){
        StoreController storeController = new StoreController(NotificationCentre.this, NotificationCentre.this);
        storeController.getNotificationList(dataManager.getUserDetails().getUserID());
    }

    /**
     * All setup runs inside one try, so a failure such as a missing view or a database error only
     * prints a trace and leaves the screen partly set up.
     */
    private void init() {
        try {

            setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Notification centre");
            setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.VISIBLE);

            setActionBarComponentTitle(BaseControl.RIGHT_IMAGE, getResources().getString(R.string.icon_search));
            setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.GONE);

            setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getResources().getString(R.string.icon_menu));
            setActionBarComponentVisibility(BaseControl.LEFT_IMAGE, View.VISIBLE);

            txtvwNotificationNotFound = (TextView) findViewById(R.id.xtxtvwNoNotificationsFound);
            notificationRecyclerView = (RecyclerView) findViewById(R.id.notificationRecyclerView);
            dataManager = DataManager.getInstance(NotificationCentre.this);
            notificationCentreArrayList = new ArrayList<NotificationCentreDao>();
            databaseHelper = new DatabaseHelper(this,NotificationCentreDao.class);
            // The empty list created above is replaced by whatever GetData returns.
            notificationCentreArrayList  = (ArrayList<NotificationCentreDao>) databaseHelper.GetData();
            // Newest notifications first
            Collections.sort(notificationCentreArrayList,new Comparator<NotificationCentreDao>() {
                @Override
                public int compare(NotificationCentreDao o1, NotificationCentreDao o2) {
                    // Ids are compared by subtraction, so higher ids come first: ids 3, 7, 5
                    // become 7, 5, 3.
                    int id1=o1.getId();
                    int id2=o2.getId();
                    return id2-id1;
                }
            });
            // An empty list shows the not-found text and leaves the RecyclerView with no adapter
            // or layout manager.
            if(notificationCentreArrayList!=null && !notificationCentreArrayList.isEmpty()) {
                txtvwNotificationNotFound.setVisibility(View.GONE);
                notificationCentreAdapter = new NotificationCentreAdapter(this, notificationCentreArrayList, this);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                notificationRecyclerView.setLayoutManager(layoutManager);
                notificationRecyclerView.setAdapter(notificationCentreAdapter);
            }else{
                txtvwNotificationNotFound.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getNotifications(){
        try{
            // Reads the same table ordered by id descending, the order init gets by sorting. It
            // only replaces the field and does not touch the adapter.
            notificationCentreArrayList  = (ArrayList<NotificationCentreDao>) databaseHelper.getDao(NotificationCentreDao.class).queryBuilder().orderBy("id",false).query();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {
        super.onCompletion(arrlstData);
        // The old list is cleared before being swapped for the server result, so the previous
        // adapter's list is emptied too. A fresh adapter and layout manager are then attached; the
        // cast assumes the result holds NotificationCentreDao items.
        notificationCentreArrayList.clear();
        notificationCentreArrayList = (ArrayList<NotificationCentreDao>) arrlstData;
        notificationCentreAdapter = new NotificationCentreAdapter(this, notificationCentreArrayList, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notificationRecyclerView.setLayoutManager(layoutManager);
        notificationRecyclerView.setAdapter(notificationCentreAdapter);
    }

    @Override
    public void onCompletionFailed(Object object) {
        super.onCompletionFailed(object);
        // Only String failures are shown, as a long toast; other failure objects reach only the
        // base class.
        if (object instanceof String) {
            Toast.makeText(NotificationCentre.this, (String) object, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onListItemClicked(View itemView, int position) {
        super.onListItemClicked(itemView, position);
        NotificationCentreDao notificationDetails = notificationCentreArrayList.get(position);
        notificationItemTrack(notificationDetails);
        // Types 1 through 12 open the detail screen with a flag marking this list as the source.
        // For example, type 0 or 13 only records the tap event.
        if(notificationDetails.getNotificationTypeID()>0&&notificationDetails.getNotificationTypeID()<=12) {
            Intent intent = new Intent(this, PushNotificationActivity.class);
            intent.putExtra("NotificationDetails", notificationDetails);
            intent.putExtra("from notification center",true);
            startActivity(intent);
        }
    }

    /**
     * Sends the tapped item's title as the single event property. A JSON error leaves the object
     * empty, but the event is still sent.
     */
    private void notificationItemTrack(NotificationCentreDao notificationDetails) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("notification_title",notificationDetails.getNotificationTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Notification-center-screen:notification-item-tap",jsonObject);

    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        switch (controlName) {
            case LEFT_IMAGE:
                mixpanelHelper.mixPanelTrackWithUserIDOnly("Notification-center-screen:navigation-menu-tap");
                showErrorPopup(NotificationCentre.this, NotificationCentre.this);
                basePopupWindow.startAnimation();
                break;
        }
    }
    @Override
    public void onOptionSelect(int id)
    {
        super.onOptionSelect(id);
        // Menu selections are delegated to MenuUtil along with the popup opened from the menu
        // icon.
        new MenuUtil().onOptionSelect(this, basePopupWindow, 3, id);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        mixpanelHelper.mixpanelTimeTrackingStart("Notification-center-screen");
    }

    @Override
    protected void onStop() {
        mixpanelHelper.mixpanelTimeTrackingStop("Notification-center-screen");
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Mixpanel is released both here and in onBackPressed, so both calls can run for a single
        // exit.
        mixpanelHelper.mixPanelDestroy();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }
}
