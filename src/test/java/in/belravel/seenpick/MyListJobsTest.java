/*
 * Exercises My List, opened from the home menu, against the test backend. The tests cover planning
 * shopping on the map from selected wish-list and reserved rows, the dialog for an empty
 * selection, reserving a product for a picked date, removals the server accepts or refuses, a
 * row's message, directions and share actions, and read-only viewing of another user's list. Row
 * contents are compared as one joined string from TryAndScheduleJobsTest.rowText. openMyList waits
 * until the reserved list has rows before a test touches them. The right action-bar title switches
 * the rows into the select mode that planning and sharing need.
 */
package in.belravel.seenpick;

import static in.belravel.seenpick.TryAndScheduleJobsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import in.belravel.entity.StoreDetails;
import in.belravel.entity.WishListItem;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.activity.mylist.MyList;
import in.belravel.seenpick.activity.products.MapActivity;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.datamanager.DataManager;

/** My List: the signed-in user's wish list and reserved list, opened from the menu of the home screen. */
public class MyListJobsTest extends JobTest {

	@Test
	public void myListPlansShoppingForTheSelectedProductsOnTheMap() throws Exception {
		signIn("1", "+919820000001");
		Activity list = openMyList();
		// User 1's first wish-list row is the maxi dress from store 5.
		assertEquals("Floral Maxi Dress 2,499 Causeway Couture Colaba Causeway", rowText(wishList(list), 0));
		// Five and a half hours after it was booked, the trial that ends in two days has 42 whole hours left.
		DateTimeFormatter stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		DataManager dataManager = DataManager.getInstance(app());
		// getToday is parsed and written back with the same pattern, so setToday gets the string
		// form it handed out, moved 330 minutes, that is 5.5 hours, later.
		dataManager.setToday(LocalDateTime.parse(dataManager.getToday(), stamp).plusMinutes(330).format(stamp));
		// The rows are rebound so the remaining hours are worked out again from the new time, and
		// Host.run lets the layout pass finish before the row is read.
		reservedList(list).getAdapter().notifyDataSetChanged();
		Host.run(100);
		assertEquals("Banarasi Silk Saree 5,999 Saree Story Lokhandwala Market, Andheri West o 42 Hours", rowText(reservedList(list), 0));

		// Turns on select mode, and the 100 ms lets the checkboxes be laid out before they are
		// tapped.
		list.findViewById(R.id.xtxtvwActBarRightTitle).performClick();
		Host.run(100);
		wishList(list).getChildAt(0).findViewById(R.id.xchkBoxSelectProduct).performClick();
		reservedList(list).getChildAt(0).findViewById(R.id.xchkBoxSelectProduct).performClick();
		list.findViewById(R.id.xtxtvwPlanShopping).performClick();
		// The selected items reach MapActivity under "data"; the reserved saree from store 3 comes
		// before the wish-list dress from store 5.
		Intent plan = started(MapActivity.class);
		ArrayList<WishListItem> chosen = (ArrayList<WishListItem>) plan.getSerializableExtra("data");
		assertEquals("3", chosen.get(0).getStoreID());
		assertEquals("5", chosen.get(1).getStoreID());
		Activity map = Host.launch(plan);
		assertFalse(map.isFinishing());
		// The map's first action-bar icon starts ProductList, which must stay open.
		map.findViewById(R.id.xlinlayActBarFlowIcon1).performClick();
		assertFalse(Host.launch(started(ProductList.class)).isFinishing());
	}

	@Test
	public void planShoppingWithNothingSelectedAsksForAProduct() throws Exception {
		signIn("1", "+919820000001");
		Activity list = openMyList();
		list.findViewById(R.id.xtxtvwActBarRightTitle).performClick();
		list.findViewById(R.id.xtxtvwPlanShopping).performClick();
		// heading, from JobTest, reads the dialog's title text.
		assertEquals("Select Product !!", heading(ShadowDialog.getLatestDialog()));
		// With nothing selected, no screen is started.
		assertNull(Host.nextStarted());
	}

	@Test
	public void reservingAWishListProductAsksTheStoreForTheChosenDay() throws Exception {
		signIn("1", "+919820000001");
		Activity list = openMyList();
		// The picker's calendar reads Robolectric's clock and refuses a minimum date (the app's
		// "now", read from the real clock just before) later than its own; on a device the picker
		// reads the one clock after the app did.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
		wishList(list).getChildAt(0).findViewById(R.id.xtxtvwAddtoReserve).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Picks the day after the date the picker opened on.
		picker.getDatePicker().updateDate(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth(), picker.getDatePicker().getDayOfMonth() + 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> "Yay! Reserve Request Sent!".equals(heading(ShadowDialog.getLatestDialog())));
		// The first option closes the success dialog; the list then reloads with the dress moved
		// from the wish list to the reserved list.
		ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayOpt1).performClick();
		Host.waitFor(() -> wishList(list).getAdapter().getItemCount() == 0);
		Host.run(100);
		// row scrolls through the reserved list, since the dress may sit below the rows on screen,
		// and expects the status "Awaiting".
		assertEquals("Floral Maxi Dress 2,499 Causeway Couture Colaba Causeway Awaiting", row(reservedList(list), "Floral Maxi Dress"));
	}

	@Test
	public void removingTheLastProductEmptiesTheList() throws Exception {
		signIn("2", "+919820000002");
		Activity list = openMyList();
		// User 2 has a single reserved product and no wish-list items, so deleting it leaves both
		// lists empty.
		reservedList(list).getChildAt(0).findViewById(R.id.xtxtvwDelete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Remove Item !!", heading(confirm));
		// The second option confirms the removal.
		confirm.findViewById(R.id.xlinlayOpt2).performClick();
		Host.waitFor(() -> "Removed Successfully !!!".equals(heading(ShadowDialog.getLatestDialog())));
		ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayOpt1).performClick();
		Host.waitFor(() -> "No Products in List !!!".equals(heading(ShadowDialog.getLatestDialog())));
		// With no products left, the title that starts select mode is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.xtxtvwActBarRightTitle).getVisibility());
	}

	@Test
	public void aRemovalTheServerRefusesSaysSomethingWentWrong() throws Exception {
		signIn("1", "+919820000001");
		Activity list = openMyList();
		// The product leaves the list elsewhere (Try & Schedule) while this screen still shows it.
		post("RemoveProductMyList/1/7/5/", "");
		wishList(list).getChildAt(0).findViewById(R.id.xtxtvwDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayOpt2).performClick();
		Host.waitFor(() -> "Something went Wrong !!!".equals(heading(ShadowDialog.getLatestDialog())));
	}

	@Test
	public void messageDirectionsAndShareReachTheStoreAndTheLink() throws Exception {
		signIn("1", "+919820000001");
		Activity list = openMyList();
		View row = wishList(list).getChildAt(0);
		row.findViewById(R.id.xtxtvwMessage).performClick();
		// nextStarted hands back the intents the row started, one per call, in order.
		Intent chat = Host.nextStarted();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals(5, ((StoreDetails) chat.getSerializableExtra("data")).getStoreId());
		row.findViewById(R.id.xtxtvwDirection).performClick();
		// Directions starts a navigation intent with the store's coordinates written to six
		// decimals.
		assertEquals(Uri.parse("google.navigation:q=18.918000,72.828000"), Host.nextStarted().getData());

		list.findViewById(R.id.xtxtvwActBarRightTitle).performClick();
		list.findViewById(R.id.xtxtvwShareWishList).performClick();
		// Share starts a chooser; the send intent sits in EXTRA_INTENT and its text carries the
		// redirect link for user 1's list.
		Intent share = Host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/redirect/WishList-1 "));
	}

	@Test
	public void anotherUsersListIsReadOnly() throws Exception {
		signIn("1", "+919820000001");
		home();
		// MyList's own extras, as for a shared list of user 2.
		Activity list = Host.launch(new Intent(app(), MyList.class).putExtra("userID", "2"));
		// User 2's shared list has exactly one reserved product.
		Host.waitFor(() -> reservedList(list).getAdapter() != null && reservedList(list).getChildCount() == 1);
		assertEquals("Slim Fit Jeans 2,199 Denim District Linking Road, Bandra West Awaiting", rowText(reservedList(list), 0));
		// Another user's list hides the select-mode title and turns off row swiping, so nothing
		// can be removed.
		assertEquals(View.GONE, list.findViewById(R.id.xtxtvwActBarRightTitle).getVisibility());
		assertFalse(((SwipeLayout) reservedList(list).getChildAt(0)).isSwipeEnabled());
	}

	/** Home, then "My List" from its menu, until the list has arrived. */
	private static Activity openMyList() throws Exception {
		// Entry 4 of the home menu is expected to start MyList.
		Activity list = menu((BaseActivity) home(), 4, MyList.class);
		// Waits on the reserved list because user 2 has only reserved items; a user with no
		// reserved product would never pass this wait.
		Host.waitFor(() -> reservedList(list).getAdapter() != null && reservedList(list).getChildCount() > 0);
		return list;
	}

	/** The text of the list's row for the product, scrolling to each row in turn. */
	private static String row(RecyclerView rows, String product) throws Exception {
		for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
			rows.scrollToPosition(i);
			// The 50 ms lets the scroll lay out the row before findViewByPosition looks for it.
			Host.run(50);
			View row = rows.getLayoutManager().findViewByPosition(i);
			// Children are only the laid-out rows, so the adapter position is turned into a child
			// index for rowText.
			String text = rowText(rows, rows.indexOfChild(row));
			if (text.startsWith(product)) {
				return text;
			}
		}
		// Returns null when no row starts with the product name.
		return null;
	}

	private static RecyclerView wishList(Activity list) {
		return list.findViewById(R.id.xWishlistrecyclerView);
	}

	private static RecyclerView reservedList(Activity list) {
		return list.findViewById(R.id.xReservedrecyclerView);
	}
}
