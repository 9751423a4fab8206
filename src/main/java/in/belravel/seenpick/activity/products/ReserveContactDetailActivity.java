/*
 * Collects and verifies a phone number by one-time code, then asks the server to reserve a product
 * at a store. The store, product, date and store name arrive as intent extras, and the stored user
 * record prefills the phone and email fields. The first tap on the verify button with a valid
 * number reveals the code row, relabels the button and requests a code, whose value is kept in
 * receivedOtp. The second tap compares the entered code and passes a reserved wish-list item to
 * WishListController. That controller calls back into onCompletion, which opens the success screen
 * or an error dialog that closes the activity.
 */
package in.belravel.seenpick.activity.products;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import in.belravel.entity.DialogParams;
import in.belravel.entity.OTPDetails;
import in.belravel.entity.UserDetails;
import in.belravel.entity.WishListItem;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.controller.WishListController;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.dialog.ReserveSuccessfulActivity;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.OtpResponseModel;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.helper.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for its own views, as dialog listener for the error dialog, and as
 * completion listener for the wish-list controller.
 */
public class ReserveContactDetailActivity extends AppCompatActivity implements View.OnClickListener,DialogClickListener,onCompletionListener {

    /**
     * The button's current label is the only record of which step the user is on: the verify text
     * means no code has been requested from this button yet, and the reserve text means the next
     * tap checks the code.
     */
    SnpSimpleTextView btnVerify;
    private EditText etOtp;
    private RelativeLayout rlOtp;
    private SharedPreferenceManager sharedPreferenceManager;
    private static final String TAG_SEND_OTP = "tag_send_otp";
    /**
     * Stays null until a code response is parsed, so a reserve tap before then always fails the
     * comparison.
     */
    private String receivedOtp;
    private EditText etEmail;
    private EditText etPhoneNumber;
    /**
     * Defaults to 0 when the extra is absent, and that 0 is sent as-is in the reservation.
     */
    private int storeId;
    private int productId;
    private String reserveDate;
    /**
     * Set just before the reservation request so onSuccessReserve chooses the reserve texts over
     * the plain added-to-list texts.
     */
    private boolean bReserved = false;
    /**
     * Passed to the dialog as its caller id; onDialogOptionClicked ignores it and always finishes.
     */
    private static final int ICALLER_ONE = 1;
    private CustomDialog custdialog;
    private String storeName;

    private MixpanelHelper mixpanelHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_contact_detail);

        mixpanelHelper = new MixpanelHelper(this);
        // Starts the screen timer; onStop stops it and onRestart starts it again, so each visible
        // stretch is timed.
        mixpanelHelper.mixpanelTimeTrackingStart("Reserve-contact-detail-screen");


        getIntentData();
        initialiseViews();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The key contains a space and must match the sender exactly; the same key is reused when
        // passing the store id on to the success screen.
        storeId = intent.getIntExtra("store id", 0);
        productId = intent.getIntExtra("product_id", 0);
        reserveDate = intent.getStringExtra("reserve_date");
        storeName = intent.getStringExtra("store_name");


    }

    private void initialiseViews() {
        sharedPreferenceManager = new SharedPreferenceManager(this);
        SnpSimpleTextView tvResendOtp = (SnpSimpleTextView) findViewById(R.id.tvResendOtp);
        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etOtp = (EditText) findViewById(R.id.etOtp);
        rlOtp = (RelativeLayout) findViewById(R.id.rlOtp);
        btnVerify = (SnpSimpleTextView) findViewById(R.id.btnVerify);
        btnVerify.setText(R.string.txt_verify);
        tvResendOtp.setOnClickListener(this);
        btnVerify.setOnClickListener(this);


        setToolbar();
        setUserData();

    }

    /**
     * Prefills only non-empty stored values, leaving a field as the layout set it when the user
     * record or that value is missing.
     */
    private void setUserData() {
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        if (userDetails != null) {
            String userPhoneNumber = userDetails.getMobileNumber();
            String userEmail = userDetails.getEmail();
            if (!TextUtils.isEmpty(userPhoneNumber)) {
                if(userPhoneNumber.contains(Constants.STRING_PLUS_SIGN)){
                    // A number containing the plus sign loses its first three characters, so
                    // "+919876543210" shows as "9876543210", which fits the ten-digit check used
                    // later.
                    etPhoneNumber.setText(userPhoneNumber.substring(3));
                }else {
                    etPhoneNumber.setText(userPhoneNumber);
                }
            }
            if (!TextUtils.isEmpty(userEmail)) {
                etEmail.setText(userEmail);
            }
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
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


    @Override
    public void onClick(View view) {
        // Both registered views set these, so the event sent after the switch always carries one
        // of the two action and label pairs.
        String gaAction = "";
        String gaLabel="";
        switch (view.getId()) {
            case R.id.tvResendOtp:
                makeOtpApiCall();
                mixpanelHelper.mixPanelTrackWithUserIDOnly("Reserve-contact-detail-screen"+""+"Resend-tap");
                gaAction="Product-reserve-phone-verification-resend-otp";
                gaLabel="Product-detail-otp-verification";

                break;
            case R.id.btnVerify:
                onClickButton();
                mixpanelHelper.mixPanelTrackWithUserIDOnly("Reserve-contact-detail-screen"+":"+"verify-tap");
                gaAction="Product-reserve-phone-verification-send-otp";
                gaLabel="Product-detail-otp-verification";
                break;
        }
        // Reads the stored user record again on each click to append its id to the analytics
        // label.
        String userId = sharedPreferenceManager.getObject("user_data", UserDetails.class).getUserID();

        AnalyticsHelper.getInstance(this).TrackEvent("Product-detail-screen",gaAction,gaLabel+" "+userId,null);

    }

    private void makeOtpApiCall() {
        String phoneNumber = etPhoneNumber.getText().toString();
        // Requires exactly ten characters; any other length shows the same toast and sends
        // nothing.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 10) {
            sendOpt(phoneNumber);
        } else {
            Toast.makeText(this, R.string.toast_phone_number_should_be_10, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable wait dialog that the success and error listeners each dismiss, so the
     * user cannot act while the request is pending.
     */
    private void sendOpt(String phoneNumber) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = String.format("%s%s", "http://uat-server.example:84/V2/", "GenerateOTP/");
        JSONObject jsonObject = getRequestBody(phoneNumber);
        if (jsonObject != null) {
            // With a non-null body, Volley sends this request as a POST; a null response body
            // dismisses the dialog without further action.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            progressDialog.dismiss();
                            if (jsonObject != null) {
                                onSuccessResponse(jsonObject);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    Toast.makeText(ReserveContactDetailActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

            // Queued on the shared request queue under TAG_SEND_OTP; when building the body fails,
            // nothing is queued.
            ServerSupport.getInstance(this).addToRequestQueue(jsonObjectRequest, TAG_SEND_OTP);
        }
    }

    /**
     * Builds a nested body: an outer object holding one inner object under the generated-OTP key,
     * whose keys all come from string resources.
     */
    private JSONObject getRequestBody(String phoneNumber) {
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        JSONObject object = null;
        try {
            JSONObject jsonObjectGeneratedOtp = new JSONObject();
            // The country prefix is added here, so "9876543210" is sent as "+919876543210".
            jsonObjectGeneratedOtp.put(getString(R.string.key_phone_number), String.format("%s%s", "+91", phoneNumber));
            jsonObjectGeneratedOtp.put(getString(R.string.key_user_id), userDetails.getUserID());
            object = new JSONObject();
            object.put(getString(R.string.key_generated_otp), jsonObjectGeneratedOtp);

        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * Any failure while parsing or reading the response, including an empty result list, lands in
     * the catch and shows the generic error toast.
     */
    private void onSuccessResponse(JSONObject jsonObject) {
        try {
            OtpResponseModel otpResponseModel = new Gson().fromJson(jsonObject.toString(), OtpResponseModel.class);

            // Only the first returned entry is used; both its code and its phone number are taken
            // from it.
            OTPDetails otpDetails = otpResponseModel.getReturnObject().get(0);
            receivedOtp = otpDetails.getOTP();
            saveUserPhoneNumber(otpDetails.getPhoneNumber());

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the phone number echoed by the server back into the stored user record, which
     * setUserData reads on a later visit.
     */
    private void saveUserPhoneNumber(String phoneNumber) {
        UserDetails userDetails = sharedPreferenceManager.getObject("user_data", UserDetails.class);
        userDetails.setMobileNumber(phoneNumber);
        sharedPreferenceManager.putObject("user_data", userDetails);

    }

    /**
     * Dispatches on the button label: the verify label starts verification, and any other label
     * attempts the reservation.
     */
    private void onClickButton() {
        String btnText = btnVerify.getText().toString();
        if (btnText.equalsIgnoreCase(getString(R.string.txt_verify))) {
            String phoneNumber = etPhoneNumber.getText().toString();
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 10) {
                // Validation passes before the label changes, so a rejected number leaves the
                // button on the verify step.
                rlOtp.setVisibility(View.VISIBLE);
                btnVerify.setText(R.string.txt_reserve_product);
                // The label is switched before the request, so a failed code request still leaves
                // the button on the reserve step; resending then goes through the resend link.
                makeOtpApiCall();
            } else {
                Toast.makeText(this, R.string.toast_phone_number_should_be_10, Toast.LENGTH_SHORT).show();
            }

        } else {
            onClickReserveProduct();
        }

    }

    /**
     * The number is marked verified only after a matching code, and only then is the reservation
     * sent.
     */
    private void onClickReserveProduct() {
        String enteredOtp = etOtp.getText().toString();
        // The comparison ignores case, and an empty entered code or a missing received code always
        // counts as incorrect.
        if (!TextUtils.isEmpty(receivedOtp) && !TextUtils.isEmpty(enteredOtp) && receivedOtp.equalsIgnoreCase(enteredOtp)) {

            mixpanelHelper.mixpanelSavePhoneNumber(etPhoneNumber.getText().toString());
            sharedPreferenceManager.setBooleanValue("is_user_phone_number_verified", true);
            reserveProduct(storeId, productId, reserveDate);
        } else {
            Toast.makeText(this, R.string.incorrect_otp, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ids are sent as strings, and the wish-list id comes from a string resource rather than from
     * the intent.
     */
    private void reserveProduct(int storeId, int productId, String reserveDate) {
        WishListItem wishListItem = new WishListItem();
        wishListItem.setWishListID(getString(R.string.wishlist_id));
        wishListItem.setProductID(String.valueOf(productId));
        wishListItem.setUserID(getUserId_2());
        wishListItem.setStoreID(String.valueOf(storeId));

        //for booking dates

        wishListItem.setAddedToWishList(reserveDate);
        wishListItem.setIsReserved(true);
        wishListItem.setReservedDaysRequested(1);


        bReserved = true;

        // Passing this activity as listener routes the server outcome back to onCompletion.
        WishListController wishListController = new WishListController(this, this);
        wishListController.addProductToList(wishListItem, getString(R.string.txt_booking_product_progress));


    }

    private String getUserId_2() {
        return sharedPreferenceManager.getObject("user_data", UserDetails.class).getUserID();
    }


    /**
     * Only WebserviceResponseHandler results are handled; any other object is ignored, and
     * exceptions are printed rather than rethrown.
     */
    @Override
    public void onCompletion(Object object) {
        try {
            if (object instanceof WebserviceResponseHandler) {
                onGettingWebServiceResponse(object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletionFailed(Object object) {

    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

    }

    /**
     * Both 200 and 201 count as success, 404 shows the already-in-list dialog, and every other
     * code shows the generic add-error dialog.
     */
    private void onGettingWebServiceResponse(Object object) {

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

    /**
     * Only the success-screen navigation takes effect here; the chosen title, detail and color are
     * not passed on.
     */
    private void onSuccessReserve() {
        String title =(bReserved ==true ? getString(R.string.yay_reserve_request_sent) : getString(R.string.added_successfully));
        String detail = (bReserved ==true ? getString(R.string.store_will_get_back_soon) : getString(R.string.product_added_to_your_list));
        int headingColor = getResources().getColor(R.color.color_cyan);

        gotoReserveSuccessScreen();

    }

    /**
     * Heading and icon share one color, and the single option is labelled "Ok"; the unused object
     * parameter is kept for the caller.
     */
    private void createDialogParams(Object object, String title, String detail, int iHeadingColor, int iCaller) {
        DialogParams dialogParam = new DialogParams();
        dialogParam.setHeading(title);
        dialogParam.setHeadingIcon(getString(R.string.icon_map_pin));
        dialogParam.setHeadingIconColor(iHeadingColor);
        dialogParam.setHeadingTextColor(iHeadingColor);
        dialogParam.setMessageDetails(detail);
        dialogParam.setOpt1("Ok");
        custdialog= new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParam, iCaller);
        custdialog.show();
    }

    @Override
    public void onDialogOptionClicked(DialogClick click, int iCaller) {
        custdialog.dismiss();
        finish();
    }
    private void gotoReserveSuccessScreen() {
        Intent intent=new Intent(ReserveContactDetailActivity.this,ReserveSuccessfulActivity.class);
        intent.putExtra("store_name",storeName);
        intent.putExtra("store id",storeId);
        // finish removes this screen from the back stack, so going back from the success screen
        // does not return to the code form.
        finish();
        startActivity(intent);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the analytics session each time the screen becomes visible, matched by the stop
        // call in onStop.
        AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X", "Reserve-contact-detail-screen");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");    // FLURRY
        FlurryAgent.logEvent("Reserve-contact-detail-screen", true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the timer that onStop stopped, since onCreate does not run again on restart.
        mixpanelHelper.mixpanelTimeTrackingStart("Reserve-contact-detail-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixpanelHelper.mixpanelTimeTrackingStop("Reserve-contact-detail-screen");
        AnalyticsHelper.getInstance(this).onStop("Reserve-contact-detail-screen");
    }

    @Override
    public void onBackPressed() {
        // Releases the Mixpanel helper before the default back handling finishes the activity.
        mixpanelHelper.mixPanelDestroy();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        mixpanelHelper.mixPanelDestroy();
        super.onDestroy();
    }
}
