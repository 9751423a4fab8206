/*
 * Shows one store's page. onCreate checks for a saved user, then starts three separate GET
 * requests for products, store details and styles, and their callbacks fill the product grid, the
 * header and the style cards. Comments load from onResume while makeCommentCall is set, and the
 * load-more button fetches further pages. Every header tap goes through one onClick switch, which
 * logs analytics and then hands off to the follow, call, message, directions, address or
 * new-comment handler. The fields mStoreDetails, isFollowing, commentPageCount and makeCommentCall
 * are shared between these callbacks, and isFollowing is returned to the caller when the screen
 * closes.
 */
package in.belravel.seenpick.activity.products;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.belravel.entity.FollowUnfollow;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.StoreDays;
import in.belravel.entity.StoreDetails;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.FollowUnfollowController;
import in.belravel.seenpick.activity.lookdetail.LooksDetailActivity;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.activity.splash.SplashActivity;
import in.belravel.seenpick.adapters.ProductDetailCommentAdapter;
import in.belravel.seenpick.customviews.Icons;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.customviews.SnpTextView;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.fragments.ShopDetailsFragment;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.CommentResponseModel;
import in.belravel.seenpick.model.Look;
import in.belravel.seenpick.model.LooksDataModel;
import in.belravel.seenpick.model.ProductDetailModel;
import in.belravel.seenpick.model.StoreDetailResponseModel;
import in.belravel.seenpick.model.StoreStyleModel;
import in.belravel.seenpick.model.TryAtHomeBaseModel;
import in.belravel.seenpick.rating.Rating;
import in.belravel.seenpick.viewholders.ExploreLookItemHolder;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;
import in.belravel.utils.helper.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles clicks on its own header views and also acts as the product adapter's
 * callback, so taps in the product grid arrive in onStoreProductClick and onViewMoreProductClick.
 */
public class StoreDetailActivity extends AppCompatActivity implements View.OnClickListener, ProductListStoreDetailAdapter.ProductClickListener {

    /**
     * Tags passed along with each request. The product list, store details and address POST all
     * share TAG_STORE_DETAIL, while comments and styles each have their own tag.
     */
    private static final String TAG_COMMENT_LIST = "tag_comment_list";
    private static final String TAG_STORE_DETAIL = "tag_store_detail";
    private static final String TAG_STYLE_LIST = "tag_store_style_listing";
    /**
     * Request code for the Rating screen. onActivityResult matches it to reset comment paging
     * after a comment is posted.
     */
    private static final int POST_COMMENT = 12;

    private SharedPreferenceManager sharedPreferenceManager;
    /**
     * Zero-based comment page index sent in the comment URL. Load more pre-increments it, and a
     * successful post resets it to 0.
     */
    private int commentPageCount = 0;
    private LinearLayout llCommentList;
    private SnpSimpleTextView tvStyleTitle;
    private RecyclerView rvStoreProductList;
    private SnpSimpleTextView tvProductTitle;
    /**
     * Decides whether onResume loads comments. It starts true so the first resume loads page 0,
     * and success clears it so later resumes do not append the same page again. Errors, load more
     * and a posted comment set it back to true.
     */
    private boolean makeCommentCall = true;
    /**
     * Read from the "store id" extra, which defaults to 0 when the extra is absent. It is used in
     * every URL and in the follow payload.
     */
    private int storeId;
    /**
     * Stays null until the store-details response arrives. The call, directions, address, message
     * and tracking handlers all read it.
     */
    private StoreDetails mStoreDetails;
    /**
     * Holds the products followed by one trailing String label. The grid's span lookup depends on
     * that label being the last element.
     */
    private List<Object> storesProductList = new ArrayList<>();
    /**
     * Mirrors the current follow state. It is sent back as the "isFollowing" result extra when the
     * screen is left by back press or by the toolbar arrow.
     */
    private boolean isFollowing;
    private MixpanelHelper mixpanelHelper;
    /**
     * Cached from saved preferences in checkIfLoggedIn and used by the product and detail URLs and
     * the analytics labels.
     */
    private String userId;

    /**
     * Receives the result of FollowUnfollowController. The object-form callback is expected to
     * carry the new follow state as a Boolean.
     */
    onCompletionListener completionListener = new onCompletionListener() {
        @Override
        public void onCompletion(ArrayList<?> arrlstData) {

        }

        @Override
        public void onCompletion(Object object) {
            try {
                // Unboxing cast. If the object is null or not a Boolean, the exception is caught
                // and printed, and the button keeps its old state.
                boolean isFollowing = (boolean) object;
                setIsFollowing(isFollowing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCompletionFailed(Object object) {
            // A failed follow or unfollow call only shows a toast, and isFollowing is left
            // unchanged.
            Toast.makeText(StoreDetailActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        mixpanelHelper = new MixpanelHelper(this);

        // Starts timing this screen. onStop stops the timer and onRestart starts it again, so each
        // visible stretch is timed separately.
        mixpanelHelper.mixpanelTimeTrackingStart("Store-details-screen");

        // The toolbar is set first. checkIfLoggedIn may finish the activity or start the network
        // requests, and initializeComponent then binds the views that those callbacks and the
        // new-comment click use.
        initializeToolbar();
        checkIfLoggedIn();
        initializeComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume this loads page 0. After onActivityResult resets paging, the resume
        // that follows reloads page 0 into the emptied list, because Android calls
        // onActivityResult before onResume.
        if (makeCommentCall)
            getCommentData(commentPageCount);
    }

    private void checkIfLoggedIn() {
        sharedPreferenceManager = new SharedPreferenceManager(this);
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        // A missing user object or an empty user id sends the user to the splash screen and closes
        // this one, so no store requests are made.
        if (userDetails == null || TextUtils.isEmpty(userDetails.getUserID())) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            userId = userDetails.getUserID();
            // Runs only with a non-empty user id already cached, which the product URL needs.
            fetchDetails();
        }
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbarTitle();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation arrow returns the same follow-state result as onBackPressed.
                    setResult(RESULT_OK, new Intent().putExtra("isFollowing", isFollowing));
                    finish();
                }
            });
        }
    }

    private void setToolbarTitle() {
        SnpSimpleTextView tvToolbarTitle = (SnpSimpleTextView) findViewById(R.id.tvToolbarTitle);
        // The title comes from the "store_name" extra, so it shows before any store details load.
        tvToolbarTitle.setText(getIntent().getStringExtra("store_name"));
    }

    private void initializeComponent() {
        llCommentList = (LinearLayout) findViewById(R.id.llCommentList);
        SnpSimpleTextView tvNewComment = (SnpSimpleTextView) findViewById(R.id.tvNewComment);
        tvStyleTitle = (SnpSimpleTextView) findViewById(R.id.tvStyleTitle);
        rvStoreProductList = (RecyclerView) findViewById(R.id.rvStoreProductList);
        tvProductTitle = (SnpSimpleTextView) findViewById(R.id.tvProductTitle);

        tvNewComment.setOnClickListener(this);
    }

    private void fetchDetails() {
        // The same "store id" key is used when opening Rating and ProductList.
        storeId = getIntent().getIntExtra("store id", 0);
        // The three requests start one after another, and none is chained to another's callback.
        getStoreProducts(storeId);
        getStoreDetails(storeId);
        getStyleList();
    }


    private void getStoreProducts(int storeId) {
        String url = getProductListUrl(storeId);

        ServerSupport serverSupport = ServerSupport.getInstance(this);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, TAG_STORE_DETAIL, ProductDetailModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object responseObject) {
                // A null parsed response closes the whole screen, but a null product list only
                // hides the product title and grid.
                if (responseObject != null) {
                    ProductDetailModel responseModel = (ProductDetailModel) responseObject;
                    if (responseModel.getRequestObject() != null) {
                        // New products are appended to the existing list, and this request is made
                        // once per onCreate.
                        storesProductList.addAll(responseModel.getRequestObject());
                        initializeProductList();
                    } else {
                        rvStoreProductList.setVisibility(View.GONE);
                        tvProductTitle.setVisibility(View.GONE);
                    }
                } else {
                    exitStoreDetail(getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onError(String message) {
                exitStoreDetail(getString(R.string.toast_unable_to_fetch_store_details));

            }
        });

    }

    private void initializeProductList() {
        // Appends the "view products" label string after the products, so it becomes the last
        // element that getSpanSize gives the full row.
        storesProductList.add(getResources().getString(R.string.tv_view_products));
        ProductListStoreDetailAdapter productListStoreDetailAdapter = new ProductListStoreDetailAdapter(this, storesProductList, this);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The grid height is a fixed fraction of the screen height, truncated to int. For example,
        // with a 1920 px tall screen and a ratio of 0.5, the grid would be 960 px tall.
        rvStoreProductList.getLayoutParams().height = (int) (size.y * Constants.PRODUCTS_LIST_SIZE_RATION);
        rvStoreProductList.setHasFixedSize(true);
        rvStoreProductList.setAdapter(productListStoreDetailAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The trailing "view products" item spans the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With four products plus the label, the size is 5. Positions 0 to 3 take one
                // column each, giving two rows of two, and position 4 spans both columns.
                return position == storesProductList.size() - 1 ? 2 : 1;
            }
        });
        rvStoreProductList.setLayoutManager(gridLayoutManager);

    }

    private String getProductListUrl(int storeId) {
        // The path is built from store id, user id and the screen name, in that order.
        return "http://api.storeapp.example:84/V2/GetProductListByStoreID_Recent/" + storeId + "/" + userId + "/Store-details-screen";
    }

    private void getStoreDetails(int storeId) {
        String url = getUrl(storeId);
        ServerSupport serverSupport = ServerSupport.getInstance(this);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, TAG_STORE_DETAIL, StoreDetailResponseModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);

        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object responseObject) {
                if (responseObject != null) {
                    StoreDetailResponseModel responseModel = (StoreDetailResponseModel) responseObject;
                    // Only the first element of the returned list is used as this store's details.
                    mStoreDetails = responseModel.getRequestObject().get(0);
                    setStoreDetail(mStoreDetails);
                } else {
                    exitStoreDetail(getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onError(String message) {
                exitStoreDetail(getString(R.string.toast_unable_to_fetch_store_details));
            }
        });
    }

    private String getUrl(int storeId) {
        // Reads the user id from saved preferences again if the cached field is empty.
        if (TextUtils.isEmpty(userId)) {
            userId = sharedPreferenceManager.getObject("user_data", UserDetails.class).getUserID();
        }
        return "http://api.storeapp.example:84/V2/GetStoreDetailsByStoreID/" + storeId + "/" + userId;
    }

    /**
     * Shared failure path for the product and detail requests. The toast uses the application
     * context because the activity is finishing.
     */
    private void exitStoreDetail(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void setStoreDetail(final StoreDetails storeDetails) {
        SnpTextView snptvFollowers = (SnpTextView) findViewById(R.id.snptvFollowers);
        SnpTextView snptvRating = (SnpTextView) findViewById(R.id.snptvRating);
        CircularImageView civStoreLogo = (CircularImageView) findViewById(R.id.civStoreLogo);
        ImageView ivStoreBackground = (ImageView) findViewById(R.id.ivStoreBackground);
        SnpTextView snptvFollow = (SnpTextView) findViewById(R.id.snptvFollow);
        SnpTextView snptvCall = (SnpTextView) findViewById(R.id.snptvCall);
        SnpTextView snptvMessage = (SnpTextView) findViewById(R.id.snptvMessage);
        SnpTextView snptvLocation = (SnpTextView) findViewById(R.id.snptvLocation);
        SnpSimpleTextView tvStoreTiming = (SnpSimpleTextView) findViewById(R.id.tvStoreTiming);
        SnpSimpleTextView tvStoreClosed = (SnpSimpleTextView) findViewById(R.id.tvStoreClosed);
        SnpSimpleTextView tvStoreDayOpen = (SnpSimpleTextView) findViewById(R.id.tvStoreDayOpen);
        SnpSimpleTextView tvStoreDayClose = (SnpSimpleTextView) findViewById(R.id.tvStoreDayClose);
        SnpSimpleTextView tvGetDirection = (SnpSimpleTextView) findViewById(R.id.tvGetDirection);
        Icons iconWifi = (Icons) findViewById(R.id.iconWifi);
        Icons iconParking = (Icons) findViewById(R.id.iconParking);
        Icons iconCoffee = (Icons) findViewById(R.id.iconCoffee);
        View viewStoreThemeColor = findViewById(R.id.viewStoreThemeColor);

        snptvFollow.setOnClickListener(this);
        snptvCall.setOnClickListener(this);
        snptvMessage.setOnClickListener(this);
        tvGetDirection.setOnClickListener(this);
        // Applies the server's follow state before the try block, so the follow button is set even
        // if a later step throws.
        setIsFollowing(storeDetails.isFollowing());

        // Only NullPointerException is caught. A null field or missing view stops the remaining
        // steps, and the views after that point keep their layout defaults.
        try {
            snptvFollowers.setValueSnpText(String.valueOf(storeDetails.getFollower()));
            snptvRating.setValueSnpText(String.valueOf(storeDetails.getRating()));
            //noinspection deprecation
            Glide.with(this).load(storeDetails.getBannerImageUrl()).placeholder(R.drawable.lazy_loader_gif).into(civStoreLogo);
            //noinspection deprecation
            Glide.with(this).load(storeDetails.getBackgroundImage()).into(ivStoreBackground);

            snptvLocation.setOnClickListener(this);
            // Index 0 holds the open-days text and index 1 the closed-days text, which may be
            // empty.
            String[] workingDays = getStoreWorkingDay(storeDetails);
            tvStoreDayOpen.setText(workingDays[0]);
            tvStoreTiming.setText(storeDetails.getTiming());
            // The "closed" label and the closed-day text are shown or hidden together, depending
            // only on whether index 1 is non-empty.
            boolean isCloseDayPresent = !TextUtils.isEmpty(workingDays[1]);
            tvStoreDayClose.setText(isCloseDayPresent ? workingDays[1] : "");
            tvStoreClosed.setVisibility(isCloseDayPresent ? View.VISIBLE : View.GONE);
            tvStoreDayClose.setVisibility(isCloseDayPresent ? View.VISIBLE : View.GONE);
            iconWifi.setVisibility(storeDetails.isHasWIFI() ? View.VISIBLE : View.GONE);
            iconParking.setVisibility(storeDetails.isHasParking() ? View.VISIBLE : View.GONE);
            iconCoffee.setVisibility(storeDetails.isHasBeverage() ? View.VISIBLE : View.GONE);
            // The theme colour string goes through Color.parseColor, which accepts forms like
            // "#RRGGBB". The overlay is then drawn at half opacity.
            viewStoreThemeColor.setBackgroundColor(Color.parseColor(storeDetails.getThemeColor()));
            viewStoreThemeColor.setAlpha(0.5f);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private String[] getStoreWorkingDay(StoreDetails storeDetails) {
        // Builds an empty stack and a detached ShopDetailsFragment only to reuse its
        // getWorkingDays. Any exception yields two empty strings, which hides the closed-day row.
        Stack<StoreDays> stkBuffer = new Stack<>();
        ShopDetailsFragment shopDetailsFragment = new ShopDetailsFragment();
        try {
            return shopDetailsFragment.getWorkingDays(stkBuffer, storeDetails.getWorkingDays());
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"", ""};
        }
    }

    /**
     * The single place where the follow state changes. Both the completion listener and
     * setStoreDetail use it, so the field and the button label stay in step.
     */
    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
        setFollowUnfollow(isFollowing);
    }

    private void setFollowUnfollow(boolean isFollowing) {
        SnpTextView snpTvFollow = (SnpTextView) findViewById(R.id.snptvFollow);
        // Shows "Unfollow" with the cross icon when following, and "Follow" with the follow icon
        // otherwise.
        snpTvFollow.setValueSnpText(isFollowing ? "Unfollow" : "Follow");
        snpTvFollow.setValueSnpIcon(isFollowing ? getResources().getString(R.string.icon_cross) : getResources().getString(R.string.icon_follow));
        snpTvFollow.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Sets the result and stops the Mixpanel helper, then closes the screen through finish()
        // instead of super.onBackPressed().
        setResult(RESULT_OK, new Intent().putExtra("isFollowing", isFollowing));
        mixpanelHelper.mixPanelDestroy();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the Google Analytics screen session and a Flurry session on each start, and logs
        // a timed Flurry event, since the second argument is true.
        AnalyticsHelper.getInstance(this).onStart("YOUR_GA_TRACKING_ID", "Store-details-screen");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("Shop-detail-screen", true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mixpanelHelper.mixpanelTimeTrackingStart("Store-details-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart and onRestart: the Mixpanel timer and the GA screen session end each
        // time the activity stops.
        mixpanelHelper.mixpanelTimeTrackingStop("Store-details-screen");
        AnalyticsHelper.getInstance(this).onStop("Store-details-screen");
    }

    @Override
    public void onClick(View view) {
        // For an id the switch does not match, gaAction stays empty but the GA event below is
        // still sent.
        String gaAction = "";
        switch (view.getId()) {
            case R.id.snptvLocation:
                storeTrack(mStoreDetails, ":get-address-tap");
                callToGetStoreAddress();
                gaAction = "Store-detail-get-store-address";
                break;
            case R.id.tvNewComment:
                storeTrack(mStoreDetails, ":new-comment-tap");
                onClickNewComment();
                gaAction = "Store-detail-new-comment";
                break;
            case R.id.snptvFollow:
                storeTrack(mStoreDetails, ":follow-unfollow-tap");
                onClickedFollowStore();
                gaAction = "Store-detail-follow-click";
                break;
            case R.id.tvGetDirection:
                storeTrack(mStoreDetails, ":get-direction-tap");
                getStoreDirectionAndLog();
                gaAction = "Store-detail-get-direction-click";
                break;
            case R.id.snptvCall:
                storeTrack(mStoreDetails, ":call-tap");
                onClickCallButton();
                gaAction = "Store-detail-call-click";
                break;
            case R.id.snptvMessage:
                storeTrack(mStoreDetails, ":message-tap");
                onClickMessageButton();
                gaAction = "Store-detail-message-click";
                break;
        }
        String gaLabel = "Store-detail-section";
        // Every header click is logged under the "Product-detail-screen" category, with the user
        // id appended to the section label.
        AnalyticsHelper.getInstance(this).TrackEvent("Product-detail-screen", gaAction, gaLabel + " " + userId, null);
    }

    private void getStoreDirectionAndLog() {
        // One network check covers both the address-log POST and opening maps. A JSONException
        // while building the POST only skips the log, and maps still opens.
        if (new Utilities(this).checkNetworkStatus()) {
            try {
                getStoreAddressDetails("Store-detail-get-direction-click");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onClickGetDirectionButton();
        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private void callToGetStoreAddress() {
        if (new Utilities(this).checkNetworkStatus()) {
            try {
                getStoreAddressDetails("Store-detail-get-store-address");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog shows only the street name from the loaded details.
            viewStoreAddress(mStoreDetails.getStreetName(), this);
        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onClickedFollowStore() {
        if (new Utilities(this).checkNetworkStatus()) {
            FollowUnfollow follow = new FollowUnfollow();
            // Requests the opposite of the current state. The button changes only when the
            // controller reports back through completionListener.
            follow.setFollowing(isFollowing ? false : true);
            // The stored user id must be numeric; otherwise parseInt throws NumberFormatException.
            follow.setUserId(Integer.parseInt(userId));
            follow.setTableId(storeId);
            // The store id together with the STORE call type identifies what is being followed.
            // The object is then serialized to a JSON string for the controller.
            follow.setTableTypeId(CallType.STORE.getValue());
            follow.setTableType("");
            follow.setScreenName("Store-details-screen");

            Gson gson = new Gson();
            String followUnfollowPostData = gson.toJson(follow);
            FollowUnfollowController followUnfollowController = new FollowUnfollowController(this, completionListener);
            followUnfollowController.followUnfollow(followUnfollowPostData);
        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_LONG).show();
        }
    }

    private void onClickCallButton() {
        // The call attempt is logged before the phone number is checked, so taps on a store with
        // no number are still recorded.
        track(getString(R.string.store_detail_call));
        if (!TextUtils.isEmpty(mStoreDetails.getPhoneNumber())) {
            new Utilities(this).callPhone(mStoreDetails.getPhoneNumber());
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    private void track(String stringValue) {
        String stringValueStoreId = getString(R.string.store_detail_store_id);
        String stringValueStoreName = getString(R.string.store_detail_store_name);
        String stringUserID = getString(R.string.user_id);
        // The GA label joins the store-id label, the numeric store id, the user label, the user
        // id, the name label and the store name with no separators. The %d requires getStoreId to
        // return an integral type.
        AnalyticsHelper.getInstance(this).TrackEvent("Store-details-screen", stringValue,
                String.format("%s%d%s%s%s%s",
                        stringValueStoreId, mStoreDetails.getStoreId(),
                        stringUserID, userId,
                        stringValueStoreName, mStoreDetails.getStoreName()), null);
        Map<String, String> articleParams = new HashMap<>();
        // The Flurry parameters are keyed by the action string and use the storeId field, not
        // mStoreDetails' id.
        articleParams.put(stringValue, String.format("%s%d%s%s", stringValueStoreId, storeId, stringValueStoreName, mStoreDetails.getStoreName()));
        FlurryAgent.logEvent("Store-details-screen", articleParams);
    }

    private void onClickMessageButton() {
        track(getString(R.string.store_detail_message));
        if (mStoreDetails != null) {
            Intent chatIntent = new Intent(this, Chat.class);
            // Passes the whole StoreDetails object to the chat screen under the "data" extra.
            chatIntent.putExtra("data", mStoreDetails);
            startActivity(chatIntent);
        }
    }

    private void onClickGetDirectionButton() {
        track(getString(R.string.store_detail_get_direction));
        // Latitude and longitude are stored as strings. parseDouble throws if either one is null
        // or not numeric.
        new Utilities(this).sendToGmaps(Double.parseDouble(mStoreDetails.getLattitude()), Double.parseDouble(mStoreDetails.getLongitude()));
    }

    private void getCommentData(int commentPageCount) {
        String url = getCommentListUrl(commentPageCount);

        ServerSupport serverSupport = ServerSupport.getInstance(this);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, TAG_COMMENT_LIST, CommentResponseModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object responseObject) {
                // Success clears the flag so that later resumes do not request this page again.
                makeCommentCall = false;
                CommentResponseModel responseModel = (CommentResponseModel) responseObject;
                setCommentView(responseModel);
            }

            @Override
            public void onError(String message) {
                // Failure leaves the flag set, so the next onResume retries. After a load-more
                // tap, commentPageCount has already been incremented, so the retry requests that
                // later page, not page 0.
                makeCommentCall = true;
                Toast.makeText(getApplicationContext(), R.string.toast_unable_to_load_comments, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private String getCommentListUrl(int commentPageCount) {
        // Reads the user id fresh from saved preferences instead of using the cached field.
        String userId = new SharedPreferenceManager(this).getObject("user_data", UserDetails.class).getUserID();
        // The path holds store id, the STORE type value, page index, user id and a screen name.
        return "http://api.storeapp.example:84/V2/GetCommentsListings/" + storeId + "/" + CallType.STORE.getValue() + "/" + commentPageCount + "/" + userId + "/Product-detail-screen";
    }

    private void setCommentView(CommentResponseModel responseModel) {
        // A new adapter is made for each page over the same container. The title is computed after
        // adding, from the container's child count.
        ProductDetailCommentAdapter commentAdapter = new ProductDetailCommentAdapter(this, llCommentList, true);
        commentAdapter.addListComments(responseModel.getReturnObject());
        setLoadMoreView(responseModel.isNextPageExists());
        setCommentTitle(llCommentList);
    }

    private void setCommentTitle(LinearLayout llCommentList) {
        SnpSimpleTextView tvCommentTitle = (SnpSimpleTextView) findViewById(R.id.tvCommentTitle);
        // Any child view in the container gives the "comments" title; an empty container gives the
        // "no comment" text.
        tvCommentTitle.setText(llCommentList.getChildCount() > 0 ? R.string.tv_comments : R.string.tv_no_comment);
    }

    private void setLoadMoreView(boolean isNextPageExists) {
        setLoadMoreButton(isNextPageExists ? View.VISIBLE : View.GONE);
    }

    /**
     * The parameter is a View visibility constant despite its name. The click listener is attached
     * only when the button is not GONE.
     */
    private void setLoadMoreButton(int isNextPageExists) {
        SnpSimpleTextView tvLoadMore = (SnpSimpleTextView) findViewById(R.id.tvLoadMore);
        tvLoadMore.setVisibility(isNextPageExists);
        if (isNextPageExists != View.GONE) {
            tvLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeCommentCall = true;
                    // Pre-increment: after page 0 loads, the first tap requests page 1, the next
                    // tap page 2, and so on.
                    getCommentData(++commentPageCount);
                    String gaAction = "Store-detail-load-more-comment";
                    String gaLabel = "Store-detail-section";
                    AnalyticsHelper.getInstance(StoreDetailActivity.this).TrackEvent("Product-detail-screen", gaAction, gaLabel + " " + userId, null);
                    mixpanelHelper.mixPanelTrackWithUserIDOnly("Store-details-screen:load-more-comment-tap");
                }
            });
        }
    }

    private void onClickNewComment() {
        track(getString(R.string.store_detail_add_comment));
        Intent intent = new Intent(this, Rating.class);
        intent.putExtra("call_type", CallType.STORE.getValue());
        intent.putExtra("store id", storeId);
        // Opens Rating for a result with no options bundle. The returned code is handled in
        // onActivityResult.
        startActivityForResult(intent, POST_COMMENT, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful post, the existing comment views are removed, paging restarts at 0
        // and the flag is set, so the following onResume reloads the comments from the start.
        if (requestCode == POST_COMMENT && resultCode == RESULT_OK) {
            llCommentList.removeAllViews();
            makeCommentCall = true;
            commentPageCount = 0;
        }
    }

    private void onClickViewProduct() {
        track(getString(R.string.store_detail_view_product));
        // Clears both cached product lists in DataManager before opening ProductList with the
        // store id and fetch mode "Store".
        DataManager.getInstance(this).setStoreProductList(null);
        DataManager.getInstance(this).setProductList(null);
        Intent intent = new Intent(this, ProductList.class);
        intent.putExtra("store id", storeId);
        intent.putExtra("fetchListBy", "Store");
        startActivity(intent);
    }

    /*
        Style List Detail
     */

    private void getStyleList() {
        // Calls the no-argument getUrl overload, which builds the styles URL, not the
        // store-details one.
        String url = getUrl();

        ServerSupport serverSupport = ServerSupport.getInstance(this);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, TAG_STYLE_LIST, StoreStyleModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String response, Object responseObject) {
                StoreStyleModel responseModel = (StoreStyleModel) responseObject;
                if (responseModel != null) {
                    initializeStoreStyleList(responseModel.getReturnObject());
                } else {
                    // A null parsed model only hides the style title, but a request error below
                    // closes the whole screen.
                    tvStyleTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getApplicationContext(), R.string.toast_unable_to_fetch_styles, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private String getUrl() {
        String userId = new SharedPreferenceManager(this).getObject("user_data", UserDetails.class).getUserID();
        if (TextUtils.isEmpty(userId)) {
            // An empty user id becomes "0" here, while the detail URL reloads it from preferences
            // instead.
            userId = "0";
        }
        return ("http://api.storeapp.example:84/V2/GetStoreStylesByStoreID/" + storeId + "/" + userId + "/Preferred-style-selection-screen").trim();
    }

    private void initializeStoreStyleList(List<Look> lookList) {

        // A non-empty list shows the title and rebuilds the container. removeAllViews keeps
        // repeated calls from duplicating cards.
        if ((lookList != null) && (lookList.size() > 0)) {
            tvStyleTitle.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout llStyleContainer = (LinearLayout) findViewById(R.id.llStyleContainer);
            llStyleContainer.removeAllViews();
            for (final Look look : lookList) {
                // Inflated with a null parent, so the item's root layout parameters from XML are
                // not applied.
                View viewStyle = inflater.inflate(R.layout.explore_look_item, null);
                ExploreLookItemHolder exploreLookItemHolder = new ExploreLookItemHolder(this, viewStyle);
                configureLooksListViewHolder(exploreLookItemHolder, look);
                llStyleContainer.addView(viewStyle);
            }
        } else {
            tvStyleTitle.setVisibility(View.GONE);
        }
    }

    private void configureLooksListViewHolder(ExploreLookItemHolder exploreLookItemHolder, final Look looksDataModel) {
        if (looksDataModel != null) {
            exploreLookItemHolder.getTvTitle().setText(looksDataModel.getTitle());
            // The store name is set to INVISIBLE, which hides it but keeps its space in the card
            // layout.
            exploreLookItemHolder.getTvStoreName().setVisibility(View.INVISIBLE);
            exploreLookItemHolder.getTvStyleType().setText(looksDataModel.getStyle());
            // Both the "get this look" button and the whole card open the look detail screen, and
            // the share icon starts sharing.
            exploreLookItemHolder.getSnptvGetThisLook().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLook(looksDataModel);
                }
            });

            Picasso.with(this).load(looksDataModel.getImage()).placeholder(R.drawable.lazy_loader_gif).into(exploreLookItemHolder.getIvLookDetailImage());

            exploreLookItemHolder.getItemClick().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLook(looksDataModel);

                }
            });

            exploreLookItemHolder.getIvShare().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShareButton(looksDataModel);
                }
            });
        }
    }

    private void onClickLook(Look looksData) {
        // Copies the Look into a LooksDataModel, which is passed as the "look_detail" extra.
        LooksDataModel looksDataModel = new LooksDataModel(looksData.getTitle(), looksData.getStyle(), looksData.getStoreName(),
                looksData.getImage(), looksData.getDescription(), looksData.getLookId(), looksData.getButtonTitle());
        Intent intent = new Intent(this, LooksDetailActivity.class);
        intent.putExtra("look_detail", looksDataModel);
        startActivity(intent);
        UserDetails userDetails = new SharedPreferenceManager(this).getObject("user_data", UserDetails.class);
        lookTapTrack(looksData);
        // The GA label joins its parts with no separators. For example, a title "Boho" and user id
        // 42 give "look_detailBohouser_id42".
        AnalyticsHelper.getInstance(this).TrackEvent("Store-details-screen", "Store-detail-view-product", "look_detail" + looksDataModel.getTitle() + "user_id" + userDetails.getUserID(), null);
    }

    private void lookTapTrack(Look looksData) {
        JSONObject jsonObject = new JSONObject();
        // Any JSONException is printed, and the event is still sent with whatever keys were added
        // before the failure.
        try {
            jsonObject.put("Card-look-id", looksData.getLookId());
            jsonObject.put("store_name", looksData.getStoreName());
            jsonObject.put("Card-type", looksData.getButtonTitle());
            jsonObject.put("Card-title", looksData.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Store-details-screen:card-tap", jsonObject);

    }

    private void onClickShareButton(Look look) {
        LooksDataModel looksDataModel = new LooksDataModel(look.getTitle(), look.getStyle(), look.getStoreName(),
                look.getImage(), look.getDescription(), look.getLookId(), look.getButtonTitle());
        shareClient(looksDataModel);
    }

    private void shareClient(final LooksDataModel looksDataModel) {
        String message = createMessageForShare(looksDataModel);
        // A one-element array lets the anonymous Picasso Target write the bitmap into a final
        // local.
        final Bitmap[] shareBitmap = new Bitmap[1];
        final ShareDialog shareDialog = new ShareDialog(this);

        // Picasso calls onBitmapLoaded before into() returns only when the image is already in its
        // memory cache. Otherwise shareBitmap[0] is still null at the check below, and the
        // placeholder's bitmap is shared.
        downloadLooksImage(looksDataModel, shareBitmap);

        Utilities.fbShare share = new Utilities.fbShare() {
            @Override
            public void fbShareClick() {
                // The Facebook share dialog opens only when the SDK reports it can show link
                // content. The Messenger option calls MessageDialog.show without that check.
                if (ShareDialog.canShow(ShareLinkContent.class))
                    shareDialog.show(fbShareContent(looksDataModel));

            }

            @Override
            public void fbMessengerShareClick() {
                MessageDialog.show(StoreDetailActivity.this, fbShareContent(looksDataModel));
            }
        };
        Utilities utilities = new Utilities(this);
        utilities.setFbShare(share);
        if (shareBitmap[0] != null) {
            utilities.ShareSub(message, shareBitmap[0]);
        } else {
            //noinspection deprecation
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lazy_loader_gif);
            // The assert works only when assertions are enabled, and the cast expects the
            // placeholder resource to load as a BitmapDrawable.
            assert bitmapDrawable != null;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            utilities.ShareSub(message, bitmap);
        }
    }

    @NonNull
    private String createMessageForShare(LooksDataModel looksDataModel) {
        // The share text names the look and store, followed by a web link built from the look id
        // and store name, each on its own line.
        return "Take a look at this cool " + looksDataModel.getTitle() + " at " + looksDataModel.getStoreName() + " on See N Pick App!!! " + "\n" + "http://www.shop.example/looks/look-" + looksDataModel.getLookId() + "-" + looksDataModel.getStoreName() + "\n";
    }

    private void downloadLooksImage(LooksDataModel looksDataModel, final Bitmap[] shareBitmap) {
        Picasso.with(this).load(looksDataModel.getImageURL()).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                shareBitmap[0] = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        });
    }

    /**
     * Builds the same link as the share message, with the look image as the preview image and the
     * same sentence as the title.
     */
    private ShareLinkContent fbShareContent(LooksDataModel looksDataModel) {
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(looksDataModel.getImageURL()))
                .setContentUrl(Uri.parse("http://www.shop.example/looks/look-" + looksDataModel.getLookId() + "-" + looksDataModel.getStoreName()))
                .setContentTitle("Take a look at this cool " + looksDataModel.getTitle() + " at "
                        + looksDataModel.getStoreName() + " on See N Pick App!!! " + "\n").build();
        return shareLinkContent;

    }

    /*
        store products click listeners
     */
    @Override
    public void onStoreProductClick(int productID, int position) {
        // Logs the product tap to Mixpanel with the store name from mStoreDetails, then builds a
        // ProductDetailsDao holding only the product and store ids.
        storeProductTrack(productID);
        ProductDetailsDao selectedProduct = new ProductDetailsDao();
        selectedProduct.setProductID(productID);
        selectedProduct.setStoreID(storeId);

        Bundle bundle = new Bundle();
        // The product is passed two ways: as a serialized object, and as its id string under a
        // separate key.
        bundle.putSerializable(getString(R.string.txt_selected_product), selectedProduct);
        Intent productDetailsIntent = new Intent(this, ProductDetailsNew.class);
        productDetailsIntent.putExtras(bundle);
        productDetailsIntent.putExtra(getString(R.string.txt_product_id), String.valueOf(selectedProduct.getProductID()));
        // The GA and Flurry tap is logged just before the detail screen starts.
        track(getString(R.string.product_item_click));
        startActivity(productDetailsIntent);
    }

    private void storeProductTrack(int productID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", productID);
            jsonObject.put("store_name", mStoreDetails.getStoreName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Store-details-screen:product-item-tap", jsonObject);

    }

    @Override
    public void onViewMoreProductClick(int position) {
        // The Mixpanel tap event is logged before opening the list, then a GA event is logged
        // under the "Product-detail-screen" category.
        storeTrack(mStoreDetails, ":view-more-products");
        onClickViewProduct();
        String gaAction = "Store-detail-view-product";
        String gaLabel = "Store-detail-section";
        AnalyticsHelper.getInstance(this).TrackEvent("Product-detail-screen", gaAction, gaLabel + " " + userId, null);
    }


    /**
     * Done dismisses the dialog. Copy logs the tap, puts the address on the clipboard as plain
     * text labelled with the store-address string, and shows a toast.
     */
    private void viewStoreAddress(final String storeAddress, final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(storeAddress)
                .setNegativeButton(R.string.abc_action_mode_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.tv_copy_address, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeTrack(mStoreDetails, ":copy-address-tap");
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(getString(R.string.tv_store_address), storeAddress);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, R.string.tv_copied, Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    /**
     * API to get the Store address.
     */
    private void getStoreAddressDetails(String btnName) throws JSONException {
        // A POST that only logs the button tap. Network errors are ignored, and a response whose
        // status code is not 200 shows the server's error message.
        String url = "http://api.storeapp.example:84/V2/GetStoreAddressDetails";
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url,
                getStoreAddressJsonObject(btnName),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Parses the response with Gson into TryAtHomeBaseModel, and only its
                        // status code and error message are read.
                        TryAtHomeBaseModel tryAtHomeBaseModel = new Gson().fromJson(jsonObject.toString(), TryAtHomeBaseModel.class);
                        Log.d("GetProductDetails/", String.valueOf(tryAtHomeBaseModel.getErrorMessage()));
                        if (tryAtHomeBaseModel.getStatusCode() != 200) {
                            Toast.makeText(StoreDetailActivity.this, tryAtHomeBaseModel.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        // Added to the shared queue under TAG_STORE_DETAIL, the same tag as the product and detail
        // GETs.
        ServerSupport.getInstance(this).addToRequestQueue(jsonRequest, TAG_STORE_DETAIL);
    }

    @NonNull
    private JSONObject getStoreAddressJsonObject(String btnName) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Here the user id comes from the preference manager's getUserID and is parsed to int. The
        // key names come from string resources.
        jsonObject.put(getString(R.string.param_user_id), Integer.parseInt(sharedPreferenceManager.getUserID()));
        jsonObject.put(getString(R.string.param_store_id), storeId);
        jsonObject.put(getString(R.string.param_btn_name), btnName);
        jsonObject.put(getString(R.string.param_screen_name), "Store-details-screen");
        Log.d("Store Address:", jsonObject.toString());
        return jsonObject;
    }

    /*
    MixPanel
     */
    private void storeTrack(StoreDetails storeDetails, String TAG) {
        // The event name is the screen prefix plus the suffix; for example, ":call-tap" gives
        // "Store-details-screen:call-tap". It carries only the store name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_name", storeDetails.getStoreName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Store-details-screen" + TAG, jsonObject);
    }
}
