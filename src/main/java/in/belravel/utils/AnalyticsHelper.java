package in.belravel.utils;

import android.content.Context;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Google Analytics for the screens: onStart opens a screen session on the tracker of the given
 * tracking id, onStop closes it, and TrackEvent sends events on the tracker of the last screen
 * started (the default tracker before any).
 */
public class AnalyticsHelper {

    private static AnalyticsHelper instance;
    private final GoogleAnalytics googleAnalytics;
    private Tracker tracker;

    private AnalyticsHelper(Context context) {
        googleAnalytics = GoogleAnalytics.getInstance(context);
    }

    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context.getApplicationContext());
        }
        return instance;
    }

    private Tracker getTracker() {
        return tracker != null ? tracker : googleAnalytics.getDefaultTracker();
    }

    public void onStart(String trackingId, String screenName) {
        tracker = googleAnalytics.getTracker(trackingId);
        tracker.set(Fields.SCREEN_NAME, screenName);
        tracker.send(MapBuilder.createAppView().set(Fields.SESSION_CONTROL, "start").build());
    }

    public void onStop(String screenName) {
        Tracker current = getTracker();
        current.set(Fields.SCREEN_NAME, screenName);
        current.send(MapBuilder.createAppView().set(Fields.SESSION_CONTROL, "end").build());
    }

    /**
     * A null label or value is left out of the event.
     */
    public void TrackEvent(String category, String action, String label, Long value) {
        getTracker().send(MapBuilder.createEvent(category, action, label, value).build());
    }
}
