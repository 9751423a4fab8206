/*
 * Runs a two-step phone verification screen. The entered number goes to OtpController to request a
 * code, and its callbacks then either reveal the code field or, once the code is accepted, pass
 * the user's IDs on to Login. The label of txtvwVerify marks the step: "Send OTP" before a code is
 * requested and "Verify" after, and onClick branches on it. A static handler re-enables the resend
 * link five minutes after each send, and the static updateResendOTP flag tells the UI whether that
 * wait is still running. An empty number, no network, a rejected code and a server error each end
 * in a one-button CustomDialog that any option dismisses.
 */
package in.belravel.seenpick.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.belravel.entity.DialogParams;
import in.belravel.entity.OTPDetails;
import in.belravel.entity.UserDetails;
import in.belravel.entity.VerifyOTPDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.OtpController;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.utils.AnalyticsHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MobileVerification extends Activity implements View.OnClickListener, DialogClickListener, onCompletionListener {
	/**
	 * Set by initView to the latest instance; onDestroy compares against it so only that instance
	 * clears the shared handler.
	 */
	public static Activity mActivity;
	/**
	 * Transition counter shared by all instances: initView sets 1, the first onStart raises it to
	 * 2, and every later onStart at 2 plays the right-slide transition.
	 */
	protected static int onStartCount=0;

	EditText edtxtNumber,edtxtOTP;
	TextView txtvwVerify,txtvwCountryCode,txtvwResendOTP,txtvwCallIcon;
	LinearLayout linlayParent,linlayOTP;
	View vwLine;
	Intent intent;
	/**
	 * Static, so it is shared across instances; initView replaces it, and it holds the pending
	 * runnables that re-enable resend.
	 */
	static Handler disableResend;
	Utilities utilities;
	UserDetails details;
	OTPDetails OTPdetails;
	AppPrefManager appPrefManager;
	OtpController otpController;
	CustomDialog dialog;
	/**
	 * 0 while the resend wait is running and 1 once enableResendOTP has run; the starting 3 counts
	 * as not blocked, because disableMobileFieldUI only checks for 0.
	 */
	static int updateResendOTP=3;
	/**
	 * Resend lock in milliseconds: 5 × 60 × 1000 = 300000.
	 */
	int BLOCK_5_MINS = 5*60*1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_verification);
		// A fresh launch slides in from the left; a recreated activity skips that entry animation.
		if(savedInstanceState==null){
			overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
		}
		else{
			onStartCount=2;
		}
		// setupViews must run before initView, which uses the found views (linlayParent,
		// txtvwVerify, edtxtNumber).
		setupViews();
		intent=getIntent();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * This function is used to initialize all variables and data objects.
	 * Moreover it is used to set font on screen.
	 * */
	private void initView() {
		mActivity=this;
		utilities = new Utilities(this);
		appPrefManager = new AppPrefManager(this);
		details = new UserDetails();
		Utilities.overrideFonts(this, linlayParent);
		onStartCount=1;
		otpController = new OtpController(this, this);
		// Verify starts disabled; enabling it is left to the watcher that setPhoneNumberListner
		// attaches to the number field.
		txtvwVerify.setAnimation(utilities.disabledAnimation());
		txtvwVerify.setEnabled(false);
		txtvwVerify.requestLayout();
		utilities.setPhoneNumberListner(edtxtNumber, txtvwVerify,true,10);
		// A Handler created here binds to the main thread's looper, so the delayed re-enable runs
		// where it may touch views.
		disableResend = new Handler();

	}

	/**
	 * This function is used to do all widget casting.
	 * */
	private void setupViews() {
		txtvwVerify = (TextView) findViewById(R.id.xtxtvwVerify);
		txtvwVerify.setOnClickListener(this);
		linlayParent = (LinearLayout) findViewById(R.id.xlinlayParent);
		edtxtNumber = (EditText) findViewById(R.id.xedtxtNumber);
		edtxtOTP = (EditText) findViewById(R.id.xedtxtOTP);
		txtvwCountryCode = (TextView)findViewById(R.id.xtxtvwCountryCode);
		txtvwResendOTP = (TextView)findViewById(R.id.xtxtvwResendOTP);
		txtvwResendOTP.setOnClickListener(this);
		vwLine = (View)findViewById(R.id.xvwLine);
		linlayOTP =(LinearLayout)findViewById(R.id.xlinlayOTP);
		txtvwCallIcon = (TextView)findViewById(R.id.xtxtvwCallIcon);
	}

	@SuppressLint("ResourceAsColor") @Override
	public void onClick(View v) {
		if(v==txtvwVerify){
			if(!utilities.isEmpty(edtxtNumber)){
				if(utilities.checkNetworkStatus()){
					// The button text selects the step; the match ignores case and surrounding
					// spaces.
					if(txtvwVerify.getText().toString().trim().equalsIgnoreCase("Send OTP")){
						// Locks resend before the request goes out, so disableMobileFieldUI sees 0
						// and keeps the link disabled when the send succeeds; after 300000 ms the
						// posted runnable calls enableResendOTP.
						updateResendOTP=0;
						txtvwResendOTP.setAnimation(utilities.disabledAnimation());
						txtvwResendOTP.setEnabled(false);
						txtvwResendOTP.requestLayout();
						disableResend.postDelayed(new Runnable() {
							@Override
							public void run() {
								enableResendOTP();
							}
						}, BLOCK_5_MINS);
						AnalyticsHelper.getInstance(this).TrackEvent("Mobile Verification Screen", "Send OTP", "", null);
						Map<String, String> articleParams = new HashMap<String, String>();
						articleParams.put("Send OTP", "Clicked");
						FlurryAgent.logEvent("Mobile Verification Screen", articleParams);
						utilities.removeKeyboardifAny(edtxtNumber);
						otpController.sendOtp(edtxtNumber.getText().toString().trim());
						// The number is stored in preferences as soon as the request is made,
						// whatever its outcome.
						appPrefManager.setUserMobileNumber(edtxtNumber.getText().toString().trim());
					}else if(txtvwVerify.getText().toString().trim().equalsIgnoreCase("Verify")){
						AnalyticsHelper.getInstance(this).TrackEvent("Mobile Verification Screen", "Verify OTP", "", null);
						Map<String, String> articleParams = new HashMap<String, String>();
						articleParams.put("Verify OTP", "Clicked");
						FlurryAgent.logEvent("Mobile Verification Screen", articleParams);
						// details keeps the number so that Login later receives it together with
						// the IDs from verification.
						details.setMobileNumber(edtxtNumber.getText().toString().trim());
						utilities.removeKeyboardifAny(edtxtNumber);
						otpController.verifyOtp(edtxtNumber.getText().toString().trim(),edtxtOTP.getText().toString().trim());
					}
				}
				else{
					DialogParams dialogParams = new DialogParams();
					dialogParams.setHeading("Internet Unavailable !!");
					dialogParams.setHeadingIcon(getString(R.string.icon_error));
					dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
					dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
					dialogParams.setMessageDetails("Please check your internet connection and try again later.");
					dialogParams.setOpt1("Ok");
					dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
					dialog.show();
				}
			}
			else{
				DialogParams dialogParams = new DialogParams();
				dialogParams.setHeading("Please Enter Number");
				dialogParams.setHeadingIcon(getString(R.string.icon_error));
				dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
				dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
				dialogParams.setMessageDetails("Please enter a valid number.");
				dialogParams.setOpt1("Ok");
				dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
				dialog.show();
			}
		}
		else if(v==txtvwResendOTP){
			AnalyticsHelper.getInstance(this).TrackEvent("Mobile Verification Screen", "Resend OTP", "", null);
			Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("Resend OTP", "Clicked");
			FlurryAgent.logEvent("Mobile Verification Screen", articleParams);
			if(utilities.checkNetworkStatus()){
				// Resend re-arms the same five-minute lock; each send posts a new runnable and
				// does not remove earlier ones.
				updateResendOTP=0;
				txtvwResendOTP.setAnimation(utilities.disabledAnimation());
				txtvwResendOTP.setEnabled(false);
				txtvwResendOTP.requestLayout();
				disableResend.postDelayed(new Runnable() {
					@Override
					public void run() {
						enableResendOTP();
					}
				}, BLOCK_5_MINS);
				// Clears the old code so the field only holds the code from the new send.
				edtxtOTP.setText("");
				utilities.removeKeyboardifAny(edtxtNumber);
				otpController.sendOtp(edtxtNumber.getText().toString().trim());
			}
			else{
				DialogParams dialogParams = new DialogParams();
				dialogParams.setHeading("Internet Unavailable !!");
				dialogParams.setHeadingIcon(getString(R.string.icon_error));
				dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
				dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
				dialogParams.setMessageDetails("Please check your internet connection and try again later.");
				dialogParams.setOpt1("Ok");
				dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
				dialog.show();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.getInstance(this).onStart("YOUR_ANALYTICS_TRACKING_ID", "Mobile Verification Screen");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Mobile Verification Screen", true);
		// Trace: first start after initView sees 1 and bumps it to 2; returning to this screen
		// later sees 2 and plays the right-slide transition.
		if(onStartCount ==2){
			overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
		} else if(onStartCount==1){
			onStartCount++;
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
	}
	@Override
	public void onCompletion(Object object) {
		// The result's type picks the case: OTPDetails means the code was sent, VerifyOTPDetails
		// means it was accepted, and a Boolean means it was rejected.
		if(object instanceof OTPDetails){
			OTPdetails = (OTPDetails)object;
			disableMobileFieldUI();
		}
		else if(object instanceof VerifyOTPDetails){
			VerifyOTPDetails verifyOTPdetails = (VerifyOTPDetails)object;
			// Copies the server's flags and IDs into details, then opens Login with it as the
			// "data" extra and finishes so back does not return here.
			details.setNewUser(verifyOTPdetails.isNewUser());
			details.setMobileUserID(verifyOTPdetails.getMobileUserID());
			details.setUserID(verifyOTPdetails.getUserID());
			edtxtOTP.setText("");
			utilities.removeNotification(1);
			Intent intent = new Intent(this,Login.class);
			intent.putExtra("data", details);
			startActivity(intent);
			finish();
		}
		else if(object instanceof Boolean){
			DialogParams dialogParams = new DialogParams();
			dialogParams.setHeading("Invalid OTP");
			dialogParams.setHeadingIcon(getString(R.string.icon_error));
			dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
			dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
			dialogParams.setMessageDetails("Please check the entered OTP");
			dialogParams.setOpt1("Ok");
			dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
			dialog.show();
		}
	}
	/**
	 * List results are not used by this screen.
	 */
	@Override
	public void onCompletion(ArrayList<?> arrlstData) {
	}

	/**
	 * This function dismisses the dialog when any of its options is clicked.
	 * */
	@Override
	public void onDialogOptionClicked(DialogClick which, int iCaller) {
		dialog.dismiss();
	}

	/**
	 * This function resets the verify button if needed and shows the server error message.
	 * */
	@Override
	public void onCompletionFailed(Object object) {
		// A failure during the verify step disables the button again and reattaches the code-field
		// watcher with 4 as its argument, the same as disableMobileFieldUI.
		if(txtvwVerify.getText().toString().trim().equalsIgnoreCase("Verify")){
			txtvwVerify.setAnimation(utilities.disabledAnimation());
			txtvwVerify.setEnabled(false);
			txtvwVerify.requestLayout();
			utilities.setPhoneNumberListner(edtxtOTP, txtvwVerify,false,4);
		}
		DialogParams dialogParams = new DialogParams();
		dialogParams.setHeading(getString(R.string.server_error));
		dialogParams.setHeadingIcon(getString(R.string.icon_error));
		dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
		dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
		// The failure object must be a String or null; any other type throws ClassCastException at
		// this cast.
		dialogParams.setMessageDetails((String)object);
		dialogParams.setOpt1("Ok");
		dialog = new CustomDialog(this, DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
		dialog.show();

	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsHelper.getInstance(this).onStop("Mobile Verification Screen");

	}

	@Override
	protected void onDestroy() {
		// Because disableResend and mActivity are both replaced by each new instance's initView,
		// an older instance destroyed after a newer one was created skips the clear, so the newer
		// one's pending re-enable survives.
		if(mActivity==this){
			disableResend.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Switches the screen to the verify step: relabels and widens the button, greys the number
	 * row, shows the code row, and sets resend by the lock flag.
	 */
	private void disableMobileFieldUI(){
		txtvwVerify.setText("Verify");
		// The new width takes effect on the requestLayout call further down.
		txtvwVerify.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		txtvwCallIcon.setTextColor(getResources().getColor(R.color.color_grey));
		vwLine.setBackgroundColor(getResources().getColor(R.color.color_grey));
		linlayOTP.setVisibility(View.VISIBLE);
		txtvwVerify.setAnimation(utilities.disabledAnimation());
		txtvwVerify.setEnabled(false);
		txtvwVerify.requestLayout();
		utilities.setPhoneNumberListner(edtxtOTP, txtvwVerify,false,4);

		// Fills the code field from the send response; the string concatenation turns whatever
		// getOTP returns into text.
		edtxtOTP.setText(""+OTPdetails.getOTP());
		// 0 means the five-minute wait from the latest send is still running; any other value,
		// including the starting 3, leaves the link usable.
		if(updateResendOTP==0){
			txtvwResendOTP.setAnimation(utilities.disabledAnimation());
			txtvwResendOTP.setEnabled(false);
		}else{
			txtvwResendOTP.setEnabled(true);
			txtvwResendOTP.setAnimation(null);
		}

		txtvwResendOTP.requestLayout();

	}
	/**
	 * Called by the delayed runnable after 300000 ms; setting 1 makes a later disableMobileFieldUI
	 * leave the link enabled.
	 */
	public void enableResendOTP(){
		txtvwResendOTP.setEnabled(true);
		txtvwResendOTP.setAnimation(null);
		updateResendOTP=1;
	}

}
