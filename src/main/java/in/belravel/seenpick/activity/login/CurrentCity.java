/*
 * Works out which city a newly signing-up user is in, checks with the server whether the app
 * serves that region, and then either registers the user or lets them pick Mumbai, Bangalore or
 * New Delhi, or leave an email to be notified. The city comes from GPS when it can be read,
 * otherwise from an IP lookup, and each controller request reports back through onCompletion,
 * which branches on the runtime type of the result, so every step of the flow is chained from
 * there. Error and result dialogs share one CustomDialog field and are told apart in
 * onDialogOptionClicked by the caller id given when each is built. The UserDetails read from the
 * launching intent is the one record every path edits and finally submits.
 */
package in.belravel.seenpick.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import in.belravel.entity.CityDetails;
import in.belravel.entity.DialogParams;
import in.belravel.entity.RegionAvailability;
import in.belravel.entity.UserDetails;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.CurrentCityController;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.service.gpstracker.GPSTracker;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.CustomTypeFaceSpan;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click, dialog and completion listener, so the controller and every dialog call
 * back into this instance.
 */
public class CurrentCity extends Activity implements View.OnClickListener,
        DialogClickListener, onCompletionListener {

    /**
     * Static, so it survives a re-created instance; 1 means freshly created and not yet started, 2
     * means onStart should play the slide-right transition.
     */
    protected static int onStartCount = 0;
    // Objects
    CustomDialog dialog;
    Utilities utilities;
    CurrentCityController controller;
    GPSTracker gpsTracker;
    /**
     * Last address delivered by the GPS lookup in onCompletion.
     */
    Address address;
    /**
     * Registration record passed in the launching intent under "data"; the city, location,
     * notification flags and server ids are written into it before it is submitted and stored.
     */
    UserDetails details;
    DataManager dataManager;

    AppPrefManager appPrefManager;

    /**
     * Created for the CityDetails type; this class only passes it on to the controller.
     */
    DatabaseHelper databaseHelper;
    // UI
    LinearLayout linlayExploreMumbai, linlayExploreBanglore,
            linlayExploreDelhi, linlayParent, linlayGPSON, linlayGPSOFF;
    EditText edtxtNotifyEmail, edtxtNotifyEmailInternet;
    TextView txtvwCityMessage, txtvwCityMessageInternet, txtvwNotifyMe,
            txtvwNotifyMeInternet;

    // Activity Context
    public static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews must come after setContentView because it looks views up by id, and before
        // overrideFonts, which needs linlayParent to be set.
        setContentView(R.layout.activity_current_city);
        dataManager = DataManager.getInstance(this);
        utilities = new Utilities(this);
        setupViews();

        // Published statically so code outside this instance can reach the running screen.
        mActivity = this;
        Utilities.overrideFonts(this, linlayParent);

        // Creating Object
        gpsTracker = new GPSTracker(this);
        databaseHelper = new DatabaseHelper(this, CityDetails.class);
        controller = new CurrentCityController(this, databaseHelper,
                gpsTracker, this);
        appPrefManager = new AppPrefManager(this);
        // getExtras() must be non-null and hold a UserDetails under "data", or this line fails
        // before any of the screen's logic runs.
        details = (UserDetails) getIntent().getExtras().get("data");
        onStartCount = 1;
        // A fresh start plays the slide-left transition here; a re-created activity instead sets
        // the counter to 2 so onStart plays slide-right.
        if (savedInstanceState == null) {
            // this is the first visit
            this.overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);
        } else {
            // this is a re-creation -> activity was killed before
            onStartCount = 2;
        }
        // check mobile internet turned on or not
        if (!utilities.checkNetworkStatus()) {
            // With no network nothing can proceed: the no-GPS panel is shown, and caller id 3
            // makes dismissing this dialog close the whole activity.
            linlayGPSOFF.setVisibility(View.VISIBLE);
            linlayGPSON.setVisibility(View.GONE);
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading("Internet Unavailable !!");
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(
                    R.color.color_red));
            dialogParams.setHeadingTextColor(getResources().getColor(
                    R.color.color_red));
            dialogParams
                    .setMessageDetails("Please check your internet connection and try again later.");
            dialogParams.setOpt1("Ok");
            dialog = new CustomDialog(CurrentCity.this,
                    DialogType.ERROR_MESSAGE_ONE_OPTION, CurrentCity.this,
                    dialogParams, 3);
            dialog.show();
            // Returning here skips both location lookups.
            return;
        }
        // internet has been turned on now call the locate method
        if (gpsTracker.canGetLocation()) {
            Utilities.showDialogLoading("Fetching Details...", this);
            // The loading dialog stays up until a later completion callback dismisses it; a null
            // result from this lookup falls back to the IP lookup inside onCompletion.
            controller.getUserGPSLocation();

            linlayGPSOFF.setVisibility(View.GONE);
            linlayGPSON.setVisibility(View.VISIBLE);
        } else {
            // Without GPS, the panel with its own notify-me field is shown instead.
            linlayGPSOFF.setVisibility(View.VISIBLE);
            linlayGPSON.setVisibility(View.GONE);

            if (utilities.checkNetworkStatus()) {
                Utilities.showDialogLoading("Fetching Details...", this);
                // The true argument sets this direct IP lookup apart from the fallback in
                // onCompletion, which passes false.
                controller.getUserLocationFromIp(true);
            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable !!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(
                        R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(
                        R.color.color_red));
                dialogParams
                        .setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(CurrentCity.this,
                        DialogType.ERROR_MESSAGE_ONE_OPTION, CurrentCity.this,
                        dialogParams, 1);
                dialog.show();
            }
        }

    }

    /***
     * Creates Ui Instancees
     ***/
    private void setupViews() {

        // Each explore panel and both notify-me buttons use this activity as their listener;
        // onClick tells them apart by comparing references.
        linlayExploreMumbai = (LinearLayout) findViewById(R.id.xlinlayExploreMumbai);

        linlayExploreMumbai.setOnClickListener(this);
        linlayExploreBanglore = (LinearLayout) findViewById(R.id.xlinlayExploreBanglore);
        linlayExploreBanglore.setOnClickListener(this);
        linlayExploreDelhi = (LinearLayout) findViewById(R.id.xlinlayExploreDelhi);
        linlayExploreDelhi.setOnClickListener(this);
        linlayParent = (LinearLayout) findViewById(R.id.xlinlayParent);
        linlayGPSON = (LinearLayout) findViewById(R.id.xlinlayGPSON);
        linlayGPSOFF = (LinearLayout) findViewById(R.id.xlinlayGPSOFF);

        txtvwCityMessage = (TextView) findViewById(R.id.xtxtvwCityMessage);
        txtvwCityMessageInternet = (TextView) findViewById(R.id.xtxtvwCityMessageInternet);

        txtvwNotifyMe = (TextView) findViewById(R.id.xtxtvwNotifyMe);
        edtxtNotifyEmail = (EditText) findViewById(R.id.xedtxtNotifyEmail);
        edtxtNotifyEmailInternet = (EditText) findViewById(R.id.xedtxtNotifyEmailInternet);
        txtvwNotifyMeInternet = (TextView) findViewById(R.id.xtxtvwNotifyMeInternet);

        txtvwNotifyMeInternet.setOnClickListener(this);
        txtvwNotifyMe.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The three city branches differ only in the name they log and store; the Delhi branch
        // stores "New Delhi" while logging "Delhi".
        if (view == linlayExploreMumbai) {
            AnalyticsHelper.getInstance(this).TrackEvent("Current City Screen",
                    "Preferred City", "Mumbai", null);
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("Preferred City", "Mumbai");
            FlurryAgent.logEvent("Current City Screen", articleParams);

            if (utilities.checkNetworkStatus()) {
                 Utilities.showDialogLoading("Submitting Details...", this);
                // Order matters: the chosen city and every notification flag are written into
                // details before details is submitted; a UserDetails result then finishes
                // registration in onCompletion.
                details.setPreferredLocation("Mumbai");
                updatePreferences();
                controller.submitUserDetails(details,false);
            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable !!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(
                        R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(
                        R.color.color_red));
                dialogParams
                        .setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(CurrentCity.this,
                        DialogType.ERROR_MESSAGE_ONE_OPTION, CurrentCity.this,
                        dialogParams, 1);
                dialog.show();
            }
        } else if (view == linlayExploreBanglore) {
            AnalyticsHelper.getInstance(this).TrackEvent("Current City Screen",
                    "Preferred City", "Bangalore", null);
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("Preferred City", "Bangalore");
            FlurryAgent.logEvent("Current City Screen", articleParams);

            if (utilities.checkNetworkStatus()) {
                 Utilities.showDialogLoading("Submitting Details...", this);
                details.setPreferredLocation("Bangalore");
                updatePreferences();
                controller.submitUserDetails(details,false);
            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable !!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(
                        R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(
                        R.color.color_red));
                dialogParams
                        .setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(CurrentCity.this,
                        DialogType.ERROR_MESSAGE_ONE_OPTION, CurrentCity.this,
                        dialogParams, 1);
                dialog.show();
            }
        } else if (view == linlayExploreDelhi) {
            AnalyticsHelper.getInstance(this).TrackEvent("Current City Screen",
                    "Preferred City", "Delhi", null);
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("Preferred City", "Delhi");
            FlurryAgent.logEvent("Current City Screen", articleParams);

            if (utilities.checkNetworkStatus()) {
                 Utilities.showDialogLoading("Submitting Details...", this);
                details.setPreferredLocation("New Delhi");
                updatePreferences();
                controller.submitUserDetails(details,false);
            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable !!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(
                        R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(
                        R.color.color_red));
                dialogParams
                        .setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(CurrentCity.this,
                        DialogType.ERROR_MESSAGE_ONE_OPTION, CurrentCity.this,
                        dialogParams, 1);
                dialog.show();
            }

        } else if (view == txtvwNotifyMe) {
            AnalyticsHelper.getInstance(this).TrackEvent("Current City Screen",
                    "Notify Me", "", null);
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("Notify Me", "Clicked");
            FlurryAgent.logEvent("Current City Screen", articleParams);

            // The email is validated before the network is checked, so a bad address shows only
            // its own dialog and nothing is sent.
            if (emailValidated()) {
                if (utilities.checkNetworkStatus()) {
                    // Unlike the city submissions, no loading dialog is shown before this request.
                    controller.notifyMe(details.getMobileNumber(),
                            edtxtNotifyEmail.getText().toString().trim());
                } else {
                    DialogParams dialogParams = new DialogParams();
                    dialogParams.setHeading("Internet Unavailable !!");
                    dialogParams.setHeadingIcon(getString(R.string.icon_error));
                    dialogParams.setHeadingIconColor(getResources().getColor(
                            R.color.color_red));
                    dialogParams.setHeadingTextColor(getResources().getColor(
                            R.color.color_red));
                    dialogParams
                            .setMessageDetails("Please check your internet connection and try again later.");
                    dialogParams.setOpt1("Ok");
                    dialog = new CustomDialog(CurrentCity.this,
                            DialogType.ERROR_MESSAGE_ONE_OPTION,
                            CurrentCity.this, dialogParams, 1);
                    dialog.show();
                }
            }
        } else if (view == txtvwNotifyMeInternet) {
            AnalyticsHelper.getInstance(this).TrackEvent("Current City Screen",
                    "Notify Me", "", null);
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("Notify Me", "Clicked");
            FlurryAgent.logEvent("Current City Screen", articleParams);

            // Same flow as the GPS-panel button, but validates and sends the email field on the
            // no-GPS panel.
            if (emailValidated(edtxtNotifyEmailInternet)) {
                if (utilities.checkNetworkStatus()) {
                    controller.notifyMe(details.getMobileNumber(),
                            edtxtNotifyEmailInternet.getText().toString()
                                    .trim());
                } else {
                    DialogParams dialogParams = new DialogParams();
                    dialogParams.setHeading("Internet Unavailable !!");
                    dialogParams.setHeadingIcon(getString(R.string.icon_error));
                    dialogParams.setHeadingIconColor(getResources().getColor(
                            R.color.color_red));
                    dialogParams.setHeadingTextColor(getResources().getColor(
                            R.color.color_red));
                    dialogParams
                            .setMessageDetails("Please check your internet connection and try again later.");
                    dialogParams.setOpt1("Ok");
                    dialog = new CustomDialog(CurrentCity.this,
                            DialogType.ERROR_MESSAGE_ONE_OPTION,
                            CurrentCity.this, dialogParams, 1);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Turns every notification channel on; it runs before each submission that registers the user,
     * both for a chosen city and for a detected region that is available.
     */
    private void updatePreferences() {
        details.setEmailNotification(true);
        details.setInStoreNotification(true);
        details.setPushNotification(true);
        details.setSMSNotification(true);
    }

    /***
     * Function to validate Email
     ***/
    private boolean emailValidated(EditText emailEditText) {
        // Emptiness is checked first, so a blank field gets "Please Enter Email Id" rather than
        // the pattern message; on either failure the field takes focus and an error dialog with
        // caller id 1 is shown.
        boolean isValid = true;
        DialogParams dialogParams = new DialogParams();

        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams
                .setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(
                R.color.color_red));
        dialogParams.setOpt1("Ok");

        // The dialog field is replaced on every call, even for valid input, so dismissals in
        // onDialogOptionClicked act on this newest dialog until another one replaces it.
        dialog = new CustomDialog(CurrentCity.this,
                DialogType.ERROR_MESSAGE_ONE_OPTION, CurrentCity.this,
                dialogParams, 1);
        /*** Check for Empty Email Id ***/
        if (utilities.isEmpty(emailEditText)) {
            emailEditText.requestFocus();
            String strMessage = "Please Enter Email Id";
            dialogParams.setHeading("Email Id");
            dialogParams.setMessageDetails(strMessage);
            dialog.show();
            isValid = false;
        } else if (!utilities.emailPatternVerifier(emailEditText)) {
            emailEditText.requestFocus();
            String strMessage = "Please Enter Valid Email Id";
            dialogParams.setHeading("Email Id");
            dialogParams.setMessageDetails(strMessage);
            dialog.show();
            isValid = false;
        } else
            isValid = true;

        return isValid;

    }

    /***
     * Function to validate Email
     ***/
    private boolean emailValidated() {
        // Same checks as the overload above, fixed to the email field on the GPS panel.
        boolean isValid = true;
        DialogParams dialogParams = new DialogParams();

        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams
                .setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(
                R.color.color_red));
        dialogParams.setOpt1("Ok");

        dialog = new CustomDialog(CurrentCity.this,
                DialogType.ERROR_MESSAGE_ONE_OPTION, CurrentCity.this,
                dialogParams, 1);
        /*** Check for Empty Email Id ***/
        if (utilities.isEmpty(edtxtNotifyEmail)) {
            edtxtNotifyEmail.requestFocus();
            String strMessage = "Please Enter Email Id";
            dialogParams.setHeading("Email Id");
            dialogParams.setMessageDetails(strMessage);
            dialog.show();
            isValid = false;
        } else if (!utilities.emailPatternVerifier(edtxtNotifyEmail)) {
            edtxtNotifyEmail.requestFocus();
            String strMessage = "Please Enter Valid Email Id";
            dialogParams.setHeading("Email Id");
            dialogParams.setMessageDetails(strMessage);
            dialog.show();
            isValid = false;
        } else
            isValid = true;

        return isValid;

    }

    /**
     * Caller ids: 0 is the registration-failed dialog with two buttons, 1 covers the no-internet
     * and invalid-email dialogs, 2 the notify-me result, 3 the no-internet dialog raised in
     * onCreate.
     */
    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        switch (iCaller) {
            case 0:
                switch (dialogClick) {
                    case OPT1_CLICKED:
                        // Register user with the server
                        Utilities.showDialogLoading("Submitting Details...", this);
                        // Retry resubmits the same details behind a fresh loading dialog; if that
                        // fails too, the Boolean result rebuilds this dialog.
                        controller.submitUserDetails(details, false);
                        dialog.dismiss();
                        break;
                    case OPT2_CLICKED:
                        dialog.dismiss();
                        break;
                }
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            // Caller 3 is raised only from the network check in onCreate, so the screen closes
            // when that dialog is dismissed.
            case 3:
                dialog.dismiss();
                finish();
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Trace: a first launch sets the counter to 1 in onCreate, so the first onStart only
        // raises it to 2; any later onStart, such as a return from another screen, then plays
        // slide-right. A re-created activity starts at 2 and plays it at once.
        if (onStartCount == 2) {
            this.overridePendingTransition(R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);
        } else if (onStartCount == 1) {
            onStartCount++;
        }
        // Events tracking for Google Analytics
        AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X",
                "Current City Screen");
        // Enabling flurry
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // Events tracking for flurry
        FlurryAgent.logEvent("Current City Screen", true);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the analytics screen tracking opened in onStart.
        AnalyticsHelper.getInstance(this).onStop("Current City Screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the screen being left gets the slide-right
        // transition, matching the one onStart plays on return.
        this.overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    /**
     * One entry point for all asynchronous controller results, chosen by runtime type. A
     * successful GPS run arrives as Address, then RegionAvailability, then UserDetails, each step
     * calling the controller for the next.
     */
    @Override
    public void onCompletion(Object object) {
        // Null falls back to the IP lookup with false; null matches none of the instanceof tests
        // below, so nothing else runs for it.
        if (object == null) {
            controller.getUserLocationFromIp(false);
        }
        if (object instanceof Address) {
            address = (Address) object;
            {
                // "Mumbai" fills the first placeholder of city_msg and the detected locality the
                // second; only the GPS-panel text is set here, while the IP branch below sets both
                // panels.
                String strMessage = String.format(
                        getString(R.string.city_msg), "Mumbai",
                        address.getLocality());
                // The location is stored before the availability check so the RegionAvailability
                // branch can copy it into the preferred location.
                details.setLocation(address.getLocality());
                controller.isAppAvailableForRegion(address.getLocality());
                setTextViewMessages(strMessage, txtvwCityMessage);

            }

        } else if (object instanceof CityDetails) {
            CityDetails cityDetails = (CityDetails) object;
            String strMessage = String.format(
                    getString(R.string.city_msg), "Mumbai",
                    cityDetails.getCityName());
            setTextViewMessages(strMessage, txtvwCityMessage);
            setTextViewMessages(strMessage, txtvwCityMessageInternet);
            details.setLocation(cityDetails.getCityName());

            controller.isAppAvailableForRegion(cityDetails.getCityName());

        } else if (object instanceof Boolean) {
            // A Boolean result means registration failed; caller id 0 gives the dialog Retry and
            // Cancel.
            Utilities.DismissDialog();
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading("User Registration Failed !!!");
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(
                    R.color.color_cyan));
            dialogParams.setHeadingTextColor(getResources().getColor(
                    R.color.color_cyan));
            dialogParams
                    .setMessageDetails("User registration has failed.Please try again later.");
            dialogParams.setOpt1("Retry");
            dialogParams.setOpt2("Cancel");
            dialog = new CustomDialog(CurrentCity.this,
                    DialogType.ERROR_MESSAGE_TWO_OPTIONS, CurrentCity.this,
                    dialogParams, 0);
            dialog.show();
        } else if (object instanceof RegionAvailability) {
            // The detected city becomes the preferred city whatever the answer; when the region is
            // unavailable only the loading dialog closes, leaving the city buttons and the
            // notify-me form to the user.
            details.setPreferredLocation(details.getLocation());
            RegionAvailability regdetails = (RegionAvailability) object;
            if (regdetails.isAppAvailable()) {
                updatePreferences();
                controller.submitUserDetails(details, false);
            } else {
                Utilities.DismissDialog();
            }
        } else if (object instanceof UserDetails) {
            UserDetails userDetails = (UserDetails) object;

            // Registration succeeded: the earlier screens are closed through their static
            // references before this one hands over to the explore screen.
            Login.mActivity.finish();
            MobileVerification.mActivity.finish();

            DatabaseHelper helper = new DatabaseHelper(this, UserDetails.class);
            // Only the server-issued ids and number are copied into the local details, which keep
            // the city and notification settings gathered here; that merged record is saved to the
            // database, shared preferences and the DataManager.
            details.setUserID(userDetails.getUserID());
            details.setMobileUserID(userDetails.getMobileUserID());
            details.setMobileNumber(userDetails.getMobileNumber());
            helper.addData(details);
            new SharedPreferenceManager(this).putObject("user_data", details);
            dataManager.setUserDetails(details);
            // The registered flag is set before the loading dialog closes and the explore screen
            // starts.
            appPrefManager.setRegistrationStatus(true);
            Utilities.DismissDialog();

            // The explore screen is started and this one finished, so pressing back there does not
            // return here.
            Intent intent = new Intent(this, ExploreLooks.class);
            startActivity(intent);
            finish();

        } else if (object instanceof WebserviceResponseHandler) {
            WebserviceResponseHandler responseHandler = (WebserviceResponseHandler) object;
            // Only status 200 counts as success; every other code shows the update-failed dialog.
            // Both dialogs use caller id 2, which just dismisses.
            if (responseHandler.getStatusCode() == 200) {
                Utilities.DismissDialog();
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Success !!!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(
                        R.color.color_cyan));
                dialogParams.setHeadingTextColor(getResources().getColor(
                        R.color.color_cyan));
                dialogParams
                        .setMessageDetails("You will get notified once we come to your place.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(CurrentCity.this,
                        DialogType.ERROR_MESSAGE_ONE_OPTION, this,
                        dialogParams, 2);
                dialog.show();

            } else {
                Utilities.DismissDialog();
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Update Failed !!!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(
                        R.color.color_cyan));
                dialogParams.setHeadingTextColor(getResources().getColor(
                        R.color.color_cyan));
                dialogParams
                        .setMessageDetails("Unable to update details.Please try again later.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(CurrentCity.this,
                        DialogType.ERROR_MESSAGE_ONE_OPTION, this,
                        dialogParams, 2);
                dialog.show();
            }

        }

    }

    /**
     * List results are not used by this screen.
     */
    @Override
    public void onCompletion(ArrayList<?> arrlstData) {
    }

    @Override
    public void onCompletionFailed(Object object) {
        Utilities.DismissDialog();
        // The failure object must be a String message; it is cast directly, so any other type
        // would throw ClassCastException.
        Toast.makeText(CurrentCity.this, (String) object, Toast.LENGTH_LONG)
                .show();

    }

    /**
     * Applies the bold font over two fixed character ranges: index 28 up to 34, and 113 up to one
     * before the end. The message must be at least 114 characters long or setSpan throws. Example:
     * a 150-character message is bold at indices 28 to 33 and 113 to 148, and the final character
     * stays plain.
     */
    private void setTextViewMessages(String strMessage, TextView txtvwMessage) {
        SpannableStringBuilder sb = new SpannableStringBuilder(
                strMessage);
        // Span to make text bold
        Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/Dosis-Bold.ttf");
        // The empty family name is passed as is; the font comes from the Typeface loaded from
        // assets.
        TypefaceSpan typefaceSpan = new CustomTypeFaceSpan("", font);
        // A span object can cover only one range, so each range gets its own
        TypefaceSpan typefaceSpan2 = new CustomTypeFaceSpan("", font);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of a range takes the bold style,
        // while text inserted at its start does not.
        sb.setSpan(typefaceSpan2, 28, 34,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(typefaceSpan, 113, strMessage.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The SpannableStringBuilder is passed as the text, so the spans survive into the
        // TextView.
        txtvwMessage.setText(sb);
    }
}
