/*
 * Shows a user's trial-and-schedule wish-list entries in three tabs: awaiting and rejected,
 * confirmed, and expired. onCreate sends one request per status. Each response stores that
 * status's list and next-page flag in fields, and replaces the fragment in flContainer only if the
 * matching tab is selected at that moment. Selecting a tab rebuilds the fragment from the stored
 * flag and logs analytics events. Public getters expose the stored lists, the status strings and
 * per-status page counters, while Mixpanel timing and Analytics tracking are paired across
 * onCreate, onRestart, onStart and onStop.
 */
package in.belravel.seenpick.activity.newmylist;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.interfaces.ActionBarListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TryAndScheduleActivity extends BaseActivity implements ActionBarListener, TryAndScheduleFragment.OnFragmentInteractionListener {


    /**
     * Each status is a URL path segment ending in a slash, so the page number is appended right
     * after it; the awaiting value joins two status codes with a comma. The same strings are the
     * switch keys that route each response to its list.
     */
    private final String AWAITING_AND_REJECTED_STATUS = "0,1/";
    private final String CONFIRMED_STATUS = "2/";
    private final String EXPIRED_STATUS = "3/";
    private Utilities utilities;
    /**
     * The page of the first loads in onCreate, 0 for all three status lists.
     */
    private int pageIndex = 0;
    /** The last page each status list has loaded, by status. */
    private final Map<String, Integer> pageIndexes = new HashMap<>();

    /**
     * Whether the server reported a further page for each status, as last received. These stay
     * false until that status's response arrives and are handed to every new fragment for the tab.
     */
    private boolean isLoadMoreAwaitingNRejected;
    private boolean isLoadMoreConfirm;
    private boolean isLoadMoreExpired;

    /**
     * Tab positions in the order initialiseTabLayout adds the tabs; changeFragment receives the
     * position plus one, so 1, 2 or 3.
     */
    private final int TAB_AWAITING = 0;
    private final int TAB_CONFIRMED = 1;
    private final int TAB_EXPIRED = 2;

    /**
     * Each list is replaced by the latest response for its status rather than appended to, and
     * stays empty until that response arrives.
     */
    private List<TryAndScheduleModel> awaitingNRejectedList = new ArrayList<>();
    private List<TryAndScheduleModel> confirmList = new ArrayList<>();
    private List<TryAndScheduleModel> expiredList = new ArrayList<>();
    /**
     * Set once in onCreate and used both in the request path and in the analytics label.
     */
    private String userId;
    private MixpanelHelper mixpanelHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_and_schedule);
        utilities = new Utilities(this);
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(this);
        mixpanelHelper = new MixpanelHelper(this);
        mixpanelHelper.mixpanelTimeTrackingStart("Trial-schedule-screen");
        // A shared wish-list link names the user whose trials are shown.
        userId = getIntent().hasExtra("userID") ? getIntent().getStringExtra("userID") : sharedPreferenceManager.getUserID();
        // All three requests start together and may finish in any order. Each response stores its
        // list and replaces the fragment only when its own tab is selected.
        getListFromApi(AWAITING_AND_REJECTED_STATUS);
        getListFromApi(CONFIRMED_STATUS);
        getListFromApi(EXPIRED_STATUS);
        initialiseTabLayout();
    }

    private void initialiseTabLayout() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getText(R.string.try_and_schedule_awaiting)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getText(R.string.try_and_schedule_confirmed)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getText(R.string.try_and_schedule_expired)));
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_grey), getResources().getColor(R.color.color_cyan));
        setTabLayoutTypeface(tabLayout);
        setTabClickListener(tabLayout);
    }

    private void getListFromApi(final String status) {
        // The path is userId, then status and page run together, then the screen name; the first
        // confirmed load ends in /2/0/Trial-schedule-screen. pageIndex is never reassigned in this
        // class, so these requests always fetch the first page.
        String url = "http://api-staging.example:84/V2/GetWishlistDetails/" + userId + "/"+ status + pageIndex +"/Trial-schedule-screen";
        ServerSupport serverSupport = ServerSupport.getInstance(this);
        VolleyRequest volleyRequest = new VolleyRequest(0, url, "Trial-schedule-screen", TryandSchResponseModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object responseObject) {
                // An empty body gets the same timeout toast as onError, and responseObject is cast
                // only when text came back.
                if (!TextUtils.isEmpty(response)) {
                    TryandSchResponseModel tryandSchResponseModel = (TryandSchResponseModel) responseObject;
                    // The switch matches the status string by value; the default case cannot be
                    // reached from the three calls in onCreate.
                    switch (status) {
                        case AWAITING_AND_REJECTED_STATUS:
                            isLoadMoreAwaitingNRejected = tryandSchResponseModel.isNextPageExists();
                            awaitingNRejectedList = tryandSchResponseModel.getReturnObject();
                            // The awaiting fragment is shown on arrival only if its tab is selected
                            // at that moment.
                            if (isTabSelected(TAB_AWAITING)) {
                                changeFragment(TryAndScheduleFragment.class.getName(), TAB_AWAITING + 1, isLoadMoreAwaitingNRejected);
                            }
                            break;
                        case CONFIRMED_STATUS:
                            isLoadMoreConfirm =  tryandSchResponseModel.isNextPageExists();
                            confirmList = tryandSchResponseModel.getReturnObject();
                            if (isTabSelected(TAB_CONFIRMED)) {
                                changeFragment(TryAndScheduleFragment.class.getName(), TAB_CONFIRMED + 1, isLoadMoreConfirm);
                            }
                            break;
                        case EXPIRED_STATUS:
                            isLoadMoreExpired =  tryandSchResponseModel.isNextPageExists();
                            expiredList = tryandSchResponseModel.getReturnObject();
                            if (isTabSelected(TAB_EXPIRED)) {
                                changeFragment(TryAndScheduleFragment.class.getName(), TAB_EXPIRED + 1, isLoadMoreExpired);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(TryAndScheduleActivity.this, "Server TimeOut", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(TryAndScheduleActivity.this, "Server TimeOut", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Walks two levels of the TabLayout's views: its first child holds one ViewGroup per tab, and
     * any TextView directly inside a tab gets the font. Tabs added after this call keep the
     * default font, so it must run after all three addTab calls.
     */
    private void setTabLayoutTypeface(TabLayout tabLayout) {
        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = viewGroup.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup viewGroupTab = (ViewGroup) viewGroup.getChildAt(j);
            int tabChildsCount = viewGroupTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = viewGroupTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Utilities.setFont(tabViewChild, "Dosis-SemiBold.ttf");
                }
            }
        }
    }

    /**
     * The view is looked up on every call. Before any tab is added getSelectedTabPosition returns
     * -1, which matches no tab, so a response arriving then shows nothing.
     */
    private boolean isTabSelected(int position) {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        return tabLayout != null && tabLayout.getSelectedTabPosition() == position;
    }

    private void setTabClickListener(TabLayout tabLayout) {
        // Attached after the tabs are added, so the automatic selection of the first tab does not
        // fire gaTracker; the awaiting fragment first appears from its response instead.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                gaTracker(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the already selected tab neither reloads the fragment nor logs an event.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Besides logging, this is what swaps the fragment on a tab change, using the list flag stored
     * at that time. A position outside the three tabs leaves the fragment as it is and sends an
     * empty action.
     */
    private void gaTracker(TabLayout.Tab tab) {
        String gaAction = "";
        int id = tab.getPosition();
        switch (id) {
            case TAB_AWAITING:
                changeFragment(TryAndScheduleFragment.class.getName(), TAB_AWAITING + 1, isLoadMoreAwaitingNRejected);
                gaAction = "awaiting-tap";
                break;
            case TAB_CONFIRMED:
                changeFragment(TryAndScheduleFragment.class.getName(), TAB_CONFIRMED + 1, isLoadMoreConfirm);
                gaAction = "confirmed-tap";
                break;
            case TAB_EXPIRED:
                changeFragment(TryAndScheduleFragment.class.getName(), TAB_EXPIRED + 1, isLoadMoreExpired);
                gaAction = "expired-tap";
                break;
        }

        // For the confirmed tab the Analytics event has action confirmed-tap and label
        // "Trial-Schedule " plus userId, and the Mixpanel event is named
        // Try-Schedule-screenconfirmed-tap, with no separator.
        String gaLabel = "Trial-Schedule";
        AnalyticsHelper.getInstance(getApplicationContext()).TrackEvent("Trial-schedule-screen", gaAction, gaLabel + " " + userId, null);
        mixpanelHelper.mixPanelTrackWithUserIDOnly("Try-Schedule-screen" + gaAction);
    }

    /**
     * The commit is allowed after the state is saved. Any exception is printed and swallowed,
     * and the current fragment stays.
     */
    private void changeFragment(String className, int param, boolean isLoadMore) {
        Fragment fragment = null;
        try {
            // The new fragment gets only the tab number and paging flag; the lists themselves stay
            // in this activity's fields.
            fragment = TryAndScheduleFragment.newInstance(param, isLoadMore);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.flContainer, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);
        switch (controlName) {
            case LEFT_IMAGE:
                showErrorPopup(this, this);
                basePopupWindow.startAnimation();
                break;
        }
    }

    @Override
    public void onOptionSelect(int id) {
        super.onOptionSelect(id);
        // Menu choices are handled by MenuUtil using the popup window opened from the left image.
        new MenuUtil().onOptionSelect(this, basePopupWindow, 8, id);
    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.GONE);
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getString(R.string.icon_menu));
        setActionBarComponentTitle(BaseControl.LEFT_TEXT, getString(R.string.tv_trial_schedule_title));
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * These return the field itself, so a caller sees whichever list the latest response stored,
     * and an earlier reference goes stale once a response replaces it.
     */
    public List<TryAndScheduleModel> getConfirmList() {
        return confirmList;
    }

    public List<TryAndScheduleModel> getExpiredList() {
        return expiredList;
    }

    public List<TryAndScheduleModel> getAwaitingNRejectedList() {
        return awaitingNRejectedList;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the Analytics onStop call in onStop for the same screen name.
        AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X", "Trial-schedule-screen");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate starts the time tracking only once and onStop stops it, so a return from the
        // stopped state starts it again here.
        mixpanelHelper.mixpanelTimeTrackingStart("Trial-schedule-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Trial-schedule-screen");
        AnalyticsHelper.getInstance(this).onStop("Trial-schedule-screen");
    }

    @Override
    public void onBackPressed() {
        // Runs before the back press is handed on; onDestroy calls mixPanelDestroy as well.
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mixpanelHelper.mixPanelDestroy();
        super.onDestroy();
    }

    /**
     * This pre-increments, so the first call for a status returns 1. Each status has its own
     * counter, as each has its own list.
     */
    public int getIncrementedPageIndex(String status){
        // Two calls for the confirmed status leave 2 stored under its key, while a first call for
        // the expired status still returns 1.
        int nextPageIndex = (pageIndexes.containsKey(status) ? pageIndexes.get(status) : pageIndex) + 1;
        pageIndexes.put(status, nextPageIndex);
        return nextPageIndex;
    }

    /**
     * These expose the same strings used as switch keys and URL segments, so callers can use them
     * as keys for getIncrementedPageIndex.
     */
    public String getAwaitingAndRejectedStatus(){
        return AWAITING_AND_REJECTED_STATUS;
    }

    public String getConfirmedStatus(){
        return CONFIRMED_STATUS;
    }

    public String getExpiredStatus(){
        return EXPIRED_STATUS;
    }
}
