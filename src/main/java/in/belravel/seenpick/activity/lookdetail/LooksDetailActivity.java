/*
 * Shows one look: its image and description, the products in it and a card for the store that
 * sells them. onCreate reads the signed-in user and then loads the look from one of three intent
 * sources: a parcelable extra, a notification look id or a deep link. A GET request returns the
 * products and store data. createListforLookDetail and setStoreDetails then build one mixed list
 * that a two-column grid shows. Taps on rows come back through onItemClicksListener, which opens
 * other screens, changes the follow state and logs Mixpanel and analytics events.
 */
package in.belravel.seenpick.activity.lookdetail;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import in.belravel.entity.FollowUnfollow;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.StoreDetails;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.Utility.ImageZoomDialog;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.FollowUnfollowController;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.activity.splash.SplashActivity;
import in.belravel.seenpick.adapters.LookProductDetailListAdapter;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.LookDetailModel;
import in.belravel.seenpick.model.LookProductListModel;
import in.belravel.seenpick.model.LookProductsModel;
import in.belravel.seenpick.model.LooksDataModel;
import in.belravel.seenpick.model.StoreWithLookProductsModel;
import in.belravel.seenpick.model.TryAtHomeBaseModel;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a Look Details Screen which displays Look image and the Products associated to the Look
 */
public class LooksDetailActivity extends AppCompatActivity {

    /**
     * Intent extra key under which callers pass a LooksDataModel parcelable.
     */
    public static final String LOOK_DETAIL = "look_detail";
    /**
     * Volley request tag for the product list, the store address post and the analytics start and
     * stop calls.
     */
    private static final String TAG_LOOK_PRODUCT_LIST = "look product list";
    /**
     * Signed-in user read from shared preferences in onCreate; its id is used in every request URL
     * and body.
     */
    private UserDetails userDetails;
    private SharedPreferenceManager sharedPreferenceManager;
    private LookDetailModel lookDetailModel;
    /**
     * Mixed rows in adapter order: the LookDetailModel at index 0, then each LookProductsModel,
     * then the same LookDetailModel again, then the StoreDetails as the last element. Code that
     * casts the last element to StoreDetails relies on this order.
     */
    private List<Object> lookProductsModelsList = new ArrayList<>();
    private LookProductDetailListAdapter lookProductDetailListAdapter;
    private LooksDataModel looksDataModel;
    private RecyclerView rvProductList;
    /**
     * The grid has two columns, so a row spans one column or the full width.
     */
    private int SPAN_SIZE_ONE = 1;
    private int SPAN_SIZE_TWO = 2;
    /**
     * Offsets from the end of the list used by the span lookup: 1 is the store card and 2 is the
     * second LookDetailModel row.
     */
    private int LAST_ITEM_IN_LIST = 1;
    private int SECOND_LAST_ITEM_IN_LIST = 2;
    private CoordinatorLayout clParent;
    private Utilities utilities;
    /**
     * Set by setStoreDetails; stays 0 until the product list has loaded, and is sent in the store
     * address post.
     */
    private int storeId;
    private MixpanelHelper mixpanelHelper;

    /**
     * Receives the result of FollowUnfollowController; only the Object and failure callbacks do
     * anything.
     */
    onCompletionListener completionListener = new onCompletionListener() {
        @Override
        public void onCompletion(ArrayList<?> arrlstData) {
        }

        @Override
        public void onCompletion(Object object) {
            // The controller reports the new follow state as a Boolean.
            boolean isFollowing=(Boolean)object;
            ((StoreDetails) lookProductsModelsList.get(lookProductsModelsList.size() - 1)).setFollowing(isFollowing);
            initProductList();
            if(isFollowing){
                Snackbar.make(clParent, getString(R.string.txt_following)+((StoreDetails) lookProductsModelsList.get(lookProductsModelsList.size() - 1)).getStoreName()+" Store",Snackbar.LENGTH_LONG).show();
            }else {
                // After an unfollow, the Snackbar action calls onClickedFollowStore again on the
                // same store, and because it is now not followed that request follows it again.
                Snackbar.make(clParent, getString(R.string.txt_unfollow) +((StoreDetails) lookProductsModelsList.get(lookProductsModelsList.size() - 1)).getStoreName()+" Store", Snackbar.LENGTH_LONG).setAction(R.string.txt_follow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickedFollowStore(((StoreDetails) lookProductsModelsList.get(lookProductsModelsList.size() - 1)));
                    }
                }).show();
            }
        }

        @Override
        public void onCompletionFailed(Object object) {
            Snackbar.make(clParent, "Server TimeOut", Snackbar.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the user must be loaded before intentHandler builds request URLs, and the
        // layout must be set before clParent and the toolbar are looked up.
        super.onCreate(savedInstanceState);
        sharedPreferenceManager = new SharedPreferenceManager(getApplicationContext());
        userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        setActivityBackgroundColor(getResources().getColor(R.color.color_background));
        setContentView(R.layout.activity_looks_detail);
        clParent = (CoordinatorLayout) findViewById(R.id.clParent);
        utilities = new Utilities(LooksDetailActivity.this);
        initToolbar();
        intentHandler();
        mixpanelHelper=new MixpanelHelper(LooksDetailActivity.this);
        // Starts a Mixpanel timer for this screen; onStop stops it and onRestart starts it again.
        mixpanelHelper.mixpanelTimeTrackingStart("Look-detail-screen");
    }

    /**
     * Below are the incoming/intent handler
     */
    private void intentHandler() {
        // Sources are checked in priority order: parcelable look, then a positive "look id" int,
        // then a data string. If none is present, nothing loads and the list stays empty.
        Intent intent = getIntent();
        if (intent.getParcelableExtra(LOOK_DETAIL) != null) {
            looksDataModel = intent.getParcelableExtra(LOOK_DETAIL);
            getDataIntent();
        } else if (intent.getIntExtra("look id", 0) > 0) {
            getDataFromNotification(intent.getIntExtra("look id", 0));
        } else if (!TextUtils.isEmpty(getIntent().getDataString())) {
            getDataFromDeepLink();
        }
    }

    /**
     * Get look id from deep link url
     * from string array get at index location look id present
     */
    private void getDataFromDeepLink() {

        // Without a signed-in user the splash screen is started, because the product URL needs a
        // user id; this screen is not finished.
        if (userDetails == null || TextUtils.isEmpty(userDetails.getUserID())) {
            startActivity(new Intent(LooksDetailActivity.this, SplashActivity.class));

        } else {
            String url = getIntent().getDataString();
            Log.d("Look-detail-screen",url);
            // Splits the data string on the txt_slash resource and takes the element at index 1.
            // Fewer than two parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
            // makes Integer.parseInt throw NumberFormatException.
            String lookId = url.split(getString(R.string.txt_slash))[1].trim();
            getStoreAndProductList(Integer.parseInt(lookId));
            Log.d("Look-detail-screen",lookId);
        }

    }

    /**
     * Loads a look known only by its id from a notification, with the same sign-in check as the
     * deep link path.
     */
    private void getDataFromNotification(int lookId) {

        if (userDetails == null || TextUtils.isEmpty(userDetails.getUserID())) {
            startActivity(new Intent(LooksDetailActivity.this, SplashActivity.class));

        } else {
            getStoreAndProductList(lookId);
            Log.d("Look-detail-screen",String.valueOf(lookId));
        }

    }

    /**
     * Get look details from the intent extra
     */
    private void getDataIntent() {
        if (looksDataModel != null) {
            // Builds the header row at once from the parcelable, so createListforLookDetail finds
            // lookDetailModel non-null and does not add a second header at index 0.
            lookDetailModel = new LookDetailModel();
            lookDetailModel.setLookDescription(looksDataModel.getDescription());
            lookDetailModel.setLookId(looksDataModel.getLookId());
            lookDetailModel.setLookStyle(looksDataModel.getStyle());
            lookDetailModel.setLookImageUrl(looksDataModel.getImageURL());
            lookDetailModel.setLookTitle(looksDataModel.getTitle());
            lookDetailModel.setStoreName(looksDataModel.getStoreName());
            lookProductsModelsList.add(lookDetailModel);
            getStoreAndProductList(lookDetailModel.getLookId());
        }

    }

    /**
     * Get the look product list using look id
     */
    private void getStoreAndProductList(int lookID) {
        // Makes the GET request; VolleyRequest parses the response into LookProductListModel and
        // shows a loading dialog that cannot be cancelled while it runs.
        String url = getProductListUrl(lookID);
        Log.d("Look-detail-screen",url);
        ServerSupport serverSupport = ServerSupport.getInstance(this);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, TAG_LOOK_PRODUCT_LIST, LookProductListModel.class);
        volleyRequest.setUpProgressDialog(View.VISIBLE, getString(R.string.popup_loading), false);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object responseObject) {
                // A successful response with no parsed object is shown to the user the same way as
                // a timeout.
                if (responseObject != null) {
                    createListforLookDetail((LookProductListModel) responseObject);
                } else {
                    Toast.makeText(LooksDetailActivity.this, "Server TimeOut", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String message) {
                Snackbar.make(clParent, "Server TimeOut", Snackbar.LENGTH_LONG).show();
            }
        });

    }

    private void createListforLookDetail(LookProductListModel responseObject) {
        // Only the first returned store is used; an empty return list makes get(0) throw.
        StoreWithLookProductsModel storeWithLookProductsModel = responseObject.getReturnObject().get(0);
        // Entered from a notification or a deep link, where no header exists yet, so the header is
        // built from the response and put at index 0.
        if (lookDetailModel == null) {
            lookDetailModel = new LookDetailModel();
            lookDetailModel.setLookDescription(storeWithLookProductsModel.getLookDescription());
            lookDetailModel.setLookId(storeWithLookProductsModel.getLookId());
            lookDetailModel.setLookStyle(storeWithLookProductsModel.getLookStyle());
            lookDetailModel.setLookImageUrl(storeWithLookProductsModel.getLookImage());
            lookDetailModel.setLookTitle(storeWithLookProductsModel.getLookTitle());
            lookDetailModel.setStoreName(storeWithLookProductsModel.getStoreName());
            lookProductsModelsList.add(lookDetailModel);
        }
        for (int i = 0; i < storeWithLookProductsModel.getLookProductList().size(); i++) {
            lookProductsModelsList.add(storeWithLookProductsModel.getLookProductList().get(i));
        }
        // The header object is added a second time after the products; the span lookup gives this
        // second-to-last position the full width.
        lookProductsModelsList.add(lookDetailModel);
        // Appends the store card as the last element and shows the list; this must come after the
        // products so that the last element is always the StoreDetails.
        setStoreDetails(storeWithLookProductsModel);

    }

    /**
     * This method sets an store for corresponding product
     *
     * @param storeWithLookProductsModel storeWithLookProductsModel-incoming data
     */
    private void setStoreDetails(StoreWithLookProductsModel storeWithLookProductsModel) {
        // Copies the response's store fields into a StoreDetails so the adapter and the click
        // handlers can use them.
        StoreDetails storeDetails = new StoreDetails();
        storeDetails.setBannerImageUrl(storeWithLookProductsModel.getBannerImageUrl());
        storeDetails.setLattitude(storeWithLookProductsModel.getLattitude());
        storeDetails.setLongitude(storeWithLookProductsModel.getLongitude());
        storeDetails.setFollower(storeWithLookProductsModel.getFollower());
        storeDetails.setRating(storeWithLookProductsModel.getRating());
        storeDetails.setFollowing(storeWithLookProductsModel.isFollowing());
        storeDetails.setThemeColor(storeWithLookProductsModel.getThemeColor());
        storeDetails.setId(storeWithLookProductsModel.getId());
        storeDetails.setStreetName(storeWithLookProductsModel.getStreetName());
        storeDetails.setStoreName(storeWithLookProductsModel.getStoreName());
        storeDetails.setStoreId(storeWithLookProductsModel.getStoreId());
        // Kept in a field because the store address post reads it later.
        storeId=storeWithLookProductsModel.getStoreId();
        lookProductsModelsList.add(storeDetails);
        initProductList();
    }

    /**
     * Initialize the adapter with the list of objects(LookDetailModel,LookProducts,StoreDetails)
     */
    private void initProductList() {
        // Each handler casts the row object to the type found at that position: products give
        // LookProductsModel and store buttons give StoreDetails.
        onItemClicksListener onItemClicksListener = new onItemClicksListener() {
            @Override
            public void onProductItemClick(int position, Object object) {
                LookProductsModel lookProductsModel = (LookProductsModel) object;
                startProductDetail(lookProductsModel);
               productTapTrack(lookProductsModel);
            }

            @Override
            public void onLookDescriptionClick(String lookImageUrl, int lookId, String lookTitle) {
                openZoomImageView(lookImageUrl);
                onZoomTrack(lookId, lookTitle);
            }

            @Override
            public void onStoreGetDirectionClick(int position, Object object) {
                StoreDetails storeDetails = (StoreDetails) object;
                storeTrack(storeDetails, ":get-direction-tap");
                getDirections(storeDetails);
            }

            @Override
            public void onViewStoreClick(int position, Object object) {
                storeTrack((StoreDetails) object, ":view-store-tap");
                onClickViewStore((StoreDetails) object);
            }

            @Override
            public void onFollowNUnfollowClick(int positon, Object object) {
                storeTrack((StoreDetails) object, ":follow-unfollow-tap");
                onClickedFollowStore((StoreDetails) object);
            }

            @Override
            public void onGetStoreAddress(StoreDetails storeDetails) {
                storeTrack(storeDetails, ":get-address-tap");
                viewStoreAddress(storeDetails, LooksDetailActivity.this);
            }
        };

        // Called again after each follow change; it makes a new adapter each time instead of
        // notifying the old one.
        rvProductList = (RecyclerView) findViewById(R.id.rvLookProductList);
        rvProductList.setHasFixedSize(true);
        lookProductDetailListAdapter = new LookProductDetailListAdapter(lookProductsModelsList, this, onItemClicksListener);
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(lookProductDetailListAdapter);
        // Rows fade in over 500 ms through the wrapping animation adapter.
        alphaInAnimationAdapter.setDuration(500);
        rvProductList.setAdapter(alphaInAnimationAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(LooksDetailActivity.this, SPAN_SIZE_TWO);
        // Full width for index 0 (first header), size-2 (second header) and size-1 (store); one
        // column for each product. Example with 3 products: size 6, so positions 0, 4 and 5 span 2
        // and positions 1 to 3 span 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position != (lookProductsModelsList.size() - LAST_ITEM_IN_LIST)
                        && position != (lookProductsModelsList.size() - SECOND_LAST_ITEM_IN_LIST)
                        && position != 0) ?
                        SPAN_SIZE_ONE :
                        SPAN_SIZE_TWO;
            }
        });
        rvProductList.setLayoutManager(gridLayoutManager);
    }

    /**
     * Sends a Mixpanel event named by joining the screen name and the suffix, e.g.
     * ":view-store-tap" gives "Look-detail-screen:view-store-tap", with the store name as a
     * property.
     */
    private void storeTrack(StoreDetails storeDetails, String TAG) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_name", storeDetails.getStoreName());
        } catch (JSONException e) {
            // A JSON error is only printed; the event is still sent with whatever properties were
            // added.
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Look-detail-screen" + TAG, jsonObject);
    }

    /**
     * Logs a zoom on the look image with its title and id.
     */
    private void onZoomTrack(int lookId, String lookTitle) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Card-title", lookTitle);
            jsonObject.put("Card-look-id", lookId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Look-detail-screen:zoom-tap", jsonObject);

    }

    /**
     * Logs which product was tapped, by id and name.
     */
    private void productTapTrack(LookProductsModel lookProductsModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", lookProductsModel.getProductId());
            jsonObject.put("product_title", lookProductsModel.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Look-detail-screen:product-item-tap", jsonObject);
    }

    /**
     * This method triggers when user taps store get directions button
     *
     */
    private void storeDirectionLog() {
        // Posts the button press to the server only when online; offline it shows a toast, and the
        // caller still opens maps.
        if (new Utilities(this).checkNetworkStatus()) {
            try {
                getStoreAddressDetails("Get-direction-selection");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method triggers when user taps Get address button
     *
     */
    private void viewStoreAddress(StoreDetails storeAddress, Context context) {
        // The address dialog opens only when online. The analytics event below is sent either way
        // and uses the storeId field rather than the passed store.
        if (new Utilities(this).checkNetworkStatus()) {
            try {
                getStoreAddressDetails("Get-store-address-look-detail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addressDialog(storeAddress, context);

        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_SHORT).show();
        }
        AnalyticsHelper.getInstance(this).TrackEvent("Look-detail-screen", "Get-store-address-look-detail", "Store" + storeId + "user_id" + userDetails.getUserID(), null);
    }

    /**
     * This dialog will appear when user taps get store address button.
     *
     */
    private void addressDialog(final StoreDetails storeAddress, final Context context) {
        // The dialog message is the store's street name; Done dismisses it and Copy puts the
        // address on the clipboard.
        new AlertDialog.Builder(context)
                .setMessage(storeAddress.getStreetName())
                .setNegativeButton(R.string.abc_action_mode_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.tv_copy_address, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeTrack(storeAddress, ":copy-address-tap");
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip label comes from tv_store_address and the clip text is the
                        // street name.
                        ClipData clip = ClipData.newPlainText(getString(R.string.tv_store_address), storeAddress.getStreetName());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, R.string.tv_copied, Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    /**
     * This method opens the Image Zoom dialog where user can zoom into the image
     *
     * @param imageUrl this is the Image url which is to be zoomed
     */
    private void openZoomImageView(String imageUrl) {
        // A null or empty URL is ignored; otherwise the trimmed URL is passed to the zoom screen
        // under "look image".
        if (!TextUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent(LooksDetailActivity.this, ImageZoomDialog.class);
            intent.putExtra("look image", imageUrl.trim());
            startActivity(intent);
        }

    }


    private void startProductDetail(LookProductsModel object) {
        LookProductsModel  lookProductsModel=object;
        // The store id comes from the store card, which is always the last list element.
        StoreDetails storeDetails = (StoreDetails) lookProductsModelsList.get(lookProductsModelsList.size() - 1);
        ProductDetailsDao selectedProduct =new ProductDetailsDao();
        selectedProduct.setProductID(lookProductsModel.getProductId());
        selectedProduct.setStoreID(storeDetails.getStoreId());
        Bundle bundle =new Bundle();
        // The product screen gets the product as a serializable bundle entry and also as a string
        // extra under txt_product_id.
        bundle.putSerializable(getString(R.string.txt_selected_product),selectedProduct);
        Intent productDetailsIntent =new Intent(this, ProductDetailsNew.class);
        productDetailsIntent.putExtras(bundle);
        productDetailsIntent.putExtra(getString(R.string.txt_product_id),String.valueOf(selectedProduct.getProductID()));
        AnalyticsHelper.getInstance(this).TrackEvent("Look-detail-screen", "Book-for-trial-selection", "product_id" + String.valueOf(lookProductsModel.getProductId()) + "user_id " + userDetails.getUserID(), null);
        String trackingEvent="Look-detail-product-click-"+lookProductsModel.getName();
        // Sends the product tap event to the event tracker together with the product name.
        new EventTrackerUtil().track(LooksDetailActivity.this, 7, trackingEvent);
        startActivity(productDetailsIntent);
    }



    /**
     * Builds the product list request path from the look id, then the user id, then the fixed
     * segments 1 and 8; for look 42 and user "17" the path ends in "/GetLookProducts/42/17/1/8".
     */
    private String getProductListUrl(int lookId) {
        return "http://api.shop.example:84/V2/GetLookProducts/" + (Integer.toString(lookId)) + "/" + userDetails.getUserID() + "/1/8";
    }

    /**
     * Initialize the toolbar
     */
    private void initToolbar() {
        // Hides the title and sets a back icon whose click goes through onBackPressed, so Mixpanel
        // is closed down as it is for the hardware back key.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarLookDetail);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Sets the window decor view colour; onCreate calls it before setContentView.
     */
    public void setActivityBackgroundColor(int color) {

        View view = this.getWindow().getDecorView();
        view.setBackgroundColor(color);
    }

    /**
     * This method handles the get directions functionality
     *
     * @param storeDetails store object having store information
     */
    private void getDirections(StoreDetails storeDetails) {
        // Logs the press first, then parses the coordinates. A null or non-numeric latitude or
        // longitude makes Double.parseDouble throw before maps opens.
        storeDirectionLog();
        utilities.sendToGmaps(Double.parseDouble(storeDetails.getLattitude()), Double.parseDouble(storeDetails.getLongitude()));
        AnalyticsHelper.getInstance(this).TrackEvent("Look-detail-screen", "Get-direction-selection", "Store" + storeDetails.getStoreName() + "user_id" + userDetails.getUserID(), null);
    }

    /**
     * This method handles View Store functionality and starts the Store Detail screen
     *
     * @param storeDetails storeDetails object having store information
     */
    private void onClickViewStore(StoreDetails storeDetails) {
        // Opens the store screen for a result so that a follow change made there can come back to
        // onActivityResult.
        final Intent intent = new Intent(this, StoreDetailActivity.class);
        intent.putExtra("view", "Store");
        intent.putExtra("store_name", storeDetails.getStoreName());
        intent.putExtra("storeDisplay", true);
        intent.putExtra("store id", storeDetails.getStoreId());
        // The user id is stored as a string but sent as an int; a non-numeric id throws
        // NumberFormatException.
        intent.putExtra("user_id", Integer.parseInt(userDetails.getUserID()));
        AnalyticsHelper.getInstance(this).TrackEvent("Look-detail-screen", "View-store-selection", "Store" + storeDetails.getStoreName() + "user_id" + userDetails.getUserID(), null);
        startActivityForResult(intent, 123);

    }

    /**
     * Sends a request for the opposite of the current follow state; the reply updates the UI
     * through completionListener.
     */
    private void onClickedFollowStore(StoreDetails storeDetails) {
        if (utilities.checkNetworkStatus()) {
            FollowUnfollow followUnfollow = new FollowUnfollow();
            if (storeDetails.isFollowing()) {
                followUnfollow.setFollowing(false);
            } else {
                followUnfollow.setFollowing(true);
            }
            followUnfollow.setUserId(Integer.parseInt(userDetails.getUserID()));
            followUnfollow.setTableId(storeDetails.getStoreId());
            followUnfollow.setTableTypeId(CallType.STORE.getValue());
            // The store is identified by its store id and the STORE call type value; table type is
            // sent empty.
            followUnfollow.setTableType("");
            followUnfollow.setScreenName("Look-detail-screen");
            Gson gson = new Gson();
            // Gson turns the request object into the JSON body that the controller posts.
            String postData = gson.toJson(followUnfollow);
            FollowUnfollowController followUnfollowController = new FollowUnfollowController(this, completionListener);
            followUnfollowController.followUnfollow(postData);

        } else {
            Snackbar.make(clParent, "Internet Unavailable, Please check your internet connection and try again later.", Snackbar.LENGTH_LONG).show();
        }
        String userId = userDetails.getUserID();
        // This analytics event is sent even when offline and no request was made.
        AnalyticsHelper.getInstance(this).TrackEvent("Look-detail-screen", "Follow-unfollow-selection", storeDetails.getStoreName() + " " + userId, null);

    }

   /**
    * Handles any RESULT_OK with data, whatever the request code.
    */
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&data!=null) {
            // If the store screen returned no "isFollowing" extra, the default keeps the current
            // state; the grid is rebuilt either way.
            boolean isFollowing=data.getBooleanExtra("isFollowing",((StoreDetails) lookProductsModelsList.get(lookProductsModelsList.size() - 1)).isFollowing());
            ((StoreDetails) lookProductsModelsList.get(lookProductsModelsList.size() - 1)).setFollowing(isFollowing);
            initProductList();
        }

    }

    /**
     * Callbacks from the adapter rows to this screen; the object passed is the list element at the
     * tapped position.
     */
    public interface onItemClicksListener {

        void onProductItemClick(int position, Object object);

        void onLookDescriptionClick(String lookImageUrl, int lookId, String lookTitle);

        void onStoreGetDirectionClick(int position, Object object);

        void onViewStoreClick(int position, Object object);

        void onFollowNUnfollowClick(int positon, Object object);

        void onGetStoreAddress(StoreDetails storeDetails);
    }

    /**
     * Posts a log of the store button press; a body whose status code is not 200 shows its error
     * message, and network errors are ignored.
     */
    private void getStoreAddressDetails(String btnName) throws JSONException {
        String url = "http://api.shop.example:84/V2/GetStoreAddressDetails";
        JSONObject object = getStoreAddressJsonObject(btnName);
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                TryAtHomeBaseModel base = new Gson().fromJson(response.toString(), TryAtHomeBaseModel.class);
                Log.d("GetProductDetails/", String.valueOf(base.getErrorMessage()));
                if (base.getStatusCode() != 200) {
                    Toast.makeText(LooksDetailActivity.this, base.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Queued under the same tag as the product list request.
        ServerSupport.getInstance(this).addToRequestQueue(request, TAG_LOOK_PRODUCT_LIST);


    }

    @NonNull
    private JSONObject getStoreAddressJsonObject(String btnName) throws JSONException {
        JSONObject object = new JSONObject();
        // Keys come from string resources; the user id is sent as an int and storeId is still 0 if
        // the product list has not loaded.
        object.put(getString(R.string.param_user_id), Integer.parseInt(userDetails.getUserID()));
        object.put(getString(R.string.param_store_id), storeId);
        object.put(getString(R.string.param_btn_name), btnName);
        object.put(getString(R.string.param_screen_name), "Look-detail-screen");
        Log.d("Store Address:", object.toString());
        return object;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Starts the analytics session with the tracking id and this screen's tag; onStop ends it
        // under the same tag.
        AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X", TAG_LOOK_PRODUCT_LIST);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts the screen timer again when the user comes back, because onStop stopped it.
        mixpanelHelper.mixpanelTimeTrackingStart("Look-detail-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Look-detail-screen");
        AnalyticsHelper.getInstance(this).onStop(TAG_LOOK_PRODUCT_LIST);

    }

    @Override
    public void onBackPressed() {
        // Closes down Mixpanel before super finishes the screen.
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }
}
