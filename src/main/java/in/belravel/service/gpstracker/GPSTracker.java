package in.belravel.service.gpstracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

/**
 * Reads the device position from the LocationManager when it is built: the last known fix of the
 * enabled network and GPS providers (GPS wins), then asks each for one fresh fix, which replaces it.
 * Without a fix the latitude and longitude are 0.
 */
public class GPSTracker extends Service implements LocationListener {

    boolean canGetLocation;
    Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                    if (lastKnownLocation != null)
                        location = lastKnownLocation;
                    canGetLocation = true;
                    locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                // Location permission not granted
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the network or GPS provider is on and the app may read it.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
