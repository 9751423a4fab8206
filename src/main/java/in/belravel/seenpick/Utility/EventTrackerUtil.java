/*
 * Reports a user event to a tracking endpoint. track asks getRequestBody for a JSON body and, only
 * if one comes back, queues a Volley JsonObjectRequest on the shared ServerSupport queue.
 * getRequestBody reads the UserDetails stored under "user_data" and returns null when there is no
 * stored user or the user ID is empty, so no request is sent for such users. ActivityId and
 * FeatureName hold the constants callers pass as the two event arguments.
 */
package in.belravel.seenpick.Utility;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.volleycomponents.ServerSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTrackerUtil {
    private static final String TAG = "EventTrackerUtil";
    private static final String TAG_EVENT_TRACKING = "event_tracking";

    public void track(final Activity activity, int activityId, String featureName) {
        // The endpoint is a fixed base plus path, built anew on each call and logged at debug
        // level.
        String url = String.format("%s%s", "http://uat.api.example:84/V2/", "UserEventTracking/");
        Log.d(TAG, url);
        JSONObject jsonObject = getRequestBody(activity, activityId, featureName);
        // A null body means there is no usable user, and the event is dropped without a request.
        if (jsonObject != null) {
            // With a non-null body, Volley's JsonObjectRequest sends a POST with the JSON as its
            // body.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response!= null) {
                                Log.d(TAG, response.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });

            // Queued with the event_tracking tag on the shared queue from ServerSupport.
            ServerSupport.getInstance(activity).addToRequestQueue(jsonObjectRequest, TAG_EVENT_TRACKING);
        }
    }

    private JSONObject getRequestBody(Activity activity, int activityId, String featureName) {

        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(activity);
        // Reads whatever UserDetails object was saved under the "user_data" key, so tracking
        // depends on the user record being stored under that exact key.
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data",UserDetails.class);

        if (userDetails != null) {
            String userId = userDetails.getUserID();
            if (!TextUtils.isEmpty(userId)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The JSON key names come from string resources, so changing those resources
                    // changes what the server receives.
                    jsonObject.put(activity.getString(R.string.key_activity_id),activityId);
                    jsonObject.put(activity.getString(R.string.key_feature_name),featureName);
                    jsonObject.put(activity.getString(R.string.key_user_id),userId);
                    return jsonObject;
                } catch (JSONException e) {
                    // A JSONException is only printed, and the method then returns null, so no
                    // request is sent.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Numeric ids sent as the activity id, 1 to 10, read statically as
     * EventTrackerUtil.ActivityId.X.
     */
    public class ActivityId {
        public static final int SPLASH = 1;
        public static final int EXPLORE_PRODUCT = 2;
        public static final int MESSAGE = 3;
        public static final int NOTIFICATION = 4;
        public static final int RESERVE_PROCEED_BUTTON = 5 ;
        public static final int EXPLORE_LOOK = 6;
        public static final int LOOK_DETAIL = 7;
        public static final int PRODUCT_DETAIL = 8;
        public static final int EXPLORE_STORE = 9;
        public static final int STORE_DETAIL = 10 ;
    }

    /**
     * Labels sent as the feature name; several end with a hyphen, and those values are sent
     * exactly as written unless a caller adds to them.
     */
    public class FeatureName {
        public static final String SPLASH = "Splash-screen";
        public static final String EXPLORE_PRODUCT = "Explore-product-screen";
        public static final String MESSAGE = "Message-screen";
        public static final String NOTIFICATION = "Notification-screen";
        public static final String RESERVE_PROCEED_BUTTON_CLICK = "Reserve-proceed-button-click";
        public static final String EXPLORE_LOOK_LOCATION_CLICK = "Explore-look-location-click-";
        public static final String EXPLORE_LOOK_CLICK = "Explore-look-click-" ;
        public static final String LOOK_DETAIL_PRODUCT_CLICK = "Look-detail-product-click-";
        public static final String PRODUCT_DETAIL_SIMILAR_PRODUCT_CLICK = "Product-detail-similar-product-click-";
        public static final String PRODUCT_DETAIL_SCROLL_TO_END = "Product-detail-scrolled-to-end";
        public static final String EXPLORE_STORE_LOOK_CLICK = "Explore-store-look-click" ;
        public static final String STORE_DETAIL_SCROLLED = "Store-detail-scrolled-";
        public static final String LOOK_DETAILED_SCROLLED = "Look-detail-scrolled-" ;
        public static final String EXPLORE_STORE_SCROLLED = "Explore-store-scrolled-";
        public static final String EXPLORE_LOOK_SCROLLED = "Explore-look-scrolled-";
    }
}
