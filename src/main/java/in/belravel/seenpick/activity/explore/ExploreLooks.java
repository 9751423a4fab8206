/*
 * ExploreLooks is the explore screen. It builds one swipeable row per top-level category from
 * string resources and fills each row's revealed panel with subcategories, which come from the
 * local Categories table or from the server through ExploreActivityController. It also shows an
 * article list in a TwoWayView. Server and database results arrive through the onCompletion
 * callbacks, which dispatch on the type of the first element: Categories go to updateData, which
 * rebuilds the rows and then requests articles, and ExplorePageDetails replace the list contents,
 * install a new adapter and resize the list. The last category row behaves as a kids row with an
 * extra BOY/GIRL step, driven by the flags bShowSubMenu and bKeepKidsSectionOpen. onResume also
 * consumes a pending deep link from DataManager and routes it to a product, article or wishlist
 * screen.
 */
package in.belravel.seenpick.activity.explore;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SwipeLayout;
import com.flurry.android.FlurryAgent;

import in.belravel.entity.Categories;
import in.belravel.entity.DialogParams;
import in.belravel.entity.ExploreCategory;
import in.belravel.entity.ExplorePageDetails;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.SketchesDialogActivity;
import in.belravel.seenpick.activity.StyleDialogActivity;
import in.belravel.seenpick.activity.controller.ExploreActivityController;
import in.belravel.seenpick.activity.controller.StylevilleController;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.notification.GCMUtil;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.styleville.StylevilleArticleDetails;
import in.belravel.seenpick.activity.styleville.fashionconfession.ConfessionDetails;
import in.belravel.seenpick.adapters.ExplorePageAdapter;
import in.belravel.seenpick.beaconmanager.EddyStoneScanner;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.fragments.ExploreLooksFragment;
import in.belravel.seenpick.interfaces.ActionBarListener;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.logmanager.Logger;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.service.countupdater.NotificationCountUpdater;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.NotificationScreenType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.widget.TwoWayView;

public class ExploreLooks extends BaseActivity implements ActionBarListener {

    /**
     * Log tag used only when reporting whether a device token is available.
     */
    private static final String TAG = "ExploreLooks";
    /**
     * Push token read from AppPrefManager in registerDeviceForPushNotification and handed to
     * Mixpanel's push setup, even when it is still blank.
     */
    String deviceToken;
    @SuppressWarnings("deprecation")
    LinearLayout linlayCategoriesContainer;
    /**
     * Article list; its adapter is replaced each time articles are installed, and resetHeight sets
     * its height.
     */
    TwoWayView mRecyclerView;
    View vwLine;
    /**
     * SwipeLayouts in the same order as arrlstExploreCategory; index i here, in arrlstFrontViews
     * and in the category list all refer to the same row, and openView and closeOtherView rely on
     * that.
     */
    ArrayList<SwipeLayout> arrlstViews = new ArrayList<>();
    /**
     * Front panel of each row; its tag is "1" for the row opened through openView and "0"
     * otherwise.
     */
    ArrayList<LinearLayout> arrlstFrontViews = new ArrayList<>();
    /**
     * Top-level categories built by initData from resources; updateData fills each one's
     * subcategory list, and the last entry is treated as the kids row.
     */
    ArrayList<ExploreCategory> arrlstExploreCategory = new ArrayList<>();
    /**
     * Articles shown in the list; the adapter is given this same list instance, and onCompletion
     * clears and refills it.
     */
    ArrayList<ExplorePageDetails> arrlstExplorePageDetails = new ArrayList<>();
    ExplorePageAdapter dataAdapter;
    /**
     * False means the kids row lists BOY and GIRL; true means it lists its real subcategories and
     * shows the back button.
     */
    boolean bShowSubMenu = false;
    /**
     * When true, displayCategories reopens the last row after rebuilding, so the kids row stays
     * open across the rebuild.
     */
    boolean bKeepKidsSectionOpen = false;
    AppPrefManager appPrefManager;
    MixpanelHelper mixpanelHelper;
    /**
     * Two fixed entries, BOY and GIRL, built in initializeComponents and shown in the kids row
     * while bShowSubMenu is false.
     */
    ArrayList<ExploreCategory> arrlstKidSubMenu = new ArrayList<>();
    /**
     * Created in loadCategories for the Categories table, which runs in onCreate before onResume
     * passes it to the article controller.
     */
    DatabaseHelper databaseHelper;
    /**
     * Set by performActionAccordingToLink just before the Styleville request, and read by
     * completionListener when the article list returns.
     */
    String ArticleID, Genre;
    /**
     * Receives the Styleville list requested for a deep link and opens the article whose ID
     * matches ArticleID. For example, link data "FC-42" gives Genre "FC" and ArticleID "42", so
     * the article with ID 42 opens in ConfessionDetails.
     */
    onCompletionListener completionListener = new onCompletionListener() {

        @Override
        public void onCompletionFailed(Object object) {

        }

        @Override
        public void onCompletion(Object object) {

        }

        @Override
        public void onCompletion(ArrayList<?> arrlstData) {
            ArrayList<ExplorePageDetails> arrlstArticles = new ArrayList<>();
            arrlstArticles.addAll((ArrayList<ExplorePageDetails>) arrlstData);

            for (int i = 0; i < arrlstArticles.size(); i++) {
                // The int ID is turned into a string for comparison ("" + 42 gives "42"). The loop
                // does not stop at a match, so every article with that ID starts a screen.
                if (ArticleID.trim().equalsIgnoreCase("" + arrlstArticles.get(i).getArticleID()))
                    switch (Genre) {
                        case "Listicles":
                        case "Get The Look":
                            ExplorePageDetails articleDetails = arrlstArticles.get(i);
                            dataManager.setCurrentArticle(articleDetails);
                            Intent listicleIntent = new Intent(ExploreLooks.this, StylevilleArticleDetails.class);
                            listicleIntent.putExtra("selectedListicle", articleDetails);
                            startActivity(listicleIntent);
                            break;
                        case "FC":
                            ExplorePageDetails fcDetails = arrlstArticles.get(i);
                            dataManager.setCurrentArticle(fcDetails);
                            Intent fcIntent = new Intent(ExploreLooks.this, ConfessionDetails.class);
                            fcIntent.putExtra("selectedListicle", fcDetails);
                            startActivity(fcIntent);
                            break;
                    }
            }
        }
    };
    private Toolbar toolbar;
    private TextView tvReserveCount;
    ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onScrollChanged() {
            Rect rectf = new Rect();
            mRecyclerView.getLocalVisibleRect(rectf);
            Rect rectTopBar = new Rect();
            appToolbar.getLocalVisibleRect(rectTopBar);
            if (rectTopBar.bottom < rectf.top) {

            }
        }
    };
    /**
     * Static, so it is shared by every instance; it holds the current error dialog so
     * onCompletionFailed can avoid stacking a second one while one is showing. onDestroy clears
     * it.
     */
    static CustomDialog dialog;

    /**
     * mixpanelHelper must exist before initializeComponents, because
     * registerDeviceForPushNotification uses it. Components and data are prepared before
     * initializeViews puts the fragment in place and shows any popup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_looks);

        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, this.getString(R.string.icon_menu));
        mixpanelHelper = new MixpanelHelper(this);
        mixpanelHelper.mixpanelTimeTrackingStart("Explore-look-screen");
        initializeComponents();
        initializeViews();
    }

    /**
     * The int extra defaults to Integer.MIN_VALUE when absent, so only a positive value acts. A
     * value of 11 opens StyleDialogActivity; 12 or 13 open SketchesDialogActivity with the whole
     * bundle forwarded; any other positive value does nothing.
     */
    private void showPopups() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            int dialogType = bundle.getInt("is style report completed", Integer.MIN_VALUE);
            if (dialogType > 0) {
                Intent intent = new Intent();

                if (dialogType == 11) {
                    intent.setClass(ExploreLooks.this, StyleDialogActivity.class);
                    startActivity(intent);
                } else if (dialogType == 12 || dialogType == 13) {
                    intent.setClass(ExploreLooks.this, SketchesDialogActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * The order matters. setupBasicViews must find the container before displayCategories;
     * initData must build the categories before loadCategories and updateData fill them;
     * arrlstKidSubMenu must be filled before displayCategories reads it. Any exception skips every
     * later step and is only printed.
     */
    @SuppressWarnings("ConstantConditions")
    private void initializeComponents() {
        try {
            dataManager = DataManager.getInstance(this);
            appPrefManager = new AppPrefManager(this);
            setupBasicViews();
            registerDeviceForPushNotification();
            initData();

            // Prepare data for kids section
            arrlstKidSubMenu.clear();
            ExploreCategory categories = new ExploreCategory();
            categories.setFontIcon(this.getString(R.string.icon_boy));
            categories.setCategoryName("BOY");
            arrlstKidSubMenu.add(categories);

            categories = new ExploreCategory();
            categories.setFontIcon(this.getString(R.string.icon_girl));
            categories.setCategoryName("GIRL");
            arrlstKidSubMenu.add(categories);

            // The scanner service starts only when a Bluetooth adapter exists and the device
            // reports the Bluetooth LE feature.
            final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if ((mBluetoothAdapter != null) && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                startService(new Intent(this, EddyStoneScanner.class));
            loadCategories();
            displayCategories();

            // The notification count service is started on every onCreate.
            startService(new Intent(this, NotificationCountUpdater.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initializeViews() {
        changeFragment(ExploreLooksFragment.class.getName());
        showPopups();
    }

    /**
     * Creates the fragment by reflection from its class name, so it needs an accessible
     * no-argument constructor. It then replaces whatever llHolder contains. On a reflection error
     * the trace is printed and no fragment is shown.
     */
    private void changeFragment(String className) {
        try {
            Fragment myFragment;
            myFragment = (Fragment) Class.forName(className).newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.llHolder, myFragment);
            transaction.commit();
        } catch (InstantiationException ie) {
            ie.printStackTrace();

        } catch (ClassNotFoundException cnfe) {

            cnfe.printStackTrace();

        } catch (IllegalAccessException iae) {

            iae.printStackTrace();
        }

    }

    /**
     * Accessors for a TextView field that nothing else in this class assigns.
     */
    public TextView getTvReserveCount() {
        return tvReserveCount;
    }

    public void setTvReserveCount(TextView tvReserveCount) {
        this.tvReserveCount = tvReserveCount;
    }

    /**
     * If the stored token is null or blank, GCMUtil is asked to register and the preference is
     * read again. The user ID and the token, which may still be blank, are then passed to
     * Mixpanel. Only availability is logged, never the token itself.
     */
    private void registerDeviceForPushNotification() {
        try {
            deviceToken = appPrefManager.getDEVICE_TOKEN();
            if (deviceToken == null || deviceToken.trim().length() <= 0) {
                GCMUtil gcmUtil = new GCMUtil(getApplicationContext());
                gcmUtil.registerInBackground();
                deviceToken = appPrefManager.getDEVICE_TOKEN();
            }
            Log.d(TAG, "Device token available : " + (deviceToken != null && deviceToken.trim().length() > 0));

            SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(this);
            String userID = sharedPreferenceManager.getUserID();

            mixpanelHelper.mixPanelInitPushNotification(userID, deviceToken);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The deep link is cleared to "" before it is acted on, so a later resume does not repeat it.
     * The adapter is installed right away with the current list contents, and articles arriving
     * through onCompletion replace it.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (dataManager.getDeepLinkUrl() != null && !dataManager.getDeepLinkUrl().trim().equalsIgnoreCase("")) {
                String strDeepLink = dataManager.getDeepLinkUrl().trim();
                dataManager.setDeepLinkUrl("");
                performActionAccordingToLink(strDeepLink);
            }
            loadExploreArticles();
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);

            dataAdapter = new ExplorePageAdapter(this, arrlstExplorePageDetails, this);
            mRecyclerView.setAdapter(dataAdapter);

            resetHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Load Explore Articles
    private void loadExploreArticles() {
        // A new controller is built on each call, and its result returns through
        // onCompletion(ArrayList) as ExplorePageDetails.
        new ExploreActivityController(this, databaseHelper, this).getExploreArticles(-1, false);
    }

    /**
     * Requests the server time and sets a reminder, then reads the cached Categories. An empty
     * cache triggers a server fetch whose result returns through onCompletion. Otherwise the cache
     * is applied at once and articles are requested, so on this path articles are requested here
     * and again in onResume.
     */
    private void loadCategories() {
        try {
            databaseHelper = new DatabaseHelper(this, Categories.class);

            ExploreActivityController exploreActivityController = new ExploreActivityController(this, databaseHelper, this);
            exploreActivityController.getServerTime();

            // The calendar is moved to midnight of the current day; milliseconds are left as they
            // are.
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
            nowCalendar.set(Calendar.MINUTE, 0);
            nowCalendar.set(Calendar.SECOND, 0);

            utilities.setReminder(this, nowCalendar, "", 9999,NotificationScreenType.DATE_UPDATE_REMINDER);

            ArrayList<Categories> arrlstData = (ArrayList<Categories>) databaseHelper.GetData();

            if (arrlstData.isEmpty()) {
                Logger.e("Categories", "Web");
                exploreActivityController.getCategories();
            } else {
                updateData(arrlstData);
                loadExploreArticles();
                Logger.e("Categories", "DB");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The resource arrays are parallel: entry i of explore_category pairs with entry i of
     * explore_category_id and with arrImages[i]. With three drawables, explore_category can have
     * at most three entries; a fourth throws inside the loop and the catch drops the rest.
     */
    private void initData() {
        try {
            String[] arrCategory = new String[getResources().getStringArray(R.array.explore_category).length];
            arrCategory = getResources().getStringArray(R.array.explore_category);

            String[] arrIcons = new String[getResources().getStringArray(R.array.explore_icons).length];
            arrIcons = getResources().getStringArray(R.array.explore_icons);

            String[] arrIconNames = new String[getResources().getStringArray(R.array.explore_icons_names).length];
            arrIconNames = getResources().getStringArray(R.array.explore_icons_names);

            String[] arrCategoryID = new String[getResources().getStringArray(R.array.explore_category_id).length];
            arrCategoryID = getResources().getStringArray(R.array.explore_category_id);

            int[] arrImages = new int[3];

            arrImages[0] = R.drawable.image_seenpick3;
            arrImages[1] = R.drawable.image_seenpick2;
            arrImages[2] = R.drawable.image_seenpick;

            arrlstExploreCategory.clear();

            for (int i = 0; i < arrCategory.length; i++) {
                ExploreCategory exploreCategory = new ExploreCategory();
                exploreCategory.setCategoryName(arrCategory[i]);
                // The drawable resource ID is stored as a string, and displayCategories parses it
                // back with Integer.parseInt.
                exploreCategory.setCategoryImage("" + arrImages[i]);
                exploreCategory.setCategoryID(Integer.parseInt(arrCategoryID[i]));
                arrlstExploreCategory.add(exploreCategory);
            }

            String[] arrExploreTitle = new String[getResources().getStringArray(R.array.explore_image_title).length];
            arrExploreTitle = getResources().getStringArray(R.array.explore_image_title);

            String[] arrExploreGenre = new String[getResources().getStringArray(R.array.explore_image_genre).length];
            arrExploreGenre = getResources().getStringArray(R.array.explore_image_genre);


            // The article list is emptied here and is filled only when article results arrive.
            arrlstExplorePageDetails.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds every row from scratch on each call: the container and both parallel view lists are
     * cleared, then one custom_swipe_layout is inflated per category. It is called from
     * initializeComponents, updateData, and the kids and back clicks. Only NumberFormatException
     * is caught here; other exceptions reach the caller.
     */
    @SuppressWarnings({"NumericOverflow", "NullableProblems"})
    private void displayCategories() {

        try {
            linlayCategoriesContainer.removeAllViews();
            arrlstViews.clear();
            arrlstFrontViews.clear();
            for (int i = 0; i < arrlstExploreCategory.size(); i++) {

                // Create new view for categories
                final View vwLog = inflater.inflate(R.layout.custom_swipe_layout, null);

                final LinearLayout linlayBottomView = (LinearLayout) vwLog.findViewById(R.id.bottom_wrapper);
                final LinearLayout linlayFrontView = (LinearLayout) vwLog.findViewById(R.id.xlinlayFrontView);
                final LinearLayout linlayLeftArrow = (LinearLayout) vwLog.findViewById(R.id.xlinlayArrowLeft);
                final LinearLayout linlayRightArrow = (LinearLayout) vwLog.findViewById(R.id.xlinlayArrowRight);
                final HorizontalScrollView hscrlvwCategory = (HorizontalScrollView) vwLog.findViewById(R.id.xhscrlvwCategory);

                final TextView txtvwCategoryName = (TextView) vwLog.findViewById(R.id.xtxtvwCategoryName);
                final TextView txtvwArrowLeft = (TextView) vwLog.findViewById(R.id.xtxtvwArrowLeft);
                final TextView txtvwArrowRight = (TextView) vwLog.findViewById(R.id.xtxtvwArrowRight);
                final TextView txtvwBack = (TextView) vwLog.findViewById(R.id.xtxtvwBack);

                final SwipeLayout swpLayout = (SwipeLayout) vwLog.findViewById(R.id.xswpLayout);
                txtvwCategoryName.setText(arrlstExploreCategory.get(i).getCategoryName());
                Utilities.setFontLight(txtvwCategoryName);

                Utilities.setFontIcon(txtvwArrowRight);
                Utilities.setFontIcon(txtvwArrowLeft);

                // The right arrow starts hidden; the swipe listener swaps the arrows on open and
                // close.
                linlayRightArrow.setVisibility(View.INVISIBLE);

                linlayFrontView.setBackgroundResource(Integer.parseInt(arrlstExploreCategory.get(i).getCategoryImage()));

                // Every rebuilt row starts with the closed tag "0".
                linlayFrontView.setTag("0");

                arrlstViews.add(swpLayout);
                arrlstFrontViews.add(linlayFrontView);

                //Set back icon
                Utilities.setFontIcon(txtvwBack);

                // The surface lays down over the bottom panel, the row is dragged from the right
                // edge, and a click on an open row closes it.
                swpLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                swpLayout.setDragEdge(SwipeLayout.DragEdge.Right);
                swpLayout.setClickToClose(true);
                // A click on the closed surface opens the row (the served SwipeLayout has no setClickToOpen).
                swpLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) { ((SwipeLayout) v.getParent()).open(true); }
                });

                // The loop index is copied into a final so the swipe listener can report which row
                // opened or closed.
                final int iItemClicked = i;
                swpLayout.addSwipeListener(swipeListner(iItemClicked, linlayLeftArrow, linlayRightArrow, txtvwArrowLeft, txtvwArrowRight));

                displaySubCategoriesView(i, txtvwBack, linlayBottomView, swpLayout);

                // The horizontal scroller is 60 percent of the device width; for example, 1080 px
                // gives (int) 648.0 = 648 px.
                hscrlvwCategory.getLayoutParams().width = (int) (displayDetails.getDeviceWidth() * 60.0F / 100.0F);
                hscrlvwCategory.requestLayout();

                // Add view to main layout
                linlayCategoriesContainer.addView(vwLog);
            }

            // The last row is reopened through a handler post with a 100 ms delay, not inside the
            // build loop, so the open runs only after all rebuilt rows have been added.
            if (bKeepKidsSectionOpen) {
                //keep kids swipe section open
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arrlstViews.get(arrlstViews.size() - 1).open(true);
                    }
                }, 100);

            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the revealed panel of row i. For the last row, bShowSubMenu false lists BOY/GIRL, and
     * true lists its subcategories with a back button. Every other row lists its subcategories,
     * which is none until updateData has run.
     */
    private void displaySubCategoriesView(final int i, final TextView txtvwBack, final LinearLayout linlayBottomView, final SwipeLayout swpLayout) {
        if (bShowSubMenu && i == arrlstExploreCategory.size() - 1) {
            // If clicked is of kids and want to open sub menu of it
            txtvwBack.setVisibility(View.VISIBLE);
        } else {
            txtvwBack.setVisibility(View.GONE);
        }

        int loopCount;
        if (!bShowSubMenu && i == arrlstExploreCategory.size() - 1) {
            // If clicked is of kids and want to show sub menu
            loopCount = arrlstKidSubMenu.size();
        } else {
            // The subcategory list is empty before updateData, so a row with no subcategories gets
            // no items.
            loopCount = arrlstExploreCategory.get(i).getArrlstCategoryDetails().size();
        }


        for (int j = 0; j < loopCount; j++) {
            try {
                final ExploreCategory category = arrlstExploreCategory.get(i);
                @SuppressWarnings("ConstantConditions")
                View vwSubLog = getLayoutInflater().inflate(R.layout.custom_category_item, null);
                LinearLayout linlayCategory = (LinearLayout) vwSubLog.findViewById(R.id.xlinlayCategoryItem);
                // Each item carries its index as a string tag.
                linlayCategory.setTag("" + j);

                TextView txtvwCategoryIcon = (TextView) vwSubLog.findViewById(R.id.xtxtvwCategoryIcon);

                if (!bShowSubMenu && i == arrlstExploreCategory.size() - 1) {
                    txtvwCategoryIcon.setText(arrlstKidSubMenu.get(j).getFontIcon());
                    Utilities.setFontIcon(txtvwCategoryIcon);

                    TextView txtvwIconName = (TextView) vwSubLog.findViewById(R.id.xtxtvwCategoryName);
                    txtvwIconName.setText(arrlstKidSubMenu.get(j).getCategoryName());
                    Utilities.setFontBook(txtvwIconName);
                } else {
                    // The stored font code has its first "0" turned into "&#" and ";" appended,
                    // making an HTML numeric entity: "0xe905" becomes "&#xe905;". Codes are
                    // expected to begin with that 0.
                    txtvwCategoryIcon.setText(Html.fromHtml(arrlstExploreCategory.get(i).getArrlstCategoryDetails().get(j).getFontIcon().trim().replaceFirst("0", "&#") + ";"));
                    Utilities.setFontIcon(txtvwCategoryIcon);

                    TextView txtvwIconName = (TextView) vwSubLog.findViewById(R.id.xtxtvwCategoryName);
                    txtvwIconName.setText(arrlstExploreCategory.get(i).getArrlstCategoryDetails().get(j).getCategoryName());
                    Utilities.setFontBook(txtvwIconName);
                }
                final int iClicked = j;
                // The name the row shows: BOY/GIRL while the kids row lists them.
                final CharSequence clickedName = ((TextView) vwSubLog.findViewById(R.id.xtxtvwCategoryName)).getText();

                linlayCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The name actually shown on the item, including BOY or GIRL, is what is
                        // sent to analytics and Flurry.
                        AnalyticsHelper.getInstance(ExploreLooks.this).TrackEvent("Explore Screen", "Sub Category",
                                "" + clickedName,null);
                        Map<String, String> articleParams = new HashMap<String, String>();
                        articleParams.put("Sub Category",
                                "" + clickedName);
                        FlurryAgent.logEvent("Explore Screen", articleParams);
                        // A tap on either BOY or GIRL leads to the same list; only the name
                        // reaches analytics. The flags are flipped and all rows are rebuilt with
                        // the kids row kept open.
                        if (!bShowSubMenu && i == arrlstExploreCategory.size() - 1) {

                            bShowSubMenu = true;
                            bKeepKidsSectionOpen = true;
                            linlayBottomView.removeAllViews();
                            displayCategories();
                        } else {
                            bKeepKidsSectionOpen = false;
                            Categories categories = new Categories();
                            categories.setCategoryID(category.getCategoryID());
                            categories.setName(category.getCategoryName());
                            categories.setSubCategoryID(category.getArrlstCategoryDetails().get(iClicked).getCategoryID());
                            categories.setSubCategoryName(category.getArrlstCategoryDetails().get(iClicked).getCategoryName());
                            dataManager.setSelectedCategories(categories);
                            Intent intent = new Intent(ExploreLooks.this, ProductList.class);
                            intent.putExtra("showBottomBar", "false");
                            intent.putExtra("showArticleBar", "false");
                            intent.putExtra("fetchListBy", "Style");
                            intent.putExtra("categoryId", "" + category.getCategoryID());
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("subCategoryId", "" + category.getArrlstCategoryDetails().get(iClicked).getCategoryID());
                            startActivity(intent);
                        }
                    }
                });

                // The back listener is set again for each item with the same effect; with zero
                // items it is never set. It returns the kids row to BOY/GIRL and keeps it open.
                txtvwBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bShowSubMenu = false;
                        bKeepKidsSectionOpen = true;
                        linlayBottomView.removeAllViews();
                        displayCategories();
                    }
                });

                linlayBottomView.addView(linlayCategory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Must run before displayCategories and onResume, which use the container and the list. The
     * three flow controls get icons and map to rows 0, 1 and 2 in onBaseControlClick.
     */
    @SuppressWarnings("ConstantConditions")
    private void setupBasicViews() {

        linlayCategoriesContainer = (LinearLayout) findViewById(R.id.xlinlayCategories);
        mRecyclerView = (TwoWayView) findViewById(R.id.list);

        vwLine = (View) findViewById(R.id.xvwLine);

        setActionBarComponentTitle(BaseControl.FLOW_CONTROL_1, getString(R.string.icon_man));
        setActionBarComponentTitle(BaseControl.FLOW_CONTROL_2, getString(R.string.icon_women));
        setActionBarComponentTitle(BaseControl.FLOW_CONTROL_3, getString(R.string.icon_men_kid));
        setSelected(BaseControl.FLOW_CONTAINER);

    }

    /**
     * Hides the flow container, both side texts and the right image, leaving the left menu icon.
     */
    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.GONE);
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.GONE);
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, this.getString(R.string.icon_menu));
    }

    /**
     * LEFT_IMAGE shows the popup menu, animates it and tracks the tap. FLOW_CONTROL_1 to 3 open
     * rows 0 to 2; if there are fewer rows, openView just closes all of them.
     */
    @Override
    public void onBaseControlClick(BaseControl controlName) {
        super.onBaseControlClick(controlName);

        switch (controlName) {
            case LEFT_IMAGE:

                showErrorPopup(this, this);
                basePopupWindow.startAnimation();
                navigationMenuTrack();

                break;

            case FLOW_CONTROL_1:
                try {
                    openView(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case FLOW_CONTROL_2:
                try {
                    openView(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case FLOW_CONTROL_3:
                try {
                    openView(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * The event is sent even if adding user_id to the JSON failed.
     */
    private void navigationMenuTrack() {
        JSONObject prop = new JSONObject();
        try {
            SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(this);
            String userID = sharedPreferenceManager.getUserID();
            prop.put("user_id", userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Explore-look-screen:navigation-menu-tap", prop);
    }

    /**
     * position indexes arrlstExplorePageDetails, the same list the adapter shows. An article ID of
     * 0 counts as missing. The cached article details, stylist and comments in DataManager are
     * cleared along with the new current article. Genre "Fashion Confession" opens
     * ConfessionDetails, and any other genre opens StylevilleArticleDetails.
     */
    @Override
    public void onListItemClicked(View itemView, int position) {
        super.onListItemClicked(itemView, position);

        if (arrlstExplorePageDetails == null || arrlstExplorePageDetails.size() <= 0)
            Toast.makeText(this, "Article Details not available.", Toast.LENGTH_LONG).show();
        else {

            ExplorePageDetails selectedArticle = arrlstExplorePageDetails.get(position);

            if (selectedArticle != null) {
                if (selectedArticle.getArticleID() != 0) {

                    dataManager.setCurrentArticle(null);
                    dataManager.setCurrentArticle(selectedArticle);
                    dataManager.setCurrentArticleDetails(null);
                    dataManager.setStylistDetailsDao(null);
                    dataManager.setEmoticonsCommentdaoArrayList(null);

                   AnalyticsHelper.getInstance(this).TrackEvent("Explore Screen", "StyleVille ",
                           "" + selectedArticle.getTitle(),null);

                    Map<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put("StyleVille",
                            "" + selectedArticle.getTitle());
                    FlurryAgent.logEvent("Explore Screen", articleParams);
                    try {
                        // A null genre throws here, and the catch below only prints it, so no
                        // screen opens.
                        if (selectedArticle.getGenre().equalsIgnoreCase("Fashion Confession")) {
                            Intent listicleIntent = new Intent(this, ConfessionDetails.class);
                            listicleIntent.putExtra("selectedListicle", selectedArticle);
                            startActivity(listicleIntent);
                        } else {
                            Intent listicleIntent = new Intent(this, StylevilleArticleDetails.class);
                            listicleIntent.putExtra("selectedListicle", selectedArticle);
                            startActivity(listicleIntent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(this, "Article Details not available.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Article Details not available.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The message object is cast to String, so any other type throws ClassCastException;
     * onCompletionFailed catches that. It also stores the new dialog in the static field.
     */
    public CustomDialog getErrorDialogInstance(Object object) {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading(getString(R.string.server_error));
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        dialogParams.setMessageDetails((String) object);
        dialogParams.setOpt1("Ok");
        dialog = new CustomDialog(ExploreLooks.this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
        return dialog;
    }

    /**
     * A new dialog is shown only when there is none or the current one is not showing, so failures
     * that arrive while an error is visible are dropped.
     */
    @Override
    public void onCompletionFailed(Object object) {
        try {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog = getErrorDialogInstance(object);
                    dialog.show();
                }
            } else {
                dialog = getErrorDialogInstance(object);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(Object object) {
        super.onCompletion(object);
    }

    /**
     * Dispatches on the type of the first element and assumes the list is all of that type. A null
     * or empty list leaves ob null, and nothing happens.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCompletion(ArrayList<?> arrlstData) {
        super.onCompletion(arrlstData);

        Object ob = null;
        try {
            ob = arrlstData.get(0);
        } catch (Exception e) {
        }
        if (ob != null)
            try {
                if (ob instanceof Categories) {
                    updateData((ArrayList<Categories>) arrlstData);
                    loadExploreArticles();

                } else if (ob instanceof ExplorePageDetails) {
                    // The same list instance is refilled, and a fresh adapter is set rather than
                    // the old one being notified.
                    arrlstExplorePageDetails.clear();
                    arrlstExplorePageDetails.addAll((ArrayList<ExplorePageDetails>) arrlstData);
                    dataAdapter = new ExplorePageAdapter(this, arrlstExplorePageDetails, this);
                    mRecyclerView.setAdapter(dataAdapter);
                    resetHeight();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * For each top category, the old subcategories are cleared, then every row whose category ID
     * matches is added in input order; duplicates become duplicate items. For example, rows
     * (3,17,Shirts), (3,18,Jeans), (5,20,Tops) give category 3 the items 17 and 18. The rows are
     * then rebuilt.
     */
    private void updateData(ArrayList<Categories> arrlstData) {
        try {
            for (int i = 0; i < arrlstExploreCategory.size(); i++) {
                arrlstExploreCategory.get(i).getArrlstCategoryDetails().clear();
                for (int j = 0; j < arrlstData.size(); j++) {
                    if (arrlstExploreCategory.get(i).getCategoryID() == arrlstData.get(j).getCategoryID()) {
                        ExploreCategory explore = new ExploreCategory();
                        explore.setCategoryID(arrlstData.get(j).getSubCategoryID());
                        explore.setCategoryName(arrlstData.get(j).getSubCategoryName());
                        explore.setFontIcon(arrlstData.get(j).getFontCode());
                        arrlstExploreCategory.get(i).getArrlstCategoryDetails().add(explore);
                    }
                }
            }

            displayCategories();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu selection is passed to MenuUtil along with the popup window.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onOptionSelect(int id) {
        super.onOptionSelect(id);
        MenuUtil util = new MenuUtil();
        util.onOptionSelect(this, basePopupWindow, 0, id);
    }

    /**
     * Closes every row except position and resets its tag. onOpen calls it, so at most one row
     * stays open.
     */
    private void closeOtherView(int position) {
        for (int i = 0; i < arrlstViews.size(); i++) {
            if (i != position) {
                arrlstViews.get(i).close(true);
                arrlstFrontViews.get(i).setTag("0");
            }
        }
    }


    /**
     * Opens row position, marks it "1" and closes the rest; an index outside the list closes every
     * row.
     */
    private void openView(int position) {
        for (int i = 0; i < arrlstViews.size(); i++) {
            if (i == position) {
                arrlstViews.get(i).open(true);
                arrlstFrontViews.get(i).setTag("1");
            } else {
                arrlstViews.get(i).close(true);
                arrlstFrontViews.get(i).setTag("0");
            }
        }
    }

    /**
     * Dismisses the static dialog, which onCompletionFailed must have created.
     */
    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        super.onDialogOptionClicked(dialogClick, iCaller);

        dialog.dismiss();

    }

    /**
     * Builds the listener for row iItemClicked. Opening shows and fades in the right arrow, hides
     * the left one and closes the other rows. Closing does the reverse and logs the category to
     * analytics and Flurry, so category taps are recorded on close rather than on open.
     */
    private SwipeLayout.SwipeListener swipeListner(final int iItemClicked, final LinearLayout linlayLeftArrow, final LinearLayout linlayRightArrow, final TextView txtvwArrowLeft, final TextView txtvwArrowRight) {

        SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

                linlayRightArrow.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(txtvwArrowRight);
                linlayLeftArrow.setVisibility(View.INVISIBLE);

                closeOtherView(iItemClicked);

            }

            @Override
            public void onStartClose(SwipeLayout layout) {


            }

            @Override
            public void onClose(SwipeLayout layout) {

                linlayLeftArrow.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(txtvwArrowLeft);
                linlayRightArrow.setVisibility(View.INVISIBLE);

                AnalyticsHelper.getInstance(ExploreLooks.this).TrackEvent("Explore Screen", "Category",
                        "" + arrlstExploreCategory.get(iItemClicked).getCategoryName(),null);
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Category",
                        "" + arrlstExploreCategory.get(iItemClicked).getCategoryName());
                FlurryAgent.logEvent("Explore Screen", articleParams);


            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }


            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }


        };


        return swipeListener;
    }

    /**
     * Starts the Google Analytics and Flurry sessions; the true argument makes the Flurry event a
     * timed one.
     */
    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsHelper.getInstance(this).onStart("YOUR_GA_TRACKING_ID","Explore Screen");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("Explore Screen", true);
    }

    /**
     * The Mixpanel timer that onStop stopped is restarted here; onCreate starts the first one.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mixpanelHelper.mixpanelTimeTrackingStart("Explore-look-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Explore-look-screen");

        AnalyticsHelper.getInstance(this).onStop("Explore Screen");
    }

    /**
     * After the redirect prefix is removed, the text is split on "-" and the first token chooses
     * the action. "productdetails-12-3" opens product 12 in store 3 after clearing the DataManager
     * product list. "Listicles-42" starts an asynchronous article lookup. "WishList-u1" opens
     * TryAndScheduleActivity for user u1. Any other token does nothing.
     */
    private void performActionAccordingToLink(String strDeepLink) {
        String[] arrData = strDeepLink.replaceAll("http://www.shop.example/redirect/", "").split("-");

        switch (arrData[0]) {
            case "productdetails":
                dataManager.setProductList(null);
                String productID = arrData[1];
                String StoreID = arrData[2];
                ProductDetailsDao productDetailsDao = new ProductDetailsDao();
                productDetailsDao.setProductID(Integer.parseInt(productID));
                productDetailsDao.setStoreID(Integer.parseInt(StoreID));

                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedProduct", productDetailsDao);

                Intent productDetailsIntent = new Intent(this, ProductDetailsNew.class);
                productDetailsIntent.putExtras(bundle);
                productDetailsIntent.putExtra("productId",""+productDetailsDao.getProductID());
                startActivity(productDetailsIntent);


                break;
            case "Listicles":
            case "Get The Look":
            case "FC":
                ArticleID = arrData[1];
                Genre = arrData[0];
                new StylevilleController(this, completionListener, null).getStylevilleListForDeepLinking(-1);
                break;
            case "WishList":
                String userID = arrData[1];
                Intent wishListIntent = new Intent(this, TryAndScheduleActivity.class);
                wishListIntent.putExtra("userID", userID);
                startActivity(wishListIntent);
                break;
        }
    }

    /**
     * The list height is the device height times (number of articles / 3), using integer division.
     * With a height of 1920, 7 articles give 1920 × 2 = 3840, while 2 articles give 0 layouts and
     * so 1920 × 1.5 = 2880.
     */
    private void resetHeight() {
        try {
            int iHeight = (int) dataManager.getDisplayDetails().getDeviceHeight();
            int iLayouts = arrlstExplorePageDetails.size() / 3;
            if (iLayouts != 0) {
                mRecyclerView.getLayoutParams().height = iHeight * iLayouts;
                mRecyclerView.requestLayout();
            } else {
                mRecyclerView.getLayoutParams().height = (int) (iHeight * 1.5);
                mRecyclerView.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returning true from onInterceptTouchEvent makes this listener take every touch, so once
     * added it blocks scrolling and item touches on that RecyclerView.
     */
    public class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return true;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * The static dialog is dismissed and cleared so it does not outlive this activity.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Mixpanel is shut down before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();

    }

}
