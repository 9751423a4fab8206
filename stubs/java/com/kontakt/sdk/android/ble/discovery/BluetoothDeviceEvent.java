// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): one scan event. The app's
// listener reads nothing from it.
package com.kontakt.sdk.android.ble.discovery;

public final class BluetoothDeviceEvent {
}
