// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): decides which iBeacon
// packets a scan reports.
package com.kontakt.sdk.android.ble.filter.ibeacon;

import com.kontakt.sdk.android.ble.discovery.ibeacon.IBeaconAdvertisingPacket;

public interface IBeaconFilter {
    boolean apply(IBeaconAdvertisingPacket advertisingPacket);
}
