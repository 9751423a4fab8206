/*
 * Exercises store rating and the legacy ShopDetails store page against the test backend, driving
 * real activities through Robolectric and reading what they show. Each test signs in, launches a
 * screen, waits for asynchronous loads with Host.waitFor, then clicks views and checks the texts,
 * dialogs, toasts and started intents that follow. Rating flows share the helpers at the end of
 * the class: openRating waits for the question form, bar and comment reach into its children by
 * position, and waitForDialog returns the dialog once its Ok option exists. Tests that depend on
 * offer end days set the default time zone, which the @After method restores.
 */
package in.belravel.seenpick;

import static in.belravel.seenpick.StoreJobsTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.activity.styleville.Styleville;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.rating.Rating;

/** Rate and review a store, and the legacy store page (ShopDetails). */
public class StoreReviewJobsTest extends JobTest {
	/**
	 * Captured when JUnit builds the instance, which it does once per test, so it holds the zone
	 * as it was before inMumbai changed it.
	 */
	private final TimeZone deviceZone = TimeZone.getDefault();

	@After
	public void restoreDeviceZone() {
		// Restores the default zone after every test, because TimeZone.setDefault is JVM-wide and
		// would otherwise leak the Kolkata zone into later tests.
		TimeZone.setDefault(deviceZone);
	}

	@Test
	public void rateAStoreFromItsPage() throws Exception {
		signIn("1", "+919820000001");
		// setup() drives the store page through create, start and resume, so its comments load as
		// on a real device.
		ActivityController<StoreDetailActivity> page = Robolectric.buildActivity(StoreDetailActivity.class, StoreJobsTest.storeIntent(1, "Linen & Loom")).setup();
		StoreDetailActivity store = page.get();
		Host.waitFor(() -> texts(store).contains("Lovely linen and very helpful staff."));
		store.findViewById(R.id.tvNewComment).performClick();
		// The comment link starts Rating for a result, and the test replays that result itself
		// further down.
		Intent rate = shadowOf(store).getNextStartedActivityForResult().intent;
		assertEquals(Rating.class.getName(), rate.getComponent().getClassName());
		// Pausing the store page before the rating screen opens lets the later resume act as a
		// real return to it.
		page.pause();

		Activity rating = openRating(rate);
		ViewGroup form = rating.findViewById(R.id.ratingDetailsLinLay);
		bar(form, 0).setRating(4);
		bar(form, 1).setRating(5);
		comment(form).setText("Breezy kurtas, kind staff.");
		rating.findViewById(R.id.submitRatingButton).performClick();
		Dialog posted = waitForDialog();
		assertShows(dialogTexts(), "Thank You !!!", "Your comment has been posted successfully .", "Ok");
		// Ok on the success dialog ends the rating screen with RESULT_OK, which the store page is
		// then handed.
		posted.findViewById(R.id.xlinlayOpt1).performClick();
		assertTrue(rating.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());

		// Robolectric does not deliver results between activities, so the result is passed back by
		// hand before the page resumes and reloads.
		shadowOf(store).receiveResult(rate, Activity.RESULT_OK, null);
		page.resume();
		Host.waitFor(() -> texts(store).contains("Breezy kurtas, kind staff."));
		// Two entries remain: the comment the page showed at first plus the one just posted.
		assertEquals(2, ((ViewGroup) store.findViewById(R.id.llCommentList)).getChildCount());
		// A fresh launch reads the store again from the backend, proving the rating was stored and
		// not only drawn on the old page.
		Activity again = Host.launch(StoreJobsTest.storeIntent(1, "Linen & Loom"));
		Host.waitFor(() -> texts(again).contains("Breezy kurtas, kind staff."));
		assertShows(texts(again), "Rating", "4.3");
	}

	@Test
	public void ratingNeedsARatingAndAComment() throws Exception {
		signIn("1", "+919820000001");
		Activity rating = openRating(new Intent(app(), Rating.class).putExtra("call_type", 1).putExtra("store id", 1));
		ViewGroup form = rating.findViewById(R.id.ratingDetailsLinLay);
		comment(form).setText("No stars given");
		rating.findViewById(R.id.submitRatingButton).performClick();
		// Submitting with text but no stars is refused first; the check on the rating comes before
		// the check on the comment.
		assertEquals("Please select Rating", ShadowToast.getTextOfLatestToast());

		bar(form, 2).setRating(3);
		// Whitespace-only text counts as empty, so three spaces are refused like no text at all.
		comment(form).setText("   ");
		rating.findViewById(R.id.submitRatingButton).performClick();
		assertEquals("Please enter comments.", ShadowToast.getTextOfLatestToast());
		// Gives pending work a chance to run, so a dialog posted late by a wrongly accepted submit
		// would be seen.
		Host.run(300);
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertFalse(rating.isFinishing());
	}

	@Test
	public void ratingFailuresShowTheirDialogs() throws Exception {
		signIn("1", "+919820000001");
		Activity rating = openRating(new Intent(app(), Rating.class).putExtra("call_type", 1).putExtra("store id", 1));
		ViewGroup form = rating.findViewById(R.id.ratingDetailsLinLay);
		bar(form, 0).setRating(2);
		comment(form).setText("Could not post");
		// With the backend stopped, the post fails at the server rather than at the device's
		// network check.
		backend.stop();
		rating.findViewById(R.id.submitRatingButton).performClick();
		Dialog failed = waitForDialog();
		assertShows(dialogTexts(), "Server Error", app().getString(R.string.unable_to_process_request), "Ok");
		failed.findViewById(R.id.xlinlayOpt1).performClick();
		assertFalse(failed.isShowing());
		// After a server error, Ok only closes the dialog and leaves the form open for another
		// try.
		assertFalse(rating.isFinishing());

		// A null active network makes the device look offline, so the next submit is stopped
		// before any request.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		rating.findViewById(R.id.submitRatingButton).performClick();
		Dialog offline = waitForDialog();
		assertShows(dialogTexts(), "Internet Unavailable", "Please check your internet connection and try again later.", "Ok");
		offline.findViewById(R.id.xlinlayOpt1).performClick();
		// Unlike the server error, Ok on the offline dialog also ends the rating screen.
		assertTrue(rating.isFinishing());
	}

	@Test
	public void legacyStorePageShowsTheStoreAndItsTabs() throws Exception {
		inMumbai();
		signIn("1", "+919820000001");
		// As NotificationActivity opens it for a beacon's store (STORE_DETAILS)
		Activity shop = Host.launch(new Intent(app(), ShopDetails.class).putExtra("storeId", 3).putExtra("view", "Store")
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		// The page is whole once the store's image lies behind it
		Host.waitFor(() -> texts(shop).contains("Unfollow")
				&& ((View) shop.findViewById(R.id.flThemeOverlay).getParent()).getBackground() instanceof BitmapDrawable);
		// The store's address, its counts, opening days and hours, closed day and facilities are
		// read off the info tab; a facility the store lacks, such as WiFi, must not appear.
		List<String> info = texts(shop);
		assertShows(info, "Lokhandwala Market, Andheri West\nMumbai, Maharashtra: 400053", "2", "4", "Tue-Sun", "11:00 AM - 8:30 PM", "Closed on", "Mon", "Coffee");
		assertFalse(info.contains("WiFi"));

		// The second tab lists the store's products.
		shop.findViewById(R.id.secondItemTxtVw).performClick();
		Host.waitFor(() -> texts(shop).contains("Banarasi Silk Saree"));
		assertTrue(texts(shop).contains("Anarkali Dress"));

		// The third tab lists its offers; "Expires in 2 days" depends on the Kolkata zone set
		// above.
		shop.findViewById(R.id.thirdItemTxtVw).performClick();
		Host.waitFor(() -> texts(shop).contains("Festive season: 15% off on sarees"));
		assertShows(texts(shop), "Festive season: 15% off on sarees", "Expires in 2 days", "Top offers", "New offers are Coming Soon !!!");

		// The fourth tab lists comments, and its action-bar button then opens the rating screen
		// for this store.
		shop.findViewById(R.id.fourthItemTxtVw).performClick();
		Host.waitFor(() -> texts(shop).contains("2 Comments"));
		assertTrue(texts(shop).contains("The best saree collection in Andheri."));
		shop.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		Intent rate = Host.nextStarted();
		// Checks that the store id is passed on under the key Rating reads, "store id", not the
		// page's "storeId".
		assertEquals(3, rate.getIntExtra("store id", 0));
		Activity rating = openRating(rate);
		ViewGroup form = rating.findViewById(R.id.ratingDetailsLinLay);
		bar(form, 1).setRating(4);
		comment(form).setText("Silk heaven.");
		rating.findViewById(R.id.submitRatingButton).performClick();
		waitForDialog();
		assertShows(dialogTexts(), "Thank You !!!");
		// A fresh page must count one comment more, 2 becoming 3, with the new text listed.
		Activity again = Host.launch(new Intent(app(), ShopDetails.class).putExtra("storeId", 3).putExtra("view", "Store"));
		Host.waitFor(() -> texts(again).contains("Unfollow"));
		again.findViewById(R.id.fourthItemTxtVw).performClick();
		Host.waitFor(() -> texts(again).contains("3 Comments"));
		assertTrue(texts(again).contains("Silk heaven."));
	}

	@Test
	public void legacyStorePageFollowCallDirectionsMessageAndArticles() throws Exception {
		signIn("1", "+919820000001");
		Activity shop = Host.launch(new Intent(app(), ShopDetails.class).putExtra("storeId", 3).putExtra("view", "Store"));
		Host.waitFor(() -> texts(shop).contains("Unfollow"));
		// The store starts followed ("Unfollow"), so one click unfollows it.
		shop.findViewById(R.id.followContainer).performClick();
		Host.waitFor(() -> texts(shop).contains("Follow"));
		assertShows(texts(shop), "✓", "Follow");

		shop.findViewById(R.id.callContainer).performClick();
		// The call button dials the store's number as a tel: URI.
		assertEquals("tel:02226400003", Host.nextStarted().getDataString());
		shop.findViewById(R.id.storePathTxtVw).performClick();
		// Directions open navigation to the store's latitude and longitude, written with six
		// decimals.
		assertEquals("google.navigation:q=19.142000,72.826000", Host.nextStarted().getDataString());
		shop.findViewById(R.id.messageTxtVw).performClick();
		Intent chat = Host.nextStarted();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the whole store object as the serialized "data" extra.
		assertEquals("Saree Story", ((in.belravel.entity.StoreDetails) chat.getSerializableExtra("data")).getStoreName());
		shop.findViewById(R.id.viewArticleTxtVw).performClick();
		assertEquals(Styleville.class.getName(), Host.nextStarted().getComponent().getClassName());

		// Reopening shows "Follow" again, so the unfollow was stored by the backend and not only
		// shown on the first page.
		Activity again = Host.launch(new Intent(app(), ShopDetails.class).putExtra("storeId", 3).putExtra("view", "Store"));
		Host.waitFor(() -> texts(again).contains("Follow"));
		assertShows(texts(again), "1", "4");
	}

	@Test
	public void legacyStorePageOpensOnOffersOrProductsAsNotificationsAsk() throws Exception {
		inMumbai();
		signIn("1", "+919820000001");
		// A push of type 6 (offers and sale) for a store whose only offer ends today
		Activity offers = Host.launch(new Intent(app(), ShopDetails.class).putExtra("storeId", 5).putExtra("view", "Store")
				.putExtra("storeDisplay", false).putExtra("offers", true));
		// With storeDisplay false and offers true, the page opens on the offers list, not on the
		// store info.
		Host.waitFor(() -> texts(offers).contains("Buy 2, get 1 free"));
		assertShows(texts(offers), "Buy 2, get 1 free", "Expires Today");

		// A store whose offer has ended shows the placeholders
		Activity ended = Host.launch(new Intent(app(), ShopDetails.class).putExtra("storeId", 8).putExtra("view", "Store")
				.putExtra("storeDisplay", false).putExtra("offers", true));
		// No text is awaited here, so the test waits a fixed time before checking that the ended
		// offer never appears.
		Host.run(1500);
		assertFalse(texts(ended).contains("End of season sale"));

		// A beacon's product notification
		Activity products = Host.launch(new Intent(app(), ShopDetails.class).putExtra("storeId", 1).putExtra("view", "Store")
				.putExtra("storeDisplay", false).putExtra("products", true).putExtra("beaconId", "5ee0b1c4-4e00-4000-8000-000000000001:1:1"));
		// The products flag, given with a beacon id, opens the page on the store's products.
		Host.waitFor(() -> texts(products).contains("Linen Kurta"));
	}

	@Test
	public void legacyStorePageOfAnUnknownStoreSaysStockingSoon() throws Exception {
		signIn("1", "+919820000001");
		// Store 99 is not in the backend's data, so the page answers with a dialog instead of
		// store details.
		Host.launch(new Intent(app(), ShopDetails.class).putExtra("storeId", 99).putExtra("view", "Store"));
		waitForDialog();
		assertShows(dialogTexts(), "Ooops! Stocking Soon!", "Stay Tuned", "Ok");
	}

	/** The phone's clock in the backend's city, so that offer end days count from the same day. */
	private static void inMumbai() {
		// Offer end days such as "Expires Today" are counted in the device's zone, so it must
		// match the backend's.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
	}

	/**
	 * Launches a rating screen and returns it only once its questions are built, so callers can
	 * reach the bars and comment box by position.
	 */
	private static Activity openRating(Intent intent) throws Exception {
		Activity rating = Host.launch(intent);
		ViewGroup form = rating.findViewById(R.id.ratingDetailsLinLay);
		Host.waitFor(() -> form.getChildCount() > 0);
		assertShows(texts(form), "How helpful was the staff?", "How good was the collection?", "How fair were the prices?");
		return rating;
	}

	/** The rating bar of question i: each question's row is followed by a separator. */
	private static RatingBar bar(ViewGroup form, int question) {
		// Rows and separators alternate, so question i is child 2i: question 0 is child 0,
		// question 1 is child 2, question 2 is child 4.
		return form.getChildAt(question * 2).findViewById(R.id.ratingBar);
	}

	/** The comment box after the last question. */
	private static EditText comment(ViewGroup form) {
		// The comment box is the form's last child, so its index is the child count minus one.
		return (EditText) form.getChildAt(form.getChildCount() - 1);
	}

	/**
	 * Returns the latest dialog only once it is showing and holds the Ok option, so a caller that
	 * clicks Ok never gets a dialog still being built.
	 */
	private static Dialog waitForDialog() throws Exception {
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayOpt1) != null);
		return ShadowDialog.getLatestDialog();
	}
}
