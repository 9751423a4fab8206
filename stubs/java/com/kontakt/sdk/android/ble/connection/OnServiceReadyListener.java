// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): told whether the scan could
// start.
package com.kontakt.sdk.android.ble.connection;

public interface OnServiceReadyListener {
    void onServiceReady();

    void onConnectionFailure();
}
