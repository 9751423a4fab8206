// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): one iBeacon advertisement,
// read from the scan record the platform's Bluetooth LE scan hands over.
package com.kontakt.sdk.android.ble.discovery.ibeacon;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class IBeaconAdvertisingPacket {
    private static final int TYPE_MANUFACTURER_DATA = 0xFF;
    /** Company id 0x004C (little endian), then the iBeacon type 0x02 and length 0x15. */
    private static final byte[] IBEACON_PREFIX = {0x4C, 0x00, 0x02, 0x15};

    public enum Proximity {
        IMMEDIATE, NEAR, FAR
    }

    private final UUID proximityUUID;
    private final int major;
    private final int minor;
    private final double distance;

    private IBeaconAdvertisingPacket(UUID proximityUUID, int major, int minor, double distance) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.distance = distance;
    }

    /**
     * Returns null when the record holds no iBeacon advertisement.
     */
    public static IBeaconAdvertisingPacket parse(byte[] scanRecord, int rssi) {
        int i = 0;
        while (i + 1 < scanRecord.length && scanRecord[i] != 0) {
            int length = scanRecord[i] & 0xFF;
            int type = scanRecord[i + 1] & 0xFF;
            int data = i + 2;
            if (type == TYPE_MANUFACTURER_DATA && length >= 26 && i + 1 + length <= scanRecord.length
                    && startsWithPrefix(scanRecord, data)) {
                ByteBuffer buffer = ByteBuffer.wrap(scanRecord, data + IBEACON_PREFIX.length, 21);
                UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
                int major = buffer.getShort() & 0xFFFF;
                int minor = buffer.getShort() & 0xFFFF;
                int txPower = buffer.get();
                // Free-space path loss: the power falls with the square of the distance.
                double distance = Math.pow(10, (txPower - rssi) / 20.0);
                return new IBeaconAdvertisingPacket(uuid, major, minor, distance);
            }
            i += length + 1;
        }
        return null;
    }

    private static boolean startsWithPrefix(byte[] record, int from) {
        for (int j = 0; j < IBEACON_PREFIX.length; j++) {
            if (record[from + j] != IBEACON_PREFIX[j]) {
                return false;
            }
        }
        return true;
    }

    public UUID getProximityUUID() {
        return proximityUUID;
    }

    /**
     * Estimated distance in metres.
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Names one beacon: its proximity UUID, major and minor.
     */
    public String getBeaconUniqueId() {
        return proximityUUID + ":" + major + ":" + minor;
    }

    public Proximity getProximity() {
        return distance < 0.5 ? Proximity.IMMEDIATE : distance < 3 ? Proximity.NEAR : Proximity.FAR;
    }
}
