/*
 * Collects a new user's registration details on one form, can prefill that form from a Google Plus
 * or Facebook sign-in, and for a returning user fetches the stored profile and moves straight on.
 * The UserDetails passed in the launching intent under "data" is the shared state: the form taps,
 * both social callbacks and the server completion handler all write into this one object. Social
 * sign-ins flow through onConnected or the Graph request callback into updateUIValues, which
 * copies the object back into the fields. Sign Up runs dataValidated and forwards the object to
 * CurrentCity. For a returning user, LoginActivityController reports back through onCompletion or
 * onCompletionFailed.
 */
package in.belravel.seenpick.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;

import in.belravel.entity.DialogParams;
import in.belravel.entity.FacebookLoginDetails;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.LoginActivityController;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.DatePickerClass;
import in.belravel.utils.Utilities;
import in.belravel.utils.interfaces.OnDateSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity class created to perform the two actions i.e. Registering a New User
 * and logging In of an existing user
 **/

public class Login extends Activity implements View.OnClickListener, DialogClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, FacebookCallback<LoginResult>, onCompletionListener {
    /**
     * Request code for the Google connection resolution; onActivityResult matches it to tell that
     * result apart from results meant for the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Static reference to the instance most recently created, set in onCreate.
     */
    public static Activity mActivity;
    /**
     * Chooses the transition in onStart: onCreate sets 1, or 2 after a restore from saved state;
     * the first onStart raises 1 to 2, so each later onStart plays the right-slide animation.
     * Being static, the value is shared by all instances.
     */
    protected static int onStartCount = 0;
    onCompletionListener completionListener;
    LinearLayout linlayParent, linlaySignup, linlayDOBPicker;
    LinearLayout linlayGoogleLogin, linlayFBLogin, linlayMale, linlayFemale;
    TextView txtvwSignUp, txtvwMale, txtvwFemale, txtvwDateofBirth;
    EditText edtxtFirstName, edtxtLastName, edtxtEmail, edtxtMobileNumber;
    DatePickerClass datePickerClass;
    /**
     * Calendar behind the date-of-birth picker; the picker listener writes the chosen year, month
     * and day into it before formatting it as the shown DOB text.
     */
    Calendar selectedCal;
    View vwMaleLine, vwFemaleLine;
    /**
     * The user record from the launching intent; sign-in callbacks, gender taps and Sign Up all
     * edit this same object, so each field holds whichever source wrote it last.
     */
    UserDetails details;
    /**
     * Dialog currently on screen; onDialogOptionClicked dismisses whatever this field holds, so
     * each error dialog is assigned here before it is shown.
     */
    CustomDialog dialog;
    DatabaseHelper helper;
    Utilities utilities;
    CallbackManager callbackManager;
    GraphRequest graphRequest;
    AppPrefManager appPrefManager;
    DataManager dataManager;
    /**
     * Built again on each Google login tap and null until the first tap.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a Google resolution activity is running, so a further connection failure shows
     * the error dialog instead of starting a second resolution.
     */
    private boolean mIntentInProgress;

    /**
     * Activity's onCreate Method to Initialize the Form
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the callback manager below is created and before
        // any login call.
        FacebookSdk.sdkInitialize(this);
        dataManager = DataManager.getInstance(this);
        setContentView(R.layout.activity_login);
        mActivity = Login.this;
        // The launching intent must carry extras holding a UserDetails under "data"; setupViews
        // and every later step read it without a null check.
        details = (UserDetails) getIntent().getExtras().get("data");
        appPrefManager = new AppPrefManager(this);
        callbackManager = CallbackManager.Factory.create();
        // setupViews runs after details is read because it fills the mobile number from it, and
        // its default Male click writes the gender into it.
        setupViews();
        utilities = new Utilities(this);
        helper = new DatabaseHelper(this, UserDetails.class);
        // Fonts are applied after setupViews, since linlayParent is only found there.
        Utilities.overrideFonts(Login.this, linlayParent);
        onStartCount = 1;
        // The left-slide entrance plays only on a fresh start; after a restore, onStartCount
        // becomes 2 so onStart plays the right-slide transition instead.
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);
        } else {
            onStartCount = 2;
        }
        // The controller gets this activity as its completion listener, so its server answers come
        // back to onCompletion or onCompletionFailed.
        LoginActivityController activityController = new LoginActivityController(
                Login.this, helper, this);
        // For an existing user the record is cached in shared preferences and the full profile is
        // requested by mobile number; a new user stays on the form to fill it in.
        if (!details.isNewUser()) {
            new SharedPreferenceManager(this).putObject("user_data", details);
            activityController.getUserDetails(details.getMobileNumber());
        }
    }

    /**
     * Method to find and set the XML UI elements to Java UI elements
     */
    private void setupViews() {
        txtvwSignUp = (TextView) findViewById(R.id.xtxtvwSignUp);

        txtvwMale = (TextView) findViewById(R.id.xtxtvwMale);
        txtvwFemale = (TextView) findViewById(R.id.xtxtvwFemale);

        txtvwDateofBirth = (TextView) findViewById(R.id.xtxtvwDOBPicker);

        vwMaleLine = (View) findViewById(R.id.xvwMaleLine);
        vwFemaleLine = (View) findViewById(R.id.xvwFemaleLine);

        linlayGoogleLogin = (LinearLayout) findViewById(R.id.xlinlayGoogleLogin);
        linlayGoogleLogin.setOnClickListener(this);
        linlaySignup = (LinearLayout) findViewById(R.id.xlinlaySignup);
        linlaySignup.setOnClickListener(this);
        linlayFBLogin = (LinearLayout) findViewById(R.id.xlinlayFacebookLogin);
        linlayFBLogin.setOnClickListener(this);
        linlayMale = (LinearLayout) findViewById(R.id.xlinlayMale);
        linlayMale.setOnClickListener(this);
        linlayFemale = (LinearLayout) findViewById(R.id.xlinlayFemale);
        linlayFemale.setOnClickListener(this);
        // A simulated tap on Male draws the gender underline and sets the gender in details to
        // male, so the form never starts without a gender; the listener must be set before this
        // call.
        linlayMale.performClick();
        linlayParent = (LinearLayout) findViewById(R.id.xlinlayParent);

        linlayDOBPicker = (LinearLayout) findViewById(R.id.xlinlayDOBPicker);
        linlayDOBPicker.setOnClickListener(this);

        edtxtFirstName = (EditText) findViewById(R.id.xedtxtFirstName);
        edtxtLastName = (EditText) findViewById(R.id.xedtxtLastName);
        edtxtEmail = (EditText) findViewById(R.id.xedtxtEmail);
        edtxtMobileNumber = (EditText) findViewById(R.id.xedtxtNumber);
        // Prefixing an empty string turns the number into text, showing null if it is missing; the
        // field is disabled so the number carried in the record can't be changed.
        edtxtMobileNumber.setText("" + details.getMobileNumber());
        edtxtMobileNumber.setEnabled(false);
    }

    /**
     * onClicks method to perform actions on Onclick actions is Performed
     *
     * @param v UI element which is clicked
     */
    @Override
    public void onClick(View v) {
        if (v == linlaySignup) {
            AnalyticsHelper.getInstance(this).TrackEvent("Login Screen", "Sign Up", "", null);
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("Sign Up", "Clicked");
            FlurryAgent.logEvent("Login Screen", articleParams);
            // Nothing is sent onward unless every check passes; dataValidated shows its own dialog
            // for the first failing field.
            if (dataValidated()) {
                // Optional fields that no sign-in filled are set to empty strings before the
                // record leaves this screen.
                if (details.getProfilePicture() == null) {
                    details.setProfilePicture("");
                }
                if (details.getAddress() == null) {
                    details.setAddress("");
                }
                if (details.getFacebookID() == null) {
                    details.setFacebookID("");
                }
                if (details.getGooglePlusID() == null) {
                    details.setGooglePlusID("");
                }
                details.setIsUrl(true);
                // The date of birth is shown as dd-MMM-yyyy and stored in the yyyy-MM-dd
                // HH:mm:ss.0 form. For example, "05-Mar-1990" becomes a string that starts with
                // "1990-03-05".
                details.setDOB(utilities.changeDateFormat(txtvwDateofBirth.getText().toString().trim(), "dd-MMM-yyyy", "yyyy-MM-dd HH:mm:ss.0"));
                // Form values overwrite whatever a social sign-in wrote, so edits made after a
                // prefill are the ones sent.
                details.setFirstName(edtxtFirstName.getText().toString().trim());
                details.setLastName(edtxtLastName.getText().toString().trim());
                details.setEmail(edtxtEmail.getText().toString().trim());
                details.setMobileNumber(edtxtMobileNumber.getText().toString().trim());
                // The completed record goes to CurrentCity; this screen stays open beneath it.
                Intent intent = new Intent(this, CurrentCity.class);
                intent.putExtra("data", details);
                startActivity(intent);
            }
        } else if (v == linlayGoogleLogin) {
            AnalyticsHelper.getInstance(this).TrackEvent("Login Screen", "Google Login", "", null);
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("Google Login", "Clicked");
            FlurryAgent.logEvent("Login Screen", articleParams);
            // The network check comes first so no Google client is built while offline.
            if (utilities.checkNetworkStatus()) {
                // Clearing the flag lets this attempt start a resolution even if an earlier one
                // was abandoned.
                mIntentInProgress = false;
                Utilities.showDialogLoading("Fetching...", this);
                // A connected earlier client is disconnected and replaced by a new one with the
                // Plus login scope, so each tap starts a fresh connection.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.disconnect();
                }
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Plus.API, Plus.PlusOptions.builder().build())
                        .addScope(Plus.SCOPE_PLUS_LOGIN).build();
                // connect returns at once; the outcome arrives in onConnected or
                // onConnectionFailed, which both dismiss the loading dialog shown above.
                mGoogleApiClient.connect();
            } else {
                // Offline: a one-option error dialog is shown and no sign-in starts.
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(Login.this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
                dialog.show();
            }
        } else if (v == linlayFBLogin) {
            AnalyticsHelper.getInstance(this).TrackEvent("Login Screen", "FB Login", "", null);
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("FB Login", "Clicked");
            FlurryAgent.logEvent("Login Screen", articleParams);
            if (utilities.checkNetworkStatus()) {
                // The callback is registered on each tap; the login activity's result reaches
                // callbackManager through onActivityResult and then onSuccess, onCancel or onError
                // here.
                LoginManager.getInstance().registerCallback(
                        callbackManager,
                        this
                );
                LoginManager.getInstance().logInWithReadPermissions(
                        this,
                        Arrays.asList("public_profile", "user_friends", "user_birthday", "user_friends", "email"));
            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(Login.this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
                dialog.show();
            }
        } else if (v == linlayMale) {
            txtvwMale.setTextColor(getResources().getColor(R.color.color_black));
            txtvwFemale.setTextColor(getResources().getColor(R.color.color_grey));
            vwMaleLine.setBackgroundColor(getResources().getColor(R.color.color_cyan));
            vwFemaleLine.setBackgroundColor(getResources().getColor(R.color.color_grey));
            // The chosen option gets a 4-pixel cyan underline and the other a 1-pixel grey one;
            // requestLayout is needed because editing LayoutParams.height in place does not
            // remeasure the view.
            vwFemaleLine.getLayoutParams().height = 1;
            vwMaleLine.getLayoutParams().height = 4;
            vwFemaleLine.requestLayout();
            vwMaleLine.requestLayout();
            // This gender value is what dataValidated checks and what Sign Up sends on.
            details.setGender("male");
        } else if (v == linlayFemale) {
            txtvwFemale.setTextColor(getResources().getColor(R.color.color_black));
            txtvwMale.setTextColor(getResources().getColor(R.color.color_grey));
            vwFemaleLine.setBackgroundColor(getResources().getColor(R.color.color_cyan));
            vwMaleLine.setBackgroundColor(getResources().getColor(R.color.color_grey));
            vwFemaleLine.getLayoutParams().height = 4;
            vwMaleLine.getLayoutParams().height = 1;
            vwFemaleLine.requestLayout();
            vwMaleLine.requestLayout();
            details.setGender("female");
        } else if (v == linlayDOBPicker) {
            // The keyboard is hidden so it doesn't stay over the date picker.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtvwDateofBirth.getWindowToken(), 0);
            // With no date shown, the picker opens on today at midnight; otherwise it opens on the
            // shown date, parsed back from dd-MMM-yyyy.
            if (utilities.isEmpty(txtvwDateofBirth)) {
                selectedCal = Calendar.getInstance();
                selectedCal.set(Calendar.HOUR_OF_DAY, 0);
                selectedCal.set(Calendar.MINUTE, 0);
                selectedCal.set(Calendar.SECOND, 0);
                datePickerClass = utilities
                        .initPicker(
                                this,
                                datePickerClass,
                                selectedCal,
                                linlayDOBPicker,
                                Calendar.getInstance(Locale.ENGLISH),
                                null, "Select DOB");
            } else {
                // The DOB text can be filled by a social or server record without the picker ever
                // opening, leaving selectedCal null; it must exist before the listener below
                // writes into it.
                if (selectedCal == null) {
                    selectedCal = Calendar.getInstance();
                }
                datePickerClass = utilities
                        .initPicker(
                                this,
                                datePickerClass,
                                utilities.stringToCalendar(txtvwDateofBirth
                                        .getText().toString().trim(), "dd-MMM-yyyy"), linlayDOBPicker,
                                Calendar.getInstance(Locale.ENGLISH), null, "Select DOB");
            }
            // The listener is attached to the picker instance initPicker returns. Month values are
            // zero-based in both DatePicker and Calendar, so year 1990, month 2, day 5 is shown as
            // 05-Mar-1990.
            datePickerClass.setDateListener(new OnDateSet() {

                @Override
                public void onDate(DatePicker view, int year, int monthOfYear,
                                   int dayOfMonth) {
                    selectedCal.set(Calendar.YEAR, year);
                    selectedCal.set(Calendar.MONTH, monthOfYear);
                    selectedCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    txtvwDateofBirth.setText(""
                            + utilities
                            .changeDateFormat(selectedCal, "dd-MMM-yyyy"));
                }
            });
        }
    }

    /**
     * Method to check whether all the data entered in the UI field Is valid or
     * Not
     *
     * @return true If all the data is valid else returns false
     */
    private boolean dataValidated() {
        // Checks run in form order and stop at the first failure, which focuses that field and
        // shows one dialog; an empty last name and an empty email report only the last name.
        boolean validated = false;
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        dialogParams.setOpt1("Ok");
        // The dialog is created before the checks and kept in the dialog field, so
        // onDialogOptionClicked can dismiss it; heading and message are filled in per failure.
        dialog = new CustomDialog(Login.this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
        if (utilities.isEmpty(edtxtFirstName)) {
            edtxtFirstName.requestFocus();
            dialogParams.setHeading("First Name");
            dialogParams.setMessageDetails("Please Enter First Name");
            dialog.show();
        } else if (utilities.isEmpty(edtxtLastName)) {
            edtxtLastName.requestFocus();
            dialogParams.setHeading("Last Name");
            dialogParams.setMessageDetails("Please Enter Last Name");
            dialog.show();
        } else if (utilities.isEmpty(edtxtMobileNumber)) {
            edtxtMobileNumber.requestFocus();
            dialogParams.setHeading("Mobile Number");
            dialogParams.setMessageDetails("Please Enter Mobile Number");
            dialog.show();
        } else if (utilities.isEmpty(edtxtEmail)) {
            edtxtEmail.requestFocus();
            dialogParams.setHeading("Email Id");
            dialogParams.setMessageDetails("Please Enter Email Id");
            dialog.show();
        } else if (!utilities.emailPatternVerifier(edtxtEmail)) {
            edtxtEmail.requestFocus();
            dialogParams.setHeading("Email Id");
            dialogParams.setMessageDetails("Please Enter Valid Email Id");
            dialog.show();
        } else if (utilities.isEmpty(txtvwDateofBirth)) {
            txtvwDateofBirth.requestFocus();
            dialogParams.setHeading("Date Of Birth");
            dialogParams.setMessageDetails("Please Select Date Of Birth");
            dialog.show();
        } else if (details.getGender().equalsIgnoreCase("")) {
            dialogParams.setHeading("Gender");
            dialogParams.setMessageDetails("Please Select Gender");
            dialog.show();
        } else {
            validated = true;
        }
        return validated;
    }

    /**
     * Stops the analytics session and disconnects the Google API client
     */
    @Override
    protected void onStop() {
        // Disconnecting here ends the Google session when the screen stops; the next Google tap
        // builds a new client.
        AnalyticsHelper.getInstance(this).onStop("Login Screen");
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Tries to resolve a failed Google Plus connection, otherwise shows the
     * Google Play Services error dialog
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The first resolvable failure starts one resolution under RC_SIGN_IN and sets the flag;
        // its result is handled in onActivityResult. If the resolution can't be started, the flag
        // is cleared and connecting is tried again.
        if (!mIntentInProgress && result.hasResolution()) {
            try {
                mIntentInProgress = true;
                result.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        } else {
            // Unresolvable failures, and failures while a resolution is already running, dismiss
            // the loading dialog and show the Play Services error dialog for the error code.
            Utilities.DismissDialog();
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
        }
    }

    /**
     * Method of Connection Callbacks is executed when the User is connected
     */
    @Override
    public void onConnected(Bundle arg0) {
        // Closes the loading dialog shown when the Google tap started connecting.
        Utilities.DismissDialog();
        // With no current person, the error dialog in the else branch is shown and the form is
        // left unchanged.
        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            Person currentPerson = Plus.PeopleApi
                    .getCurrentPerson(mGoogleApiClient);
            details.setEmail(Plus.AccountApi.getAccountName(mGoogleApiClient));
            details.setFirstName(currentPerson.getName().getGivenName());
            details.setLastName(currentPerson.getName().getFamilyName());
            details.setProfilePicture(currentPerson.getImage().getUrl());
            // A gender value of 0 maps to male and every other value to female.
            if (currentPerson.getGender() == 0) {
                details.setGender("male");
            } else {
                details.setGender("female");
            }
            details.setMiddleName(currentPerson.getName().getMiddleName());
            details.setGooglePlusID(currentPerson.getId());
            // The Facebook id is cleared because the record now comes from Google.
            details.setFacebookID("");
            // A missing birthday, or one containing 0000, leaves DOB empty; otherwise yyyy-MM-dd
            // becomes the form's dd-MMM-yyyy, so 1990-03-05 becomes 05-Mar-1990.
            if (currentPerson.getBirthday() == null) {
                details.setDOB("");
            } else if (currentPerson.getBirthday().contains("0000")) {
                details.setDOB("");
            } else {
                details.setDOB(utilities.changeDateFormat(currentPerson.getBirthday(), "yyyy-MM-dd", "dd-MMM-yyyy"));
            }
            // Copies the fetched values into the form so the user can review them before Sign Up.
            updateUIValues(details);
        } else {
            // The dialog is stored in the dialog field before show so its Ok option can dismiss
            // it.
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
            dialogParams.setOpt1("Ok");
            dialog = new CustomDialog(Login.this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
            dialogParams.setHeading("G+ Login Error");
            dialogParams.setMessageDetails("Unable to fetch details from Google Plus.Please try again later.");
            dialog.show();
        }
    }

    /**
     * Method of Connection Callbacks is executed when the User is Connection is
     * suspended due to Some Reason
     */
    @Override
    public void onConnectionSuspended(int arg0) {
        // A suspended connection is simply restarted; the callbacks above fire again once it
        // reconnects.
        mGoogleApiClient.connect();
    }

    /**
     * Handles the result of the Google Plus resolution and passes other
     * results on to the Facebook callback manager
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        // A cancelled result of either kind only dismisses the loading dialog, so such a result is
        // not passed to callbackManager.
        if (responseCode == RESULT_CANCELED) {
            Utilities.DismissDialog();
        } else if (requestCode == RC_SIGN_IN) {
            // Clearing the flag allows a later failure to start another resolution; connect is
            // called again unless an attempt is already under way.
            mIntentInProgress = false;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        } else {
            // Every other request code is handed to the Facebook callback manager, which routes it
            // to onSuccess or onError.
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     * Starts the analytics sessions and plays the slide transition when the
     * activity is restarted
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Analytics and Flurry sessions start on every onStart, not just the first one.
        AnalyticsHelper.getInstance(this).onStart("UA-00000000-0", "Login Screen");
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        FlurryAgent.logEvent("Login Screen", true);
        // See onStartCount: the first start after a fresh create only advances the counter, and
        // later starts play the right-slide transition.
        if (onStartCount == 2) {
            overridePendingTransition(R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);
        } else if (onStartCount == 1) {
            onStartCount++;
        }
    }

    /**
     * Goes back and plays the slide-out transition
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after super.onBackPressed so it applies to the closing
        // screen.
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    /**
     * Method of CallBack Manager onSuccess call
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        // Requests the signed-in user's profile with the returned access token; the callback runs
        // when the asynchronous request started below completes.
        graphRequest = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object,
                                            GraphResponse response) {
                        // A null object, as after a failed request, leaves the form unchanged.
                        if (object == null) {
                            return;
                        }
                        // Gson maps the returned JSON onto FacebookLoginDetails.
                        Gson gson = new Gson();
                        FacebookLoginDetails fbdetails = gson.fromJson(
                                object.toString(), FacebookLoginDetails.class);
                        // Facebook birthdays arrive as MM/dd/yyyy and become dd-MMM-yyyy, so
                        // 03/05/1990 becomes 05-Mar-1990; a missing birthday leaves DOB empty.
                        if (fbdetails.getDOB() != null) {
                            details.setDOB(utilities.changeDateFormat(
                                    fbdetails.getDOB(), "MM/dd/yyyy", "dd-MMM-yyyy"));

                        } else {
                            details.setDOB("");
                        }
                        details.setEmail(fbdetails.getEmail());
                        details.setFirstName(fbdetails.getFirstName());
                        details.setLastName(fbdetails.getLastName());
                        details.setGender(fbdetails.getGender());
                        details.setFacebookID(fbdetails.getId());
                        // The profile picture URL is built from the Facebook id just stored.
                        details.setProfilePicture("http://graph.facebook.com/" + details.getFacebookID() + "/picture?type=large");
                        // The Google id is cleared because the record now comes from Facebook.
                        details.setGooglePlusID("");
                        updateUIValues(details);
                    }

                });
        Bundle parameters = new Bundle();
        // The fields parameter limits which profile fields the Graph API returns, including
        // birthday and email read in the callback above.
        parameters.putString("fields",
                "id,name,link,address,birthday,email,gender,first_name,last_name");
        graphRequest.setParameters(parameters);
        // Runs in the background; the form is only updated inside onCompleted.
        graphRequest.executeAsync();
    }

    /**
     * Method of CallBack Manager onCancel event listener
     */
    @Override
    public void onCancel() {
    }

    /**
     * Method of CallBack Manager onError event listener
     */
    @Override
    public void onError(FacebookException error) {
        // The empty-string prefix shows the text null if the error carries no message.
        utilities.showToast("" + error.getLocalizedMessage());
    }

    /**
     * Method to Update the UI Values i.e. Method is executed when the a login
     * Action is performed and the User is redirected to this class
     *
     * @param userDetails FB/Google+/App Login Information Object
     */
    private void updateUIValues(UserDetails userDetails) {
        // Each value is prefixed with an empty string, so a null field shows as the text null.
        edtxtFirstName.setText("" + userDetails.getFirstName());
        edtxtLastName.setText("" + userDetails.getLastName());
        edtxtEmail.setText("" + userDetails.getEmail());
        edtxtMobileNumber.setText("" + userDetails.getMobileNumber());
        txtvwDateofBirth.setText("" + userDetails.getDOB());
        // Gender goes through the same click handlers as a tap, so both the underline and the
        // gender in details update; any value other than male, ignoring case, selects female.
        if (userDetails.getGender().equalsIgnoreCase("male")) {
            linlayMale.performClick();
        } else {
            linlayFemale.performClick();
        }
    }

    /**
     * Stores the fetched details of an existing user and opens the explore
     * screen
     *
     * @param object Object returned by the background thread after completion of the
     *               operation
     */
    @Override
    public void onCompletion(Object object) {
        // Only a UserDetails result is handled; any other object is ignored.
        if (object instanceof UserDetails) {
            UserDetails userDetails = (UserDetails) object;
            // Text fields are copied with an empty-string prefix, so null values become the text
            // null; flags and ids are copied as they are.
            details.setMobileNumber("" + userDetails.getMobileNumber());
            details.setDOB("" + userDetails.getDOB());
            details.setEmail("" + userDetails.getEmail());
            details.setEmailNotification(userDetails.isEmailNotification());
            details.setFacebookID("" + userDetails.getFacebookID());
            details.setFirstName("" + userDetails.getFirstName());
            details.setGender("" + userDetails.getGender());
            details.setGooglePlusID("" + userDetails.getGooglePlusID());
            details.setInStoreNotification(userDetails.isInStoreNotification());
            details.setLastName("" + userDetails.getLastName());
            details.setMiddleName("" + userDetails.getMiddleName());
            details.setPushNotification(userDetails.isPushNotification());
            details.setSMSNotification(userDetails.isSMSNotification());
            details.setAddress("" + userDetails.getAddress());
            details.setLocation("" + userDetails.getLocation());
            details.setPreferredLocation("" + userDetails.getPreferredLocation());
            details.setProfilePicture("" + userDetails.getProfilePicture());
            details.setUserID(userDetails.getUserID());
            details.setMobileUserID(userDetails.getMobileUserID());
            // The form is refreshed, then the merged record is saved to the database, shared
            // preferences and DataManager, and registration is marked done.
            updateUIValues(details);
            helper.addData(details);
            new SharedPreferenceManager(this).putObject("user_data", details);
            dataManager.setUserDetails(details);
            appPrefManager.setRegistrationStatus(true);
            // This screen and MobileVerification are both finished before ExploreLooks starts, so
            // neither stays on the back stack.
            this.finish();
            MobileVerification.mActivity.finish();
            startActivity(new Intent(Login.this, ExploreLooks.class));
        }
    }

    /**
     * Method onCompletion of Array List Object to be Returned after the
     * Background thread operation is Completed
     *
     * @param arrayListData Object returned by the background thread after completion of the
     *                      operation
     */
    @Override
    public void onCompletion(ArrayList<?> arrayListData) {
    }

    /**
     * @param dialogClick Enum to check whether the Action is positive or
     *                    negative
     * @param iCaller     Integer returned for specifies the particular event at which
     *                    onDialogOptionClicked is executed
     */
    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        // Every option of every dialog here just dismisses the dialog held in the field, whatever
        // the caller code.
        dialog.dismiss();
    }

    /**
     * Shows the server error message
     *
     * @param object Object returned by the background thread after completion of the
     *               operation
     */
    @Override
    public void onCompletionFailed(Object object) {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading(getString(R.string.server_error));
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        // The failure object is cast to String for the message, so the controller must pass text;
        // caller code 1 marks this dialog, though onDialogOptionClicked treats every code alike.
        dialogParams.setMessageDetails((String) object);
        dialogParams.setOpt1("Ok");
        dialog = new CustomDialog(Login.this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
        dialog.show();
    }
}
