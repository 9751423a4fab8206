// Stand-in for Google Maps v2 (com.google.android.gms.maps.model): how a marker is drawn.
package com.google.android.gms.maps.model;

/**
 * A marker drawn as a dot of one hue.
 */
public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
