/*
 * Shows one product's detail screen. The product is found from a deep link or an intent extra, and
 * ProductsController is asked for its details on every onResume. When a ProductDetailsDao arrives
 * through onCompletion, the handler fills the toolbar, image pager, description, store block and
 * follow button, then loads the first comment page and a similar-products strip over Volley. Taps
 * go through the single onClick switch, which runs the action and then sends an analytics event.
 * Favourite toggles, follow/unfollow and comment posting report back through their own listeners
 * or onActivityResult. Most handlers read productDetails, which is set only once a details
 * response has arrived.
 */
package in.belravel.seenpick.activity.products;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.belravel.entity.Commentdao;
import in.belravel.entity.DialogParams;
import in.belravel.entity.FollowUnfollow;
import in.belravel.entity.ProductColorAndSizes;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.StoreDetails;
import in.belravel.entity.UserDetails;
import in.belravel.entity.WishListItem;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.FollowUnfollowController;
import in.belravel.seenpick.activity.controller.ProductsController;
import in.belravel.seenpick.activity.controller.WishListController;
import in.belravel.seenpick.activity.messages.RecyclerViewDivider;
import in.belravel.seenpick.activity.splash.SplashActivity;
import in.belravel.seenpick.adapters.ProductDetailCommentAdapter;
import in.belravel.seenpick.adapters.ProductImagesSlideAdapter;
import in.belravel.seenpick.adapters.RelatedProductsAdapter;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.customviews.Icons;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.customviews.SnpTextView;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.dialog.ColorSizeandDatePickerDialog;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.CommentResponseModel;
import in.belravel.seenpick.model.OpinionModel;
import in.belravel.seenpick.model.SimilarProductModel;
import in.belravel.seenpick.model.TryAtHomeBaseModel;
import in.belravel.seenpick.rating.ProductRating;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own slider, completion, dialog and click listener. onCompletion(Object)
 * dispatches on the runtime type of the response, so one controller callback serves product
 * details, store details and web service status results.
 */
public class ProductDetailsNew extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, onCompletionListener,
        DialogClickListener, View.OnClickListener {
    private static final String TAG = "ProductDetailsNew";
    /**
     * Details last returned by the server. Null until the first ProductDetailsDao response, which
     * is why addProductToFavourite and reserveProduct() check it before use.
     */
    private ProductDetailsDao productDetails;
    private ViewPager viewPagerPreview;
    private LinearLayout llCommentList;
    private DataManager dataManger;
    private UserDetails userDetails;
    /**
     * Holds only what identifies the product: an id built from the deep link, or the object passed
     * as an intent extra. getProductData sends its id on every resume, and its store id, when
     * non-zero, overrides the store in DataManager's selection.
     */
    private ProductDetailsDao selectedProduct;
    private CustomDialog dialog;
    private StoreDetails storeDetails;
    private MixpanelHelper mixpanelHelper;
    /**
     * Request code for the ProductRating screen; onActivityResult reacts only to results carrying
     * this code.
     */
    private static final int POST_COMMENT = 12;
    //UI variables
    private CirclePageIndicator pageIndicator;
    private TextView tvSimilarProducts;
    private CheckBox checkBoxFavorite;
    private Utilities utilities;
    private CustomDialog custdialog;

    private String subCategory;
    private String message;
    /**
     * Set by the image adapter's callback. While it is still null, shareClient falls back to the
     * bitmap of the placeholder drawable.
     */
    private Bitmap shareBitmap;
    private ShareDialog shareDialog;

    private static final String TAG_COMMENT_LIST = "comment_listing";
    /**
     * Index of the last comment page requested. It is reset to 0 after the first page is
     * requested, and the load-more button pre-increments it, so taps request pages 1, 2, 3 and so
     * on.
     */
    private int commentPageCount = 0;
    private boolean makeCommentCall = true;
    /**
     * Replaced by the server's list whenever a non-empty one arrives; openSimilarProductDetail
     * indexes it with the adapter position of the tapped item.
     */
    private List<SimilarProductModel.ReturnObjectModel> similarProductsList = new ArrayList<>();

    private static final int INT_FIRST_PAGE_ZERO = 0;
    private ScrollView scrollViewParent;
    private SharedPreferenceManager sharedPreferenceManager;
    /**
     * Only reserveProduct(int, int, String, boolean) assigns it, always to true. From the first
     * favourite toggle on, a 200 response in onGettingWebServiceResponse shows the reserve-request
     * wording instead of the added-to-list wording.
     */
    private boolean bReserved;
    /**
     * Caller ids passed to CustomDialog. onDialogOptionClicked ignores the id, so dialogs opened
     * with either value end the same way.
     */
    private static final int ICALLER_ONE = 1;
    private static final int ICALLER_TWO = 2;
    /**
     * Kept so that setProductViewPager can remove the previous listener before adding a new one.
     * Details reload on every resume, and without the removal each image swipe would be logged
     * once per reload.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Created and added only once, because adding a fresh item decoration on every details reload
     * would stack dividers between the similar-product cards.
     */
    private RecyclerViewDivider similarProductDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the ShareDialog is built from this activity, and
        // both happen before any share tap can reach shareClient.
        FacebookSdk.sdkInitialize(getApplicationContext());
        shareDialog = new ShareDialog(this);
        setContentView(R.layout.activity_product_details_new);
        // Must run before handleIntent, which decides on the splash redirect from userDetails.
        fetchUserDetails();
        handleIntent();
        mixpanelHelper = new MixpanelHelper(ProductDetailsNew.this);
        // Starts a timed event that onStop stops and onRestart starts again, so each visible
        // period of the screen is timed.
        mixpanelHelper.mixpanelTimeTrackingStart("Product-detail-screen");
        dataManger = DataManager.getInstance(this);
        initializeComponents();
    }

    private void fetchUserDetails() {
        sharedPreferenceManager = new SharedPreferenceManager(this);
        userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
    }

    /**
     * Chooses one source for the product. With no stored user id it opens the splash screen. With
     * intent data it parses a deep link. Otherwise it reads the serialized "selectedProduct"
     * extra. If none applies, selectedProduct stays null and getProductData's catch prints the
     * NullPointerException from each resume.
     */
    private void handleIntent() {
        Bundle extras = getIntent().getExtras();
        if (userDetails == null || TextUtils.isEmpty(userDetails.getUserID())) {
            startActivity(new Intent(this, SplashActivity.class));
        } else if (!TextUtils.isEmpty(getIntent().getDataString())) {
            fetchDataIfCalledFromDeepLink();
        } else if (extras != null && extras.get("selectedProduct") != null) {
            selectedProduct = (ProductDetailsDao) getIntent().getExtras().get("selectedProduct");
        }
    }

    /**
     * Splits the intent's data string on the txt_slash string resource (String.split treats it as
     * a regular expression) and takes the second piece as the product id. That piece must be a
     * decimal integer, or Integer.parseInt throws NumberFormatException. Fewer than two pieces
     * throws ArrayIndexOutOfBoundsException.
     */
    private void fetchDataIfCalledFromDeepLink() {
        String url = getIntent().getDataString();
        String productId = url.split(getString(R.string.txt_slash))[1];
        selectedProduct = new ProductDetailsDao();
        selectedProduct.setProductID(Integer.parseInt(productId));
        getProductData();
    }

    /**
     * Reloads the details on every resume: after returning from a rating, a store or a similar
     * product screen as well as on first start. The response therefore refreshes counts, favourite
     * and follow state each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getProductData();
    }

    /**
     * Binds the views that the response handlers write to later, and wires the favourite box, the
     * new-comment button and the scroll listener. It runs from onCreate, before the first onResume
     * request is sent.
     */
    private void initializeComponents() {
        initializeToolbar();
        scrollViewParent = (ScrollView) findViewById(R.id.scrollViewParent);
        llCommentList = (LinearLayout) findViewById(R.id.llCommentList);
        viewPagerPreview = (ViewPager) findViewById(R.id.viewPagerPreview);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        tvSimilarProducts = (TextView) findViewById(R.id.tvSimilarProducts);
        checkBoxFavorite = (CheckBox) findViewById(R.id.checkBoxFavorite);
        checkBoxFavorite.setOnClickListener(favClickListener);
        utilities = new Utilities(this);

        SnpSimpleTextView tvNewComment = (SnpSimpleTextView) findViewById(R.id.tvNewComment);
        tvNewComment.setOnClickListener(ProductDetailsNew.this);
        // The listener fires for any scroll of the tree; scrollChangeListener itself filters for
        // the end of the content.
        scrollViewParent.getViewTreeObserver().addOnScrollChangedListener(scrollChangeListener);
    }

    /**
     * By the time onClick runs, the CheckBox has already toggled itself, so isChecked() is the
     * state the user now wants: checked means add, unchecked means remove.
     */
    private View.OnClickListener favClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            addProductToFavourite(checkBox.isChecked());
        }
    };

    //Adds the product to favourites or removes it, depending on whether the checkbox is checked
    private void addProductToFavourite(boolean isFav) {
        if (productDetails == null) {
            Toast.makeText(this, getString(R.string.toast_request_cannot_be_completed), Toast.LENGTH_SHORT).show();
            // The box has already toggled itself, so flipping it back restores the state shown
            // before the tap. The ternary is the same as negating isChecked().
            checkBoxFavorite.setChecked(checkBoxFavorite.isChecked() ? false : true);
        } else {
            //If the item is not favourite then pass the IsDeleted as true in the webservice call
            reserveProduct(productDetails.getStoreID(), productDetails.getProductID(), dataManger.getToday(), isFav);
        }
    }


    //Adds the product to the wish list, or removes it from there
    private void reserveProduct(int storeId, int productId, String reservedOn, boolean status) {
        WishListItem wishListItem = new WishListItem();
        // The wish-list id comes from a string resource, not from the server.
        wishListItem.setWishListID(getString(R.string.wishlist_id));
        wishListItem.setProductID(String.valueOf(productId));
        wishListItem.setUserID(getUserId_2());
        wishListItem.setStoreID(String.valueOf(storeId));
        wishListItem.setAddedToWishList(reservedOn);
        wishListItem.setIsReserved(false);
        // Only an uncheck marks the item deleted. For a check, IsDeleted is left at whatever
        // WishListItem holds by default.
        if (!status) {
            wishListItem.setIsDeleted(true);
        }
        wishListItem.setReservedDaysRequested(1);
        bReserved = true;
        // The result goes to addToFavouriteListener, not to the activity's onCompletion, so the
        // checkbox can be reverted on failure.
        WishListController wishListController = new WishListController(ProductDetailsNew.this, addToFavouriteListener);
        wishListController.addProductToList(wishListItem, (status ? getString(R.string.popup_adding_to_fav_list) : getString(R.string.popup_removing_from_fav_list)));
    }

    private String getUserId_2() {
        // Reads the user again from shared preferences instead of the userDetails field loaded in
        // onCreate.
        return sharedPreferenceManager.getObject("user_data", UserDetails.class).getUserID();
    }

    private void logEventForScroll() {
        // Called only from scrollChangeListener, which lets it run at most once per activity
        // instance. It logs the event with EventTrackerUtil and also through a fresh
        // MixpanelHelper.
        new EventTrackerUtil().track(this, 8, "Product-detail-scrolled-to-end");
        new MixpanelHelper(this).mixPanelTrackWithUserIDOnly("Product-detail-screen:Scrolled-till-end");
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clears the custom title view until a product name arrives in
        // onGettingProductDetailDaoResponse; the action bar's own title is turned off below.
        setToolbarTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routed through the onBackPressed override, so the toolbar arrow also calls
                    // mixPanelDestroy before leaving.
                    onBackPressed();
                }
            });

        }
    }

    private void setToolbarTitle(String title) {
        SnpSimpleTextView tvToolbarTitle = (SnpSimpleTextView) findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(title);
    }

    /**
     * The controller reports back to this activity's onCompletion or onCompletionFailed. Any
     * exception thrown while sending, such as a null selectedProduct or userDetails, is printed
     * and the screen stays empty.
     */
    private void getProductData() {
        try {
            ProductsController productsController = new ProductsController(this, this);
            productsController.getProductDetailsByID(selectedProduct.getProductID(), userDetails.getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onCompletionFailed(Object dataObject) {
        // Shows a red server-error dialog whose text is dataObject cast to String; a non-String
        // argument throws ClassCastException here. Pressing Ok reaches onDialogOptionClicked,
        // which finishes the activity.
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading(getString(R.string.server_error));
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        dialogParams.setMessageDetails((String) dataObject);
        dialogParams.setOpt1("Ok");
        custdialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, ICALLER_TWO);
        custdialog.show();
    }

    @Override
    public void onCompletion(Object response) {
        try {
            // Dispatch by type. A String response is accepted and ignored, and any other type
            // falls through without effect. Exceptions from the handlers are printed so that a bad
            // response does not crash the screen.
            if (response instanceof ProductDetailsDao) {
                onGettingProductDetailDaoResponse(response);
            } else if (response instanceof StoreDetails) {
                onGettingStoreDetailResponse(response);
            } else if (response instanceof String) {
            } else if (response instanceof WebserviceResponseHandler) {
                onGettingWebServiceResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Handles the result of adding the product to, or removing it from, the favourite list
    onCompletionListener addToFavouriteListener = new onCompletionListener() {
        @Override
        public void onCompletion(Object response) {
            Log.i(TAG, "Item added in favourite list");
            try {
                if (response != null) {
                    WebserviceResponseHandler handler = (WebserviceResponseHandler) response;
                    // Example: status 404 with the already-reserved message flips the box back and
                    // shows a toast; status 404 with any other message, or status 200, changes
                    // nothing.
                    if (handler.getStatusCode() == 404 && handler.getErrorMessage().equals(getString(R.string.response_message_product_is_already_reserved))) {
                        checkBoxFavorite.setChecked(checkBoxFavorite.isChecked() ? false : true);
                        Toast.makeText(ProductDetailsNew.this, getString(R.string.error_message_product_already_reserved), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
                checkBoxFavorite.setChecked(checkBoxFavorite.isChecked() ? false : true);
            }
        }


        @Override
        public void onCompletion(ArrayList<?> data) {
            checkBoxFavorite.setChecked(checkBoxFavorite.isChecked() ? false : true);

        }

        @Override
        public void onCompletionFailed(Object data) {
            checkBoxFavorite.setChecked(checkBoxFavorite.isChecked() ? false : true);
        }
    };

    /**
     * Runs for every details response, including each resume's reload. All screen updates are
     * inside the check that DataManager holds a selected product, so without one nothing is drawn.
     * A NullPointerException in any step is printed and skips the steps after it.
     */
    private void onGettingProductDetailDaoResponse(Object object) {
        try {
            productDetails = (ProductDetailsDao) object;
            if (dataManger.getSelectedProduct() != null) {
                // The shared DataManager selection must get this product's id before
                // getCommentData runs, because getCommentListUrl reads the product id from
                // DataManager rather than from selectedProduct. That selection is the product the
                // server sent, whose store stays when the screen was opened with none (a similar
                // product or a notification).
                dataManger.getSelectedProduct().setProductID(selectedProduct.getProductID());
                if (selectedProduct.getStoreID() != 0) {
                    dataManger.getSelectedProduct().setStoreID(selectedProduct.getStoreID());
                }
                // The title is taken from DataManager's selection, not from productDetails.
                setToolbarTitle(dataManger.getSelectedProduct().getProductName());
                setProductPreviewDetail(productDetails);
                setProductViewPager(productDetails);
                setProductDescription(productDetails);
                setStoreDetail(productDetails);
                // Comments are fetched only when the product has any and makeCommentCall is still
                // true. Sending the request clears the flag, so the reload that runs on every
                // onResume does not append page 0 to the list again. A failed fetch, or a newly
                // posted comment, sets the flag back so the next resume reloads page 0.
                if (productDetails.getCommentCount() > INT_FIRST_PAGE_ZERO && makeCommentCall) {
                    getCommentData(INT_FIRST_PAGE_ZERO);
                    // getCommentData uses its own parameter, so resetting the field after the call
                    // does not change the page that was requested; it only resets the base for
                    // load-more.
                    commentPageCount = 0;
                }
                subCategory = dataManger.getSelectedCategories().getSubCategoryName();
                // Share text that shareClient hands to Utilities.ShareSub. It embeds the
                // subcategory, the store name, and the product and store ids in a redirect link.
                message = "Take a look at this cool " + subCategory + " at " + productDetails.getStoreName() + " on See N Pick App!!! \n" + "http://www.shop.example/redirect/productdetails" + "-" + productDetails.getProductID() + "-" + productDetails.getStoreID() + "\n";
                // Requested on every details response, so the strip refreshes on each resume.
                getSimilarProductsList();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get List of similar products
     */
    private void getSimilarProductsList() {
        // Offline, no request is made and only a toast is shown; the existing strip, if any,
        // stays.
        if (utilities.checkNetworkStatus()) {
            String url = getSimilarProductUrl();
            ServerSupport serverSupport = ServerSupport.getInstance(this);
            VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, TAG, SimilarProductModel.class);
            serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
                @Override
                public void onSuccess(String postData, Object responseClass) {
                    SimilarProductModel similarProductModel = (SimilarProductModel) responseClass;
                    // Only a non-empty list is passed on. An empty or missing list leaves the
                    // strip exactly as it was.
                    if (similarProductModel.getReturnObjectModel() != null && !similarProductModel.getReturnObjectModel().isEmpty()) {
                        setSuggestedProductsList(similarProductModel.getReturnObjectModel());
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private String getSimilarProductUrl() {
        // Path segments after the endpoint name are product id, store id and user id, in that
        // order.
        return "http://api.shop.example:84/V2/" + "GetSimilarProductMostViewed/" + productDetails.getProductID() + "/" + productDetails.getStoreID() + "/" + userDetails.getUserID();
    }

    /**
     * Fills the text fields and wires the three action buttons to onClick. The listeners are set
     * again on each reload, which replaces rather than adds them.
     */
    private void setProductDescription(ProductDetailsDao productDetails) {
        SnpTextView snptvPrice = (SnpTextView) findViewById(R.id.snptvPrice);
        SnpSimpleTextView tvCompany = (SnpSimpleTextView) findViewById(R.id.tvCompany);
        SnpSimpleTextView tvDescription = (SnpSimpleTextView) findViewById(R.id.tvDescription);
        SnpSimpleTextView tvSize = (SnpSimpleTextView) findViewById(R.id.tvSize);
        SnpSimpleTextView tvColors = (SnpSimpleTextView) findViewById(R.id.tvColors);
        SnpSimpleTextView tvFit = (SnpSimpleTextView) findViewById(R.id.tvFit);
        SnpSimpleTextView tvPattern = (SnpSimpleTextView) findViewById(R.id.tvPattern);
        SnpSimpleTextView tvMaterial = (SnpSimpleTextView) findViewById(R.id.tvMaterial);
        SnpSimpleTextView tvBookForTrial = (SnpSimpleTextView) findViewById(R.id.tvBookForTrial);
        SnpSimpleTextView tvGetFriendsOp = (SnpSimpleTextView) findViewById(R.id.tvGetFriendsOp);
        SnpSimpleTextView tvTryAtHome = (SnpSimpleTextView) findViewById(R.id.tvTryAtHome);
        tvTryAtHome.setOnClickListener(this);
        tvBookForTrial.setOnClickListener(this);
        tvGetFriendsOp.setOnClickListener(this);

        snptvPrice.setValueSnpText(utilities.formatDecimal(productDetails.getProductPrice()));
        tvCompany.setText(productDetails.getBrandName());
        tvDescription.setText(productDetails.getProductDescription());
        // The second argument selects the field: 1 lists sizes, any other value lists colour
        // names.
        tvSize.setText(getTextValues(productDetails.getProductColorAndSizesList(), 1));
        tvColors.setText(getTextValues(productDetails.getProductColorAndSizesList(), 2));
        tvFit.setText(productDetails.getFitName());
        tvPattern.setText(productDetails.getPatternName());
        tvMaterial.setText(productDetails.getMaterialName());

    }

    /**
     * Joins the size or colour values of the list with duplicates removed, keeping first-seen
     * order. An empty list returns "".
     */
    private String getTextValues(ArrayList<ProductColorAndSizes> list, int result) {
        StringBuilder allValue = new StringBuilder();
        String value;
        for (int i = 0; i < list.size(); i++) {
            if (result == 1) {
                value = list.get(i).getSize().trim();
            } else {
                value = list.get(i).getColorName().trim();
            }
            StringBuilder matchValue = new StringBuilder();
            matchValue.append(" ").append(value).append(",");
            // A value is skipped if " value," already occurs in the text built so far, which
            // removes repeats of the same trimmed value.
            if (!allValue.toString().contains(matchValue.toString())) {
                allValue.append(" ").append(value).append(",");
            }
        }
        String finalString = allValue.toString();
        // Drops the trailing comma and keeps the leading space. Example: sizes "M ", "L", "M" trim
        // to M, L, M; the text builds to " M, L," and " M, L" is returned.
        return TextUtils.isEmpty(finalString) ? "" : finalString.substring(0, finalString.length() - 1);
    }

    private void setProductPreviewDetail(ProductDetailsDao productDetails) {
        SnpTextView snptvView = (SnpTextView) findViewById(R.id.snptvView);
        SnpTextView snptvComments = (SnpTextView) findViewById(R.id.snptvComments);
        Icons iconShare = (Icons) findViewById(R.id.iconShare);

        snptvView.setValueSnpText(String.valueOf(productDetails.getViewCount()));
        snptvComments.setValueSnpText(String.valueOf(productDetails.getCommentCount()));

        // setChecked does not fire the View.OnClickListener, so showing the server's favourite
        // state does not send a wish-list request.
        checkBoxFavorite.setChecked(productDetails.isFavourite());
        iconShare.setOnClickListener(this);
    }

    private void setProductViewPager(final ProductDetailsDao productDetails) {
        // The adapter passes a Bitmap back through this callback; the latest one is kept for
        // shareClient.
        ProductImagesSlideAdapter.currentImageListener imageListener = new ProductImagesSlideAdapter.currentImageListener() {
            @Override
            public void getPhoto(android.graphics.Bitmap bitmap) {
                shareBitmap = bitmap;
            }
        };

        // A new adapter is built on every reload, so the pager returns to the first image each
        // time the details arrive.
        ProductImagesSlideAdapter imagesSlideAdapter = new ProductImagesSlideAdapter(this, productDetails.getProductImagesArrayList(),
                imageListener, productDetails.getProductName(), productDetails.getProductID());
        viewPagerPreview.setAdapter(imagesSlideAdapter);
        viewPagerPreview.setCurrentItem(0);
        pageIndicator.setViewPager(viewPagerPreview, 0);
        if (pageChangeListener != null) {
            viewPagerPreview.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Logs the swipe with the page index of the newly selected image.
                imageScrollTrack(position, productDetails);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPagerPreview.addOnPageChangeListener(pageChangeListener);
    }

    private void imageScrollTrack(int position, ProductDetailsDao productDetails) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", productDetails.getProductID());
            jsonObject.put("store id", productDetails.getStoreID());
            jsonObject.put("store_name", productDetails.getStoreName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event name ends in the zero-based position, so selecting the third image logs
        // "Product-detail-screen:product-image-scroll-2".
        mixpanelHelper.mixpanelEventTrack("Product-detail-screen:product-image-scroll-" + position, jsonObject);
    }

    private void setStoreDetail(ProductDetailsDao productDetails) {
        FrameLayout flShop = (FrameLayout) findViewById(R.id.flShop);
        CircularImageView civShopLogo = (CircularImageView) findViewById(R.id.civShopLogo);
        SnpSimpleTextView tvShopName = (SnpSimpleTextView) findViewById(R.id.tvShopName);
        SnpSimpleTextView tvViewStore = (SnpSimpleTextView) findViewById(R.id.tvViewStore);
        SnpSimpleTextView tvGetDirection = (SnpSimpleTextView) findViewById(R.id.tvGetDirection);
        SnpTextView snptvLocation = (SnpTextView) findViewById(R.id.snptvLocation);
        RatingBar ratingBarStore = (RatingBar) findViewById(R.id.ratingBarStore);

        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for other text. The 0.7 alpha applies to the whole frame,
        // children included.
        flShop.setBackgroundColor(Color.parseColor(productDetails.getThemecolor()));
        flShop.setAlpha(0.7f);
        // Glide shows the placeholder until the banner image loads into the circular view.
        Glide.with(this).load(productDetails.getBannerImage()).placeholder(R.drawable.lazy_loader_gif).into(civShopLogo);
        tvShopName.setText(productDetails.getStoreName());

        String location = productDetails.getStreetName();
        // The address can be tapped only when a street name exists. Otherwise the view is made
        // INVISIBLE, which keeps its space in the layout.
        if (!TextUtils.isEmpty(location)) {
            snptvLocation.setOnClickListener(ProductDetailsNew.this);
        } else {
            snptvLocation.setVisibility(View.INVISIBLE);
        }
        tvShopName.setText(productDetails.getStoreName());
        ratingBarStore.setRating(productDetails.getRating());

        tvViewStore.setOnClickListener(this);
        tvGetDirection.setOnClickListener(this);
        // The follow button is drawn from the server's isFollowing flag on each reload.
        setFollowUnfollow(productDetails.isFollowing());
    }

    /*This function determines the value to be set:
     * if the store is followed it shows Unfollow, else Follow*/
    private void setFollowUnfollow(boolean isFollowing) {
        // The label shows the action a tap would take: a followed store shows "Unfollow" with the
        // cross icon, and an unfollowed one shows "Follow".
        SnpTextView snpTvFollow = (SnpTextView) findViewById(R.id.snptvFollow);
        if (isFollowing) {
            snpTvFollow.setValueSnpText("Unfollow");
            snpTvFollow.setValueSnpIcon(getResources().getString(R.string.icon_cross));
        } else {
            snpTvFollow.setValueSnpText("Follow");
            snpTvFollow.setValueSnpIcon(getResources().getString(R.string.icon_follow));
        }
        snpTvFollow.setOnClickListener(this);
    }

    private void onGettingStoreDetailResponse(Object object) {
        storeDetails = (StoreDetails) object;
    }

    /**
     * Maps the status of a wish-list style response to a dialog. 200 shows a success heading
     * chosen by bReserved, 201 shows the server's message under the moved heading, 404 shows
     * already-in-list, and anything else shows an add error. Every dialog uses ICALLER_ONE, and
     * closing it finishes the activity.
     */
    private void onGettingWebServiceResponse(Object response) {
        if (((WebserviceResponseHandler) response).getStatusCode() == 200) {
            String heading;
            String message;
            if (bReserved) {
                heading = getString(R.string.yay_reserve_request_sent);
                message = getString(R.string.store_will_get_back_soon);
            } else {
                heading = getString(R.string.added_successfully);
                message = getString(R.string.product_added_to_your_list);
            }
            int colorTextIcon = getResources().getColor(R.color.color_cyan);
            createDialogParams(response, heading, message, colorTextIcon, ICALLER_ONE);
        } else if (((WebserviceResponseHandler) response).getStatusCode() == 201) {
            // Concatenating with "" turns a null server message into the text "null" rather than
            // throwing.
            String message = "" + ((WebserviceResponseHandler) response).getErrorMessage();
            createDialogParams(response, getString(R.string.moved_successfully), message, getResources().getColor(R.color.color_red), ICALLER_ONE);
        } else if (((WebserviceResponseHandler) response).getStatusCode() == 404) {
            createDialogParams(response, getString(R.string.product_already_in_list), getString(R.string.product_is_already_present_in_the_list), getResources().getColor(R.color.color_red), ICALLER_ONE);
        } else {
            createDialogParams(response, getString(R.string.error_adding_product), getString(R.string.error_occured_in_adding_product), getResources().getColor(R.color.color_red), ICALLER_ONE);
        }
    }

    /**
     * Builds and shows a one-option dialog with the map-pin icon, using colorTextIcon for both the
     * icon and the heading. The option click comes back to onDialogOptionClicked.
     */
    private void createDialogParams(Object response, String heading, String message, int colorTextIcon, int iCaller) {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading(heading);
        dialogParams.setHeadingIcon(getString(R.string.icon_map_pin));
        dialogParams.setHeadingIconColor(colorTextIcon);
        dialogParams.setHeadingTextColor(colorTextIcon);
        dialogParams.setMessageDetails(message);
        dialogParams.setOpt1("Ok");
        custdialog = new CustomDialog(ProductDetailsNew.this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, iCaller);
        custdialog.show();
    }

    /**
     * Requests one page of comments with a loading dialog, tagged TAG_COMMENT_LIST. On success the
     * page is appended to llCommentList and the load-more button and title are updated.
     */
    private void getCommentData(int commentPageCount) {
        String url = getCommentListUrl(commentPageCount);
        ServerSupport serverSupport = ServerSupport.getInstance(this);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, TAG_COMMENT_LIST, CommentResponseModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        // Cleared as the request goes out, so a second product answer or a later resume does not
        // repeat a fetch that is already under way or has succeeded.
        makeCommentCall = false;
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String postData, Object responseClass) {
                // Each successful page goes to setCommentView, which adds its rows after those of
                // earlier pages.
                CommentResponseModel commentResponseModel = (CommentResponseModel) responseClass;
                setCommentView(commentResponseModel);
            }

            @Override
            public void onError(String error) {
                makeCommentCall = true;
                Toast.makeText(getApplicationContext(), R.string.toast_unable_to_load_comments, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Path segments are product id, the PRODUCT call type value, page index, user id and the
     * screen name. The product id comes from DataManager's selection, and the user id is read
     * again from preferences.
     */
    private String getCommentListUrl(int commentPageCount) {
        DataManager dataManager = DataManager.getInstance(this);
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(this);
        String userId = sharedPreferenceManager.getObject("user_data", UserDetails.class).getUserID();
        String productId = String.valueOf(dataManager.getSelectedProduct().getProductID());
        return "http://api.shop.example:84/V2/GetCommentsListings/" + productId + "/" + CallType.PRODUCT.getValue() + "/" + commentPageCount + "/" + userId + "/" + "Product-detail-screen";
    }

    private void setCommentView(CommentResponseModel commentResponseModel) {
        // A new adapter is made for each page, but all of them are given the same llCommentList,
        // so rows accumulate until onActivityResult clears the layout.
        ProductDetailCommentAdapter commentAdapter = new ProductDetailCommentAdapter(this, llCommentList, false);
        commentAdapter.addListComments(commentResponseModel.getReturnObject());
        setLoadMoreView(commentResponseModel.isNextPageExists());
        // Called after the rows are added, so the child count already includes this page; no rows
        // at all gives the no-comment title.
        setCommentTitle(llCommentList);
    }

    private void setCommentTitle(LinearLayout llCommentList) {
        SnpSimpleTextView tvCommentTitle = (SnpSimpleTextView) findViewById(R.id.tvCommentTitle);
        if (llCommentList.getChildCount() > 0) {
            tvCommentTitle.setText(R.string.tv_comments);
        } else {
            tvCommentTitle.setText(R.string.tv_no_comment);
        }
    }

    private void setLoadMoreView(boolean isNextPageExist) {
        if (isNextPageExist) {
            setLoadMoreButton(View.VISIBLE);
        } else {
            setLoadMoreButton(View.GONE);
        }
    }


    /**
     * Each time the button is shown, it gets a fresh listener that replaces the previous one.
     * Hiding it leaves the old listener, which cannot be tapped while the view is GONE.
     */
    private void setLoadMoreButton(int visibility) {
        SnpSimpleTextView tvLoadMore = (SnpSimpleTextView) findViewById(R.id.tvLoadMore);
        tvLoadMore.setVisibility(visibility);
        if (visibility != View.GONE) {
            tvLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeCommentCall = true;
                    // Pre-increment: after the first page (index 0), the first tap requests page 1
                    // and the next tap page 2.
                    getCommentData(++commentPageCount);
                    mixpanelHelper.mixPanelTrackWithUserIDOnly("Product-detail-screen:load-more-comment-tap");
                }
            });
        }
    }

    /**
     * Returns a list holding two Commentdao objects made with the default constructor.
     */
    private List<Commentdao> get2Comments() {
        List<Commentdao> commentdaos = new ArrayList<>();
        commentdaos.add(new Commentdao());
        commentdaos.add(new Commentdao());
        return commentdaos;
    }

    @Override
    public void onDialogOptionClicked(DialogClick status, int iCaller) {
        // Every dialog created with this activity as listener, whether error or result, closes the
        // screen when its option is pressed, whatever the status or caller.
        finish();
    }

    @Override
    public void onCompletion(ArrayList<?> data) {
    }

    /**
     * ===Facebook Sharing===
     */
    private void shareClient() {
        Utilities.fbShare share = new Utilities.fbShare() {
            @Override
            public void fbShareClick() {
                // ShareDialog.canShow is false when no link-share route is available, in which
                // case the tap does nothing.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    shareDialog.show(fbShareContent());
                }
            }

            @Override
            public void fbMessengerShareClick() {
                MessageDialog.show(ProductDetailsNew.this, fbShareContent());
            }
        };
        utilities.setFbShare(share);
        if (shareBitmap != null) {
            utilities.ShareSub(message, shareBitmap);
        } else {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lazy_loader_gif);
            assert drawable != null;
            android.graphics.Bitmap bitmap = drawable.getBitmap();
            utilities.ShareSub(message, bitmap);
        }
    }

    /**
     * Uses the first product image as the preview. An empty image list makes get(0) throw
     * IndexOutOfBoundsException. The link carries the product and store ids, as in the share text.
     */
    private ShareLinkContent fbShareContent() {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(productDetails.getProductImagesArrayList().get(0)))
                .setContentUrl(Uri.parse("http://www.shop.example/redirect/" + "productdetails" + "-" + productDetails.getProductID() + "-" + productDetails.getStoreID()))
                .setContentTitle("Take a look at this cool " + productDetails.getProductName() + " at " + productDetails.getStoreName() + " on See N Pick App!!! \n")
                .build();
        return content;
    }

    @Override
    public void onClick(View v) {
        // The label and action stay empty for ids that reach the default branch, but the analytics
        // calls after the switch still run. ga_value is parsed to the integer 8 for
        // EventTrackerUtil.
        String ga_action = "";
        String ga_lable = "";
        String ga_value = "8";
        switch (v.getId()) {
            case R.id.snptvLocation: {
                //show store address
                storeAddressCall();
                ga_action = "Product-detail-get-store-address";
                ga_lable = "Product-detail";

            }
            break;
            case R.id.snptvFollow: {
                onClickedFollowStore();
                ga_action = "Product-detail-store-follow";
                ga_lable = "Product-detail-view-store";
            }
            break;
            case R.id.tvGetDirection: {
                //get direction api call...
                getDirectionCall();
                ga_action = "Product-detail-store-get-direction";
                ga_lable = "Product-detail-view-store";
            }
            break;
            case R.id.tvViewStore: {
                onClickViewStore();
                ga_action = "Product-detail-store-view-store";
                ga_lable = "Product-detail-view-store";
            }
            break;
            case R.id.iconShare: {
                productTracks(":share-tap");
                shareClient();
                ga_action = "Product-detail-share-click";
                ga_lable = "Product-share-button";
            }
            break;
            case R.id.tvNewComment: {
                productTracks(":new-comment-tap");
                onClickNewComment();
                ga_action = "Product-detail-new-comment";
                ga_lable = "Product-detail-comment";
            }
            break;
            case R.id.tvTryAtHome: {
                productTracks(":try-at-home-tap");
                tryAtHome("try_at_home");
                ga_action = "Product-detail-try-at-home";
                ga_lable = "Product-detail";
            }
            break;
            case R.id.tvGetFriendsOp: {
                productTracks(":get-friends-opinion-tap");
                getMessageWithUrlForOpinion();
                ga_action = "Product-detail-get-friends-opinion";
                ga_lable = "Product-detail";
            }
            break;
            case R.id.tvBookForTrial: {
                productTracks(":try-at-store-tap");
                // Opens the reservation screen and, in parallel, logs a try_at_store request to
                // the server; neither waits for the other.
                reserveProduct();
                try {
                    tryAtHomeApiCall("try_at_store");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ga_action = "Product-detail-reserve-click";
                ga_lable = "Product-detail-reserve";
            }
            break;
            default:
                break;
        }
        String userID = new SharedPreferenceManager(this).getObject("user_data", UserDetails.class).getUserID();
        // The label sent to analytics is the case label followed by a space and the user id, read
        // again from preferences.
        AnalyticsHelper.getInstance(this).TrackEvent("Product-detail-screen", ga_action, ga_lable + " " + userID, null);
        new EventTrackerUtil().track(this, Integer.parseInt(ga_value), ga_action + ga_lable);
    }

    /**
     * The parameter shadows the class TAG. The event name is the screen name plus the suffix, for
     * example "Product-detail-screen:share-tap".
     */
    private void productTracks(String TAG) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_name", productDetails.getStoreName());
            jsonObject.put("product_title", productDetails.getProductName());
            jsonObject.put("product_id", productDetails.getProductID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Product-detail-screen" + TAG, jsonObject);
    }

    /**
     * Here below functions are responsible for handling of the click of the buttons on screen
     * =======================================================================================
     */
    private void getDirectionCall() {
        storeTrack(productDetails.getStoreName(), ":get-direction-tap");
        if (new Utilities(this).checkNetworkStatus()) {
            try {
                getStoreAddressDetails("Product-detail-store-get-direction");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDirections();
        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private void storeAddressCall() {
        storeTrack(productDetails.getStoreName(), ":get-address-tap");
        if (new Utilities(this).checkNetworkStatus()) {
            try {
                getStoreAddressDetails("Product-detail-get-store-address");
                // The address dialog is shown straight away from productDetails; it does not wait
                // for the server call made just above.
                viewStoreAddress(productDetails.getStreetName(), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts a log of a try-at-home or try-at-store request behind a cancelable progress dialog,
     * which is dismissed on every response branch and on error. Only a 200 for "try_at_home" shows
     * a confirmation dialog. A 200 for "try_at_store" only logs, and any other status toasts the
     * server's message.
     */
    private void tryAtHomeApiCall(final String btnName) throws JSONException {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.tv_requesting));
        progressDialog.show();
        String url = "http://api.shop.example:84/V2/" + "TryAtHomeLog";
        JSONObject jsonObject = getTryAtHomeJsonObject(btnName);
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                TryAtHomeBaseModel tryAtHomeBaseModel = new Gson().fromJson(response.toString(), TryAtHomeBaseModel.class);
                if (tryAtHomeBaseModel.getStatusCode() == 200 && btnName.equals("try_at_home")) {
                    progressDialog.dismiss();
                    AlertDialog alertDialog = new AlertDialog.Builder(ProductDetailsNew.this).setMessage(getString(R.string.tv_msg_try_at_home)).create();
                    alertDialog.show();
                } else if (tryAtHomeBaseModel.getStatusCode() == 200 && btnName.equals("try_at_store")) {
                    progressDialog.dismiss();
                    Log.d("try_at_store", "Ok");
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(ProductDetailsNew.this, tryAtHomeBaseModel.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        // Queued under the comment-list tag, so it shares that tag with the comment requests.
        ServerSupport.getInstance(this).addToRequestQueue(jsonRequest, TAG_COMMENT_LIST);
    }

    @NonNull
    private JSONObject getTryAtHomeJsonObject(String btnName) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The user id is sent as an integer; a non-numeric stored id makes Integer.parseInt throw
        // NumberFormatException.
        jsonObject.put(getString(R.string.param_user_id), Integer.parseInt(userDetails.getUserID()));
        jsonObject.put(getString(R.string.param_product_id), productDetails.getProductID());
        jsonObject.put(getString(R.string.param_store_id), productDetails.getStoreID());
        jsonObject.put(getString(R.string.param_screen_name), btnName);
        Log.d("Json Try at Home:", jsonObject.toString());
        return jsonObject;
    }

    /**
     * Sends a record of the address or direction tap. A non-200 reply toasts the server message,
     * and network errors are ignored.
     */
    private void getStoreAddressDetails(String btnName) throws JSONException {
        String url = "http://api.shop.example:84/V2/" + "GetStoreAddressDetails";
        JSONObject jsonObject = getStoreAddressJsonObject(btnName);
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                TryAtHomeBaseModel tryAtHomeBaseModel = new Gson().fromJson(response.toString(), TryAtHomeBaseModel.class);
                Log.d("GetProductDetails/", String.valueOf(tryAtHomeBaseModel.getErrorMessage()));
                if (tryAtHomeBaseModel.getStatusCode() == 200) {

                } else {
                    Toast.makeText(ProductDetailsNew.this, tryAtHomeBaseModel.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        ServerSupport.getInstance(this).addToRequestQueue(jsonRequest, TAG_COMMENT_LIST);
    }

    @NonNull
    private JSONObject getStoreAddressJsonObject(String btnName) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(getString(R.string.param_user_id), Integer.parseInt(userDetails.getUserID()));
        jsonObject.put(getString(R.string.param_store_id), productDetails.getStoreID());
        jsonObject.put(getString(R.string.param_btn_name), btnName);
        jsonObject.put(getString(R.string.param_screen_name), "Product-detail-screen");
        Log.d("Store Address:", jsonObject.toString());
        return jsonObject;
    }

    private void getMessageWithUrlForOpinion() {
        // Path segments are product id, user id and screen name. The reply's message and link,
        // joined by a space, are passed to the system share through Utilities.shareMessage.
        String url = "http://api.shop.example:84/V2/" + "GetOpinion/" + productDetails.getProductID() + "/" + userDetails.getUserID() + "/" + "Product-detail-screen";
        ServerSupport serverSupport = ServerSupport.getInstance(this);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, "Product-detail-screen", OpinionModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        serverSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String postData, Object responseClass) {
                OpinionModel opinionModel = (OpinionModel) responseClass;
                String message = opinionModel.getReturnObject().getMessage() + " " + opinionModel.getReturnObject().getLink();
                if (!TextUtils.isEmpty(message)) {
                    utilities.shareMessage(message);
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), "Server TimeOut", Toast.LENGTH_SHORT).show();
                // A failed request closes the whole activity after the toast, not just the share
                // action.
                finish();
            }
        });
    }

    private void onClickViewStore() {
        // StoreDetailActivity receives the store by name and id, plus the user id as an int, which
        // must be numeric.
        Intent intent = new Intent(this, StoreDetailActivity.class);
        storeTrack(productDetails.getStoreName(), ":view-store-tap");
        intent.putExtra("view", "Store");
        intent.putExtra("store_name", productDetails.getStoreName());
        intent.putExtra("storeDisplay", true);
        intent.putExtra("store id", productDetails.getStoreID());
        intent.putExtra("user_id", Integer.parseInt(userDetails.getUserID()));
        startActivity(intent);
    }

    /**
     * Uses the same bundle for both targets: the coach-mark screen when the first-time flag is
     * set, otherwise the colour, size and date picker. Before the details arrive it does nothing.
     */
    private void reserveProduct() {
        if (productDetails != null) {
            Intent intent;
            if (isUserReservingForFirstTime()) {
                intent = new Intent(this, ReserveCoachMarkActivity.class);
            } else {
                intent = new Intent(this, ColorSizeandDatePickerDialog.class);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("available color and sizes", productDetails.getProductColorAndSizesList());
            bundle.putInt("store id", productDetails.getStoreID());
            bundle.putString("product_title", productDetails.getProductName());
            intent.putExtra("bundle_product", bundle);
            startActivity(intent);
        }
    }

    private void tryAtHome(String btnName) {
        if (new Utilities(this).checkNetworkStatus()) {
            try {
                tryAtHomeApiCall(btnName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    private boolean isUserReservingForFirstTime() {
        // Reads the flag as stored in shared preferences; this activity only reads it and never
        // sets it.
        return new SharedPreferenceManager(this).getBooleanValue("is_reserving_for_first_time");
    }

    private void getDirections() {
        // Latitude and longitude are stored as strings; Double.parseDouble throws
        // NumberFormatException for non-numeric text and NullPointerException for null.
        utilities.sendToGmaps(Double.parseDouble(productDetails.getLatitude()), Double.parseDouble(productDetails.getLongitude()));
    }

    /**
     * Asks for the opposite of the current state: following sends unfollow, and not following
     * sends follow. The store is identified by its id and the STORE call type, and the result
     * arrives in completionListener.
     */
    private void onClickedFollowStore() {
        storeTrack(productDetails.getStoreName(), ":follow-unfollow-tap");
        if (utilities.checkNetworkStatus()) {
            FollowUnfollow follow = new FollowUnfollow();
            if (productDetails.isFollowing()) {
                follow.setFollowing(false); //if you are already following then now unfollow store
            } else {
                follow.setFollowing(true);
            }
            follow.setUserId(Integer.parseInt(userDetails.getUserID()));
            follow.setTableId(productDetails.getStoreID());
            follow.setTableTypeId(CallType.STORE.getValue());
            follow.setTableType("");
            follow.setScreenName("Product-detail-screen");
            Gson gson = new Gson();
            String followUnfollowPostData = gson.toJson(follow);
            FollowUnfollowController followUnfollowController = new FollowUnfollowController(this, completionListener);
            followUnfollowController.followUnfollow(followUnfollowPostData);
        } else {
            Toast.makeText(this, "Internet Unavailable, Please check your internet connection and try again later.", Toast.LENGTH_LONG).show();
        }
    }

    onCompletionListener completionListener = new onCompletionListener() {
        @Override
        public void onCompletion(ArrayList<?> data) {

        }

        @Override
        public void onCompletion(Object isFollowing) {
            // The controller's result is taken as the new following state. Storing it in
            // productDetails makes the next tap request the opposite again.
            boolean status = (boolean) isFollowing;
            productDetails.setIsFollowing(status);
            setFollowUnfollow(status);
        }

        @Override
        public void onCompletionFailed(Object object) {
            // A failed follow call shows the server error dialog, and closing it finishes the
            // activity.
            createDialogParams(object, getString(R.string.server_error), getString(R.string.server_not_responding), getResources().getColor(R.color.color_red), ICALLER_ONE);
        }
    };

    private void onClickNewComment() {
        Intent in = new Intent(this, ProductRating.class);
        in.putExtra("call_type", CallType.PRODUCT.getValue());
        in.putExtra("product_id", productDetails.getProductID());
        // The result comes back to onActivityResult under POST_COMMENT.
        startActivityForResult(in, POST_COMMENT, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so the reload that follows the return already
        // sees the cleared list and the raised flag, and it fetches page 0 afresh. A cancelled
        // rating changes nothing.
        if (requestCode == POST_COMMENT && resultCode == RESULT_OK) {
            llCommentList.removeAllViews();
            makeCommentCall = true;
        }
    }
    /*
    * ================================================================
  -------------------- Starting of 'Similar Products' Block ----------
    * ====================================================================*/


    private void setSuggestedProductsList(List<SimilarProductModel.ReturnObjectModel> productList) {
        RelatedProductsAdapter dataAdapter;
        RecyclerView rvSimilarProduct = (RecyclerView) findViewById(R.id.rvSimilarProducts);
        if (!productList.isEmpty()) {
            similarProductsList = productList;
            rvSimilarProduct.setVisibility(View.VISIBLE);
            tvSimilarProducts.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvSimilarProduct.setLayoutManager(layoutManager);
            dataAdapter = new RelatedProductsAdapter(this, productList, recyclerItemClick);
            if (similarProductDivider == null) {
                similarProductDivider = new RecyclerViewDivider(ProductDetailsNew.this, LinearLayoutManager.HORIZONTAL);
                rvSimilarProduct.addItemDecoration(similarProductDivider);
            }
            rvSimilarProduct.setAdapter(dataAdapter);
            rvSimilarProduct.getLayoutParams().height = (int) (dataManger.getDisplayDetails().getDeviceHeight() * 0.3);
            rvSimilarProduct.requestLayout();
        } else {
            rvSimilarProduct.setVisibility(View.GONE);
            tvSimilarProducts.setVisibility(View.GONE);
        }
    }

    /**
     * Only a plain click acts; it opens the tapped similar product. Long clicks and drags are
     * ignored.
     */
    RecyclerItemClick recyclerItemClick = new RecyclerItemClick() {
        @Override
        public void onListItemClicked(View view, int position) {
            openSimilarProductDetail(position);
        }

        @Override
        public void onListItemLongClicked(View view, int position) {

        }

        @Override
        public void onListItemDragged(View view, DragEvent dragEvent, int position) {

        }
    };

    /**
     * Opens another instance of this activity with only the product id set; the id string must
     * parse as an integer. The new screen's selectedProduct has no store id, so its DataManager
     * selection keeps the store from the server response.
     */
    private void openSimilarProductDetail(int position) {
        // Opens the similar product details page with the item passed in bundle
        if (!similarProductsList.isEmpty()) {
            ProductDetailsDao selectedProduct = new ProductDetailsDao();
            selectedProduct.setProductID(Integer.parseInt(similarProductsList.get(position).getProductId()));
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectedProduct", selectedProduct);
            Intent productDetailsIntent = new Intent(this, ProductDetailsNew.class);
            productDetailsIntent.putExtras(bundle);
            similarProductTapTrack(selectedProduct);
            startActivity(productDetailsIntent);
            new EventTrackerUtil().track(this, 8, "Product-detail-similar-product-click-" + similarProductsList.get(position).getName());
        }
    }

    /**
     * Logs the current product's store, title and UID together with the UID of the tapped product
     * object.
     */
    private void similarProductTapTrack(ProductDetailsDao selectedProduct) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_name", productDetails.getStoreName());
            jsonObject.put("product_title", productDetails.getProductName());
            jsonObject.put("product_id", productDetails.getProductUID());
            jsonObject.put("similar_product_id", selectedProduct.getProductUID());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Product-detail-screen:similar-product-tap", jsonObject);
    }

    /*
    * ----------------------------- Ending of 'Similar Products' block ------------------
    * ====================================================================
    * */

    private void viewStoreAddress(final String storeAddress, final Context context) {
        new AlertDialog.Builder(context).setMessage(storeAddress)
                .setNegativeButton(R.string.abc_action_mode_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.tv_copy_address, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeTrack(productDetails.getStoreName(), ":copy-address-tap");
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(getString(R.string.tv_store_address), storeAddress);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, R.string.tv_copied, Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts screen tracking under a fixed tracker id; onStop ends it with the same screen
        // name.
        AnalyticsHelper.getInstance(this).onStart("UA-00000000-0", "Product-detail-screen");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the screen timer stopped in onStop, so returning to this screen starts a new
        // timed period.
        mixpanelHelper.mixpanelTimeTrackingStart("Product-detail-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Product-detail-screen");
        AnalyticsHelper.getInstance(this).onStop("Product-detail-screen");
    }

    @Override
    public void onBackPressed() {
        // Also reached from the toolbar arrow, which calls onBackPressed.
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }

    private void storeTrack(String storeName, String TAG) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_name", storeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event name is the screen name plus the suffix, and the only property sent is the
        // store name.
        mixpanelHelper.mixpanelEventTrack("Product-detail-screen" + TAG, jsonObject);
    }

    /**
     * Set once the bottom has been reached and never cleared, so the scroll-end event is logged at
     * most once per activity instance.
     */
    private boolean isScrollEndReached = false;
    private ViewTreeObserver.OnScrollChangedListener scrollChangeListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            int scrollY = scrollViewParent.getScrollY(); // For vertical position
            int scrollH = scrollViewParent.getHeight(); // Visible height of the scroll view
            // Fires at most once per activity instance, when the bottom of the visible area reaches
            // the bottom of the content. Example: with a height of 1200 px and content of 3000 px
            // it logs when scrollY reaches 1800.
            if (scrollY + scrollH >= scrollViewParent.getChildAt(0).getBottom() && !isScrollEndReached) {
                isScrollEndReached = true;
                logEventForScroll();
            }
        }
    };
}
