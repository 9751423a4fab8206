/*
 * Drives store discovery and the store page as a signed-in user. The menu and the zone cards open
 * StoreListActivity, a card opens StoreDetailActivity, and follow, call, directions and address
 * are tried from the store, from a look and from a product. Screens are read through the texts
 * helper and clicked by visible text with click. Outgoing intents are checked through
 * Host.nextStarted, and a screen is launched only when the next one matters. Address and direction
 * taps are checked in the backend's logs through addressTaps, and storeIntent and assertShows are
 * package-level.
 */
package in.belravel.seenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.belravel.seenpick.activity.lookdetail.LooksDetailActivity;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.activity.shop.StoreListActivity;
import in.belravel.seenpick.activity.splash.SplashActivity;

/** Explore stores, the store page, follow, call, directions and address. */
public class StoreJobsTest extends JobTest {

	@Test
	public void exploreStoresFromTheMenuPickALocationAndOpenAStore() throws Exception {
		signIn("1", "+919820000001");
		Activity home = home();
		// The left action-bar button opens the menu as a popup window, which the application
		// shadow holds as its latest popup.
		home.findViewById(R.id.xtxtvwActBarLeftAction).performClick();
		Host.run(100);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Explore Stores");
		Intent menu = Host.nextStarted();
		assertEquals(StoreListActivity.class.getName(), menu.getComponent().getClassName());
		Activity list = Host.launch(menu);
		RecyclerView stores = list.findViewById(R.id.recyclerView);
		// Waits until both the all-locations filter label and a zone heading are present, since
		// the assertions below need both.
		Host.waitFor(() -> texts(list).contains(app().getString(R.string.tv_all_locations)) && texts(stores).contains("Bandra"));
		assertTrue(texts(stores).contains("Linen & Loom"));
		assertEquals("1", ((TextView) list.findViewById(R.id.tvReserveCounter)).getText().toString());

		click(list.findViewById(R.id.tvLocation), app().getString(R.string.tv_all_locations));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView zones = popup.getContentView().findViewById(R.id.listView);
		// The zone name's position in the adapter is passed as both position and id;
		// performItemClick accepts a null view.
		@SuppressWarnings("unchecked") int colaba = ((ArrayAdapter<Object>) zones.getAdapter()).getPosition("Colaba");
		zones.performItemClick(null, colaba, colaba);
		Host.waitFor(() -> texts(stores).contains("Causeway Couture"));
		// After filtering, the list must start with exactly these four texts, the zone shown
		// before must be gone, and the popup must be closed.
		assertEquals("[Colaba, Causeway Couture, Colaba Causeway, 2]", texts(stores).subList(0, 4).toString());
		assertFalse(texts(stores).contains("Bandra"));
		assertFalse(popup.isShowing());

		// Tapping the first card starts StoreDetailActivity for a result, with that store's id and
		// name as extras.
		stores.findViewById(R.id.flLookDetailContainer).performClick();
		Intent store = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(5, store.getIntExtra("store id", 0));
		assertEquals("Causeway Couture", store.getStringExtra("store_name"));
		ViewPager slider = stores.findViewById(R.id.vpLookImages);
		// The card's image slider has one image, and tapping it also opens store 5.
		assertEquals(1, slider.getAdapter().getCount());
		slider.findViewById(R.id.ivLookDetailImage).performClick();
		assertEquals(5, Host.nextStarted().getIntExtra("store id", 0));
	}

	@Test
	public void aZoneCardOpensTheStoresOfItsZoneAndTheReserveButtonOpensTryAndSchedule() throws Exception {
		signIn("1", "+919820000001");
		Activity home = home();
		assertTrue(texts(home).contains("Andheri"));
		// Tapping the zone card's image starts the store list already filtered to that zone.
		home.findViewById(R.id.ivLocationImage).performClick();
		Activity list = Host.launch(Host.nextStarted());
		RecyclerView stores = list.findViewById(R.id.recyclerView);
		Host.waitFor(() -> texts(stores).contains("Saree Story"));
		assertEquals("Andheri", texts(list.findViewById(R.id.tvLocation)).get(0));
		// That zone's list holds three stores.
		assertEquals(3, stores.getAdapter().getItemCount());

		list.findViewById(R.id.rlReserveButton).performClick();
		Intent next = Host.nextStarted();
		assertEquals(TryAndScheduleActivity.class.getName(), next.getComponent().getClassName());
		// The reserve button passes the signed-in user's id as a string extra.
		assertEquals("1", next.getStringExtra("userID"));
	}

	@Test
	public void exploreStoresClosesWhenTheListCannotBeFetched() throws Exception {
		signIn("1", "+919820000001");
		backend.stop();
		Activity list = Host.launch(new Intent(app(), StoreListActivity.class));
		// With the backend stopped, the list finishes itself and toasts that it could not fetch.
		Host.waitFor(list::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to fetch"));
	}

	@Test
	public void storePageShowsTheStoreItsProductsLooksAndComments() throws Exception {
		signIn("1", "+919820000001");
		Activity store = openStore(3, "Saree Story");
		// The wait needs a look title and a comment both present before the assertions read the
		// page.
		Host.waitFor(() -> texts(store).contains("Festive Glow") && texts(store).contains("Good choice, a bit pricey."));
		List<String> shown = texts(store);
		// assertShows needs these texts adjacent and in this order, so each label is checked right
		// next to its value.
		assertShows(shown, "Saree Story", "Followers", "2", "Rating", "4.4", "✕", "Unfollow");
		assertShows(shown, "Tue-Sun", "11:00 AM - 8:30 PM", "Closed on", "Mon", "Coffee", "Get directions");
		assertEquals(View.VISIBLE, store.findViewById(R.id.iconCoffee).getVisibility());
		assertEquals(View.GONE, store.findViewById(R.id.iconWifi).getVisibility());
		assertEquals(View.GONE, store.findViewById(R.id.iconParking).getVisibility());
		assertTrue(shown.contains("Banarasi Silk Saree"));
		assertTrue(shown.contains("The best saree collection in Andheri."));
		// With only the seeded comments, load more stays hidden.
		assertEquals(View.GONE, store.findViewById(R.id.tvLoadMore).getVisibility());

		RecyclerView products = store.findViewById(R.id.rvStoreProductList);
		// Scrolling to the last position binds the final rows before click searches them for the
		// "View more products" text.
		products.scrollToPosition(products.getAdapter().getItemCount() - 1);
		Host.run(100);
		click(products, "View more products");
		Intent more = Host.nextStarted();
		assertEquals(ProductList.class.getName(), more.getComponent().getClassName());
		// ProductList is told to list by store, with this store's id.
		assertEquals("Store", more.getStringExtra("fetchListBy"));
		assertEquals(3, more.getIntExtra("store id", 0));
		Activity storeProducts = Host.launch(more);
		Host.waitFor(() -> texts(storeProducts).containsAll(Arrays.asList("Banarasi Silk Saree", "Anarkali Dress", "Silk Festive Kurta")));

		// "Get this look" on the look card opens the look detail, whose rows must include the
		// look's items.
		click(store.findViewById(R.id.llStyleContainer), "Get this look");
		Intent look = Host.nextStarted();
		assertEquals(LooksDetailActivity.class.getName(), look.getComponent().getClassName());
		Activity lookScreen = Host.launch(look);
		Host.waitFor(() -> texts(lookScreen).contains("Anarkali Dress"));
	}

	@Test
	public void storeCommentsLoadMore() throws Exception {
		signIn("1", "+919820000001");
		// Six more comments from user 2 on store 3 raise its total.
		for (int i = 1; i <= 6; i++) {
			post("CommentRating/", "{\"UserID\":2,\"TableId\":3,\"CommentType\":\"1\",\"Comment\":\"Visit " + i + "\",\"Questions\":[]}");
		}
		Activity store = openStore(3, "Saree Story");
		ViewGroup comments = store.findViewById(R.id.llCommentList);
		// The first load shows six comments and offers load more; the next page brings the count
		// to eight, so two comments came with the page after the six shown first (6 + 2 = 8).
		Host.waitFor(() -> comments.getChildCount() == 6);
		assertEquals(View.VISIBLE, store.findViewById(R.id.tvLoadMore).getVisibility());

		store.findViewById(R.id.tvLoadMore).performClick();
		Host.waitFor(() -> comments.getChildCount() == 8);
		assertEquals(View.GONE, store.findViewById(R.id.tvLoadMore).getVisibility());
	}

	@Test
	public void storePageSendsASignedOutUserToSignIn() {
		// Android runs no further than onCreate an activity that finishes there
		Activity store = Robolectric.buildActivity(StoreDetailActivity.class, storeIntent(3, "Saree Story")).create().get();
		// A signed-out user is sent to SplashActivity and the store page finishes, with only
		// create having run.
		assertEquals(SplashActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertTrue(store.isFinishing());
	}

	@Test
	public void storePageClosesWhenTheStoreCannotBeFetched() throws Exception {
		signIn("1", "+919820000001");
		backend.stop();
		Activity store = openStore(3, "Saree Story");
		Host.waitFor(store::isFinishing);
		// A stopped backend makes the store page finish with an "Unable to" toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to"));
	}

	@Test
	public void followAndUnfollowAStoreAsStored() throws Exception {
		signIn("1", "+919820000001");
		Activity store = openStore(1, "Linen & Loom");
		Host.waitFor(() -> texts(store).contains("Follow"));
		// Following raises the follower count from 1 to 2 on the next open, and the button text
		// flips between Follow and Unfollow.
		assertShows(texts(store), "Followers", "1");
		store.findViewById(R.id.snptvFollow).performClick();
		Host.waitFor(() -> texts(store).contains("Unfollow"));

		Activity again = openStore(1, "Linen & Loom");
		Host.waitFor(() -> texts(again).contains("Unfollow"));
		assertShows(texts(again), "Followers", "2");
		again.findViewById(R.id.snptvFollow).performClick();
		Host.waitFor(() -> texts(again).contains("Follow"));
		again.onBackPressed();
		// Back returns a result whose isFollowing is false; the default of true makes a missing
		// extra fail as well.
		assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("isFollowing", true));
	}

	@Test
	public void followAStoreFromALookAndAProduct() throws Exception {
		signIn("1", "+919820000001");
		Activity store = openStore(1, "Linen & Loom");
		Host.waitFor(() -> texts(store).contains("Get this look") && texts(store).contains("Linen Kurta"));

		click(store.findViewById(R.id.llStyleContainer), "Get this look");
		Activity look = Host.launch(Host.nextStarted());
		RecyclerView rows = look.findViewById(R.id.rvLookProductList);
		// The look lists five product rows; position 4 must be scrolled into view and bound before
		// its Follow can be clicked.
		Host.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
		rows.scrollToPosition(4);
		Host.run(100);
		click(rows, "Follow");
		Host.waitFor(() -> texts(look).contains("You are now following Linen & Loom Store"));
		// The rows are scrolled to again after following, so the bound last row is the one read
		// for Unfollow.
		rows.scrollToPosition(4);
		Host.run(100);
		assertTrue(texts(rows).contains("Unfollow"));

		click(store.findViewById(R.id.rvStoreProductList), "Linen Kurta");
		Intent productIntent = Host.nextStarted();
		assertEquals(ProductDetailsNew.class.getName(), productIntent.getComponent().getClassName());
		Activity product = Host.launch(productIntent);
		// The product page shows Unfollow because the store was followed from the look.
		Host.waitFor(() -> texts(product).contains("Unfollow"));
		product.findViewById(R.id.snptvFollow).performClick();
		Host.waitFor(() -> texts(product).contains("Follow"));

		Activity storeAgain = openStore(1, "Linen & Loom");
		// Unfollowing on the product page must show on the store page opened afterwards.
		Host.waitFor(() -> texts(storeAgain).contains("Follow"));
	}

	@Test
	public void storeActionsWithoutANetworkShowTheirToast() throws Exception {
		signIn("1", "+919820000001");
		Activity store = openStore(1, "Linen & Loom");
		Host.waitFor(() -> texts(store).contains("Follow"));
		// The dialog shown before the network goes away must still be the latest afterwards,
		// proving no action opened one.
		Dialog shownBefore = ShadowDialog.getLatestDialog();
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int id : new int[] {R.id.snptvFollow, R.id.tvGetDirection, R.id.snptvLocation}) {
			// Resetting toasts first means each check reads only the toast from this click.
			ShadowToast.reset();
			store.findViewById(id).performClick();
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet Unavailable"));
		}
		Host.run(300);
		assertNull(Host.nextStarted());
		assertEquals(shownBefore, ShadowDialog.getLatestDialog());
		// The backend log holds nothing containing Store-detail-get, so none of the three taps
		// reached it.
		assertFalse(backend.logs().toString().contains("Store-detail-get"));
		assertTrue(texts(store).contains("Follow"));
	}

	@Test
	public void callAStoreGetDirectionsAndCopyItsAddress() throws Exception {
		signIn("1", "+919820000001");
		Activity store = openStore(1, "Linen & Loom");
		Host.waitFor(() -> texts(store).contains("Follow"));

		store.findViewById(R.id.snptvCall).performClick();
		Intent call = Host.nextStarted();
		// The call intent is ACTION_CALL on a tel: URI built from the store's phone number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02226400001", call.getDataString());

		store.findViewById(R.id.tvGetDirection).performClick();
		// Directions go out as a navigation URI with latitude and longitude at six decimals.
		assertEquals("google.navigation:q=19.055000,72.831000", Host.nextStarted().getDataString());

		store.findViewById(R.id.snptvLocation).performClick();
		copyAddress("Hill Road, Bandra West");
		// Both taps are logged, direction before address, each with store id 1.
		Host.waitFor(() -> addressTaps().size() == 2);
		assertEquals("[1 Store-detail-get-direction-click, 1 Store-detail-get-store-address]", addressTaps().toString());
	}

	@Test
	public void directionsAndAddressFromALookAndAProduct() throws Exception {
		signIn("1", "+919820000001");
		Activity look = Host.launch(new Intent(app(), LooksDetailActivity.class).putExtra("look id", 1));
		RecyclerView rows = look.findViewById(R.id.rvLookProductList);
		Host.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
		rows.scrollToPosition(4);
		Host.run(100);
		click(rows, "Get direction");
		assertEquals("google.navigation:q=19.055000,72.831000", Host.nextStarted().getDataString());
		click(rows, "Store address");
		copyAddress("Hill Road, Bandra West");

		Activity product = Host.launch(ProductDetailsJobsTest.productIntent(5, 1));
		Host.waitFor(() -> texts(product).contains("Follow"));
		product.findViewById(R.id.tvGetDirection).performClick();
		assertEquals("google.navigation:q=19.055000,72.831000", Host.nextStarted().getDataString());
		product.findViewById(R.id.snptvLocation).performClick();
		copyAddress("Hill Road, Bandra West");
		Host.waitFor(() -> addressTaps().size() == 4);
		assertEquals("[1 Get-direction-selection, 1 Get-store-address-look-detail, 1 Product-detail-store-get-direction, 1 Product-detail-get-store-address]",
				addressTaps().toString());
	}

	@Test
	public void callingAStoreWithoutAPhoneNumberShowsItsToast() throws Exception {
		signIn("1", "+919820000001");
		// An empty phone number on the backend's store 1 makes the call button toast instead of
		// starting a call.
		backend.store(1).addProperty("PhoneNumber", "");
		Activity store = openStore(1, "Linen & Loom");
		Host.waitFor(() -> texts(store).contains("Follow"));
		store.findViewById(R.id.snptvCall).performClick();
		assertEquals(app().getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextStarted());
	}

	/** Copies the address the open dialog shows, as its "Copy Address" button does. */
	private static void copyAddress(String address) throws Exception {
		// Reads the latest framework AlertDialog, not the support one, and checks that its message
		// is the address before pressing the positive button.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(address, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(100);
		// The positive button must both toast and put the address on the clipboard as the first
		// item of the primary clip.
		assertEquals(app().getString(R.string.tv_copied), ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** The address and direction taps the backend logged (GetStoreAddressDetails): store id and button. */
	private List<String> addressTaps() {
		// Keeps only entries whose Log is StoreAddress, formatting each as the store id, a space,
		// then the button name.
		List<String> taps = new ArrayList<>();
		for (JsonObject log : backend.logs()) {
			if (log.get("Log").getAsString().equals("StoreAddress")) {
				// StoreID goes through JsonElement's toString, so a numeric id prints bare, such
				// as 1, while a string id would keep its quotes; getAsString leaves ButtonName
				// unquoted.
				taps.add(log.get("StoreID") + " " + log.get("ButtonName").getAsString());
			}
		}
		return taps;
	}

	/** The store page as the store cards, looks and products open it. */
	static Intent storeIntent(int storeId, String name) {
		// The store id is an int extra, and user_id 1 matches the user these tests sign in.
		return new Intent(app(), StoreDetailActivity.class).putExtra("view", "Store").putExtra("store_name", name)
				.putExtra("storeDisplay", true).putExtra("store id", storeId).putExtra("user_id", 1);
	}

	private static Activity openStore(int storeId, String name) {
		return Host.launch(storeIntent(storeId, name));
	}

	/** Fails unless the texts hold the run, in order and side by side. */
	static void assertShows(List<String> texts, String... run) {
		// The failure message is the whole list, so a miss shows everything the screen held.
		assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList(run)) >= 0);
	}

	/** Clicks the text's view, or the nearest parent that listens for clicks. */
	static void click(View root, String text) {
		// withText finds the view showing the text, and the assertion names that text when no view
		// does.
		View view = withText(root, text);
		assertNotNull(text, view);
		// Climbs parents until one has a click listener, so a label inside a clickable row or card
		// clicks that row or card.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}
}
