/*
 * Entry screen for app links: it stores the incoming link's decoded URI in the shared DataManager,
 * then after a one-second delay routes the user. A registered user, as read from AppPrefManager,
 * goes straight to ExploreLooks; anyone else sees the skip control, whose click leads through jump
 * to MobileVerification. The static onStartCount, set in onCreate and advanced in onStart, decides
 * when the right-slide transition plays. The VideoView keeps its playback position across pause
 * and resume, and the video's completion or a playback setup failure also ends in jump.
 */
package in.belravel.seenpick.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

import in.belravel.entity.DeviceDisplayDetails;
import in.belravel.entity.DialogParams;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.login.MobileVerification;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

public class DeepLinkingSplash extends Activity implements View.OnClickListener, DialogClickListener {

    ImageView imgvwLogo;
    LinearLayout linlayLogo, linlaySkip, linlayBegin, linlayVideo;
    VideoView vdvwSplash;
    RelativeLayout rellayParent;
    DeviceDisplayDetails displayDetails;
    Utilities utilities;
    DataManager dataManager;
    AppPrefManager appPrefManager;
    /**
     * Playback position in milliseconds, saved by onPause and sought back to in onResume; it
     * starts at 0, so the first resume plays from the beginning.
     */
    int stopPosition;

    /**
     * Static, so one value is shared by every instance of this screen in the process: 1 after a
     * fresh onCreate, 2 after the first onStart or after a restore from saved state.
     */
    protected static int onStartCount = 0;
    DialogParams dialogParams;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        displayDetails = DeviceDisplayDetails.getInstance();
        utilities = new Utilities(this);
        dataManager = DataManager.getInstance(this);

        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();

        // The link is stored in DataManager here, before the delayed navigation runs, so it is
        // already set when the next screen starts. It is decoded so that "Get%20The%20Look"
        // matches its action.
        dataManager.setDeepLinkUrl(Uri.decode(appLinkData.toString()));

        // A height of 0 means the shared display details are not filled in yet, so they are
        // measured here before setupViews sizes the logo from the width.
        if (displayDetails.getDeviceHeight() == 0)
            displayDetails = utilities.getDeviceDisplayParams();

        setupViews();
        Utilities.overrideFonts(this, rellayParent);

        appPrefManager = new AppPrefManager(this);

        // Fresh launch gives count 1 and the left-slide entry animation; a restore from saved
        // state gives count 2, so the next onStart plays the right-slide transition.
        onStartCount = 1;
        if (savedInstanceState == null)
            this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        else
            onStartCount = 2;

        // The Handler is created on the main thread, so the runnable runs there about 1000 ms
        // later and may touch views and start activities.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips routing if the user already left, for example through skip, so a second
                // screen is not started after finish.
                if (isFinishing())
                    return;
                if (checkRegistrationStatus()) {
                    // finish is called before startActivity so this splash is not left in the back
                    // stack below ExploreLooks.
                    finish();
                    startActivity(new Intent(DeepLinkingSplash.this, ExploreLooks.class));
                } else {
                    linlaySkip.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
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

        // The logo width is half the device width; on a 1080-pixel-wide screen it becomes 540.
        // requestLayout applies the changed layout params.
        imgvwLogo.getLayoutParams().width = (int) (displayDetails.getDeviceWidth() * 0.5);
        imgvwLogo.requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, since both controls share this one listener.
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
        // Records the position before pausing so onResume can seek back to the same point.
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
            // Builds an android.resource URI from the package name and the raw resource id, which
            // VideoView can open directly.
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
        // The isFinishing guard keeps skip, video completion and the catch path from each
        // launching MobileVerification.
        if (!isFinishing()) {
            finish();
            Intent i = new Intent(this, MobileVerification.class);
            // FLAG_ACTIVITY_NO_HISTORY keeps MobileVerification out of the back stack once the
            // user leaves it.
            i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(i);
        }
    }

    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        // Every option falls to the default branch and is ignored.
        switch (dialogClick) {
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Google Analytics
        AnalyticsHelper.getInstance(this).onStart("UA-00000000-0", "Splash Screen");

        // Flurry Analytics
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("Splash Screen", true);


        // On a fresh launch the first onStart raises 1 to 2 without animating; any later onStart,
        // such as on returning from another screen, plays the right-slide transition.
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
     * Reads the persisted registration flag; appPrefManager is assigned in onCreate, before the
     * delayed runnable can call this.
     */
    private boolean checkRegistrationStatus() {
        return appPrefManager.getRegistrationStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the analytics screen session opened under the same name in onStart.
        AnalyticsHelper.getInstance(this).onStop("Splash Screen");
    }

}
