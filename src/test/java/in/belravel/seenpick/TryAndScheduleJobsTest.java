/*
 * Drives the Try & Schedule screen and the directions-to-stores flow end to end, as user 1 or 2
 * after signIn. Each test launches a screen through Host, clicks views, and checks row texts,
 * toasts or the intents Host reports as started. Some tests first seed extra trials with reserve
 * or stop the backend. showTab, rowText with texts, and storeRow read what the screens show. The
 * expected strings mirror the data behind each user's trials, so changing that data changes these
 * assertions.
 */
package in.belravel.seenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.belravel.entity.StoreDetails;
import in.belravel.entity.WishListItem;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.activity.newmylist.DirectionsToStoreActivity;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.products.MapActivity;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.activity.splash.DeepLinkingSplash;
import in.belravel.seenpick.dialog.ColorSizeandDatePickerDialog;
import in.belravel.seenpick.dialog.ReserveSuccessfulActivity;

/** Try & Schedule and directions to several stores, from the signed-in user's trials. */
public class TryAndScheduleJobsTest extends JobTest {

	/**
	 * Each of the three tabs shows a different status: tab 0 a rejected trial, tab 2 an expired
	 * one, and tab 1 a reserved one. Removing the reserved row must empty both the on-screen list
	 * and the backend's Confirmed list.
	 */
	@Test
	public void tryAndScheduleListsEachStatusAndRemovesAConfirmedTrial() throws Exception {
		signIn("1", "+919820000001");
		// As the reservation notification opens it.
		Activity screen = Host.launch(new Intent(app(), TryAndScheduleActivity.class));
		RecyclerView rows = showTab(screen, 0);
		assertEquals("Little Black Dress Rejected Powai Pret Powai 3299", rowText(rows, 0));
		rows = showTab(screen, 2);
		assertEquals("Peasant Top Expired Expired Lakeside Label Powai 999", rowText(rows, 0));
		rows = showTab(screen, 1);
		assertEquals("Banarasi Silk Saree Reserved 1 day left Saree Story Andheri 5999", rowText(rows, 0));

		// Two clicks on the row in this order, ivBackArrow and then tvRemove, after which the
		// latest dialog is read as the removal confirmation.
		View row = rows.getChildAt(0);
		row.findViewById(R.id.ivBackArrow).performClick();
		row.findViewById(R.id.tvRemove).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to remove this item from Reserved",
				((TextView) confirm.findViewById(R.id.xtxtvwMessageDetails)).getText().toString());
		confirm.findViewById(R.id.xlinlayOpt2).performClick();
		// rows is reassigned above, so the lambda below needs this effectively final copy.
		RecyclerView confirmed = rows;
		Host.waitFor(() -> confirmed.getAdapter().getItemCount() == 0);
		// The check goes past the screen to the backend, whose Confirmed list for this user must
		// now be empty.
		assertEquals(0, get("GetWishlistDetails/1/2/0/Confirmed-screen-view").getAsJsonArray("ReturnObject").size());
	}

	/**
	 * All four actions come from the expired trial on tab 2. Successive nextStarted calls are read
	 * as the intents of successive clicks, so the clicks and checks must stay paired in this
	 * order.
	 */
	@Test
	public void trialRowActionsOpenChatMapsProductAndReschedule() throws Exception {
		signIn("1", "+919820000001");
		Activity screen = Host.launch(new Intent(app(), TryAndScheduleActivity.class));
		View row = showTab(screen, 2).getChildAt(0);

		row.findViewById(R.id.tvMessages).performClick();
		Intent chat = Host.nextStarted();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the trial's store as a serialized StoreDetails under "data".
		assertEquals(7, ((StoreDetails) chat.getSerializableExtra("data")).getStoreId());

		row.findViewById(R.id.tvDirections).performClick();
		// Directions start a navigation intent whose query holds the store's latitude and
		// longitude with six decimals.
		assertEquals(Uri.parse("google.navigation:q=19.119000,72.910000"), Host.nextStarted().getData());

		row.findViewById(R.id.ivLookImage).performClick();
		Intent product = Host.nextStarted();
		assertEquals(ProductDetailsNew.class.getName(), product.getComponent().getClassName());
		assertEquals("1101", product.getStringExtra("productId"));

		row.findViewById(R.id.tvReschedule).performClick();
		Intent reserve = Host.nextStarted();
		assertEquals(ColorSizeandDatePickerDialog.class.getName(), reserve.getComponent().getClassName());
		// The reschedule intent carries the trial in a Bundle under bundle_product, where the
		// store key is "store id" with a space.
		Bundle trial = reserve.getBundleExtra("bundle_product");
		assertEquals(7, trial.getInt("store id"));
		assertEquals("Peasant Top", trial.getString("product_title"));
		// The last product page opened is another store's; the new date is booked at the trial's store.
		new SharedPreferenceManager(app()).setBooleanValue("is_user_phone_number_verified", true);
		ProductDetailsJobsTest.comeFromHome(2, 21, "Dresses");
		ProductDetailsJobsTest.show(ProductDetailsJobsTest.productIntent(8, 8), "Little Black Dress");
		Activity picker = Host.launch(reserve);
		((Spinner) picker.findViewById(R.id.colorSizeSpinner)).setSelection(1);
		((Spinner) picker.findViewById(R.id.dateSpinner)).setSelection(2);
		// Host.run lets the spinner selections settle before Proceed is clicked.
		Host.run(100);
		picker.findViewById(R.id.btnProceed).performClick();
		// The booking finishes the picker, and only then is the success screen expected as the
		// next started intent.
		Host.waitFor(() -> picker.isFinishing());
		assertEquals(ReserveSuccessfulActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	/**
	 * User 2 opens user 1's shared wish-list link. Each screen is launched from the intent the
	 * previous one started, and the Try & Schedule screen ends up showing user 1's rejected trial.
	 */
	@Test
	public void sharedWishListLinkShowsTheSharersTrials() throws Exception {
		signIn("2", "+919820000002");
		Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shop.example/redirect/WishList-1"), app(), DeepLinkingSplash.class));
		Host.launch(started(ExploreLooks.class));
		Activity screen = Host.launch(started(TryAndScheduleActivity.class));
		assertEquals("Little Black Dress Rejected Powai Pret Powai 3299", rowText(showTab(screen, 0), 0));
	}

	/**
	 * User 2's first tab has rows but the second has none. On the empty tab the empty layout
	 * shows, the directions bar hides, and the empty layout's button leads to ExploreLooks.
	 */
	@Test
	public void emptyTabOffersExploreLooks() throws Exception {
		signIn("2", "+919820000002");
		Activity screen = Host.launch(new Intent(app(), TryAndScheduleActivity.class));
		showTab(screen, 0);
		// Looked up again after each tab switch instead of reusing the earlier reference.
		View empty = screen.findViewById(R.id.layoutEmptyList);
		assertEquals(View.GONE, empty.getVisibility());
		showTab(screen, 1);
		empty = screen.findViewById(R.id.layoutEmptyList);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.llGetDirectionsToStore).getVisibility());
		empty.findViewById(R.id.btnExploreLooks).performClick();
		assertEquals(ExploreLooks.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	/**
	 * Six extra reservations fill the first page of the first tab. Scrolling to index 5 asks for
	 * the next page, and the list grows to 7 rows. Index 6 must then have view type 1, which is
	 * the next page's trial, not the progress row.
	 */
	@Test
	public void loadMoreAppendsTheNextPageOfTrials() throws Exception {
		signIn("1", "+919820000001");
		for (int product = 1; product <= 6; product++) {
			reserve(product);
		}
		Activity screen = Host.launch(new Intent(app(), TryAndScheduleActivity.class));
		RecyclerView rows = showTab(screen, 0);
		assertEquals(6, rows.getAdapter().getItemCount());
		rows.scrollToPosition(5);
		// The progress row the adapter adds while loading gives way to the next page's trial.
		Host.waitFor(() -> rows.getAdapter().getItemCount() == 7 && rows.getAdapter().getItemViewType(6) == 1);
		rows.scrollToPosition(6);
		Host.run(100);
		// The last laid-out child is read, since after scrolling child indexes no longer match
		// adapter positions.
		assertTrue(rowText(rows, rows.getChildCount() - 1).startsWith("Little Black Dress Rejected"));
		// Each list counts its own pages: the expired list's next page is still its second.
		TryAndScheduleActivity trials = (TryAndScheduleActivity) screen;
		assertEquals(1, trials.getIncrementedPageIndex(trials.getExpiredStatus()));
	}

	/**
	 * With the backend stopped, the screen's load fails and the only check is the toast text.
	 */
	@Test
	public void unreachableServerShowsServerTimeOut() throws Exception {
		signIn("1", "+919820000001");
		backend.stop();
		Host.launch(new Intent(app(), TryAndScheduleActivity.class));
		Host.waitFor(() -> "Server TimeOut".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Trials at three stores give three rows in the directions list. Two of the stores are ticked,
	 * so the map intent carries two WishListItems in ticking order, the second at store 8. A tap
	 * in the map's centre then must open ShopDetails for store 3.
	 */
	@Test
	public void directionsToStoresMapsTheChosenStores() throws Exception {
		signIn("1", "+919820000001");
		reserve(6);
		reserve(18);
		reserve(2);
		Activity screen = Host.launch(new Intent(app(), TryAndScheduleActivity.class));
		showTab(screen, 0);
		screen.findViewById(R.id.tvGetDirectionsToStore).performClick();
		Activity directions = Host.launch(started(DirectionsToStoreActivity.class));
		RecyclerView stores = directions.findViewById(R.id.recyclerView);
		Host.run(100);
		assertEquals(3, stores.getChildCount());
		storeRow(stores, "Saree Story").findViewById(R.id.checkBox).performClick();
		storeRow(stores, "Powai Pret").findViewById(R.id.checkBox).performClick();
		directions.findViewById(R.id.tvContinue).performClick();

		Intent mapIntent = started(MapActivity.class);
		// Unchecked cast, since getSerializableExtra returns a plain Serializable.
		ArrayList<WishListItem> chosen = (ArrayList<WishListItem>) mapIntent.getSerializableExtra("data");
		assertEquals(2, chosen.size());
		assertEquals("8", chosen.get(1).getStoreID());
		Activity map = Host.launch(mapIntent);
		Host.run(100);
		View mapView = map.getFragmentManager().findFragmentById(R.id.map).getView();
		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP at the centre of the map fragment's view is the tap whose result is
		// checked below.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
		Intent store = started(ShopDetails.class);
		assertEquals(3, store.getIntExtra("storeId", 0));
	}

	/**
	 * Continuing with no store ticked must show the error toast and start nothing, so nextStarted
	 * gives null.
	 */
	@Test
	public void directionsWithNoStoreChosenAskForOne() throws Exception {
		signIn("1", "+919820000001");
		Activity screen = Host.launch(new Intent(app(), TryAndScheduleActivity.class));
		showTab(screen, 0);
		screen.findViewById(R.id.tvGetDirectionsToStore).performClick();
		Activity directions = Host.launch(started(DirectionsToStoreActivity.class));
		directions.findViewById(R.id.tvContinue).performClick();
		assertEquals(app().getString(R.string.error_select_one_store), ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextStarted());
	}

	/** Selects the tab and waits for its list (the first tab's list arrives with the answer). */
	private static RecyclerView showTab(Activity screen, int position) throws Exception {
		TabLayout tabs = screen.findViewById(R.id.tabLayout);
		Host.waitFor(() -> screen.findViewById(R.id.recyclerView) != null);
		Host.run(300);
		tabs.getTabAt(position).select();
		Host.run(100);
		return screen.findViewById(R.id.recyclerView);
	}

	/** The row's visible texts, joined by spaces. */
	static String rowText(RecyclerView rows, int index) {
		StringBuilder text = new StringBuilder();
		texts(rows.getChildAt(index), text);
		return text.toString().trim();
	}

	/**
	 * Walks the row depth-first in child order, so the words keep the layout's order. A view that
	 * is not VISIBLE is skipped with its whole subtree. TextViews that are empty, or have the id
	 * tvIcon, add nothing.
	 */
	private static void texts(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getId() != R.id.tvIcon) {
			text.append(' ').append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/**
	 * Searches only the children currently laid out and returns the first whose tvStoreName
	 * matches exactly. If none matches, it fails the test with AssertionError.
	 */
	private static View storeRow(RecyclerView stores, String name) {
		for (int i = 0; i < stores.getChildCount(); i++) {
			if (name.equals(((TextView) stores.getChildAt(i).findViewById(R.id.tvStoreName)).getText().toString())) {
				return stores.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Asks the store for a trial of the product tomorrow, as the reserve dialog does for Asha. */
	private static void reserve(int productId) throws Exception {
		post("AddProductMyList/", "{\"UserID\":\"1\",\"ProductID\":\"" + productId + "\",\"IsReserved\":true,\"ReservedDaysRequested\":1}");
	}
}
