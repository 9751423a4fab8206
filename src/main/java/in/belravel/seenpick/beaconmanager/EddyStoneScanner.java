/*
 * Background service that scans for iBeacon advertisements and decides, per packet, whether to ask
 * the server for a notification for that beacon and proximity. The scan filter calls
 * checkforExitingLog while no request is outstanding; it compares the packet with locally stored
 * beacon records and skips beacons whose stored ID is "0" or that were already recorded today at
 * the same proximity. Otherwise it sends a web request and sets the static bProcessGoingOn flag,
 * which the response listener clears. A successful response is stored, saved in DataManager and
 * turned into a notification or reminder by beacon type and proximity.
 */
package in.belravel.seenpick.beaconmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.scan.IBeaconScanContext;
import com.kontakt.sdk.android.ble.configuration.scan.ScanContext;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.discovery.BluetoothDeviceEvent;
import com.kontakt.sdk.android.ble.discovery.EventType;
import com.kontakt.sdk.android.ble.discovery.ibeacon.IBeaconAdvertisingPacket;
import com.kontakt.sdk.android.ble.filter.ibeacon.IBeaconFilter;
import com.kontakt.sdk.android.ble.manager.ProximityManager;

import in.belravel.entity.BeaconResponse;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.NotificationScreenType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EddyStoneScanner extends Service implements ProximityManager.ProximityListener {
    ProximityManager beaconManager;
    Utilities utilities;
    /**
     * While true, the filter skips lookups, so packets arriving during a request do not start
     * another. Set just before a request executes; cleared on success (in finally) or on failure.
     */
    static boolean bProcessGoingOn = false;
    DatabaseHelper databaseHelper;
    /**
     * Scan mode 1 with default activity and force-scan settings, reporting entered, discovered and
     * abandoned events. The single filter serves as the hook that sees every iBeacon packet.
     */
    private final ScanContext scanContext = new ScanContext.Builder()
            .setScanMode(1)
            .setActivityCheckConfiguration(ActivityCheckConfiguration.DEFAULT)
            .setForceScanConfiguration(ForceScanConfiguration.DEFAULT)
            .setIBeaconScanContext(((IBeaconScanContext.Builder) new IBeaconScanContext.Builder()
                    .setEventTypes(EnumSet.of(EventType.SPACE_ENTERED,
                            EventType.DEVICE_DISCOVERED, EventType.SPACE_ABANDONED)))
                    .setIBeaconFilters(Collections.<IBeaconFilter>singleton(
                            new IBeaconFilter() {
                                @Override
                                public boolean apply(IBeaconAdvertisingPacket advertisingPacket) {
                                    advertisingPacket.getProximityUUID();
                                    advertisingPacket.getDistance();

                                    if(!bProcessGoingOn)
                                        checkforExitingLog(advertisingPacket);
                                    // Accepts every packet; the filter exists to trigger the
                                    // lookup, not to drop anything.
                                    return true;
                                }
                            })).build()).build();


    DataManager dataManager;

    @Override
    public void onEvent(BluetoothDeviceEvent event) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanStop() {

    }

    @Override
    public void onCreate() {
        utilities = new Utilities(getApplicationContext());
        dataManager = DataManager.getInstance(getApplicationContext());
        databaseHelper = new DatabaseHelper(getApplicationContext(), BeaconResponse.class);
        // Created here, but scanning only begins when onStartCommand calls startMonitoring.
        beaconManager = new ProximityManager(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Scanning is finished before the manager is disconnected and released.
        stopMonitoring();
        beaconManager.disconnect();
        beaconManager = null;
    }

    @Override
    public void onLowMemory() {
        stopMonitoring();
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("Beacon Buffer ", "Cleared");
        startMonitoring();
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkforExitingLog(IBeaconAdvertisingPacket beaconDevice) {

        try {
            // Snapshot of every stored beacon response, read under the service's lock.
            ArrayList<BeaconResponse> arrlstData = new ArrayList<>();
            arrlstData.clear();
            synchronized (this) {
                arrlstData.addAll((Collection<? extends BeaconResponse>) databaseHelper.GetData());
            }
            // Every stored record whose unique ID matches the packet's (trimmed, case-insensitive)
            // is checked; a match with beacon ID "0", or one dated today at the same proximity,
            // ends processing with no request.
            for (int i = 0; i < arrlstData.size(); i++) {
                if (beaconDevice.getBeaconUniqueId().trim().equalsIgnoreCase(arrlstData.get(i).getBeaconUniqueID())) {
                    if (arrlstData.get(i).getBeaconID().trim().equalsIgnoreCase("0")) {
                        return;
                    } else {
                        String todayDate = dataManager.getToday();
                        Log.e("todayDate", "" + todayDate);
                        // Prefers the server-provided current time, cut to midnight: a value at
                        // 14:35:10 becomes the same day at 00:00:00, matching the format of stored
                        // dates.
                        if (!todayDate.trim().equalsIgnoreCase("")) {
                            todayDate = utilities.changeDateFormat(todayDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd 00:00:00");
                            Log.e("Server ", "" + todayDate);
                        } else {
                            // Falls back to the device clock set to midnight, so both branches
                            // produce the same yyyy-MM-dd 00:00:00 form for the comparison below.
                            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                            calendar.set(Calendar.HOUR_OF_DAY, 00);
                            calendar.set(Calendar.MINUTE, 00);
                            calendar.set(Calendar.SECOND, 00);
                            todayDate = utilities.changeDateFormat(calendar, "yyyy-MM-dd 00:00:00");
                            Log.e("Local ", "" + todayDate);
                        }
                        // Already notified today for this beacon at the same proximity
                        if (arrlstData.get(i).getDate().equalsIgnoreCase(todayDate) &&
                                beaconDevice.getProximity().toString().trim().equalsIgnoreCase(arrlstData.get(i).getProximity().trim())) {
                            return;
                        }
                    }
                }
            }
            // The request path carries the beacon unique ID, the user ID and the proximity name;
            // user details must already be held by DataManager.
            String strURL = "http://beacons-uat.example:84/V2/GetBeaconNotification/" + beaconDevice.getBeaconUniqueId() + "/" + dataManager.getUserDetails().getUserID() + "/" + beaconDevice.getProximity();
            WebServiceCallAsyncTask webServiceCallAsyncTask = new WebServiceCallAsyncTask(strURL, null, null,
                    getApplicationContext(), beaconResponseListener, "", false);
            // Set before execute so packets arriving meanwhile are ignored by the filter.
            bProcessGoingOn = true;
            webServiceCallAsyncTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startMonitoring() {
        // The listener is attached only after the proximity service reports ready; on connection
        // failure nothing is attached and no events arrive.
        beaconManager.initializeScan(scanContext, new OnServiceReadyListener() {
            @Override
            public void onServiceReady() {
                beaconManager.attachListener(EddyStoneScanner.this);
            }

            @Override
            public void onConnectionFailure() {

            }
        });
    }

    private void stopMonitoring() {
        beaconManager.finishScan();
    }

    /**
     * Handles the notification request: parses the response, stores the first result and acts on
     * it, always releasing the bProcessGoingOn guard.
     */
    WebserviceCallListener beaconResponseListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object object) {
            String response = (String) object;
            try {
                Gson gson = new Gson();
                WebserviceResponseHandler responseHandler = gson.fromJson(response, WebserviceResponseHandler.class);
                // The status code is read by deserialising the whole body into the generic
                // handler; only 200 goes on to parse ReturnObject as an array of BeaconResponse.
                if (responseHandler.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("ReturnObject");
                    BeaconResponse[] beaconResults = gson.fromJson(jsonArray.toString(), BeaconResponse[].class);
                    // Only the first result is used; an empty array does nothing.
                    if (beaconResults != null && beaconResults.length > 0) {
                        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext(), BeaconResponse.class);
                        // A Welcome & Exit result at FAR that is flagged to send a message is
                        // neither stored nor acted on. Every other result is stored, so it can
                        // suppress later lookups for this beacon today at the same proximity.
                        if (beaconResults[0].getType() != null && beaconResults[0].getType().trim().equalsIgnoreCase("Welcome & Exit") &&
                                beaconResults[0].getProximity().trim().equalsIgnoreCase("FAR") && beaconResults[0].isSendMessage()) {
                            bProcessGoingOn = false;
                        } else {
                            databaseHelper.addData(beaconResults[0]);
                            dataManager.setBeaconDetails(beaconResults[0]);
                            performActionAccordingtoBeaconType(beaconResults[0]);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Cleared in every case, including exceptions and non-200 status, so the filter
                // resumes lookups.
                bProcessGoingOn = false;
            }
        }

        private void performActionAccordingtoBeaconType(BeaconResponse beaconResults) {
            // A null type throws here and is caught by onSuccess's handler. Types other than the
            // three cases do nothing.
            switch (beaconResults.getType()) {
                case "Product":
                    utilities.triggerNotification("" + beaconResults.getMessage(), 2001, NotificationScreenType.PRODUCTS_LIST, beaconResults);
                    break;
                case "Offer":
                    utilities.triggerNotification("" + beaconResults.getMessage(), 1001, NotificationScreenType.OFFERS_AND_LOOKS, beaconResults);
                    break;
                case "Welcome & Exit":
                    // Acts only when isSendMessage is false: FAR schedules a reminder 30 minutes
                    // from now, while NEAR and IMMEDIATE notify at once with different target
                    // screens. Other proximities do nothing.
                    if (!beaconResults.isSendMessage()) {
                        if (beaconResults.getProximity().trim().equalsIgnoreCase("FAR")) {
                            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                            calendar.add(Calendar.MINUTE, 30);
                            utilities.setReminder(getApplicationContext(), calendar, beaconResults.getMessage(), 3001, NotificationScreenType.EXIT_MESSAGE_DELAY);
                        } else if (beaconResults.getProximity().trim().equalsIgnoreCase("NEAR")) {
                            utilities.triggerNotification("" + beaconResults.getMessage(), 3002, NotificationScreenType.WISHLIST, beaconResults);
                        } else if (beaconResults.getProximity().trim().equalsIgnoreCase("IMMEDIATE")) {
                            utilities.triggerNotification("" + beaconResults.getMessage(), 3003, NotificationScreenType.STORE_DETAILS, beaconResults);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailure(Object object) {
            // Only releases the guard; nothing is stored, so the next packet from this beacon can
            // retry the request.
            bProcessGoingOn = false;
        }
    };
}
