/*
 * Drives the product details screen through its UI in Robolectric against the test backend. Each
 * test signs in, primes the DataManager through comeFromHome, launches ProductDetailsNew with the
 * grid's intent, then clicks views and waits through Host until the screen, a toast or a dialog
 * shows the expected result. The helpers flatten the visible texts into one '|'-separated string,
 * so a label and its value can be matched as one run. Some tests stop the backend or drop the
 * network partway to reach the error paths, so the order of steps within a test matters.
 */
package in.belravel.seenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import in.belravel.entity.Categories;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.Utility.ImageZoomDialog;
import in.belravel.seenpick.activity.controller.ExploreActivityController;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.splash.SplashActivity;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.utils.Utilities;

/** Product details, wish list, try at home, friends' opinion and share, and comments. */
public class ProductDetailsJobsTest extends JobTest {
	/**
	 * The dress's name as the server returns it; show and openDress wait for it, so its appearance
	 * means the details have loaded.
	 */
	private static final String DRESS = "Floral Maxi Dress";

	/**
	 * What the home screen leaves in the DataManager before a product opens from its grid: the
	 * display size (BaseActivity), the server's date (getServerTime) and the subcategory tapped (Explore).
	 */
	static void comeFromHome(int categoryId, int subCategoryId, String subCategoryName) throws Exception {
		DataManager dataManager = DataManager.getInstance(app());
		dataManager.setDisplayDetails(new Utilities(app()).getDeviceDisplayParams());
		// The server's date arrives asynchronously, so the next line polls until the DataManager
		// holds it.
		new ExploreActivityController(app(), null, null).getServerTime();
		Host.waitFor(() -> dataManager.getToday() != null);
		Categories category = new Categories();
		category.setCategoryID(categoryId);
		category.setSubCategoryID(subCategoryId);
		category.setSubCategoryName(subCategoryName);
		// Product screens read the selected category from here; most tests pass 21 "Dresses", and
		// the saree test passes 22 "Sarees".
		dataManager.setSelectedCategories(category);
	}

	/** The grid's intent for a product: the tapped product under "selectedProduct", its id under "productId". */
	static Intent productIntent(int productId, int storeId) {
		// Only the id and the store are set, as on a grid item; every other field comes from the
		// screen's own request.
		ProductDetailsDao product = new ProductDetailsDao();
		product.setProductID(productId);
		product.setStoreID(storeId);
		// The id travels twice: inside the serialized product and as a decimal String extra, for
		// example "7" for product 7.
		return new Intent(app(), ProductDetailsNew.class).putExtra("selectedProduct", product).putExtra("productId", String.valueOf(productId));
	}

	/** Launches the screen and waits until the text shows on it. */
	static Activity show(Intent intent, String text) throws Exception {
		Activity screen = Host.launch(intent);
		// Polls the whole window, so the text may come from any visible view, including a list
		// row.
		Host.waitFor(() -> joinedTexts(screen.getWindow().getDecorView()).contains(text));
		return screen;
	}

	/** Opens the Floral Maxi Dress of Causeway Couture from the grid. */
	static Activity openDress() throws Exception {
		// The share texts checked below build their link from this pair, product 7 and store 5.
		return show(productIntent(7, 5), DRESS);
	}

	/** The visible texts under the view, each followed by '|'. */
	static String joinedTexts(View view) {
		StringBuilder all = new StringBuilder();
		collect(view, all);
		return all.toString();
	}

	private static void collect(View view, StringBuilder all) {
		// A hidden or gone view ends the walk for its whole subtree, so text in a collapsed
		// section never matches.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// The separator lets a test match a label and its value as one run; for example
			// "Views|65|" needs the label directly before a view reading 65.
			all.append(((TextView) view).getText()).append('|');
		}
		// The instanceof test in the loop condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), all);
		}
	}

	/** Waits for a dialog that shows the text. */
	static void dialogWith(String text) throws Exception {
		// Matches when any entry of dialogTexts contains the text as a substring, not only when it
		// is equal to it.
		Host.waitFor(() -> dialogTexts().stream().anyMatch(shown -> shown.contains(text)));
	}

	/** Waits until the request's progress dialog, shown last, is gone: the answer has arrived. */
	static void waitForAnswer() throws Exception {
		// Only the latest dialog is polled, so the caller must not let another dialog open after
		// the progress dialog.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** A phone's default SMS app, which takes shared text and pictures. */
	private static void installSmsApp() throws Exception {
		ComponentName sms = new ComponentName("com.android.messaging", "com.android.messaging.Main");
		ShadowPackageManager packages = shadowOf(app().getPackageManager());
		PackageInfo messaging = new PackageInfo();
		messaging.packageName = sms.getPackageName();
		messaging.applicationInfo = new ApplicationInfo();
		messaging.applicationInfo.packageName = sms.getPackageName();
		// The package, its icon, a launcher entry and a SEND filter for text and images together
		// let the share chooser list this app.
		packages.installPackage(messaging);
		packages.setApplicationIcon(messaging.packageName, new ColorDrawable(Color.GREEN));
		packages.addActivityIfNotPresent(sms);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(sms, launcher);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("text/plain");
		send.addDataType("image/*");
		packages.addIntentFilterForActivity(sms, send);
		// Marks the package as the phone's default SMS app in the secure settings.
		Settings.Secure.putString(app().getContentResolver(), "sms_default_application", sms.getPackageName());
		// the media store that keeps the shared picture
		shadowOf(app().getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), new ByteArrayOutputStream());
	}

	/** Picks the first app of the share chooser, and returns the intent it starts. */
	private static Intent chooseFirstApp() {
		// The cast to the support-library AlertDialog fails if the share opens any other kind of
		// dialog.
		ListView apps = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Picks position 0; the friends test expects this to be the installed SMS app.
		apps.performItemClick(null, 0, 0);
		return Host.nextStarted();
	}

	@Test
	public void productDetails() throws Exception {
		signIn("1", "+919820000001");
		for (int i = 1; i <= 6; i++) {
			// Six comments by user 2 on product 7; with the comment the backend already holds, the
			// screen's counter reads 7.
			post("CommentRating/", "{\"UserID\":2,\"TableId\":7,\"CommentType\":\"2\",\"Comment\":\"Comment " + i + "\",\"Questions\":[]}");
		}
		comeFromHome(2, 21, "Dresses");
		// Waiting for "Load more" means the first comment page has loaded and more remain.
		Activity screen = show(productIntent(7, 5), "Load more");
		String shown = joinedTexts(screen.getWindow().getDecorView());
		for (String part : new String[] {DRESS, "Views|65|", "Comments|7|", "2,499|", "Indigo Street|", "Tiered maxi dress in a sunny floral print.|",
				" S, M|", " Yellow, Pink|", "Flowy|Floral|Rayon|", "Causeway Couture|", "Comment 6|", "Comment 1|"}) {
			// Each fragment is matched against the joined texts, so the price must appear as
			// "2,499" and the sizes as " S, M".
			assertTrue(part + " in " + shown, shown.contains(part));
		}
		// The first page holds the six posted comments; the seventh, the backend's own, is still
		// unloaded.
		assertFalse(shown.contains("Fits beautifully"));
		LinearLayout comments = screen.findViewById(R.id.llCommentList);
		screen.findViewById(R.id.tvLoadMore).performClick();
		// Load more adds the seventh row, the last, after which the link hides.
		Host.waitFor(() -> comments.getChildCount() == 7);
		assertTrue(joinedTexts(comments.getChildAt(6)).contains("Fits beautifully and the colour is even brighter in person."));
		assertEquals(View.GONE, screen.findViewById(R.id.tvLoadMore).getVisibility());

		ViewPager images = screen.findViewById(R.id.viewPagerPreview);
		// The dress has two images in the pager.
		assertEquals(2, images.getAdapter().getCount());
		images.getChildAt(0).findViewById(R.id.image_display).performClick();
		Intent zoom = Host.nextStarted();
		assertEquals(ImageZoomDialog.class.getName(), zoom.getComponent().getClassName());
		// The zoom screen gets the clicked image's address under "look image".
		assertTrue(zoom.getStringExtra("look image").endsWith("/products/7-yellow.png"));

		RecyclerView similar = screen.findViewById(R.id.rvSimilarProducts);
		// Two similar products must be bound as rows before the first can be clicked.
		Host.waitFor(() -> similar.getChildCount() == 2);
		similar.getChildAt(0).performClick();
		// Opened with the product's id alone, it keeps the store the server names.
		show(Host.nextStarted(), "Little Black Dress").findViewById(R.id.tvViewStore).performClick();
		// Store 8 comes from the server's answer, since the intent for the similar product named
		// no store.
		assertEquals(8, Host.nextStarted().getIntExtra("store id", 0));
	}

	@Test
	public void userNotSignedInIsSentToSplash() {
		// With no signIn the screen starts the splash instead of loading the product.
		Host.launch(productIntent(7, 5));
		assertEquals(SplashActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void wishListHeartRemovesAndAdds() throws Exception {
		signIn("1", "+919820000001");
		comeFromHome(2, 21, "Dresses");
		CheckBox heart = openDress().findViewById(R.id.checkBoxFavorite);
		// The dress starts out in the backend's wish list for user 1, so the heart is already
		// ticked.
		assertTrue(heart.isChecked());
		heart.performClick();
		waitForAnswer();
		// Reopening reads the state back from the server, so an unticked heart proves the removal
		// was stored.
		CheckBox reopened = openDress().findViewById(R.id.checkBoxFavorite);
		Host.waitFor(() -> !reopened.isChecked());
		reopened.performClick();
		waitForAnswer();
		assertTrue(reopened.isChecked());
		CheckBox third = openDress().findViewById(R.id.checkBoxFavorite);
		Host.waitFor(() -> third.isChecked());
	}

	@Test
	public void wishListHeartRevertsWhenRefused() throws Exception {
		signIn("1", "+919820000001");
		// Reserves product 9 at store 3 for user 1 first, so the later wish-list add is refused as
		// already reserved.
		post("AddProductMyList/", "{\"WishListID\":\"0\",\"UserID\":\"1\",\"ProductID\":\"9\",\"StoreID\":\"3\",\"IsReserved\":true,\"ReservedDaysRequested\":0}");
		comeFromHome(2, 22, "Sarees");
		CheckBox heart = show(productIntent(9, 3), "Banarasi Silk Saree").findViewById(R.id.checkBoxFavorite);
		assertFalse(heart.isChecked());
		heart.performClick();
		waitForAnswer();
		assertEquals("This product is already reserved", ShadowToast.getTextOfLatestToast());
		// The refused add leaves the heart unticked.
		assertFalse(heart.isChecked());
		// With the backend down the add fails, and the heart reverts again.
		backend.stop();
		heart.performClick();
		Host.waitFor(() -> !heart.isChecked());
		// No wait and no backend, so product 8's details never load, and the click is refused at
		// once with a different toast.
		CheckBox early = Host.launch(productIntent(8, 8)).findViewById(R.id.checkBoxFavorite);
		early.performClick();
		assertEquals("Your request cannot be completed", ShadowToast.getTextOfLatestToast());
		assertFalse(early.isChecked());
	}

	@Test
	public void wishListByDragOntoTheCart() throws Exception {
		signIn("1", "+919820000001");
		comeFromHome(2, 21, "Dresses");
		LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Activity grid = show(new Intent(app(), ProductList.class).putExtra("showBottomBar", "false").putExtra("showArticleBar", "false")
				.putExtra("fetchListBy", "Style").putExtra("categoryId", "2").putExtra("subCategoryId", "21"), DRESS);
		RecyclerView products = grid.findViewById(R.id.xrecyclerView);
		View cart = grid.findViewById(R.id.cart_container);
		// The same drag runs twice: the first drop adds the dress, the second finds it already in
		// the list.
		for (String answer : new String[] {"Added Successfully !!!", "Product Already in the List !!!"}) {
			View dress = products.getChildAt(0);
			assertTrue(joinedTexts(dress).startsWith(DRESS));
			dress.performLongClick();
			// Both the clip's label and its text are the dragged row's tag.
			ClipData clip = ClipData.newPlainText(String.valueOf(dress.getTag()), String.valueOf(dress.getTag()));
			// The whole drag sequence, from start to end, is dispatched straight to the cart view.
			for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
				cart.dispatchDragEvent(DragEvent.obtain(action, 0, 0, 0, 0, 0, null, clip.getDescription(), clip, null, null, true));
			}
			Dialog choice = ShadowDialog.getLatestDialog();
			Spinner colours = choice.findViewById(R.id.colorSizeSpinner);
			for (int i = 0; i < colours.getCount(); i++) {
				if ("Pink".equals(colours.getItemAtPosition(i))) {
					// Selects Pink among the colours the choice dialog offers.
					colours.setSelection(i);
				}
			}
			// Gives the colour selection time to refill the size spinner.
			Host.run(100);
			Spinner sizes = choice.findViewById(R.id.sizeSpinner);
			assertEquals(1, sizes.getCount());
			// For Pink the dress is offered in size M only.
			assertEquals("M", sizes.getItemAtPosition(0));
			choice.findViewById(R.id.submit).performClick();
			dialogWith(answer);
			// Closes the answer dialog, so the next round's latest dialog is the new colour
			// choice.
			ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayOpt1).performClick();
		}
	}

	@Test
	public void tryAtHome() throws Exception {
		signIn("1", "+919820000001");
		comeFromHome(2, 21, "Dresses");
		openDress().findViewById(R.id.tvTryAtHome).performClick();
		// A single tap sends the request; the store's reply text shows in a dialog.
		dialogWith("Your request has been sent. The store will contact you soon.");
	}

	@Test
	public void friendsOpinionAndShare() throws Exception {
		// Must run before the share taps so the chooser has an app to list.
		installSmsApp();
		signIn("1", "+919820000001");
		comeFromHome(2, 21, "Dresses");
		Activity screen = openDress();
		screen.findViewById(R.id.tvGetFriendsOp).performClick();
		dialogWith("Ask for opinion");
		Intent opinion = chooseFirstApp();
		assertEquals("com.android.messaging", opinion.getPackage());
		// The opinion text carries the price without a comma and a link made from product 7 and
		// store 5.
		assertEquals("What do you think of this Floral Maxi Dress from Causeway Couture for Rs. 2499? http://www.shop.example/redirect/productdetails-7-5",
				opinion.getStringExtra(Intent.EXTRA_TEXT));
		screen.findViewById(R.id.iconShare).performClick();
		dialogWith("Complete action using");
		Intent shared = chooseFirstApp();
		assertEquals("com.android.messaging", shared.getPackage());
		// The share text names the selected subcategory set by comeFromHome, "Dresses".
		assertEquals("Take a look at this cool Dresses at Causeway Couture on See N Pick App!!! \nhttp://www.shop.example/redirect/productdetails-7-5\n",
				shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void offlineAndServerErrors() throws Exception {
		signIn("1", "+919820000001");
		comeFromHome(2, 21, "Dresses");
		Activity screen = openDress();
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app's check fails before any request is sent.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		screen.findViewById(R.id.tvTryAtHome).performClick();
		// The check answers with a toast and the screen stays open.
		assertEquals("Internet Unavailable, Please check your internet connection and try again later.", ShadowToast.getTextOfLatestToast());
		// With the network back but the backend stopped, the next request times out and the screen
		// finishes.
		backend.stop();
		screen.findViewById(R.id.tvGetFriendsOp).performClick();
		Host.waitFor(() -> screen.isFinishing());
		assertEquals("Server TimeOut", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentOnProduct() throws Exception {
		signIn("1", "+919820000001");
		comeFromHome(2, 21, "Dresses");
		// Built by hand so the test can pause, stop and restart the product screen around the
		// rating screen.
		ActivityController<ProductDetailsNew> product = Robolectric.buildActivity(ProductDetailsNew.class, productIntent(7, 5)).setup();
		Host.waitFor(() -> joinedTexts(product.get().getWindow().getDecorView()).contains("Fits beautifully"));
		product.get().findViewById(R.id.tvNewComment).performClick();
		Intent request = Host.nextStarted();
		// Paused and stopped, as when the rating screen covers it.
		product.pause().stop();
		Activity rating = Host.launch(request);
		rating.findViewById(R.id.submitRatingButton).performClick();
		// An empty comment is refused before any request.
		assertEquals("Please enter comments.", ShadowToast.getTextOfLatestToast());
		LinearLayout form = rating.findViewById(R.id.ratingDetailsLinLay);
		((EditText) form.getChildAt(0)).setText("Lovely print, true to size.");
		rating.findViewById(R.id.submitRatingButton).performClick();
		dialogWith("Comment Posted");
		ShadowDialog.getLatestDialog().findViewById(R.id.xlinlayOpt1).performClick();
		// Confirming the posted dialog finishes the rating screen.
		assertTrue(rating.isFinishing());
		// Hands the rating screen's result back to the product screen before it resumes.
		shadowOf(product.get()).receiveResult(request, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
		// The resumed page gets the cached product at once and the server's copy later; the
		// comment answers are held back until both are in, so each could ask for page 0.
		RequestQueue queue = volleyQueue();
		queue.stop();
		product.restart().start().resume();
		Dialog fetching = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> !fetching.isShowing());
		// Restarting the queue lets the held comment requests answer.
		queue.start();
		LinearLayout comments = (LinearLayout) product.get().findViewById(R.id.llCommentList);
		Host.waitFor(() -> joinedTexts(comments).contains("Lovely print, true to size."));
		// The comment the backend already holds and the new one make two rows.
		assertEquals(2, comments.getChildCount());
		assertTrue(joinedTexts(product.get().getWindow().getDecorView()).contains("Comments|2|"));
	}
}
