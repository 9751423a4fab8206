// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): one scan event.
package com.kontakt.sdk.android.ble.discovery;

import com.kontakt.sdk.android.ble.discovery.ibeacon.IBeaconAdvertisingPacket;

public final class BluetoothDeviceEvent {
    public final EventType eventType;
    /** The beacon the event is about; null for SPACE_ABANDONED. */
    public final IBeaconAdvertisingPacket packet;

    public BluetoothDeviceEvent(EventType eventType, IBeaconAdvertisingPacket packet) {
        this.eventType = eventType;
        this.packet = packet;
    }
}
