/*
 * Lets the user pick a color-and-size variant and a reserve day for a product, then sends a
 * reservation or opens the contact-detail screen. onCreate reads the product bundle and fills two
 * spinner lists, each headed by a placeholder, and the spinner callbacks map the chosen positions
 * to productId, reserveDate and daysBetween. The Proceed button validates the choices. A user
 * whose phone is verified gets a reserved wish-list item sent through WishListController, and the
 * result comes back to onCompletion, which opens the success screen or shows an error dialog. The
 * store shown on the next screen comes from the intent for the trial-and-schedule caller and
 * otherwise from DataManager's selected product.
 */
package in.belravel.seenpick.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import in.belravel.entity.DialogParams;
import in.belravel.entity.ProductColorAndSizes;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.UserDetails;
import in.belravel.entity.WishListItem;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.DateFormaterUtil;
import in.belravel.seenpick.Utility.EventTrackerUtil;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.WishListController;
import in.belravel.seenpick.activity.products.ReserveContactDetailActivity;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorSizeandDatePickerDialog extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener, onCompletionListener, DialogClickListener {
    private static final String COLOR = "Color and Size";
    private static final String DATE = "Date";
    private static final String STRING_RESERVING_PRODUCT = "Reserving Product...";
    private static final String STRING_TODAY = " (Today)";
    /**
     * Number of days after today offered for reserving. The dates list holds this plus two
     * entries: the placeholder and today.
     */
    private static final int NUMBER_OF_RESERVE_DAYS = 2;
    private static final int INT_ONE = 1;
    private static final int INT_TWO = 2;
    private static final int INT_THREE = 3;
    private static final int INT_ZERO = 0;
    private static final String DATE_EEE_DD_MONTH = "EEE, MMM dd";
    /**
     * Compared with the bundle flag to detect the trial-and-schedule caller, and also passed as
     * the caller code when building error dialogs.
     */
    private static final int ICALLER_ONE = 1;
    /**
     * Index 0 of each list is a placeholder label. Spinner position p above 0 maps to
     * productColorAndSizes index p - 1, or to a day offset of p - 1.
     */
    private ArrayList<String> colors = new ArrayList<>(), dates = new ArrayList<>();
    private ArrayList<ProductColorAndSizes> productColorAndSizes;
    private Spinner colorSizeSpinner, dateSpinner;
    private DataManager dataManager;
    /**
     * Set by reserveProduct before the request starts; onSuccessReserve reads it to choose between
     * reserve and add wording.
     */
    private boolean bReserved = false;
    private Utilities utilities;
    private SharedPreferenceManager sharedPreferenceManager;
    private UserDetails userDetails;
    /**
     * productId stays 0 until a real variant row is chosen. daysBetween holds the chosen day
     * offset, from 0 to 2.
     */
    private int productId, storeId, daysBetween;
    private String reserveDate, storeName, productTitle;
    private CustomDialog custdialog;
    private MixpanelHelper mixpanelHelper;
    /**
     * True only when the bundle's trial-and-schedule flag equals ICALLER_ONE. It then makes the
     * intent's store name and id override the selected product's store.
     */
    private boolean isFromTS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mixpanelHelper = new MixpanelHelper(this);
        mixpanelHelper.mixpanelTimeTrackingStart("Color-size-selection-screen");
        sharedPreferenceManager = new SharedPreferenceManager(this);
        userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        setContentView(R.layout.activity_color_sizeand_date_picker_dialog);
        // Must be set before getIntentData, which reads the selected product's store id as a
        // fallback and reads DataManager's today string.
        dataManager = DataManager.getInstance(this);
        utilities = new Utilities(this);
        getIntentData();
        initViews();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra("bundle_product");
        // Bundle.getInt returns 0 for a missing key, so a bundle without the flag is handled as a
        // normal caller.
        int flagTandS = bundle.getInt(getString(R.string.key_trial_and_sch_class));
        if (flagTandS == ICALLER_ONE) {
            isFromTS = true;
            storeName = bundle.getString(getString(R.string.key_store_name));
        }
        productColorAndSizes = (ArrayList<ProductColorAndSizes>) bundle.getSerializable("available color and sizes");
        // Uses the selected product's store id when the bundle carries no "store id" entry.
        storeId = bundle.getInt("store id", dataManager.getSelectedProduct().getStoreID());
        productTitle = bundle.getString("product_title");
        setColorAndSizeArray();
        setDatesToArray();
    }

    private void setColorAndSizeArray() {
        colors.add(COLOR);
        if (productColorAndSizes != null) {
            for (int i = 0; i < productColorAndSizes.size(); i++) {
                // Each label is "<color> - <size>", for example "Red - M", in the same order as
                // productColorAndSizes so that positions line up.
                colors.add(productColorAndSizes.get(i).getColorName() + " - " + productColorAndSizes.get(i).getSize());
            }
        }
    }


    private void setDatesToArray() {
        String todayDate, currentDate;
        dates.add(DATE);
        currentDate = dataManager.getToday();
        // With no today string only the placeholder is added, so the date check in
        // isNecessaryDataAvailable cannot pass.
        if (currentDate != null) {
            todayDate = DateFormaterUtil.getDateInFormat(currentDate, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy");
            dates.add(todayDate + STRING_TODAY);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            // Parsing starts from the label without the " (Today)" suffix, because the suffix
            // would not match the dd MMM, yyyy pattern.
            String tempDate = todayDate;
            try {
                // Each pass parses the previous label, adds one day and formats it back. With
                // NUMBER_OF_RESERVE_DAYS at 2 the list becomes [Date, today (Today), today+1,
                // today+2]. A parse failure stops the loop and keeps the entries already added.
                for (int i = 1; i <= NUMBER_OF_RESERVE_DAYS; i++) {
                    calendar.setTime(sdf.parse(tempDate));
                    calendar.add(Calendar.DATE, 1);
                    tempDate = sdf.format(calendar.getTime());
                    dates.add(tempDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        colorSizeSpinner = (Spinner) findViewById(R.id.colorSizeSpinner);
        dateSpinner = (Spinner) findViewById(R.id.dateSpinner);
        SnpSimpleTextView snpSimpleTvTitle = (SnpSimpleTextView) findViewById(R.id.tvTitle);
        ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
        SnpSimpleTextView snpSimpleTvProceed = (SnpSimpleTextView) findViewById(R.id.btnProceed);
        initSpinner(colorSizeSpinner, colors);
        initSpinner(dateSpinner, dates);
        ivClose.setOnClickListener(this);
        snpSimpleTvProceed.setOnClickListener(this);
        if (!TextUtils.isEmpty(productTitle)) {
            snpSimpleTvTitle.setText(productTitle);
        }
    }

    private void initSpinner(Spinner spinner, ArrayList<String> list) {
        // Both spinners share the same item layout. This activity receives selections for both and
        // tells them apart by view id.
        ArrayAdapter<String> colorAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, list);
        spinner.setAdapter(colorAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.btnProceed:
                onClickProceedButton();
                break;
        }
    }

    private void onClickProceedButton() {
        // The tracking event below is sent whether or not validation passes.
        if (isNecessaryDataAvailable()) {
            if (isUserPhoneNumberVerified()) {
                reserveProduct();
            } else {
                gotoOtpVerificationScreen();
            }
        }
        EventTrackerUtil eventTrackerUtil = new EventTrackerUtil();
        eventTrackerUtil.track(this, 5, "Reserve-proceed-button-click");
    }

    private boolean isUserPhoneNumberVerified() {
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(this);
        return sharedPreferenceManager.getBooleanValue("is_user_phone_number_verified");
    }

    private boolean isNecessaryDataAvailable() {
        boolean bStatus = false;
        // The checks run in order, and each shows its own toast. Only the first failing check is
        // reported.
        if (colorSizeSpinner.getSelectedItemPosition() == INT_ZERO) {
            Toast.makeText(this, R.string.toast_please_select_color, Toast.LENGTH_SHORT).show();
        } else if (dateSpinner.getSelectedItemPosition() == INT_ZERO) {
            Toast.makeText(this, R.string.toast_please_select_date, Toast.LENGTH_SHORT).show();
        } else if (productId > INT_ZERO && TextUtils.isEmpty(reserveDate)) {
            Toast.makeText(this, R.string.toast_product_cannot_be_booked, Toast.LENGTH_SHORT).show();
        } else {
            bStatus = true;
        }
        return bStatus;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.colorSizeSpinner:
                // Android also reports the initial selection at position 0. This guard skips it
                // and avoids index -1. For example, position 3 gives productColorAndSizes index 2.
                if (position != 0) {
                    productId = productColorAndSizes.get(position - 1).getProductID();
                }
                break;
            case R.id.sizeSpinner:
                if (position != 0) {
                    productId = productColorAndSizes.get(position - 1).getProductID();
                }
                break;
            case R.id.dateSpinner:
                onDateSelected(position);
                break;
        }
    }

    private void onDateSelected(int position) {
        // Positions 1 to 3 map to day offsets 0 to 2. Position 1 reuses the today string
        // unchanged. Position 0, the placeholder, leaves the previous reserveDate and daysBetween
        // as they were.
        switch (position) {
            case INT_ONE:
                reserveDate = dataManager.getToday();
                daysBetween = 0;
                break;
            case INT_TWO:
                setReserveDate(INT_ONE);
                daysBetween = 1;
                break;
            case INT_THREE:
                setReserveDate(INT_TWO);
                daysBetween = 2;
                break;
        }
    }

    private void setReserveDate(int count) {
        String currentDate;
        Calendar seletedDate;
        // Parses today in yyyy-MM-dd HH:mm:ss, adds count days and writes the result in the same
        // format, so the time of day is kept. For example, count 2 gives the same time two days
        // later.
        currentDate = dataManager.getToday();
        seletedDate = utilities.stringToCalendar(currentDate, "yyyy-MM-dd HH:mm:ss");
        seletedDate.add(Calendar.DATE, count);
        reserveDate = utilities.changeDateFormat(seletedDate, "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void reserveProduct() {
        WishListItem wishListItem;
        ProductDetailsDao selProduct;
        selProduct = dataManager.getSelectedProduct();
        wishListItem = new WishListItem();
        wishListItem.setWishListID("0");
        wishListItem.setProductID("" + productId);
        wishListItem.setUserID(userDetails.getUserID());
        // Try & Schedule hands its item's store in the intent. Elsewhere a store id of 0 on the
        // selected product means none is set, so the id from the intent or its fallback is used instead.
        if (!isFromTS && selProduct.getStoreID() != 0) {
            wishListItem.setStoreID("" + selProduct.getStoreID());
        } else {
            wishListItem.setStoreID(String.valueOf(storeId));
        }
        // The reserve date string goes in the added-to-list field, together with the reserved flag
        // and the requested day offset.
        wishListItem.setAddedToWishList("" + reserveDate);
        wishListItem.setIsReserved(true);
        wishListItem.setReservedDaysRequested(daysBetween);
        Log.e("Reserved Days : ", "" + wishListItem.getReservedDaysRequested());
        // Set before the request so that a 200 or 201 response takes the reserve wording in
        // onSuccessReserve.
        bReserved = true;
        WishListController wishListController = new WishListController(this, this);
        wishListController.addProductToList(wishListItem, STRING_RESERVING_PRODUCT);
        proceedTapTrack(selProduct);
        // The label joins keys and values with no separators. For example, productId 12
        // contributes "product_id12".
        AnalyticsHelper.getInstance(this).TrackEvent("Color-size-selection-screen", "Proceed-selection", "product_id" + productId +
                "reserve_date" + reserveDate + "Store" + storeId + "user_id" + userDetails.getUserID(), null);
    }

    private void proceedTapTrack(ProductDetailsDao selProduct) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is printed, and the event is still sent with whatever fields were added
        // before it.
        try {
            jsonObject.put("storeID", selProduct.getStoreID());
            jsonObject.put("product_id", productId);
            jsonObject.put("store_name", selProduct.getStoreName());
            jsonObject.put("reserve_date", reserveDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Color-size-selection-screen:proceed-tap", jsonObject);
    }

    @Override
    public void onCompletion(Object object) {
        try {
            // Only WebserviceResponseHandler results are acted on. Any exception while handling
            // one is printed and does not reach the caller.
            if (object instanceof WebserviceResponseHandler) {
                onGettingWebServiceResponse(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

    }

    @Override
    public void onCompletionFailed(Object object) {

    }

    private void onGettingWebServiceResponse(Object object) {
        // Both 200 and 201 count as success, and 404 means the product is already in the list. Any
        // other code shows a generic add-error dialog.
        if (((WebserviceResponseHandler) object).getStatusCode() == 200) {
            onSuccessReserve();
        } else if (((WebserviceResponseHandler) object).getStatusCode() == 201) {
            onSuccessReserve();
        } else if (((WebserviceResponseHandler) object).getStatusCode() == 404) {
            createDialogParams(object, getString(R.string.product_already_in_list), getString(R.string.product_is_already_present_in_the_list), getResources().getColor(R.color.color_red), ICALLER_ONE);
        } else {
            createDialogParams(object, getString(R.string.error_adding_product), getString(R.string.error_occured_in_adding_product), getResources().getColor(R.color.color_red), ICALLER_ONE);
        }
    }

    private void onSuccessReserve() {
        String strTitle, strMessage;
        int colorTextIcon;
        // On the reserve path bReserved is already true here, so the reserve wording is picked
        // before the success screen opens.
        if (bReserved) {
            strTitle = getString(R.string.yay_reserve_request_sent);
            strMessage = getString(R.string.store_will_get_back_soon);
        } else {
            strTitle = getString(R.string.added_successfully);
            strMessage = getString(R.string.product_added_to_your_list);
        }
        colorTextIcon = getResources().getColor(R.color.color_cyan);
        gotoReserveSuccessScreen();
    }

    private void gotoReserveSuccessScreen() {
        Intent intent = new Intent(this, ReserveSuccessfulActivity.class);
        // The trial-and-schedule caller passes its own store. Otherwise a store id of 0 on the
        // selected product falls back to the intent's storeId.
        if (isFromTS) {
            intent.putExtra("store_name", storeName);
            intent.putExtra("store id", storeId);
        } else {
            intent.putExtra("store_name", dataManager.getSelectedProduct().getStoreName());
            intent.putExtra("store id", dataManager.getSelectedProduct().getStoreID() != 0 ? dataManager.getSelectedProduct().getStoreID() : storeId);
        }
        // Finishing first takes this picker off the back stack, so Back from the next screen does
        // not return here.
        finish();
        startActivity(intent);
    }

    private void gotoOtpVerificationScreen() {
        Intent intent = new Intent(this, ReserveContactDetailActivity.class);
        ProductDetailsDao productDetailsDao = new ProductDetailsDao();
        // The intent carries the spinner's productId in both branches. For tracking, though, the
        // non-trial path takes the product id and store id from DataManager's selected product,
        // where a store id of 0 is sent as is.
        if (isFromTS) {
            intent.putExtra("store_name", storeName);
            intent.putExtra("store id", storeId);
            intent.putExtra("product_id", productId);
            productDetailsDao.setProductID(productId);
            productDetailsDao.setStoreID(storeId);
            productDetailsDao.setStoreName(storeName);
        } else {
            intent.putExtra("store_name", dataManager.getSelectedProduct().getStoreName());
            intent.putExtra("store id", dataManager.getSelectedProduct().getStoreID() != 0 ? dataManager.getSelectedProduct().getStoreID() : storeId);
            intent.putExtra("product_id", productId);
            productDetailsDao.setStoreName(dataManager.getSelectedProduct().getStoreName());
            productDetailsDao.setStoreID(dataManager.getSelectedProduct().getStoreID());
            productDetailsDao.setProductID(dataManager.getSelectedProduct().getProductID());
        }
        proceedTapTrack(productDetailsDao);
        // The reserve date is passed on in yyyy-MM-dd HH:mm:ss form, or null if no day was chosen.
        intent.putExtra("reserve_date", reserveDate);
        finish();
        startActivity(intent);
    }

    /**
     * Builds a one-option error dialog whose heading, icon colour and text colour come from the
     * arguments. iCaller is handed back to onDialogOptionClicked.
     */
    private void createDialogParams(Object object, String heading, String message, int colorTextIcon, int iCaller) {
        DialogParams dialogParams;
        dialogParams = new DialogParams();
        dialogParams.setHeading(heading);
        dialogParams.setHeadingIcon(getString(R.string.icon_map_pin));
        dialogParams.setHeadingIconColor(colorTextIcon);
        dialogParams.setHeadingTextColor(colorTextIcon);
        dialogParams.setMessageDetails(message);
        dialogParams.setOpt1("Ok");
        custdialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, iCaller);
        custdialog.show();
    }

    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        // Any option dismisses the dialog and leaves the picker open, so the user can retry.
        custdialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X", "Color-size-selection-screen");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the screen timer that onCreate first started, so each visible span gets its own
        // start and the stop in onStop.
        mixpanelHelper.mixpanelTimeTrackingStart("Color-size-selection-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Color-size-selection-screen");
        AnalyticsHelper.getInstance(this).onStop("Color-size-selection-screen");
    }

    @Override
    public void onBackPressed() {
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the Mixpanel helper when the activity is destroyed by any path, not only by
        // Back.
        mixpanelHelper.mixPanelDestroy();
        super.onDestroy();
    }
}
