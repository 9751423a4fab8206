// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): kinds of scan events.
package com.kontakt.sdk.android.ble.discovery;

public enum EventType {
    /** The first beacon of a scan was seen. */
    SPACE_ENTERED,
    /** A beacon was seen for the first time in this scan. */
    DEVICE_DISCOVERED,
    /** The scan that had seen beacons stopped. */
    SPACE_ABANDONED
}
