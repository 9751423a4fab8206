// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): an analytics service,
// not rebuilt. It logs the session start and each event the app reports.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Events are logged under the key of the last session started.
 */
public final class FlurryAgent {
    private static final String TAG = "Flurry";
    private static String apiKey;

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String key) {
        apiKey = key;
        Log.i(TAG, key + " session start " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, apiKey + " " + eventId + " " + parameters);
    }

    /**
     * A timed event is logged when it starts.
     */
    public static void logEvent(String eventId, boolean timed) {
        Log.i(TAG, apiKey + " " + eventId + (timed ? " timed" : ""));
    }
}
