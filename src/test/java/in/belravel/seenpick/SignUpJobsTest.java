/*
 * Drives the e-mail sign-up, the mobile-number and OTP sign-in and the unserved-city notice
 * through real screens, then checks what the app stored and what the backend returned. Each step
 * fills views by id and clicks them. follow waits for the activity the app asks for and launches
 * it, so a flow moves only as far as a test follows it. The package-level helpers start, follow,
 * emailForm and register are also imported by StartJobsTest; the private ones chain mobileScreen,
 * sendOtp and profileForm for the OTP path. Validation tests reuse one form across a table of
 * cases, read the error each submit shows, and end by asserting no screen was started.
 */
package in.belravel.seenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.login.CurrentCity;
import in.belravel.seenpick.activity.login.Login;
import in.belravel.seenpick.activity.login.MobileVerification;
import in.belravel.seenpick.activity.registrationflow.CreatingStyleBookActivity;
import in.belravel.seenpick.activity.registrationflow.EmailRegistrationActivity;
import in.belravel.seenpick.activity.registrationflow.PersonaliseStyleBookActivity;
import in.belravel.seenpick.activity.splash.DeepLinkingSplash;
import in.belravel.seenpick.activity.splash.SplashActivity;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;

/** Sign-up by e-mail and phone, sign-in by mobile number and OTP, notify me for a city not served. */
public class SignUpJobsTest extends JobTest {
	/**
	 * Opened with ACTION_VIEW on DeepLinkingSplash, so the tests that use it enter through the
	 * deep-link start rather than the launcher one.
	 */
	private static final Uri LINK = Uri.parse("http://www.shop.example/redirect/Listicles-1");

	/**
	 * Launches the screen by class directly, skipping any flow that would normally lead to it; the
	 * returned activity is the one the caller drives.
	 */
	static Activity start(Class<? extends Activity> screen) {
		return Host.launch(new Intent(app(), screen));
	}

	/** Waits for the app to start the screen, then starts it as Android would. */
	static Activity follow(Class<? extends Activity> screen) throws Exception {
		return Host.launch(started(screen));
	}

	/** The e-mail registration form, reached from the sign-in choices of the start screen. */
	static Activity emailForm() throws Exception {
		Activity splash = start(SplashActivity.class);
		// The e-mail icon sits inside llSignIn, so the click waits until those choices are shown.
		Host.waitFor(() -> splash.findViewById(R.id.llSignIn).getVisibility() == View.VISIBLE);
		splash.findViewById(R.id.ivEmail).performClick();
		return follow(EmailRegistrationActivity.class);
	}

	/** Fills the e-mail registration form and taps sign in. */
	static void register(Activity form, String first, String last, String email, String phone) {
		// fields[i] receives texts[i], so both arrays must keep the same order; an empty string
		// clears a field, which lets one form be refilled for every validation case.
		int[] fields = {R.id.tilFirstName, R.id.tilLastName, R.id.tilEmail, R.id.tilPhone};
		String[] texts = {first, last, email, phone};
		for (int i = 0; i < fields.length; i++) {
			((TextInputLayout) form.findViewById(fields[i])).getEditText().setText(texts[i]);
		}
		// tvSignIn submits the form; callers then either read a field's error or follow the screen
		// it opens.
		form.findViewById(R.id.tvSignIn).performClick();
	}

	/** The screen's list, once it shows more than one row. */
	private static ViewGroup list(Activity screen, int id) throws Exception {
		// Requires more than one child rather than just a non-null view, so a list that has bound
		// only its first row does not yet count as loaded.
		Host.waitFor(() -> screen.findViewById(id) != null && ((ViewGroup) screen.findViewById(id)).getChildCount() > 1);
		return (ViewGroup) screen.findViewById(id);
	}

	@Test
	public void signUpByEmailAndPhoneReachesHomeWithTheUserStored() throws Exception {
		// A phone number the backend has no user for yet, so registration goes on to the
		// personalise steps instead of home.
		register(emailForm(), "Maya", "Rao", "maya@mail.example", "9820000009");
		Activity book = follow(PersonaliseStyleBookActivity.class);
		// A quick second tap unchecks the box, which takes no second step.
		book.findViewById(R.id.cbFemale).performClick();
		book.findViewById(R.id.cbFemale).performClick();
		// rgAge appears once the gender step has moved on to the age step.
		Host.waitFor(() -> book.findViewById(R.id.rgAge) != null);
		// One back-stack entry shows the two taps advanced the flow a single step.
		assertEquals(1, book.getFragmentManager().getBackStackEntryCount());
		((RadioButton) book.findViewById(R.id.rbAgeTwentySix)).setChecked(true);
		// The style rows must be bound before their check boxes can be set.
		ViewGroup styles = list(book, R.id.rvStyles);
		// Pressing create with no style checked only shows the select-a-style toast and stays on
		// this step.
		book.findViewById(R.id.snpstvCreateMyStylBook).performClick();
		assertEquals(app().getString(R.string.toast_please_select_a_style), ShadowToast.getTextOfLatestToast());
		((CompoundButton) styles.getChildAt(0).findViewById(R.id.cbStyle)).setChecked(true);
		((CompoundButton) styles.getChildAt(1).findViewById(R.id.cbStyle)).setChecked(true);
		book.findViewById(R.id.snpstvCreateMyStylBook).performClick();
		// Two checked styles let create go on to the zone list; the third row is picked, and the
		// assertion below expects it to be zone id 3.
		list(book, R.id.rvZoneList).getChildAt(2).findViewById(R.id.viewClick).performClick();

		// The creating screen comes between the choices and home, and must be finishing once home
		// has been started.
		Activity creating = follow(CreatingStyleBookActivity.class);
		Activity home = follow(ExploreLooks.class);
		assertTrue(creating.isFinishing());
		// Each expected value traces back to a step above: female from cbFemale, 26 from
		// rbAgeTwentySix, "1,2" from the first two style rows, zone 3 from the third zone row, and
		// the ten digits typed gain a +91 prefix; "3" is the id the backend gave the new user.
		UserDetails user = new SharedPreferenceManager(app()).getObject("user_data", UserDetails.class);
		assertEquals("3", user.getUserID());
		assertEquals("female", user.getGender());
		assertEquals(26, user.getMinAge());
		assertEquals("1,2", user.getStyleId());
		assertEquals(3, user.getAreaZoneId());
		assertEquals("+919820000009", user.getMobileNumber());
		// Home must load its list rows, not just open.
		list(home, R.id.recyclerView);

		// After a restart the screens that read the registration status and the stored user know her.
		restart();
		// After the restart the user is read back from storage by DataManager, not taken from the
		// screens that created it.
		assertEquals("3", DataManager.getInstance(app()).getUserDetails().getUserID());
		// Entering by the deep link with a stored user must lead straight to home, not to the Skip
		// and mobile-number path that mobileScreen takes.
		Host.launch(new Intent(Intent.ACTION_VIEW, LINK, app(), DeepLinkingSplash.class));
		follow(ExploreLooks.class);
	}

	@Test
	public void signUpFormChecksItsFieldsInOrder() throws Exception {
		Activity form = emailForm();
		// Each row holds first name, last name, e-mail, phone, the layout that must show the
		// error, and the expected string. Every row fills all four fields, so that row alone
		// decides which check fails; for example, nine phone digits give the phone error even with
		// a valid e-mail.
		Object[][] cases = {
				{"", "", "", "", R.id.tilFirstName, R.string.txt_enter_first_name},
				{"Maya", "", "", "", R.id.tilLastName, R.string.txt_enter_last_name},
				{"Maya", "Rao", "", "", R.id.tilEmail, R.string.txt_enter_email},
				{"Maya", "Rao", "maya@mail.example", "", R.id.tilPhone, R.string.txt_enter_phone_number},
				{"Maya", "Rao", "maya@mail.example", "982000000", R.id.tilPhone, R.string.txt_phone_error},
				{"Maya", "Rao", "maya.mail.example", "9820000009", R.id.tilEmail, R.string.txt_enter_ap_email}};
		for (Object[] c : cases) {
			register(form, (String) c[0], (String) c[1], (String) c[2], (String) c[3]);
			// String.valueOf turns a null error into "null", so a field showing no error fails the
			// comparison instead of throwing.
			assertEquals(app().getString((Integer) c[5]), String.valueOf(((TextInputLayout) form.findViewById((Integer) c[4])).getError()));
		}
		// Letting the app run a while longer catches a screen started late by any of the failed
		// submits.
		Host.run(300);
		assertNull(Host.nextStarted());
	}

	@Test
	public void signUpWithAKnownPhoneResumesAtItsFirstMissingStep() throws Exception {
		// Stores a user with this phone, name and gender on the backend before the form is sent,
		// so sign-up finds the phone known but incomplete.
		post("UpdateUser/", "{\"MobileNumber\": \"+919820000009\", \"FirstName\": \"Maya\", \"LastName\": \"Rao\", \"Gender\": \"female\"}");
		register(emailForm(), "Maya", "Rao", "maya@mail.example", "9820000009");
		Activity book = follow(PersonaliseStyleBookActivity.class);
		// The "how long" title marks the age step, so the gender already known was skipped.
		assertEquals(app().getString(R.string.txt_how_long), ((TextView) book.findViewById(R.id.snptvTitle)).getText().toString());
	}

	@Test
	public void signUpWithAFullyKnownPhoneGoesHomeSignedIn() throws Exception {
		// This phone belongs to a user the backend already holds in full, so no personalise step
		// appears.
		register(emailForm(), "Asha", "Mehta", "asha@mail.example", "9820000001");
		follow(ExploreLooks.class);
		// The stored zone name comes from that existing user.
		assertEquals("Bandra", new SharedPreferenceManager(app()).getStringValue("zone name"));
		restart();
		assertEquals("1", DataManager.getInstance(app()).getUserDetails().getUserID());
		// Both the user id and the registration flag survive the restart.
		assertTrue(new AppPrefManager(app()).getRegistrationStatus());
	}

	@Test
	public void facebookAndGooglePlusButtonsKeepTheSignInChoices() throws Exception {
		Activity splash = start(SplashActivity.class);
		View choices = splash.findViewById(R.id.llSignIn);
		Host.waitFor(() -> choices.getVisibility() == View.VISIBLE);
		// A device without Google's ad-id service, as under this host: the served Facebook SDK can't bind it.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		splash.findViewById(R.id.ivFacebook).performClick();
		// The intent started for a result is kept so a cancelled result can be handed back to the
		// splash.
		Intent facebook = shadowOf(splash).getNextStartedActivityForResult().intent;
		// Facebook's own login screen can't be had here: it comes back cancelled.
		shadowOf(splash).receiveResult(facebook, Activity.RESULT_CANCELED, null);
		assertEquals(app().getString(R.string.toast_facebook_login_cancelled), ShadowToast.getTextOfLatestToast());
		splash.findViewById(R.id.ivGoogle).performClick();
		// The second button gets time to act; afterwards the splash must still be open with its
		// choices showing.
		Host.run(500);
		assertFalse(splash.isFinishing());
		assertEquals(View.VISIBLE, choices.getVisibility());
	}

	/** From the link's splash through Skip to the mobile number screen. */
	private static Activity mobileScreen() throws Exception {
		Activity splash = Host.launch(new Intent(Intent.ACTION_VIEW, LINK, app(), DeepLinkingSplash.class));
		View skip = splash.findViewById(R.id.xlinlaySkip);
		// Skip becomes visible only after a wait, so the click waits for it.
		Host.waitFor(() -> skip.getVisibility() == View.VISIBLE);
		skip.performClick();
		return follow(MobileVerification.class);
	}

	/** Sends an OTP to the number; the OTP field comes pre-filled with the one the server generated. */
	private Activity sendOtp(Activity verification, String number) throws Exception {
		((EditText) verification.findViewById(R.id.xedtxtNumber)).setText(number);
		// xtxtvwVerify first sends the OTP; the same view later verifies it once the OTP field is
		// filled.
		verification.findViewById(R.id.xtxtvwVerify).performClick();
		EditText otp = (EditText) verification.findViewById(R.id.xedtxtOTP);
		// Four characters is the OTP length; the value filled in must equal the one the backend
		// generated for the number with the +91 prefix.
		Host.waitFor(() -> otp.length() == 4);
		assertEquals(backend.otp("+91" + number), otp.getText().toString());
		return verification;
	}

	/** The heading and message of the app's own dialog now showing. */
	private static String dialogText() throws Exception {
		// Waits for a showing CustomDialog so other dialogs do not match, and returns "heading:
		// message", the form the case tables compare.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		return ((TextView) dialog.findViewById(R.id.xtxtvwMessageHeading)).getText() + ": "
				+ ((TextView) dialog.findViewById(R.id.xtxtvwMessageDetails)).getText();
	}

	/** The new user's profile form, reached by verifying the OTP of a new number. */
	private Activity profileForm() throws Exception {
		// A number the backend does not know, so verifying its OTP opens the Login profile form
		// rather than home.
		sendOtp(mobileScreen(), "9820000009").findViewById(R.id.xtxtvwVerify).performClick();
		return follow(Login.class);
	}

	/**
	 * Empty strings clear the fields; the click on xlinlaySignup submits whatever is now in them.
	 */
	private static void fill(Activity login, String first, String last, String email) {
		((EditText) login.findViewById(R.id.xedtxtFirstName)).setText(first);
		((EditText) login.findViewById(R.id.xedtxtLastName)).setText(last);
		((EditText) login.findViewById(R.id.xedtxtEmail)).setText(email);
		login.findViewById(R.id.xlinlaySignup).performClick();
	}

	/** On a phone set to French, whose month names the form's date of birth does not take. */
	@Test
	@Config(qualifiers = "fr-rFR")
	public void signInByMobileNumberAndOtpReachesHome() throws Exception {
		Activity login = profileForm();
		login.findViewById(R.id.xlinlayFemale).performClick();
		login.findViewById(R.id.xlinlayDOBPicker).performClick();
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from zero, so 3 is April and the stored date of birth
		// must begin with 1995-04-12.
		birthday.updateDate(1995, 3, 12);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date text must be filled before the form is submitted, or the form would report the
		// missing date of birth.
		Host.waitFor(() -> ((TextView) login.findViewById(R.id.xtxtvwDOBPicker)).length() > 0);
		fill(login, "Maya", "Rao", "maya@mail.example");

		// A new user passes through CurrentCity on the way home.
		follow(CurrentCity.class);
		Activity home = follow(ExploreLooks.class);
		list(home, R.id.recyclerView);
		assertTrue(new AppPrefManager(app()).getRegistrationStatus());
		restart();
		UserDetails user = DataManager.getInstance(app()).getUserDetails();
		assertEquals("3", user.getUserID());
		assertEquals("female", user.getGender());
		// Only the date prefix is compared, leaving whatever follows the date unchecked.
		assertTrue(user.getDOB().startsWith("1995-04-12"));
	}

	@Test
	public void signInOfAKnownNumberGoesStraightHome() throws Exception {
		// For a known number, verifying passes through Login without filling it and goes on to
		// home.
		sendOtp(mobileScreen(), "9820000001").findViewById(R.id.xtxtvwVerify).performClick();
		follow(Login.class);
		list(follow(ExploreLooks.class), R.id.recyclerView);
		restart();
		assertEquals("Asha", DataManager.getInstance(app()).getUserDetails().getFirstName());
	}

	@Test
	public void otpScreenTakesTenDigitsThenFourAndRefusesAWrongOtp() throws Exception {
		Activity verification = mobileScreen();
		EditText number = (EditText) verification.findViewById(R.id.xedtxtNumber);
		View verify = verification.findViewById(R.id.xtxtvwVerify);
		// A leading zero is refused, leaving the field empty.
		number.setText("0");
		assertEquals("", number.getText().toString());
		// Nine digits keep verify disabled; the tenth enables it.
		number.setText("982000000");
		assertFalse(verify.isEnabled());
		number.setText("9820000009");
		assertTrue(verify.isEnabled());
		sendOtp(verification, "9820000009");
		// Resend stays disabled right after an OTP is sent.
		assertFalse(verification.findViewById(R.id.xtxtvwResendOTP).isEnabled());
		EditText otp = (EditText) verification.findViewById(R.id.xedtxtOTP);
		// A three-digit OTP disables verify again.
		otp.setText("123");
		assertFalse(verify.isEnabled());
		// Picks a four-digit code certain to differ from the server's: 4321 when the server
		// generated 1234, else 1234.
		otp.setText(backend.otp("+919820000009").equals("1234") ? "4321" : "1234");
		assertTrue(verify.isEnabled());
		verify.performClick();
		// The wrong code must show this dialog and start no screen.
		assertEquals("Invalid OTP: Please check the entered OTP", dialogText());
		assertNull(Host.nextStarted());
	}

	@Test
	public void profileFormChecksItsFieldsInOrder() throws Exception {
		Activity login = profileForm();
		// The verified number is carried into the profile form.
		assertEquals("9820000009", ((EditText) login.findViewById(R.id.xedtxtNumber)).getText().toString());
		// The last row fills every text field but picks no date, so the date-of-birth error is the
		// one left.
		String[][] cases = {
				{"", "", "", "First Name: Please Enter First Name"},
				{"Maya", "", "", "Last Name: Please Enter Last Name"},
				{"Maya", "Rao", "", "Email Id: Please Enter Email Id"},
				{"Maya", "Rao", "maya.mail.example", "Email Id: Please Enter Valid Email Id"},
				{"Maya", "Rao", "maya@mail.example", "Date Of Birth: Please Select Date Of Birth"}};
		for (String[] c : cases) {
			fill(login, c[0], c[1], c[2]);
			assertEquals(c[3], dialogText());
			// The dialog's first option is tapped before the next case, so dialogText reads the
			// dialog from the next submit.
			ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayOpt1).performClick();
		}
		assertNull(Host.nextStarted());
	}

	@Test
	public void notifyMeForACityNotServed() throws Exception {
		// The backend reports a city the test treats as not served, and the screen's message must
		// name it.
		backend.app().addProperty("City", "Pune");
		UserDetails details = new UserDetails();
		details.setMobileNumber("9820000009");
		// Opened directly with a UserDetails extra that holds only a phone number.
		Activity city = Host.launch(new Intent(app(), CurrentCity.class).putExtra("data", details));
		TextView message = (TextView) city.findViewById(R.id.xtxtvwCityMessageInternet);
		Host.waitFor(() -> message.getText().toString().contains("Pune"));
		EditText email = (EditText) city.findViewById(R.id.xedtxtNotifyEmailInternet);
		// Each row is the e-mail typed and the expected "heading: message"; only a well-formed
		// address gets the success dialog.
		String[][] cases = {
				{"", "Email Id: Please Enter Email Id"},
				{"maya.mail.example", "Email Id: Please Enter Valid Email Id"},
				{"maya@mail.example", "Success !!!: You will get notified once we come to your place."}};
		for (String[] c : cases) {
			email.setText(c[0]);
			city.findViewById(R.id.xtxtvwNotifyMeInternet).performClick();
			assertEquals(c[1], dialogText());
			ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayOpt1).performClick();
		}
		// Neither an error nor success leaves this screen or starts another.
		assertNull(Host.nextStarted());
		assertFalse(city.isFinishing());
	}
}
