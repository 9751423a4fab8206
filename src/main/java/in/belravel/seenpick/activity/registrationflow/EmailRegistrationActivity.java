/*
 * Collects a new user's first name, last name, email, phone number and optional promo code, and
 * prefills them from any user record already kept in shared preferences under "user_data". Tapping
 * the sign-in view checks the fields in order, then sends a Volley GET keyed on the phone number
 * with its "+91" prefix, and a progress bar replaces the form while it runs. A 200 status replaces
 * the local record with the server's copy; any other status stores the typed values instead. Both
 * paths then call gotoNextScreen, which opens the first unfinished personalisation step or, when
 * all steps are filled, saves the user, marks registration done and opens ExploreLooks.
 */
package in.belravel.seenpick.activity.registrationflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.GeneralUtilities;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.application.MainApplication;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    private TextInputLayout tilFirstName;
    private TextInputLayout tilLastName;
    private TextInputLayout tilEmail;
    private TextInputLayout tilPromoCode;
    private LinearLayout llPromoCode;
    private TextInputLayout tilPhoneNumber;
    /**
     * Reads and writes the shared "user_data" record: the same instance serves the prefill, the
     * save after the server reply and the filter values.
     */
    private SharedPreferenceManager sharedPreferenceManager;
    /**
     * The current user record. It is loaded in onCreate and may be null when nothing is stored; a
     * 200 reply replaces it with the server copy and saveUserData creates it if needed.
     * gotoNextScreen picks the next step from it.
     */
    private UserDetails userDetails;
    private static final String TAG = "Email Registration Screen";
    /**
     * Minimum length of the whole number including the three-character "+91" prefix, so at least
     * 10 typed digits are needed.
     */
    private static final int INT_PHONE_NUMBER_DIGITS = 13;
    private MixpanelHelper mixpanelHelper;
    /**
     * Snapshot of the form taken on each tap in onClick; the API callback and the tracking read
     * these values, not the live fields.
     */
    private String userFirstName, userLastName, userEmail, userPromoCode, userPhoneNumber;
    private LinearLayout llFormContainer;
    private ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_registration);

        sharedPreferenceManager = new SharedPreferenceManager(this);
        // May be null when no record has been saved yet; initializeComponents and
        // initializePromoCodeView both check for that.
        userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);

        // Must run after userDetails is loaded, since it prefills the form and sets promo code
        // visibility from that record.
        initializeComponents();
        mixpanelHelper = new MixpanelHelper(this);
    }

    private void initializeComponents() {
        llPromoCode = (LinearLayout) findViewById(R.id.llPromoCode);
        // Hidden by default; initializePromoCodeView below may show it again.
        llPromoCode.setVisibility(View.GONE);
        tilFirstName = (TextInputLayout) findViewById(R.id.tilFirstName);
        tilLastName = (TextInputLayout) findViewById(R.id.tilLastName);
        tilEmail = (TextInputLayout) findViewById(R.id.tilEmail);
        tilPromoCode = (TextInputLayout) findViewById(R.id.tilPromoCode);
        tilPhoneNumber = (TextInputLayout) findViewById(R.id.tilPhone);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        llFormContainer = (LinearLayout) findViewById(R.id.llFormContainer);

        initializePromoCodeView();

        SnpSimpleTextView snptvSignIn = (SnpSimpleTextView) findViewById(R.id.tvSignIn);

        // Each watcher clears its field's error as soon as the text changes, so an error from a
        // failed submit goes away once the user edits that field.
        tilEmail.getEditText().addTextChangedListener(textWatcherEmail);
        tilFirstName.getEditText().addTextChangedListener(textWatcherFirstName);
        tilLastName.getEditText().addTextChangedListener(textWatcherLastName);
        tilPhoneNumber.getEditText().addTextChangedListener(textWatcherPhoneNumber);

        snptvSignIn.setOnClickListener(this);

        // Only non-empty stored values are prefilled; setting the text also fires the watchers,
        // which only clear errors.
        if (userDetails != null) {
            if (!TextUtils.isEmpty(userDetails.getFirstName())) {
                tilFirstName.getEditText().setText(userDetails.getFirstName());
            }
            if (!TextUtils.isEmpty(userDetails.getLastName())) {
                tilLastName.getEditText().setText(userDetails.getLastName());
            }
            if (!TextUtils.isEmpty(userDetails.getEmail())) {
                tilEmail.getEditText().setText(userDetails.getEmail());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All fields are read up front so the tracking at the end of the method sends this tap's
        // values, whichever branch runs.
        userFirstName = tilFirstName.getEditText().getText().toString();
        userLastName = tilLastName.getEditText().getText().toString();
        userEmail = tilEmail.getEditText().getText().toString();
        userPromoCode = tilPromoCode.getEditText().getText().toString();
        // The prefix is always added, so userPhoneNumber is never empty; the presence check below
        // therefore reads the raw field instead.
        userPhoneNumber = "+91" + tilPhoneNumber.getEditText().getText().toString();

        // Only the first failing check sets an error, in the order first name, last name, email
        // presence, phone presence, phone length, email format; the network call runs only when
        // all of them pass.
        if (TextUtils.isEmpty(userFirstName)) {
            tilFirstName.setError(getString(R.string.txt_enter_first_name));
        } else if (TextUtils.isEmpty(userLastName)) {
            tilLastName.setError(getString(R.string.txt_enter_last_name));

        } else if (TextUtils.isEmpty(userEmail)) {
            tilEmail.setError(getString(R.string.txt_enter_email));

        } else if (TextUtils.isEmpty(tilPhoneNumber.getEditText().getText())){
            tilPhoneNumber.setError(getString(R.string.txt_enter_phone_number));

        }else if (userPhoneNumber.length() < INT_PHONE_NUMBER_DIGITS) {
            tilPhoneNumber.setError(getString(R.string.txt_phone_error));
        }
        else if(GeneralUtilities.validateEmail(tilEmail.getEditText().getText().toString())) {
            checkUserExistence(userPhoneNumber);
        }
        else{
            tilEmail.setError(getString(R.string.txt_enter_ap_email));
        }

        // Both tracking calls run on every tap, whether or not the fields passed the checks above.
        signUpBtnTrack();
        AnalyticsHelper.getInstance(this).TrackEvent("Email-registration-screen",
                "Sign-in-click", "Sign-in-button", null);
    }

    /**
     * Sends the form snapshot from onClick to Mixpanel; a JSON error is only printed, and the
     * event still goes out with the properties set before it.
     */
    private void signUpBtnTrack() {
        JSONObject prop = new JSONObject();
        try {
            prop.put("user_first_name", userFirstName);
            prop.put("user_last_name", userLastName);
            prop.put("user_email", userEmail);
            prop.put("mobile_number", userPhoneNumber);
            prop.put("promo_code", userPromoCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Email-registration-screen:sign-in-tap", prop);
    }


    /**
     * Used when the server returns a non-200 status: copies the typed values into the existing
     * record, or into a new one if none was stored, and saves it under "user_data" for the later
     * steps.
     */
    private void saveUserData(String userFirstName, String userLastName, String userEmail,
                              String userPromoCode, String phoneNumber) {

        if (userDetails == null) {
            userDetails = new UserDetails();
        }
        userDetails.setFirstName(userFirstName);
        userDetails.setLastName(userLastName);
        userDetails.setEmail(userEmail);
        userDetails.setPromoCode(userPromoCode);
        userDetails.setMobileNumber(phoneNumber);
        sharedPreferenceManager.putObject("user_data", userDetails);
    }

    /**
     * Chooses the next screen from the first empty part of the record, in the order gender, age
     * range, style, zone. The number sent as the "fragment" extra is what
     * PersonaliseStyleBookActivity.loadFragment switches on: 12 age, 13 style, 14 zone, anything
     * else gender. If userDetails is null, no screen is opened.
     */
    private void gotoNextScreen() {
        Intent intent = new Intent(EmailRegistrationActivity.this, PersonaliseStyleBookActivity.class);
        if (userDetails != null) {
            int gotoFragment;
            if (TextUtils.isEmpty(userDetails.getGender())) {
                gotoFragment = 11;
            } else if (!isMinMaxAgePresent(userDetails)) {
                gotoFragment = 12;
            } else if (TextUtils.isEmpty(userDetails.getStyleId())) {
                gotoFragment = 13;
            } else if (TextUtils.isEmpty(userDetails.getZoneName())) {
                gotoFragment = 14;
            } else {
                // All four steps are filled: store the filter values and the user, mark
                // registration complete and go straight to ExploreLooks; the return skips the
                // personalisation intent below.
                saveStyleNameforFilters();
                new DatabaseHelper(this, UserDetails.class).addData(userDetails);
                new AppPrefManager(this).setRegistrationStatus(true);
                startActivity(new Intent(EmailRegistrationActivity.this, ExploreLooks.class));
                finish();
                return;
            }
            intent.putExtra("fragment", gotoFragment);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Hides the form, shows the progress bar and queues the GET on the shared Volley queue under
     * TAG. A successful reply goes to onAPICallCompletion; a network error or a JSON parse error
     * brings the form back.
     */
    private void checkUserExistence(String phone) {
        boolean isNetworkAvailable = new Utilities(this).checkNetworkStatus();
        // Once Internet connection is established
        if (isNetworkAvailable) {
            llFormContainer.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
            String url = getUrl(phone);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                onAPICallCompletion(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                llFormContainer.setVisibility(View.VISIBLE);
                                pbLoading.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    llFormContainer.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.INVISIBLE);
                }
            }
            );
            ServerSupport.getInstance(this).addToRequestQueue(stringRequest, TAG);
        } else {
            MainApplication.showToast(getString(R.string.check_internet));
            pbLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * To generate URL required for API call
     *
     * @param phone User's Phone number
     * @return URL String for API Call.
     */
    private String getUrl(String phone) {
        // The user id comes from a fresh read of the stored record; with no record or an empty id,
        // "0" is sent in its place.
        UserDetails storedUser = new SharedPreferenceManager(this).
                getObject("user_data", UserDetails.class);
        String userId = storedUser != null ? storedUser.getUserID() : null;
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        // The path carries the phone number, the user id and this screen's name as separate
        // segments.
        String url = "http://uat.api.example:84/V2/GetUserDetail/0/" + phone + "/" + userId
                + "/Email-registration-screen";

        return url.trim();
    }

    /**
     * Handles the existence-check reply; a missing status key or a return object that is not an
     * array throws JSONException, which the caller catches to restore the form.
     */
    private void onAPICallCompletion(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        System.out.println(response);
        // get Status code from JSON object.
        int statusCode = jsonObject.getInt(getString(R.string.txt_status_code));

        if (statusCode == 200) {
            //Parsing JSON Object
            Gson gson = new Gson();
            // Only the first element of the returned array is used, and it replaces the local
            // record as a whole, so values typed on this screen are not merged into it.
            userDetails = gson.fromJson(jsonObject.getJSONArray
                    (getString(R.string.txt_return_object)).toString(), UserDetails[].class)[0];

            // Save User Data to shared preference.
            sharedPreferenceManager.putObject("user_data", userDetails);

            mixpanelHelper.mixpanelSetUserDetail();
            gotoNextScreen();
        } else {
            // Any status other than 200 keeps the values typed on this screen.
            saveUserData(userFirstName, userLastName, userEmail, userPromoCode, userPhoneNumber);
            gotoNextScreen();
        }

    }

    /**
     * Stores the zone id and zone name, plus a style label for the filters: the stored style name
     * when present, otherwise a count of the comma-separated style ids.
     */
    private void saveStyleNameforFilters() {
        sharedPreferenceManager.setIntValue("location", userDetails.getAreaZoneId());
        sharedPreferenceManager.setStringValue("zone name", userDetails.getZoneName());
        if (TextUtils.isEmpty(userDetails.getStyleName())) {
            if (!TextUtils.isEmpty(userDetails.getStyleId())) {
                // Example: a style id of "4,9,12" splits into 3 parts, giving the styles string
                // followed by " (3)".
                String[] strings = userDetails.getStyleId().trim().split(",");
                String styleName = getString(R.string.styles) + " (" + strings.length + ")";
                sharedPreferenceManager.setStringValue("user_style", styleName);
            }
        } else {
            sharedPreferenceManager.setStringValue("user_style", userDetails.getStyleName());
        }

    }

    /**
     * Returns true when both the minimum and the maximum age are at least 18.
     */
    private boolean isMinMaxAgePresent(UserDetails userDetails) {
        // A record with either age below 18 counts as incomplete, and gotoNextScreen then sends it
        // to the age step.
        return (userDetails.getMaxAge() >= 18 && userDetails.getMinAge() >= 18);
    }


    /**
     * Only onTextChanged acts: it sets an empty error on its layout. The same pattern repeats for
     * first name, last name and phone number.
     */
    private TextWatcher textWatcherEmail = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilEmail.setError("");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher textWatcherFirstName = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilFirstName.setError("");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher textWatcherLastName = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilLastName.setError("");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher textWatcherPhoneNumber = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilPhoneNumber.setError("");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Check if Promo code allowed or not
     */

    private void initializePromoCodeView() {
        // Looks the view up again so this method works on its own; the promo field shows only for
        // a stored record with promo codes enabled and stays hidden when no record exists.
        llPromoCode = (LinearLayout)findViewById(R.id.llPromoCode);
        if ( userDetails != null && userDetails.isPromoCodeEnabled() ) {
            llPromoCode.setVisibility(View.VISIBLE);
        } else {
            llPromoCode.setVisibility(View.GONE);
        }
    }

    /**
     * This section is for Google Analytics & MixPanel Tracking.
     */

    @Override
    protected void onStart() {
        super.onStart();
        // Mixpanel timing starts here and stops in onStop, so each visible period of the screen is
        // timed.
        mixpanelHelper.mixpanelTimeTrackingStart("Email-registration-screen");
        AnalyticsHelper.getInstance(this).onStart("YOUR_GA_TRACKING_ID","Email-registration-screen");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent(TAG, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Email-registration-screen");
        AnalyticsHelper.getInstance(this).onStop("Email-registration-screen");
    }
}
