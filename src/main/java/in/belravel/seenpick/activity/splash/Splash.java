/*
 * Launcher splash that starts SplashActivity at once and then sets up its own views, sizes and
 * fonts, and the static onStartCount used for transitions. The version check, when run, fetches
 * minimum and maximum version codes from the server and compares them with the installed
 * versionCode: below the minimum forces an update dialog, from the minimum up to below the maximum
 * offers update or later, and equal to the maximum proceeds. Proceeding sends registered users to
 * ExploreLooks and otherwise reveals the skip control, which leads through jump to
 * MobileVerification. Server, parse and package lookup failures end the screen with a toast.
 */
package in.belravel.seenpick.activity.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.Request;
import com.flurry.android.FlurryAgent;

import in.belravel.entity.DeviceDisplayDetails;
import in.belravel.entity.DialogParams;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.login.MobileVerification;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.model.VersionResponseModel;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

public class Splash extends Activity implements View.OnClickListener, DialogClickListener {

    ImageView imgvwLogo;
    LinearLayout linlayLogo, linlaySkip, linlayBegin, linlayVideo;
    VideoView vdvwSplash;
    RelativeLayout rellayParent;
    DeviceDisplayDetails displayDetails;
    Utilities utilities;
    AppPrefManager appPrefManager;
    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume; it starts at
     * 0.
     */
    int stopPosition;

    /**
     * Static and shared by all instances: 1 after a fresh create, 2 after the first onStart or
     * after a restore from saved state.
     */
    protected static int onStartCount = 0;
    DialogParams dialogParams;

    private static final String TAG_VERSION_CHECK = "tag_version_check";
    /**
     * Also used as request codes for the store screen; OPTIONAL_UPDATE is 0, the value
     * onActivityResult checks before continuing to the explore screen.
     */
    private static final int OPTIONAL_UPDATE = 0;
    private static final int FORCE_UPDATE = 1;

    /**
     * Empty until gotoExploreScreen fills it for a registered user; onStart and onStop append it
     * to the analytics screen name.
     */
    String userMobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // SplashActivity is started before this screen's own setup, and this activity keeps
        // running its initialization afterwards.
        Intent intent1 = new Intent(this, SplashActivity.class);
        startActivity(intent1);
        initializeSplashScreenComponents(savedInstanceState);
    }

    private void initializeSplashScreenComponents(Bundle savedInstanceState) {
        displayDetails = DeviceDisplayDetails.getInstance();
        utilities = new Utilities(this);

        // A height of 0 means the shared display details are not measured yet, so they are filled
        // in before setupViews sizes the logo from the width.
        if (displayDetails.getDeviceHeight() == 0) {
            displayDetails = utilities.getDeviceDisplayParams();
        }

        setupViews();
        Utilities.overrideFonts(this, rellayParent);
        appPrefManager = new AppPrefManager(this);
        onStartCount = 1;
        // Fresh launch plays the left-slide entry animation; a restore sets count 2 so the next
        // onStart plays the right-slide transition.
        if (savedInstanceState == null)
            this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        else
            onStartCount = 2;
    }

    private void setupViews() {
        linlaySkip = (LinearLayout) findViewById(R.id.xlinlaySkip);
        linlayBegin = (LinearLayout) findViewById(R.id.xlinlayBegin);
        linlayVideo = (LinearLayout) findViewById(R.id.xlinlayVideo);
        linlayLogo = (LinearLayout) findViewById(R.id.xlinlayLogoContainer);
        imgvwLogo = (ImageView) findViewById(R.id.ximgvwLogo);
        vdvwSplash = (VideoView) findViewById(R.id.xvdvwSplash);
        rellayParent = (RelativeLayout) findViewById(R.id.xrellayParent);

        linlaySkip.setOnClickListener(this);
        linlayBegin.setOnClickListener(this);

        linlaySkip.setVisibility(View.GONE);
        linlayBegin.setVisibility(View.GONE);

        // Half the device width, for example 540 on a 1080-pixel screen; requestLayout applies it.
        imgvwLogo.getLayoutParams().width = (int) (displayDetails.getDeviceWidth() * 0.5);
        imgvwLogo.requestLayout();
    }

    /**
     * Builds a GET request tagged TAG_VERSION_CHECK that parses into VersionResponseModel,
     * attaches a progress message, and hands it to the shared ServerSupport, whose listener gets
     * either the parsed model or an error string.
     */
    private void checkVersion() {
        String checkUrl = "http://api.example:84/V2/" + "VersionCheck";

        ServerSupport cs = ServerSupport.getInstance(this);

        VolleyRequest vr = new VolleyRequest(Request.Method.GET, checkUrl, TAG_VERSION_CHECK, VersionResponseModel.class);
        vr.setUpProgressDialog(Request.Method.GET, getString(R.string.checking_for_updates), false);

        cs.makeApiCall(vr, new ApiCallListener() {
            @Override
            public void onSuccess(String tag, Object response) {
                VersionResponseModel versionResponseModel = (VersionResponseModel) response;

                // A response without a return object is handled like a network error and ends the
                // screen.
                if (versionResponseModel.getReturnObject() == null) {
                   endApplication();
                } else {
                    checkVersionReceived(versionResponseModel.getReturnObject());
                }
            }

            @Override
            public void onError(String response) {
                endApplication();
            }
        });
    }

    /**
     * The toast uses the application context because this activity finishes right after showing
     * it.
     */
    private void endApplication() {
        Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        this.finish();

    }

    private void checkVersionReceived(VersionResponseModel.ReturnObjectModel versionInfoModel) {
        try {
            int minVersion = versionInfoModel.getMinVersion();
            int maxVersion = versionInfoModel.getMaxVersion();
            int currentVersion = getApplicationCurrentVersion();

            // Example with minimum 5 and maximum 8: installed 4 forces an update, 6 offers update
            // or later, 8 proceeds to the explore screen.
            if (minVersion > currentVersion) {
                showDialogBoxFor(FORCE_UPDATE, getString(R.string.please_update_seenpick));
            } else if (minVersion <= currentVersion && currentVersion < maxVersion) {
                showDialogBoxFor(OPTIONAL_UPDATE, getString(R.string.please_update_seenpick));
            } else if (currentVersion == maxVersion) {
                gotoExploreScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
            endApplication();
        }
    }


    private int getApplicationCurrentVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the lookup threw, pInfo is still null here and reading versionCode throws, which
        // checkVersionReceived catches and turns into endApplication.
        int version = pInfo.versionCode;
        return version;
    }

    public void showDialogBoxFor(final int update, String m) {

        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
        mAlertDialog.setTitle(getString(R.string.seenpick));
        mAlertDialog.setMessage(m);
        // Not cancelable, so the user must choose a button; for FORCE_UPDATE the update button is
        // the only one, leaving no way past the dialog except the store.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The update kind is passed on as the request code so onActivityResult can tell an
                // optional update from a forced one.
                gotoApplicationUpdate(update);
            }
        });

        // Only the optional update gets a later button, which dismisses the dialog and continues
        // as if the version were current.
        if (update == OPTIONAL_UPDATE) {
            mAlertDialog.setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    gotoExploreScreen();
                }
            });
        }

        mAlertDialog.show();

    }

    private void gotoExploreScreen() {
        if (checkRegistrationStatus()) {
            // Set before finish so the analytics call in onStop carries the prefixed mobile
            // number.
            userMobile = getString(R.string.user_mobile)+appPrefManager.getUserMobileNumber();
            finish();
            startActivity(new Intent(Splash.this, ExploreLooks.class));
        } else {
            linlaySkip.setVisibility(View.VISIBLE);
        }
    }

    private void gotoApplicationUpdate(int requestCode) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=in.belravel.seenpick&hl=en"));
        // Started for a result so returning from the store comes back through onActivityResult.
        startActivityForResult(browserIntent, requestCode);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0, the optional update, continues to the explore screen; code 1 from a
        // forced update does nothing here.
        if (requestCode == 0) {
            gotoExploreScreen();
        }
    }


    @Override
    public void onClick(View v) {
        // Both controls share this listener, so the clicked view is compared by reference.
        if (v == linlaySkip) {
            jump();
        } else if (v == linlayBegin) {
            playVideo();
            linlayBegin.setVisibility(View.GONE);
            linlayVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the position before pausing so onResume can seek back to it.
        stopPosition = vdvwSplash.getCurrentPosition();
        vdvwSplash.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, restarting from the saved position.
        vdvwSplash.seekTo(stopPosition);
        vdvwSplash.start();
    }

    private void playVideo() {
        try {
            // An android.resource URI built from the package name and raw resource id, which
            // VideoView opens directly.
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.app_vid3);
            vdvwSplash.setVideoURI(video);

            vdvwSplash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    jump();
                }
            });

            vdvwSplash.start();
        } catch (Exception exc) {
            jump();
        }
    }

    private void jump() {
        // The guard keeps skip, video completion and the catch path from each launching
        // MobileVerification.
        if (!isFinishing()) {
            finish();
            Intent i = new Intent(this, MobileVerification.class);
            // FLAG_ACTIVITY_NO_HISTORY keeps MobileVerification out of the back stack after the
            // user leaves it.
            i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(i);
        }
    }

    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Google Analytics
        AnalyticsHelper.getInstance(this).onStart("UA-00000000-0", getString(R.string.splash_screen) + userMobile);

        // Flurry Analytics
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent(getString(R.string.splash_screen), true);

        // A fresh launch's first onStart raises 1 to 2 without animating; later onStart calls,
        // such as on returning from another screen, play the right-slide transition.
        if (onStartCount == 2) {
            this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else if (onStartCount == 1) {
            onStartCount++;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Reads the persisted registration flag; appPrefManager is assigned during initialization,
     * before any version result can call this.
     */
    private boolean checkRegistrationStatus() {
        return appPrefManager.getRegistrationStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the same name as onStart, but userMobile may have been filled in meanwhile, so the
        // two names can differ for a registered user.
        AnalyticsHelper.getInstance(this).onStop(getString(R.string.splash_screen) + userMobile);
    }
}
