// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): whether a scan is restarted
// now and then. The stand-in scan runs without breaks.
package com.kontakt.sdk.android.ble.configuration;

public final class ForceScanConfiguration {
    public static final ForceScanConfiguration DEFAULT = new ForceScanConfiguration();

    private ForceScanConfiguration() {
    }
}
