// Stand-in for Google Maps v2 (com.google.android.gms.maps.model): what a marker shows and where.
package com.google.android.gms.maps.model;

import android.graphics.Color;

public final class MarkerOptions {
    private LatLng position;
    private String title;
    private BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
    private float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * The stand-in map shows no info window, so the snippet is not kept.
     */
    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * The point of the marker's picture, as fractions of its width and height, that sits on its
     * position. The stand-in's dot is only lifted by v; the app always centres it with u 0.5.
     */
    public MarkerOptions anchor(float u, float v) {
        this.anchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public float getAnchorV() {
        return anchorV;
    }

    /**
     * The opaque colour of the icon's hue.
     */
    public int getColor() {
        return Color.HSVToColor(new float[]{icon.hue, 1f, 1f});
    }
}
