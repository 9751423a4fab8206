/*
 * Runs the last step of registration. A pulsing animation plays while the user record stored under
 * "user_data" is posted to an update-user endpoint through a Volley queue. The request body
 * combines fields from that record with fixed defaults. A reply with status 200 and a non-empty
 * user array is saved to preferences, the database and DataManager, and marks registration done.
 * ExploreLooks then opens and this screen closes. Any other reply, parse failure or network error
 * is shown as a toast, and the screen stays on the animation with no retry.
 */
package in.belravel.seenpick.activity.registrationflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.utils.AnalyticsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatingStyleBookActivity extends AppCompatActivity {

    /**
     * Also passed as the tag when the request is queued, alongside its use for logging.
     */
    private static final String TAG = "RegistrationRequest";
    private static final String GA_TAG = "Creating Style Book Screen";
    private SharedPreferenceManager sharedPreferenceManager;
    private UserDetails userDetails;
    private DataManager dataManager;
    private MixpanelHelper mixpanelHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creating_style_book);
        sharedPreferenceManager = new SharedPreferenceManager(this);
        // Loaded once here; getJsonObject reads this snapshot, so it must be set before
        // registerUser runs below.
        userDetails = sharedPreferenceManager.getObject("user_data",
                UserDetails.class);

        dataManager = DataManager.getInstance(this);
        mixpanelHelper = new MixpanelHelper(this);

        mixpanelHelper.mixpanelTimeTrackingStart("Creating-style-book-screen");
        // The animation starts before the request is queued so it covers the whole wait for the
        // server.
        animateProgress();
        registerUser();
    }

    private void registerUser() {
        String url = "http://uat-server.example:84/V2/UpdateUser/";
        Log.d(TAG, url);
        // getJsonObject() runs now, while the request is built, so the body reflects the record as
        // loaded in onCreate; Volley delivers both callbacks on the main thread.
        JsonObjectRequest registrationRequest = new JsonObjectRequest(Request.Method.POST,
                url, getJsonObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only shows the error text; the user is left on this
                // screen.
                Toast.makeText(CreatingStyleBookActivity.this,
                        error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        ServerSupport.getInstance(this).addToRequestQueue(registrationRequest, TAG);
    }

    private void parseObject(JSONObject response) {
        try {
            // Key names come from string resources; a missing status key makes getInt throw, which
            // lands in the catch and is toasted.
            if (response.getInt(getString(R.string.txt_status)) == 200) {
                Log.d(TAG, response.toString());
                Gson gson = new Gson();
                JSONArray jsonArray = response.getJSONArray(getString(R.string.txt_return_object));
                // Gson maps the returned array to UserDetails[], and only the first element is
                // used.
                UserDetails[] userDetails = gson.fromJson(jsonArray.toString(), UserDetails[].class);
                if (userDetails != null && userDetails.length > 0) {
                    UserDetails userDetail = userDetails[0];
                    onReciveUserDetail(userDetail);
                } else {
                    // getString throws when the error key is absent and falls to the catch, while
                    // the non-200 branch uses optString and shows an empty toast instead.
                    Toast.makeText(this, response.getString(getString(R.string.txt_errormessage)),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, response.optString(getString(R.string.txt_errormessage)),
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The same user record is written to preferences, the database and the in-memory DataManager
     * before the registration flag is set. Calling finish() after startActivity removes this
     * screen from the back stack, so Back does not return to the animation.
     */
    private void onReciveUserDetail(UserDetails userDetail) {
        sharedPreferenceManager.putObject("user_data", userDetail);
        new DatabaseHelper(this, UserDetails.class).addData(userDetail);
        dataManager.setUserDetails(userDetail);
        new AppPrefManager(this).setRegistrationStatus(true);
        mixpanelHelper.mixpanelSetUserDetail();
        startActivity(new Intent(this, ExploreLooks.class));
        finish();
    }

    @NonNull
    private JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(getString(R.string.key_first_name), userDetails.getFirstName());
            jsonObject.put(getString(R.string.key_last_name), userDetails.getLastName());
            jsonObject.put(getString(R.string.key_email), userDetails.getEmail());
            // An empty or null DOB is sent as an empty string, because org.json's put with a null
            // value removes the key instead of sending it.
            if (TextUtils.isEmpty(userDetails.getDOB()))
                jsonObject.put(getString(R.string.key_dob), "");
            else
                jsonObject.put(getString(R.string.key_dob), userDetails.getDOB());
            jsonObject.put(getString(R.string.key_gender), userDetails.getGender());
            jsonObject.put(getString(R.string.key_phone), userDetails.getMobileNumber());
            jsonObject.put(getString(R.string.key_address), "");
            jsonObject.put(getString(R.string.key_location), userDetails.getLocation());
            String userProfilePic = "";
            // Same rule for the profile picture: the key is always present, with "" when the
            // record has none.
            if(!TextUtils.isEmpty(userDetails.getProfilePicture()))
                userProfilePic = userDetails.getProfilePicture();

            jsonObject.put(getString(R.string.key_profile_pic), userProfilePic);
            // The four notification flags are always sent as true. Address, social ids and file
            // name are sent empty, and the preferred location is a fixed string resource.
            jsonObject.put(getString(R.string.key_email_notification), true);
            jsonObject.put(getString(R.string.key_sms_notification), true);
            jsonObject.put(getString(R.string.key_push_notification), true);
            jsonObject.put(getString(R.string.key_in_store_notification), true);
            jsonObject.put(getString(R.string.key_fb_id), "");
            jsonObject.put(getString(R.string.key_google_plus_id), "");
            jsonObject.put(getString(R.string.key_pre_location), getString(R.string.txt_mumbai));
            jsonObject.put(getString(R.string.key_isurl), true);
            jsonObject.put(getString(R.string.key_filename), "");
            jsonObject.put(getString(R.string.key_styleid), userDetails.getStyleId());
            // Ages go as strings, so a min age of 26 is sent as "26".
            jsonObject.put(getString(R.string.key_minage), String.valueOf(userDetails.getMinAge()));
            jsonObject.put(getString(R.string.key_maxage), String.valueOf(userDetails.getMaxAge()));
            jsonObject.put(getString(R.string.key_promocode), userDetails.getPromoCode());
            jsonObject.put(getString(R.string.txt_area_zone_id), userDetails.getAreaZoneId());
            Log.d(TAG, jsonObject.toString());
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned and posted.
            e.printStackTrace();
        }

        return jsonObject;
    }

    private void animateProgress() {
        RelativeLayout rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        // The pulse animation is loaded from resources and applied to the whole container.
        rlContainer.startAnimation(animation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics screen tracking starts on every onStart and is matched by the onStop call
        // below.
        AnalyticsHelper.getInstance(this).onStart("UA-00000000-0", GA_TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate does not run again on restart, so the Mixpanel timer is restarted here to pair
        // with each onStop.
        mixpanelHelper.mixpanelTimeTrackingStart("Creating-style-book-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both the Mixpanel timer and the analytics screen session end whenever the activity
        // leaves view, including after finish().
        mixpanelHelper.mixpanelTimeTrackingStop("Creating-style-book-screen");
        AnalyticsHelper.getInstance(this).onStop(GA_TAG);
    }


}
