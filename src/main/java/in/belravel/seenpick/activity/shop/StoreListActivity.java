/*
 * Hosts StoreListingFragment in flContainer and trims the header down to a single menu icon that
 * opens the popup menu. Mixpanel timing of the "Explore-stores-screen" runs each time the screen
 * is visible: it starts in onCreate and onRestart and stops in onStop. AnalyticsHelper records the
 * screen's start and stop, and pressing back releases the Mixpanel helper before the activity
 * leaves.
 */
package in.belravel.seenpick.activity.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.interfaces.ActionBarListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.AnalyticsHelper;

public class StoreListActivity extends BaseActivity implements
        ActionBarListener {
    private MixpanelHelper mixpanelHelper;
    /**
     * Used when analytics starts; onStop passes the same text as a separate literal, so the two
     * must be kept in step.
     */
    private final static String TAG_STORE_LIST_SCREEN = "Store-list-screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        mixpanelHelper = new MixpanelHelper(this);
        // Timing starts here and again in onRestart; onStop ends it every time the screen is hidden.
        mixpanelHelper.mixpanelTimeTrackingStart("Explore-stores-screen");
        // Only added on first creation; on recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction
                    .replace(R.id.flContainer, new StoreListingFragment()).commit();
        }
    }

    @Override
    public void onOptionSelect(int id) {
        super.onOptionSelect(id);

        new MenuUtil()
                .onOptionSelect(this, basePopupWindow, View.GONE, id);
    }

    @Override
    public void initializeActionBar() {
        // After the base bar is built, every header control is hidden except the left image, which
        // becomes the menu icon.
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.GONE);
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE,
                getString(R.string.icon_menu));
    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);

        // on click listener of header and Bottom Panel
        switch (controlName) {

            // Header Panel
            case LEFT_IMAGE:
                // Records the menu tap before the popup opens and starts its animation.
                mixpanelHelper.mixPanelTrackWithUserIDOnly("Explore-stores-screen" +
                        ":navigation-menu-tap");
                showErrorPopup(this, this);
                basePopupWindow.startAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(this).onStart(
                "YOUR_ANALYTICS_TRACKING_ID", TAG_STORE_LIST_SCREEN);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mixpanelHelper.mixpanelTimeTrackingStart("Explore-stores-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Explore-stores-screen");
        AnalyticsHelper.getInstance(this).onStop("Store-list-screen");
    }

    @Override
    public void onBackPressed() {
        // Releases Mixpanel before the default back handling closes the activity.
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }
}
