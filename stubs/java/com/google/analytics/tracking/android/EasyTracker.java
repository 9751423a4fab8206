// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android): the app-wide tracker
// the screens share.
package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * One tracker for the whole app.
 */
public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    private EasyTracker() {
        super(null);
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }
}
