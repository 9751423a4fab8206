// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android.ble): what a scan looks for.
package com.kontakt.sdk.android.ble.configuration.scan;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;

/**
 * Keeps only the iBeacon part; the Builder drops the activity-check and force-scan settings, which
 * the Kontakt.io SDK applies to its scan.
 */
public final class ScanContext {
    private final IBeaconScanContext iBeaconScanContext;

    private ScanContext(IBeaconScanContext iBeaconScanContext) {
        this.iBeaconScanContext = iBeaconScanContext;
    }

    public IBeaconScanContext getIBeaconScanContext() {
        return iBeaconScanContext;
    }

    public static final class Builder {
        private IBeaconScanContext iBeaconScanContext = new IBeaconScanContext.Builder().build();

        /**
         * The platform scan of the stand-in has one mode, so the mode is not kept.
         */
        public Builder setScanMode(int scanMode) {
            return this;
        }

        public Builder setActivityCheckConfiguration(ActivityCheckConfiguration configuration) {
            return this;
        }

        public Builder setForceScanConfiguration(ForceScanConfiguration configuration) {
            return this;
        }

        public Builder setIBeaconScanContext(IBeaconScanContext iBeaconScanContext) {
            this.iBeaconScanContext = iBeaconScanContext;
            return this;
        }

        public ScanContext build() {
            return new ScanContext(iBeaconScanContext);
        }
    }
}
