// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): a device scan, not rebuilt.
// It runs the platform's Bluetooth LE scan itself (no SDK service), reads iBeacon advertisements,
// runs them through the scan context's filters and hands the resulting events to the attached
// listener on the main thread.
package com.kontakt.sdk.android.ble.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kontakt.sdk.android.ble.configuration.scan.IBeaconScanContext;
import com.kontakt.sdk.android.ble.configuration.scan.ScanContext;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.discovery.BluetoothDeviceEvent;
import com.kontakt.sdk.android.ble.discovery.EventType;
import com.kontakt.sdk.android.ble.discovery.ibeacon.IBeaconAdvertisingPacket;
import com.kontakt.sdk.android.ble.filter.ibeacon.IBeaconFilter;

import java.util.HashSet;
import java.util.Set;

public class ProximityManager {

    public interface ProximityListener {
        void onEvent(BluetoothDeviceEvent event);

        void onScanStart();

        void onScanStop();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> seenBeacons = new HashSet<String>();
    private BluetoothAdapter adapter;
    private IBeaconScanContext iBeaconScanContext;
    private ProximityListener listener;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            final IBeaconAdvertisingPacket packet = IBeaconAdvertisingPacket.parse(scanRecord, rssi);
            if (packet != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPacket(packet);
                    }
                });
            }
        }
    };

    public ProximityManager(Context context) {
    }

    /**
     * Starts a new scan; the listener hears that the scan runs, or that there is no Bluetooth LE
     * scan to be had.
     */
    public void initializeScan(ScanContext scanContext, OnServiceReadyListener serviceReadyListener) {
        finishScan();
        iBeaconScanContext = scanContext.getIBeaconScanContext();
        adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            scanning = adapter != null && adapter.startLeScan(scanCallback);
        } catch (SecurityException e) {
            scanning = false;
        }
        if (scanning) {
            serviceReadyListener.onServiceReady();
        } else {
            serviceReadyListener.onConnectionFailure();
        }
    }

    public void attachListener(ProximityListener proximityListener) {
        listener = proximityListener;
        if (scanning) {
            listener.onScanStart();
        }
    }

    public void finishScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        adapter.stopLeScan(scanCallback);
        if (!seenBeacons.isEmpty()) {
            dispatch(EventType.SPACE_ABANDONED);
        }
        seenBeacons.clear();
        if (listener != null) {
            listener.onScanStop();
        }
    }

    public void disconnect() {
        finishScan();
        listener = null;
    }

    private void onPacket(IBeaconAdvertisingPacket packet) {
        if (!scanning) {
            return;
        }
        for (IBeaconFilter filter : iBeaconScanContext.getIBeaconFilters()) {
            if (!filter.apply(packet)) {
                return;
            }
        }
        if (seenBeacons.isEmpty()) {
            dispatch(EventType.SPACE_ENTERED);
        }
        // A beacon is reported once per scan and stays in the set until finishScan, so unlike the
        // SDK, which also reports lost beacons after its timeouts, no event follows when a beacon
        // falls silent.
        if (seenBeacons.add(packet.getBeaconUniqueId())) {
            dispatch(EventType.DEVICE_DISCOVERED);
        }
    }

    private void dispatch(EventType eventType) {
        if (listener != null && iBeaconScanContext.getEventTypes().contains(eventType)) {
            // Every event is built with no arguments, so the listener can't tell which event type
            // fired or which beacon caused it; the SDK's events carry both.
            listener.onEvent(new BluetoothDeviceEvent());
        }
    }
}
