/*
 * Shows a product list for one of three sources (a category style, search filters or a store),
 * chosen by the intent's "fetchListBy" extra. onCreate reads the intent flags and then either
 * takes GPS coordinates at once or asks the user to enable GPS. Declining, or coming back from
 * settings with GPS still off, makes the controller resolve the user's preferred location, which
 * returns through onCompletion as a LocationGeometry and then starts initData. Each coordinate
 * change is written back into the stored UserDetails. A Boolean completion swaps in
 * ProductsListFragment with paging arguments, the action bar switches between list and map
 * fragments, and any error dialog finishes the activity once dismissed.
 */
package in.belravel.seenpick.activity.products;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import in.belravel.entity.DialogParams;
import in.belravel.entity.LocationGeometry;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.SearchFilters;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.MenuUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.ProductsController;
import in.belravel.seenpick.activity.controller.SearchController;
import in.belravel.seenpick.activity.search.SearchProductActivity;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.activity.storeslooks.StoresLooksList;
import in.belravel.seenpick.brand.BrandDetails;
import in.belravel.seenpick.brand.BrandShopList;
import in.belravel.seenpick.brand.CommentsList;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.BaseControl;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.service.gpstracker.GPSTracker;
import in.belravel.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as both context and callback listener to every controller and dialog,
 * so results and failures come back through its own onCompletion, onCompletionFailed and
 * onDialogOptionClicked.
 */
public class ProductList extends BaseActivity {

    /**
     * Filled only by the Style branch of initData. For the other sources they stay null, and null
     * is what goes into fragment bundles, the filter intent and tracking.
     */
    String categoryId, subCategoryId;
    /**
     * Read again in onNewIntent; null or an unhandled value makes initData request nothing.
     */
    String fetchListBy;

    ProductsController controller;
    protected ArrayList<ProductDetailsDao> arrlstProductPageDetails = new ArrayList<>();
    DataManager dataManager;
    /**
     * Holds the most recently shown CustomDialog; onDialogOptionClicked dismisses whatever this
     * points to.
     */
    CustomDialog dialog;
    /**
     * Set by the Boolean completion to 0 when true or -1 when false, then passed to
     * ProductsListFragment as "pageNumber".
     */
    int iPageNumber = 0;
    /**
     * Same value as the literal 0 used with startActivityForResult in showSettingsAlert and
     * checked in onActivityResult.
     */
    public static final int requestCodeLocation = 0;
    /**
     * Boxed flags set in onCreate; only an exact text match gives true, and a missing extra gives
     * false.
     */
    Boolean bShowBottomBar, bShowBrandBar;
    private static final String SHOW_BOTTOM_BAR = "showBottomBar";
    GPSTracker gps;
    /**
     * Stay 0.0 until filled from GPS in onCreate or onActivityResult, or from the server geometry
     * in onCompletion.
     */
    double latitude, longitude;
    private SharedPreferenceManager sharedPreferenceManager;
    private UserDetails userDetails;
    private MixpanelHelper mixpanelHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mixpanelHelper = new MixpanelHelper(this);
        // Timing starts here and again in onRestart, and stops in onStop, so each visible stretch
        // of the screen is timed.
        mixpanelHelper.mixpanelTimeTrackingStart("Product-list-screen");
        dataManager = DataManager.getInstance(this);
        sharedPreferenceManager = new SharedPreferenceManager(this);
        // Loaded once and reused; setLatNLongInUserDetail writes it back under the same
        // "user_data" key.
        userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        gps = new GPSTracker(this);

        // getExtras returns null for an intent with no extras, so the caller must always supply at
        // least one extra.
        String buttonBar = getIntent().getExtras().getString(SHOW_BOTTOM_BAR);
        // The bottom-bar flag is compared with a string resource, while the article-bar flag below
        // is compared with the literal "true".
        if (buttonBar != null && buttonBar.equals(getString(R.string.txt_true))) {
            bShowBottomBar = true;
        } else {
            bShowBottomBar = false;
        }

        String articleBar = getIntent().getExtras().getString("showArticleBar");
        if (articleBar != null && articleBar.equals("true")) {
            bShowBrandBar = true;
        } else {
            bShowBrandBar = false;
        }

        fetchListBy = getIntent().getExtras().getString("fetchListBy");

        // The layout must be set before initializeProductScreen looks up R.id.fragmentContainer.
        setContentView(R.layout.custom_bottom_tab_fragment);

        if (gps.canGetLocation()) {
            latitude = gps.getLatitude(); // returns latitude
            longitude = gps.getLongitude(); // returns longitude

            // Saves the GPS fix before any request, so other readers of "user_data" see the
            // current position.
            setLatNLongInUserDetail();

            Log.e("GPS Lat : ", "" + latitude);
            Log.e("GPS Lng : ", "" + longitude);

            controller = new ProductsController(ProductList.this, ProductList.this);
            // Goes through initScreenData rather than initData, so the SearchFilter caller check
            // applies on first launch.
            initScreenData();
        } else {
            // No data is requested here; loading resumes from the dialog's Cancel button or from
            // onActivityResult.
            showSettingsAlert();
        }
    }

    /**
     * Called from onCreate, onActivityResult and the LocationGeometry completion, keeping the
     * stored user record equal to the latitude and longitude fields.
     */
    private void setLatNLongInUserDetail() {
        userDetails.setLangitude(longitude);
        userDetails.setLatitude(latitude);
        sharedPreferenceManager.putObject("user_data", userDetails);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Loads for every fetchListBy except SearchFilter, which loads only when caller_screen is
     * "explore_product". For example, fetchListBy "SearchFilter" with no caller_screen loads
     * nothing and leaves the container empty.
     */
    private void initScreenData() {
        if (fetchListBy != null) {
            String callerScreen = getIntent().getStringExtra("caller_screen");
            if (!fetchListBy.equalsIgnoreCase("SearchFilter")) {
                initializeProductScreen();
            } else if (callerScreen != null) {
                if (callerScreen.equalsIgnoreCase("explore_product")) {
                    initializeProductScreen();
                }
            }
        } else {
            initializeProductScreen();
        }
    }

    /**
     * Loads only when the container is empty or already shows the list, so a map fragment already
     * on screen is not replaced by a list reload.
     */
    private void initializeProductScreen() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (f instanceof ProductsListFragment || f == null) {
            initData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls in initData would still read the extras of the
        // first launch.
        setIntent(intent);
        fetchListBy = getIntent().getExtras().getString("fetchListBy");
        setSelected(BaseControl.FLOW_CONTROL_1);
        // Reloads directly, skipping the initScreenData and fragment checks, and reuses the
        // coordinates already held.
        initData();
    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.VISIBLE);
        setActionBarComponentVisibility(BaseControl.LEFT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.RIGHT_TEXT, View.GONE);
        setActionBarComponentVisibility(BaseControl.FLOW_CONTAINER, View.VISIBLE);
        setSelected(BaseControl.FLOW_CONTROL_1);
        setActionBarComponentTitle(BaseControl.LEFT_IMAGE, getString(R.string.icon_menu));
        setActionBarComponentTitle(BaseControl.RIGHT_IMAGE, getString(R.string.icon_filter));
        setActionBarComponentTitle(BaseControl.FLOW_CONTROL_1, getString(R.string.icon_grid_view));
        setActionBarComponentTitle(BaseControl.FLOW_CONTROL_2, getString(R.string.icon_map_view));
        setActionBarComponentTitle(BaseControl.FLOW_CONTROL_3, getString(R.string.icon_lightroom));
        // The third flow control gets a title but stays hidden; its click handler only shows a
        // toast.
        setActionBarComponentVisibility(BaseControl.FLOW_CONTROL_3, View.GONE);
        if (bShowBottomBar) {
            removeBottomBar(false);
            // The brand and store bars put different screens in slots one, three and four, and
            // onBaseControlClick uses the same flag so each tap matches the icon shown. Both bars
            // mark the second item, products, as selected.
            if (bShowBrandBar) {
                setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM, getString(R.string.icon_brand));
                setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM, getString(R.string.icon_products));
                setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM, getString(R.string.icon_shop));
                setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM, getString(R.string.icon_message_1));
                setSelected(BaseControl.BOTTOM_SECOND_ITEM);
            } else {
                setActionBarComponentTitle(BaseControl.BOTTOM_FIRST_ITEM, getString(R.string.icon_shop));
                setActionBarComponentTitle(BaseControl.BOTTOM_SECOND_ITEM, getString(R.string.icon_products));
                setActionBarComponentTitle(BaseControl.BOTTOM_THIRD_ITEM, getString(R.string.icon_blog));
                setActionBarComponentTitle(BaseControl.BOTTOM_FOURTH_ITEM, getString(R.string.icon_message_1));
                setSelected(BaseControl.BOTTOM_SECOND_ITEM);
            }
        }

    }

    private void initData() {
        // Only Style, SearchFilter and Store are handled, case-insensitively. Any other value,
        // or none, requests nothing and leaves the container empty.
        if ("Style".equalsIgnoreCase(fetchListBy)) {
            categoryId = getIntent().getExtras().getString("categoryId");
            subCategoryId = getIntent().getExtras().getString("subCategoryId");
            // Cleared before the request, as in the SearchFilter branch; the Store branch leaves
            // the DataManager list as it is.
            dataManager.setProductList(null);
            if (utilities.checkNetworkStatus()) {
                ProductsController productsController = new ProductsController(ProductList.this, ProductList.this);
                // Always asks for page 0; the answer arrives as a Boolean or a failure through the
                // completion callbacks.
                productsController.getProductListByStyle(categoryId, subCategoryId, 0, true, latitude, longitude);
            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable !!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                // Caller code 0 routes the Ok tap to onDialogOptionClicked, which finishes the
                // activity.
                dialog = new CustomDialog(ProductList.this, DialogType.ERROR_MESSAGE_ONE_OPTION, ProductList.this, dialogParams, 0);
                dialog.show();
            }
        } else if ("SearchFilter".equalsIgnoreCase(fetchListBy)) {
            if (utilities.checkNetworkStatus()) {
                // The filters come from the intent, but the category and subcategory ids come from
                // DataManager's selected categories, not from intent extras.
                SearchFilters searchFilters = (SearchFilters) getIntent().getExtras().get("filters");
                dataManager.setProductList(null);
                Gson gson = new Gson();
                // Gson turns the whole SearchFilters object into the JSON request body.
                String filterRequest = gson.toJson(searchFilters);
                SearchController searchController = new SearchController(ProductList.this, ProductList.this);

                int catId = dataManager.getSelectedCategories().getCategoryID();
                int subCatId = dataManager.getSelectedCategories().getSubCategoryID();
                searchController.getProductListBySearchFilters(filterRequest, 0, catId, subCatId);
            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable !!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(ProductList.this, DialogType.ERROR_MESSAGE_ONE_OPTION, ProductList.this, dialogParams, 0);
                dialog.show();
            }
        } else if ("Store".equalsIgnoreCase(fetchListBy)) {
            // Hides the filter icon for store lists, so RIGHT_IMAGE cannot open the filter screen
            // here.
            setActionBarComponentVisibility(BaseControl.RIGHT_IMAGE, View.GONE);
            if (utilities.checkNetworkStatus()) {
                // The key contains a space; when it is missing the id defaults to 0 and that value
                // is still sent.
                int storeId = getIntent().getIntExtra("store id", 0);
                ProductsController productsController = new ProductsController(ProductList.this, ProductList.this);
                productsController.getProductListByStore(storeId, null, 0, true, latitude, longitude);
            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable !!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                dialog = new CustomDialog(ProductList.this, DialogType.ERROR_MESSAGE_ONE_OPTION, ProductList.this, dialogParams, 0);
                dialog.show();
            }
        }
    }

    @Override
    public void onBaseControlClick(BaseControl controlName) {
        // Built anew on each click, so each Flurry event carries just the single key added by its
        // branch.
        Map<String, String> articleParams = new HashMap<>();
        super.onBaseControlClick(controlName);
        if (controlName == BaseControl.LEFT_IMAGE) {
            mixpanelHelper.mixPanelTrackWithUserIDOnly("Product-list-screen:navigation-menu-tap");
            // Opens the side menu popup; a chosen entry comes back through onOptionSelect.
            showErrorPopup(this, this);
            basePopupWindow.startAnimation();

        } else if (controlName == BaseControl.FLOW_CONTROL_1) {
            AnalyticsHelper.getInstance(ProductList.this).TrackEvent("Products List Screen", "Product List", "", null);
            articleParams.put("Product List", "");//for flurry
            FlurryAgent.logEvent("Products List Screen", articleParams);
            Bundle bundle = new Bundle();
            bundle.putString("catID", categoryId);
            bundle.putString("subcatID", subCategoryId);
            bundle.putDouble("lat", latitude);
            bundle.putDouble("lng", longitude);
            bundle.putInt("pageNumber", iPageNumber);
            // Unlike the map branch, this always replaces the container, even when the list is
            // already shown. It passes the current iPageNumber but no fetchListBy, unlike the
            // bundle built in onCompletion.
            selectFrag(new ProductsListFragment(), "ProductsListFragment", bundle);

        } else if (controlName == BaseControl.FLOW_CONTROL_2) {
            mixpanelHelper.mixPanelTrackWithUserIDOnly("Product-list-screen:map-tap");

            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            // Tapping the map control while the map is shown does nothing, which avoids rebuilding
            // the fragment and logging a duplicate event.
            if (!(f instanceof ProductsMapFragment)) {
                AnalyticsHelper.getInstance(ProductList.this).TrackEvent("Products List Screen", "Map/Stores List", "", null);
                articleParams.put("Map/Stores List", "");//for flurry
                FlurryAgent.logEvent("Products List Screen", articleParams);
                Bundle bundleData = new Bundle();
                bundleData.putDouble("lat", latitude);
                bundleData.putDouble("lng", longitude);
                selectFrag(new ProductsMapFragment(), "ProductsMapFragment", bundleData);
            }

        } else if (controlName == BaseControl.FLOW_CONTROL_3) {
            AnalyticsHelper.getInstance(ProductList.this).TrackEvent("Products List Screen", "LightRoom", "", null);
            articleParams.put("LightRoom", "");//for flurry
            FlurryAgent.logEvent("Products List Screen", articleParams);
            utilities.showToast("Coming Soon !!!");
        } else if (controlName == BaseControl.BOTTOM_FIRST_ITEM) {
            if (bShowBrandBar) {
                startActivity(new Intent(this, BrandDetails.class));
            } else {
                Intent intent = new Intent(this, ShopDetails.class);
                intent.putExtra("view", "Store");
                startActivity(intent);
            }
        } else if (controlName == BaseControl.BOTTOM_THIRD_ITEM) {
            if (bShowBrandBar) {
                Intent intent = new Intent(this, BrandShopList.class);
                intent.putExtra("BrandList", "true");
                startActivity(intent);
            } else {
                startActivity(new Intent(this, StoresLooksList.class));

            }
        } else if (controlName == BaseControl.BOTTOM_FOURTH_ITEM) {
            if (bShowBrandBar) {
                startActivity(new Intent(this, CommentsList.class));
            } else {
                Intent intentComments = new Intent(this, in.belravel.seenpick.comment.CommentsList.class);
                intentComments.putExtra("storeDisplay", "true");
                startActivity(intentComments);
            }
        } else if (controlName == BaseControl.RIGHT_IMAGE) {
            // Tracked before the filter screen opens; categoryId and subCategoryId are null unless
            // the list was loaded by style.
            filterTapTrack();
            Intent filterIntent = new Intent(this, SearchProductActivity.class);
            filterIntent.putExtra("Search_Type", "Filter");
            filterIntent.putExtra("catID", categoryId);
            filterIntent.putExtra("subcatID", subCategoryId);
            startActivity(filterIntent);
        }

    }


    /**
     * JSONObject.put with a null value stores no key, so outside the Style flow the event is sent
     * without category fields.
     */
    private void filterTapTrack() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sub_category_id", subCategoryId);
            jsonObject.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Product-list-screen:filter-tap", jsonObject);

    }

    @Override
    public void onCompletionFailed(Object object) {
        // Every failed request shows this dialog. Caller code 1 makes its Ok tap finish the
        // activity, as for the offline dialogs.
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading("Ooops! Stocking Soon!");
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        dialogParams.setMessageDetails("Stay Tuned");
        dialogParams.setOpt1("Ok");
        dialog = new CustomDialog(ProductList.this, DialogType.ERROR_MESSAGE_ONE_OPTION, ProductList.this, dialogParams, 1);
        dialog.show();
    }


    @Override
    public void onCompletion(ArrayList<?> arrlstData) {
        super.onCompletion(arrlstData);
    }


    @Override
    public void onCompletion(Object object) {
        super.onCompletion(object);

        // Comes after getLocationDetails in the GPS-off fallback. It calls initData directly, so
        // the SearchFilter caller check in initScreenData does not apply on this path.
        if (object instanceof LocationGeometry) {
            LocationGeometry geometry = (LocationGeometry) object;
            // The nested geometry, location and coordinate getters must all be non-null for this
            // chain to succeed.
            latitude = geometry.getLocationGeometry().getLocation().getLatitude();
            longitude = geometry.getLocationGeometry().getLocation().getLongitude();
            Log.e("Server Lat : ", "" + latitude);
            Log.e("Server Lng : ", "" + longitude);
            setLatNLongInUserDetail();
            initData();
        } else if (object instanceof Boolean) {

            Bundle bundle = new Bundle();
            bundle.putString("catID", categoryId);
            bundle.putString("subcatID", subCategoryId);
            bundle.putString("fetchListBy", fetchListBy);
            bundle.putDouble("lat", latitude);
            bundle.putDouble("lng", longitude);

            // Example: a true result sets iPageNumber to 0 and the fragment gets pageNumber 0;
            // false sets -1 and the fragment gets pageNumber -1.
            if ((boolean) object) {
                iPageNumber = 0;
                bundle.putInt("pageNumber", iPageNumber);
            } else {
                iPageNumber = -1;
                bundle.putInt("pageNumber", iPageNumber);
            }
            selectFrag(new ProductsListFragment(), "ProductsListFragment", bundle);
        }
    }

    /**
     * Uses replace, so the container holds one fragment at a time under the given tag. A null
     * bundle leaves the fragment's arguments unset.
     */
    public void selectFrag(Fragment fragment, String tag, Bundle bundle) {

        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            ft.replace(R.id.fragmentContainer, fragment, tag);
            // commit schedules the transaction rather than running it at once, so a
            // findFragmentById call straight after may still return the old fragment.
            ft.commit();
        }
    }

    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        super.onDialogOptionClicked(dialogClick, iCaller);
        // Dismisses the field, which must still reference the dialog that raised this callback.
        dialog.dismiss();
        // Both known caller codes, 0 for offline and 1 for request failure, close the screen; any
        // other code only dismisses the dialog.
        switch (iCaller) {
            case 0:
                finish();
                break;
            case 1:
                finish();
                break;
        }
    }

    /*****************************************************************************************************
     * Method :   onOptionSelect
     * Purpose :  Show the selected left menu option.
     *****************************************************************************************************
     */
    @Override
    public void onOptionSelect(final int id) {
        super.onOptionSelect(id);
        // Hands the chosen menu id and the shared popup window to MenuUtil, which acts on the
        // selection.
        new MenuUtil().onOptionSelect(this, basePopupWindow, 8, id);
    }

    public void showSettingsAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);

        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 0 brings the user back through onActivityResult, which
                        // checks the GPS provider again.
                        startActivityForResult(intent, 0);
                    }
                });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Declining falls back to the preferred location from the stored user record,
                // whose coordinates arrive later in onCompletion as a LocationGeometry.
                controller = new ProductsController(ProductList.this, ProductList.this);
                controller.getLocationDetails(userDetails.getPreferredLocation());
            }
        });
        alertDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored; the GPS provider's state is checked directly, since the settings
        // screen gives no useful result.
        if (requestCode == 0) {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // A new tracker is made because the one built in onCreate was created while GPS
                // was off.
                GPSTracker gpsTracker = new GPSTracker(this);
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
                setLatNLongInUserDetail();
                Log.d("GPS Lat : ", "" + latitude);
                Log.d("GPS Lng : ", "" + longitude);
                controller = new ProductsController(ProductList.this, ProductList.this);
                // Uses initScreenData, so the same SearchFilter caller check and fragment check as
                // onCreate apply after returning from settings.
                initScreenData();

            } else {
                // GPS is still off, so this takes the same preferred-location fallback as the
                // Cancel button.
                controller = new ProductsController(ProductList.this, ProductList.this);
                controller.getLocationDetails(userDetails.getPreferredLocation());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(ProductList.this).onStart("UA-XXXXXXXX-X", "Products List Screen");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // Passing true starts a timed Flurry event for this screen.
        FlurryAgent.logEvent("Products List Screen", true);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mixpanelHelper.mixpanelTimeTrackingStart("Product-list-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the timing started in onCreate and onRestart, and with the analytics onStart
        // call.
        mixpanelHelper.mixpanelTimeTrackingStop("Product-list-screen");
        AnalyticsHelper.getInstance(ProductList.this).onStop("Products List Screen");
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed, and only on the back-button path, not when the activity
        // closes another way.
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }
}
