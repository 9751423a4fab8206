/*
 * Shows a splash carousel that advances itself, then checks the app version with the server before
 * deciding where the user goes. onResume triggers checkVersion once. Its result passes through
 * checkVersionReceived either into showDialogBoxFor or straight to checkUserData, which reads the
 * "user_data" object from shared preferences and then opens ExploreLooks, resumes the registration
 * flow, or reveals the sign-in buttons. Facebook and Google sign-ins both end in saveUserDetails,
 * which stores a new UserDetails and opens EmailRegistrationActivity. isPromoCodeEnabled comes
 * from the version response and is copied into each UserDetails saved here, so it holds the server
 * value only after a successful check.
 */
package in.belravel.seenpick.activity.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;

import in.belravel.entity.FacebookLoginDetails;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.products.CirclePageIndicator;
import in.belravel.seenpick.activity.registrationflow.EmailRegistrationActivity;
import in.belravel.seenpick.activity.registrationflow.PersonaliseStyleBookActivity;
import in.belravel.seenpick.adapters.SplashPagerAdapter;
import in.belravel.seenpick.application.MainApplication;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.VersionResponseModel;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request tag handed to the VolleyRequest built for the version-check call.
     */
    private static final String TAG_VERSION_CHECK = "tag_version_check";

    /**
     * Dialog modes understood by showDialogBoxFor; the values match the codes listed in its
     * javadoc.
     */
    private static final int OPTIONAL_UPDATE = 0;
    private static final int FORCE_UPDATE = 1;
    private static final int VERSION_CHECK_END_APPLICATION = 2;

    private static final String FB_PARAM_KEY_FIELDS = "fields";
    private final String FB_PARAM_ID = "id";
    private final String FB_PARAM_FIRST_NAME = "first_name";
    private final String FB_PARAM_LAST_NAME = "last_name";
    private final String FB_PARAM_GENDER = "gender";
    private final String FB_PARAM_EMAIL = "email";
    private static final int RC_SIGN_IN = 9001;
    private final static String TAG = "Splash screen";
    private String fbParamValues;
    /**
     * Read permissions for onClickFbLogin; saveUserInfo reads "email" with getString, which throws
     * when the field is absent and ends in the unable-to-login toast.
     */
    private List<String> permissionList = Arrays.asList("public_profile", "email");

    private LinearLayout llSignIn;
    private ProgressBar pbLoading;

    private CallbackManager callbackManager;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Stops a second Google resolution intent from starting while one is pending; set in
     * connectionFailedListener and cleared in onActivityResult for RC_SIGN_IN or when a new client
     * is built.
     */
    private boolean mIntentInProgress;

    private SharedPreferenceManager sharedPreferenceManager;
    private MixpanelHelper mixpanelHelper;

    //for viewpager auto swipe
    private static final int PAGE_SWIPE_TIME_INTERVAL = 3000;
    /**
     * Index of the next page the auto-swipe timer will show; onPageSelected also writes it, so a
     * manual swipe moves the point the timer continues from.
     */
    private int mPagePosition = 0;
    private boolean isPromoCodeEnabled = false;
    private Timer swipeTimer;
    /**
     * Makes onResume run checkVersion only once per instance. It becomes true only when a request
     * is actually sent, so an offline launch tries again on the next resume. gotoApplicationUpdate
     * clears it so returning from the store checks again.
     */
    private boolean isVersionChecked = false;

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the auto-swipe counter in step with the page the user swiped to by hand.
            mPagePosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private GoogleApiClient.OnConnectionFailedListener failedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        sharedPreferenceManager = new SharedPreferenceManager(this);

        // Must run after setContentView, since it looks up views from that layout.
        initializeComponents();
        // Mixpanel timing starts here and again in onRestart and stops in onStop, so each visible
        // span is timed separately.
        mixpanelHelper = new MixpanelHelper(this);
        //initializing mix panel
        mixpanelHelper.mixpanelTimeTrackingStart("Splash-screen");
    }

    private void initializeComponents() {
        llSignIn = (LinearLayout) findViewById(R.id.llSignIn);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

        initializeViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a request has gone out, later resumes (for example after closing a dialog-launched
        // screen) skip the check.
        if (!isVersionChecked) {
            checkVersion();//check min max version
        }

        // Tracked on every resume, not only on the first one.
        EventTrackerUtil eventTrackerUtil = new EventTrackerUtil();
        eventTrackerUtil.track(SplashActivity.this, 1, "Splash-screen");
    }

    private void initializeViewPager() {
        final ViewPager viewPagerPreview = (ViewPager) findViewById(R.id.viewPagerPreview);
        SplashPagerAdapter pagerAdapter = new SplashPagerAdapter(getSupportFragmentManager());
        viewPagerPreview.setAdapter(pagerAdapter);
        viewPagerPreview.setCurrentItem(0);

        CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPagerPreview, 0);

        viewPagerPreview.addOnPageChangeListener(onPageChangeListener);

        // Started after the listener is attached, so manual swipes update mPagePosition from the
        // first tick onward.
        initializeAutoSwipe(viewPagerPreview);
    }

    private void initializeAutoSwipe(final ViewPager viewPagerPreview) {
        // TimerTask runs on the Timer's background thread, starting at once and then every 3000
        // ms. The page change is posted with runOnUiThread because ViewPager must be changed on
        // the main thread. The timer runs until onDestroy cancels it.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pages 0 to 4 are shown in turn. When the counter reaches 5 it wraps to
                        // 0, and page 0 is set without animation so the pager jumps back instead
                        // of scrolling through every page. Trace: a tick shows 4 and the counter
                        // becomes 5; the next tick resets it to 0, jumps to page 0, and the
                        // counter becomes 1.
                        if (mPagePosition == 5) {
                            mPagePosition = 0;
                        }
                        if (mPagePosition == 0) {
                            viewPagerPreview.setCurrentItem(mPagePosition, false);
                        } else {
                            viewPagerPreview.setCurrentItem(mPagePosition, true);
                        }
                        mPagePosition++;
                    }
                });
            }
        }, 0, PAGE_SWIPE_TIME_INTERVAL);
    }

    private void checkVersion() {
        Utilities utilities = new Utilities(this);
        // When offline, the flag stays false and only a toast appears, so the next onResume tries
        // again.
        if (utilities.checkNetworkStatus()) {
            // Set before the request is sent, so a resume while the call is in flight doesn't send
            // a second one.
            isVersionChecked = true;
            pbLoading.setVisibility(View.VISIBLE);
            String URL = "http://api-staging.example:84/V2/" + "VersionCheck";
            ServerSupport serverSupport = ServerSupport.getInstance(this);
            // The class argument names the model that onSuccess receives and casts below.
            VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, URL, TAG_VERSION_CHECK, VersionResponseModel.class);
            serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
                @Override
                public void onSuccess(String tag, Object modelObject) {
                    pbLoading.setVisibility(View.INVISIBLE);
                    VersionResponseModel versionResponseModel = (VersionResponseModel) modelObject;
                    // A response without a return object is handled like a network error: a
                    // retry-or-exit dialog.
                    if (versionResponseModel.getReturnObject() == null) {
                        showDialogBoxFor(VERSION_CHECK_END_APPLICATION, getString(R.string.something_went_wrong));
                    } else {
                        checkVersionReceived(versionResponseModel.getReturnObject());
                    }
                }

                @Override
                public void onError(String error) {
                    pbLoading.setVisibility(View.INVISIBLE);
                    showDialogBoxFor(VERSION_CHECK_END_APPLICATION, getString(R.string.something_went_wrong));
                }
            });
        } else {
            MainApplication.showToast(getString(R.string.check_internet));
            pbLoading.setVisibility(View.INVISIBLE);
        }
    }

    private void checkVersionReceived(VersionResponseModel.ReturnObjectModel returnObject) {
        try {
            isPromoCodeEnabled = returnObject.isPromoCodeEnabled();
            int minimumVersionFromServer = returnObject.getMinVersion();
            int maximumVersionFromServer = returnObject.getMaxVersion();

            int currentVersion = getApplicationCurrentVersion();

            // The three branches cover every version number. Example with min 10 and max 12:
            // version 9 forces an update, 10 or 11 offers an optional one, and 12 or higher goes
            // straight to checkUserData.
            if (minimumVersionFromServer > currentVersion) {//go to update screen
                showDialogBoxFor(FORCE_UPDATE, getString(R.string.please_update_seenpick));
            } else if (minimumVersionFromServer <= currentVersion && currentVersion < maximumVersionFromServer) {//go to main flow (Optional update)
                showDialogBoxFor(OPTIONAL_UPDATE, getString(R.string.please_update_seenpick));
            } else if (currentVersion >= maximumVersionFromServer) {//version checking over
                checkUserData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the response or the installed version ends in the same
            // retry-or-exit dialog.
            showDialogBoxFor(VERSION_CHECK_END_APPLICATION, getString(R.string.something_went_wrong));
        }
    }

    /**
     * Returns the installed package's versionCode, the integer compared against the server's min
     * and max.
     */
    private int getApplicationCurrentVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionCode;
    }

    /**
     * update : 0 - optional update
     * update : 1 - have to update
     * update : 2 - version check failed, retry or exit
     *
     * @param update
     * @param message
     */
    public void showDialogBoxFor(final int update, String message) {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(SplashActivity.this);
        mAlertDialog.setTitle(getString(R.string.seenpick));
        mAlertDialog.setMessage(message);
        // The dialog can't be cancelled with back, so the user must pick a button; FORCE_UPDATE
        // gets only the Update button, so that mode never continues into the app.
        mAlertDialog.setCancelable(false);

        if (update == VERSION_CHECK_END_APPLICATION) {
            mAlertDialog.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry runs the whole check again, which shows a new dialog if it fails
                    // again.
                    checkVersion();
                }
            });
            mAlertDialog.setNegativeButton(getString(R.string.come_again_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //track come again later
                    mixpanelHelper.mixPanelTrackWithUserIDOnly("Splash-screen:update-later-tap");
                    // Closes only this activity, which ends the app when it is the only one on the
                    // back stack.
                    exitApp();
                }
            });
        } else {
            mAlertDialog.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gotoApplicationUpdate(update);
                    mixpanelHelper.mixPanelTrackWithUserIDOnly("Splash-screen:update-tap");
                }
            });
            // Only the optional mode gets a Later button; FORCE_UPDATE falls through with Update
            // as its only choice.
            if (update == OPTIONAL_UPDATE) {
                mAlertDialog.setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mixpanelHelper.mixPanelTrackWithUserIDOnly("Splash-screen:optional-update-later-tap");
                        // Later continues with the same routing as an up-to-date install.
                        checkUserData();
                    }
                });
            }
        }
        mAlertDialog.show();
    }

    private void exitApp() {
        finish();
    }

    private void gotoApplicationUpdate(int update) {
        // Cleared so onResume checks again when the user comes back from the store, whether or not
        // they updated.
        isVersionChecked = false;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.belravel.seenpick&hl=en"));
        // The update mode (0 or 1) is used as the request code. It never equals RC_SIGN_IN, so
        // onActivityResult passes it on to callbackManager when one exists.
        startActivityForResult(browserIntent, update);
    }

    private void checkUserData() {
        // No userID with a non-empty email resumes registration through gotoNextScreen. No stored
        // object, or neither field set, shows the sign-in buttons. A stored userID goes straight
        // to ExploreLooks.
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);

        if (userDetails == null || TextUtils.isEmpty(userDetails.getUserID())) {//userData null or userID is empty
            if (userDetails != null && !TextUtils.isEmpty(userDetails.getEmail())) {//both are diff. flows
                llSignIn.setVisibility(View.INVISIBLE);
                gotoNextScreen(userDetails);
            } else {
                llSignIn.setVisibility(View.VISIBLE);
                // Click listeners and Facebook callbacks are set up only on this branch, so
                // callbackManager stays null on the other paths.
                initializeLoginButtons();
                initializeFacebookComponents();
            }
        } else {
            //already an existing user with userID
            finish();
            startActivity(new Intent(this, ExploreLooks.class));
        }
    }

    private void gotoNextScreen(UserDetails userDetails) {
        // Email, first name, last name and mobile number must all be non-empty; otherwise the
        // partial details go back to email registration.
        if (isUserMandatoryDataPresent(userDetails)) {
            Intent intent = new Intent(this, PersonaliseStyleBookActivity.class);

            // The fragment number comes from the first missing item, checked in order: gender, age
            // range, style. Example: gender "female", ages 18 to 25 and an empty styleId give 13;
            // with all three present the result is 14.
            int gotoFragment;
            if (TextUtils.isEmpty(userDetails.getGender())) {
                gotoFragment = 11;
            } else if (!isMinMaxAgePresent(userDetails)) {
                gotoFragment = 12;
            } else if (TextUtils.isEmpty(userDetails.getStyleId())) {
                gotoFragment = 13;
            } else {
                gotoFragment = 14;
            }

            intent.putExtra("fragment", gotoFragment);
            startActivity(intent);
            finish();
        } else {
            gotoEmailRegistrationScreen(userDetails);
        }
    }

    private boolean isUserMandatoryDataPresent(UserDetails userDetails) {
        return !TextUtils.isEmpty(userDetails.getEmail()) && !TextUtils.isEmpty(userDetails.getFirstName())
                && !TextUtils.isEmpty(userDetails.getLastName()) && !TextUtils.isEmpty(userDetails.getMobileNumber());
    }

    private boolean isMinMaxAgePresent(UserDetails userDetails) {
        // Both bounds must be at least 18. Example: minAge 0 with maxAge 30 fails, which selects
        // fragment 12.
        return (userDetails.getMaxAge() >= 18 && userDetails.getMinAge() >= 18);
    }

    private void initializeLoginButtons() {
        ImageView ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
        ImageView ivGoogle = (ImageView) findViewById(R.id.ivGoogle);
        ImageView ivEmail = (ImageView) findViewById(R.id.ivEmail);

        ivFacebook.setOnClickListener(this);
        ivGoogle.setOnClickListener(this);
        ivEmail.setOnClickListener(this);
    }

    private void initializeFacebookComponents() {
        // The SDK is initialised before the CallbackManager is created and the callback
        // registered; all three must happen before a Facebook tap can be handled.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
    }

    FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // Login success alone isn't enough; the profile is fetched next with the returned
            // token.
            getUserData(loginResult.getAccessToken());
        }

        @Override
        public void onCancel() {
            MainApplication.showToast(getString(R.string.toast_facebook_login_cancelled));
        }

        @Override
        public void onError(FacebookException exception) {
            MainApplication.showToast(getString(R.string.toast_unable_to_login));
        }
    };

    @Override
    public void onClick(View view) {
        // Stays empty for any other view id, so the Mixpanel event is then just "Splash-screen".
        String loginClick="";
        switch (view.getId()) {
            case R.id.ivFacebook: {
                loginClick=":facebook-login-tap";
                onClickFbLogin();
                AnalyticsHelper.getInstance(this).TrackEvent("Splash-screen", "Facebook-login-click", "Facebook-button", null);
                break;
            }
            case R.id.ivGoogle: {
                loginClick=":google-login-tap";
                onClickGoogleLogin();
                AnalyticsHelper.getInstance(this).TrackEvent("Splash-screen", "Google-login-click", "Google-button", null);
                break;
            }
            case R.id.ivEmail: {
                loginClick=":email-login-tap";
                UserDetails userDetails = new UserDetails();
                gotoEmailRegistrationScreen(userDetails);
                AnalyticsHelper.getInstance(this).TrackEvent("Splash-screen", "Email-login-click", "Email-button", null);
                break;
            }
        }
        mixpanelHelper.mixPanelTrackWithUserIDOnly("Splash-screen" + loginClick);
        // Set on every tap, whichever sign-in option was chosen.
        sharedPreferenceManager.setBooleanValue("is_reserving_for_first_time", true);
    }

    private void gotoEmailRegistrationScreen(UserDetails userDetails) {
        // Stores the promo flag with the details under "user_data", the key checkUserData also
        // reads.
        userDetails.setIsPromoCodeEnabled(isPromoCodeEnabled);
        sharedPreferenceManager.putObject("user_data", userDetails);
        startActivity(new Intent(this, EmailRegistrationActivity.class));
        finish();
    }

    public void onClickFbLogin() {
        // The result comes back through onActivityResult to callbackManager, which calls
        // facebookCallback.
        LoginManager.getInstance().logInWithReadPermissions(this, permissionList);
    }

    private void getUserData(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the Graph call returned no profile, so nothing is
                        // saved.
                        if (object == null) {
                            MainApplication.showToast(getString(R.string.toast_unable_to_login));
                            return;
                        }
                        saveUserInfo(object);
                    }
                });

        Bundle parameters = new Bundle();
        // Asks only for the five fields listed in getFbParams.
        fbParamValues = getFbParams();
        parameters.putString(FB_PARAM_KEY_FIELDS, fbParamValues);
        request.setParameters(parameters);
        request.executeAsync();
    }

    private String getFbParams() {
        // Produces "id,email,gender,first_name,last_name".
        return String.format("%s,%s,%s,%s,%s", FB_PARAM_ID, FB_PARAM_EMAIL, FB_PARAM_GENDER, FB_PARAM_FIRST_NAME, FB_PARAM_LAST_NAME);
    }

    private void saveUserInfo(JSONObject object) {
        try {
            String userFirstName = object.getString(FB_PARAM_FIRST_NAME);
            String userLastName = object.getString(FB_PARAM_LAST_NAME);
            String userEmail = object.getString(FB_PARAM_EMAIL);
            String userGender = object.getString(FB_PARAM_GENDER);
            // Any of these fields missing makes getString throw, which shows the toast and saves
            // nothing.
            String userProfilePicture = getUserProfilePicture(object);

            // The Facebook path passes no birthday, so DOB stays unset.
            saveUserDetails(userFirstName, userLastName, userEmail, userGender, null, userProfilePicture);
        } catch (JSONException e) {
            e.printStackTrace();
            MainApplication.showToast(getString(R.string.toast_unable_to_login));
        }
    }

    private String getUserProfilePicture(JSONObject object) {
        // Parses the same JSON again with Gson only to read the id, which builds the large
        // profile-picture URL.
        FacebookLoginDetails fbdetail = new Gson().fromJson(object.toString(), FacebookLoginDetails.class);
        return "http://graph.facebook.com/" + fbdetail.getId() + "/picture?type=large";
    }

    private void saveUserDetails(String userFirstName, String userLastName, String userEmail, String userGender,
                                 String birthday, String userProfilePicture) {
        UserDetails userDataModel = new UserDetails();

        // Each text field is stored trimmed and only when non-empty; the log shows the untrimmed
        // value.
        if (!TextUtils.isEmpty(userFirstName)) {
            userDataModel.setFirstName(userFirstName.trim());
            Log.d(TAG, "Saved user first name : " + userFirstName);
        }
        if (!TextUtils.isEmpty(userLastName)) {
            userDataModel.setLastName(userLastName.trim());
            Log.d(TAG, "Saved user last name : " + userLastName);
        }
        if (!TextUtils.isEmpty(userEmail)) {
            userDataModel.setEmail(userEmail.trim());
            Log.d(TAG, "Saved user email : " + userEmail);
        }
        if (!TextUtils.isEmpty(userGender)) {
            userDataModel.setGender(userGender.trim());
            Log.d(TAG, "Saved user gender : " + userGender);
        }
        if (!TextUtils.isEmpty(birthday)) {
            userDataModel.setDOB(birthday.trim());
            Log.d(TAG, "Saved user birthday : " + birthday);
        }
        // Picture and promo flag are set even when null or false, unlike the text fields.
        userDataModel.setProfilePicture(userProfilePicture);
        userDataModel.setIsPromoCodeEnabled(isPromoCodeEnabled);

        // Replaces any earlier "user_data" object entirely, without merging.
        sharedPreferenceManager.putObject("user_data", userDataModel);
        Log.i(TAG, "user data saved");

        startActivity(new Intent(SplashActivity.this, EmailRegistrationActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from a Google resolution screen clears the pending flag and reconnects the
        // client unless a connection is already under way.
        if (requestCode == RC_SIGN_IN) {
            mIntentInProgress = false;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        } else if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onClickGoogleLogin() {
        Utilities utilties = new Utilities(this);
        if (utilties.checkNetworkStatus()) {
            // Drops any earlier client, so each tap starts a new connection with the callbacks
            // below.
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .addApi(Plus.API, Plus.PlusOptions.builder().build())
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .addScope(Plus.SCOPE_PLUS_PROFILE)
                    .build();
            // Reset so a failure on this new client may start a resolution.
            mIntentInProgress = false;
            mGoogleApiClient.connect();
        } else {
            Toast.makeText(this, getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            try {
                // Without a current person the sign-in stops with a toast. Gender maps only MALE
                // and FEMALE; any other value is saved as null, and so is the picture when there
                // is no image.
                if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                    Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                    String userEmail = Plus.AccountApi.getAccountName(mGoogleApiClient);
                    Person.Name name = currentPerson.getName();
                    String userFirstName = name.getGivenName();
                    String userLastName = name.getFamilyName();
                    String userGender = currentPerson.getGender() == Person.Gender.MALE ? "male"
                            : currentPerson.getGender() == Person.Gender.FEMALE ? "female" : null;
                    String userBirthday = currentPerson.getBirthday();
                    String userProfilePicture = currentPerson.hasImage() ? currentPerson.getImage().getUrl() : null;
                    saveUserDetails(userFirstName, userLastName, userEmail, userGender, userBirthday, userProfilePicture);
                } else {
                    MainApplication.showToast(getString(R.string.toast_unable_to_login));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MainApplication.showToast(getString(R.string.toast_unable_to_login));
            }
        }

        @Override
        public void onConnectionSuspended(int i) {

        }
    };

    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

            // The first failure that has a resolution launches its screen, whose result returns to
            // onActivityResult under RC_SIGN_IN. Failures without a resolution, or while one is
            // pending, only show a toast.
            if (!mIntentInProgress && connectionResult.hasResolution()) {
                try {
                    mIntentInProgress = true;
                    connectionResult.startResolutionForResult(SplashActivity.this, RC_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent can't be sent, the flag is cleared and the client
                    // tries to connect again.
                    mIntentInProgress = false;
                    mGoogleApiClient.connect();
                }
            } else {
                MainApplication.showToast(getString(R.string.toast_unable_to_login));
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        String smartLookKey = "YOUR_GA_TRACKING_ID"; //Add Key here
        // Starts the helper's session under this screen's tag; onStop ends it with the same tag.
        AnalyticsHelper.getInstance(SplashActivity.this).onStart(smartLookKey, TAG);
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); //Add Key here
        // Logged as a timed Flurry event under the screen tag.
        FlurryAgent.logEvent(TAG, true);

        startSessionTracking();
    }

    private void startSessionTracking() {
        // Sends an app-view hit with session control "&sc" set to start and the screen name "&cd"
        // set to TAG.
        Tracker googleAnaliticsDefaultTracker = GoogleAnalytics.getInstance(this).getDefaultTracker();
        MapBuilder mapBuilder = MapBuilder.createAppView();
        mapBuilder.set("&sc", getString(R.string.ga_start_session));
        googleAnaliticsDefaultTracker.set("&cd", TAG);
        googleAnaliticsDefaultTracker.send(mapBuilder.build());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop stopped the timer, so it is started again when the activity returns from the
        // background.
        mixpanelHelper.mixpanelTimeTrackingStart("Splash-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Splash-screen");
        AnalyticsHelper.getInstance(SplashActivity.this).onStop(TAG);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its thread from posting page changes after the activity is
        // gone; the Google client is disconnected as well.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mixpanelHelper.mixPanelDestroy();
        super.onDestroy();
    }
}
