// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): how often a scan checks
// whether seen beacons are still there. The stand-in scan keeps every beacon until it stops.
package com.kontakt.sdk.android.ble.configuration;

public final class ActivityCheckConfiguration {
    public static final ActivityCheckConfiguration DEFAULT = new ActivityCheckConfiguration();

    private ActivityCheckConfiguration() {
    }
}
