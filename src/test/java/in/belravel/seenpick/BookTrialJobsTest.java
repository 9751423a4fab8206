package in.belravel.seenpick;

import static in.belravel.seenpick.ProductDetailsJobsTest.comeFromHome;
import static in.belravel.seenpick.ProductDetailsJobsTest.dialogWith;
import static in.belravel.seenpick.ProductDetailsJobsTest.openDress;
import static in.belravel.seenpick.ProductDetailsJobsTest.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.products.ReserveCoachMarkActivity;
import in.belravel.seenpick.activity.products.ReserveContactDetailActivity;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.dialog.ColorSizeandDatePickerDialog;
import in.belravel.seenpick.dialog.ReserveSuccessfulActivity;

/** Booking a product for a trial at its store, and the booking rules. */
public class BookTrialJobsTest extends JobTest {

	/** Signs Asha in, opens the Floral Maxi Dress (Causeway Couture) from home and taps "Book for trial". */
	private static Intent bookForTrial() throws Exception {
		// The user is stored in preferences and the UserDetails table, so the app starts already
		// signed in.
		signIn("1", "+919820000001");
		comeFromHome(2, 21, "Dresses");
		openDress().findViewById(R.id.tvBookForTrial).performClick();
		// Which screen this is depends on "is_reserving_for_first_time": the coach mark when it is
		// true, otherwise the colour, size and date picker.
		return Host.nextStarted();
	}

	/** Picks the colour-size and date entries (0 = none) and taps Proceed; returns the screen the picker starts. */
	private static Intent proceed(Activity picker, int colour, int date) throws Exception {
		((Spinner) picker.findViewById(R.id.colorSizeSpinner)).setSelection(colour);
		((Spinner) picker.findViewById(R.id.dateSpinner)).setSelection(date);
		// Lets the main looper deliver the spinners' posted selection callbacks before Proceed
		// reads them.
		Host.run(100);
		picker.findViewById(R.id.btnProceed).performClick();
		// Null when Proceed starts nothing, either because validation failed or because the screen
		// starts only after a network answer.
		return Host.nextStarted();
	}

	/**
	 * Returns every item as text, including the hint at position 0.
	 */
	private static List<String> entries(Spinner spinner) {
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			entries.add(String.valueOf(spinner.getItemAtPosition(i)));
		}
		return entries;
	}

	/** Taps Verify on the contact screen and waits for the server's OTP to reach it; returns that OTP. */
	private String verifyPhone(Activity contact) throws Exception {
		contact.findViewById(R.id.btnVerify).performClick();
		waitForAnswer();
		return backend.otp("+919820000001");
	}

	/** The day, yyyy-MM-dd, of Asha's reservation of the product (or variant) on the server; null if none. */
	private static String reservedDay(String productId) throws Exception {
		// The first row that matches both the product and IsReserved wins; rows that are only in
		// the list are skipped.
		for (JsonElement row : get("GetMyList/1/0/").getAsJsonArray("ReturnObject")) {
			if (row.getAsJsonObject().get("ProductID").getAsString().equals(productId) && row.getAsJsonObject().get("IsReserved").getAsBoolean()) {
				// The first ten characters are the yyyy-MM-dd part of the AddedToWishList
				// timestamp.
				return row.getAsJsonObject().get("AddedToWishList").getAsString().substring(0, 10);
			}
		}
		return null;
	}

	/** The server's today (as home fetched it) plus the days, yyyy-MM-dd. */
	private static String serverDayPlus(int days) {
		// `plusDays` rolls across month and year ends, so the result always matches the picker's
		// own date entries.
		return LocalDate.parse(DataManager.getInstance(app()).getToday().substring(0, 10)).plusDays(days).toString();
	}

	@Test
	public void bookForTrialWithPhoneVerification() throws Exception {
		// Forces the coach-mark branch regardless of earlier tests.
		new SharedPreferenceManager(app()).setBooleanValue("is_reserving_for_first_time", true);
		Intent coachMark = bookForTrial();
		assertEquals(ReserveCoachMarkActivity.class.getName(), coachMark.getComponent().getClassName());
		Host.launch(coachMark).findViewById(R.id.tvOkGotIt).performClick();
		assertFalse(new SharedPreferenceManager(app()).getBooleanValue("is_reserving_for_first_time"));
		Activity picker = Host.launch(Host.nextStarted());
		assertEquals("Floral Maxi Dress", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
		// Entry 1 is "Yellow - S" and date entry 3 is today plus two days, which is why the
		// reservation is later expected at `serverDayPlus(2)`.
		Intent contactDetails = proceed(picker, 1, 3);
		assertEquals(ReserveContactDetailActivity.class.getName(), contactDetails.getComponent().getClassName());
		Activity contact = Host.launch(contactDetails);
		// Prefilled from the signed-in number without the "+91" prefix.
		assertEquals("9820000001", ((EditText) contact.findViewById(R.id.etPhoneNumber)).getText().toString());
		((EditText) contact.findViewById(R.id.etOtp)).setText(verifyPhone(contact));
		contact.findViewById(R.id.btnVerify).performClick();
		Host.waitFor(() -> contact.isFinishing());
		assertTrue(new SharedPreferenceManager(app()).getBooleanValue("is_user_phone_number_verified"));
		Activity success = Host.launch(Host.nextStarted());
		assertEquals(ReserveSuccessfulActivity.class, success.getClass());
		success.findViewById(R.id.btnViewStore).performClick();
		Intent store = Host.nextStarted();
		assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("Causeway Couture", store.getStringExtra("store_name"));
		// The extra key really contains a space; 0 is returned if it is absent.
		assertEquals(5, store.getIntExtra("store id", 0));
		assertEquals(serverDayPlus(2), reservedDay("701"));
	}

	@Test
	public void pickerNeedsColourAndADateFromTheServersToday() throws Exception {
		Intent pickerIntent = bookForTrial();
		assertEquals(ColorSizeandDatePickerDialog.class.getName(), pickerIntent.getComponent().getClassName());
		Activity picker = Host.launch(pickerIntent);
		// Position 0 is the hint, so real choices start at 1.
		assertEquals(Arrays.asList("Color and Size", "Yellow - S", "Yellow - M", "Pink - M"), entries(picker.findViewById(R.id.colorSizeSpinner)));
		LocalDate today = LocalDate.parse(serverDayPlus(0));
		// Labels use the device's default locale; only the first date carries " (Today)".
		DateTimeFormatter label = DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.getDefault());
		assertEquals(Arrays.asList("Date", label.format(today) + " (Today)", label.format(today.plusDays(1)), label.format(today.plusDays(2))),
				entries(picker.findViewById(R.id.dateSpinner)));
		assertNull(proceed(picker, 0, 2));
		assertEquals("Please select a colour", ShadowToast.getTextOfLatestToast());
		assertNull(proceed(picker, 2, 0));
		assertEquals("Please select a date", ShadowToast.getTextOfLatestToast());

		// With no server date, the picker offers only the "Date" hint, so no date can ever be
		// chosen.
		DataManager.getInstance(app()).setToday(null);
		Activity withoutServerDate = Host.launch(pickerIntent);
		assertEquals(Arrays.asList("Date"), entries(withoutServerDate.findViewById(R.id.dateSpinner)));
		assertNull(proceed(withoutServerDate, 2, 0));
		assertEquals("Please select a date", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneMustHaveTenDigitsAndTheOtpMustMatch() throws Exception {
		// Colour 1 and date 1 are "Yellow - S" for today, which is enough to reach the contact
		// screen.
		Activity contact = Host.launch(proceed(Host.launch(bookForTrial()), 1, 1));
		EditText phone = contact.findViewById(R.id.etPhoneNumber);
		// Eight digits, so Verify is rejected before any OTP request.
		phone.setText("98200000");
		contact.findViewById(R.id.btnVerify).performClick();
		assertEquals("Phone number should be 10 digits", ShadowToast.getTextOfLatestToast());
		assertNull(backend.otp("+919820000001"));
		phone.setText("9820000001");
		String otp = verifyPhone(contact);
		((EditText) contact.findViewById(R.id.etOtp)).setText(String.format("%04d", (Integer.parseInt(otp) + 1) % 10000));
		contact.findViewById(R.id.btnVerify).performClick();
		assertEquals("Incorrect OTP", ShadowToast.getTextOfLatestToast());
		assertFalse(contact.isFinishing());
		assertFalse(new SharedPreferenceManager(app()).getBooleanValue("is_user_phone_number_verified"));
	}

	@Test
	public void verifiedPhoneBooksAtOnceAndOnlyOnce() throws Exception {
		// A verified phone skips the contact screen entirely.
		new SharedPreferenceManager(app()).setBooleanValue("is_user_phone_number_verified", true);
		Intent pickerIntent = bookForTrial();
		Activity picker = Host.launch(pickerIntent);
		// "Pink - M" two days ahead; null because the success screen starts only once the booking
		// answer arrives.
		assertNull(proceed(picker, 3, 3));
		Host.waitFor(() -> picker.isFinishing());
		Intent success = Host.nextStarted();
		assertEquals(ReserveSuccessfulActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("Causeway Couture", success.getStringExtra("store_name"));
		assertEquals(serverDayPlus(2), reservedDay("703"));
		Activity again = Host.launch(pickerIntent);
		// Same variant on another date is still refused, and the picker stays open behind the
		// dialog.
		proceed(again, 3, 2);
		dialogWith("Product Already in the List !!!");
		assertFalse(again.isFinishing());
	}
}
