// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android): an analytics service,
// not rebuilt. It keeps the fields the app sets and logs each hit it is sent.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the fields set on it; each sent hit carries them, overridden by the hit's own parameters.
 */
public class Tracker {
    private static final String TAG = "GoogleAnalytics";
    private final String trackingId;
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void set(String name, String value) {
        fields.put(name, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        Log.i(TAG, trackingId + " " + hit);
    }
}
