/*
 * Settings screen that shows tabbed pages in a ViewPager and keeps the signed-in user's details in
 * sync. onCreate loads the saved UserDetails from shared preferences, builds the action bar, finds
 * the tab strip and pager, and then, if the network is up, asks the server for fresh details;
 * otherwise it shows an error dialog. A successful reply replaces the stored database rows and the
 * shared DataManager copy. When the screen stops, the details field is saved back to preferences
 * and submitted to the server. Mixpanel timing starts in onCreate and onRestart and stops in
 * onStop.
 */
package in.belravel.seenpick.activity.settings;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.astuetz.PagerSlidingTabStrip;
import com.flurry.android.FlurryAgent;

import in.belravel.entity.DialogParams;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.CurrentCityController;
import in.belravel.seenpick.activity.controller.LoginActivityController;
import in.belravel.seenpick.activity.settings.adapter.TabPagerAdapter;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.AnalyticsHelper;

public class Settings extends BaseActivity {
    private TabPagerAdapter adapter;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
  /**
   * The user record shared by this screen: it is read from preferences in onCreate, replaced by
   * server data in onCompletion, and written back in onStop.
   */
  public UserDetails details;
    LoginActivityController activityController;
    DataManager dataManager;
    /**
     * Holds the most recently shown dialog; onDialogOptionClicked dismisses whichever one is
     * stored here.
     */
    CustomDialog dialog;
    DatabaseHelper helper;

    private MixpanelHelper mixpanelHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_settings_view);
     SharedPreferenceManager sharedPreferenceManager=new SharedPreferenceManager(this);
        details=sharedPreferenceManager.getObject("user_data",UserDetails.class);
        // setupViews has to run before initData, because initData uses tabs, pager and adapter,
        // which setupViews assigns.
        setupBasicViews();
        setupViews();
        initData();
        mixpanelHelper = new MixpanelHelper(this);
        mixpanelHelper.mixpanelTimeTrackingStart("Profile-screen");
    }

    private void initData() {
        helper= new DatabaseHelper(this, UserDetails.class);
        dataManager=DataManager.getInstance(this);
        tabs.setBackgroundColor(Color.WHITE);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Book.ttf");
        tabs.setTypeface(tf, Typeface.NORMAL);
        tabs.setTextSize((int) getResources().getDimension(R.dimen.text_med));

        pager.setAdapter(adapter);
       // 4dp margin
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
        initPagerDetails();
        // The server is queried only when there is a network connection; without one, the details
        // loaded from preferences are kept and an error dialog is shown.
        if (utilities.checkNetworkStatus()) {
            activityController=new LoginActivityController(this,helper,this);
            // The number is sent with a "+91" prefix, which is added only when the stored number
            // does not already contain it.
            if(details.getMobileNumber().contains(String.valueOf("+91"))) {
                activityController.getUserDetails(details.getMobileNumber());
            }else {
                activityController.getUserDetails("+91" + details.getMobileNumber());
            }
            }else{
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading(getString(R.string.txt_internet_unavilable));
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
            dialogParams.setMessageDetails("Internet Unavailable, Please check your internet connection and try again later.");
            dialogParams.setOpt1(getString(R.string.txt_ok));
            // Caller id 0 marks the no-network dialog, and 1 marks the server-error dialog; both
            // are closed the same way in onDialogOptionClicked.
            dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
            dialog.show();
        }
    }

    private void initPagerDetails() {
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Hides any open soft keyboard each time the user switches to another tab page.
                utilities.removeKeyboardifAny(tabs);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupViews() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager2);
        adapter = new TabPagerAdapter(getSupportFragmentManager());
    }
    private void setupBasicViews() {
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE,getString(R.string.icon_menu));
        setActionBarComponentTitle(BaseControl.LEFT_TEXT,getString(R.string.txt_settings));
        // 8 is View.GONE, so the right image is hidden even though its title is set on the next
        // line.
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE,8);
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE,getResources().getString(R.string.icon_search));
    }
    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        switch (controlName){
            // Only the left menu icon is handled here: it logs the tap and opens the base popup
            // window with its animation.
            case LEFT_IMAGE:
                mixpanelHelper.mixPanelTrackWithUserIDOnly("Profile-screen:navigation-menu-tap");

                showErrorPopup(this, this);
                basePopupWindow.startAnimation();
                break;
        }
    }

    @Override
    public void onOptionSelect(int id) {
        super.onOptionSelect(id);
        MenuUtil menuUtil=new MenuUtil();
       // Menu item selection is handed to MenuUtil along with the base popup window.
       menuUtil.onOptionSelect(this,basePopupWindow,8,id);
    }

    @Override
    public void onCompletion(Object object) {
        super.onCompletion(object);
        if(object instanceof UserDetails){
            UserDetails userDetails=(UserDetails)object;
            // The stored user rows are cleared before the fresh record is added, so the table
            // holds only the server's version.
            helper.deleteAll();
            helper.addData(userDetails);
            dataManager.setUserDetails(userDetails);
            details=userDetails;
            // Setting the same adapter again makes the pager lay out its pages again after details
            // has been replaced.
            pager.setAdapter(adapter);
        }
    }

    @Override
    public void onCompletionFailed(Object object) {
        super.onCompletionFailed(object);
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading(getString(R.string.server_error));
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        // The failure payload is cast to String, so a failure that reports any other object type
        // would throw here.
        dialogParams.setMessageDetails((String)object);
        dialogParams.setOpt1("Ok");
        dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
        dialog.show();
    }

    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        // Any option on either dialog just closes it; no other action is taken.
        dialog.dismiss();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStartCount comes from BaseActivity: a value of 1 is bumped to 2, and only once it is 2
        // does a start play the slide transition.
        if (onStartCount == 2) {
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else if (onStartCount == 1) {
            onStartCount++;
        }
        AnalyticsHelper.getInstance(this).onStart("YOUR_ANALYTICS_TRACKING_ID", getString(R.string.txt_setting_page));
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // Each start opens a Flurry session and a timed event for the settings page, together with
        // the analytics start call above.
        FlurryAgent.logEvent(getString(R.string.txt_setting_page), true);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the Mixpanel timer that onStop stopped, so each visible period is timed
        // separately.
        mixpanelHelper.mixpanelTimeTrackingStart("Profile-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The switches change details; the server and the stored user get them when the screen is left.
        new SharedPreferenceManager(this).putObject("user_data", details);
        new CurrentCityController(this, helper, null, this).submitUserDetails(details, false);
        mixpanelHelper.mixpanelTimeTrackingStop("Profile-screen");
        AnalyticsHelper.getInstance(this).onStop(getString(R.string.txt_setting_page));
    }
    public void onBackPressed() {
        // The Mixpanel helper is released before the activity finishes; onStop still runs after
        // this.
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }
}
