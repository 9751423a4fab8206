/*
 * Drives product discovery through the UI against the test backend: the home menu and category
 * rows lead to SearchProductActivity or ProductList. Clicks only record the next intent, which
 * each test takes through started and launches itself. Helpers wrap the common paths: opening the
 * Dresses list from home, opening its filter screen, picking a category and sub-category, and
 * waiting until the grid's adapter holds an exact row count. Several tests stop the backend
 * partway to reach the error dialogs, so the later steps depend on it being down.
 */
package in.belravel.seenpick;

import static in.belravel.seenpick.ExploreJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.activity.search.SearchProductActivity;

/** Explore products by category, search with filters, the product list as a paged grid and a store map. */
public class ProductSearchJobsTest extends JobTest {

	@Test
	public void exploreProductsMenuOpensTheChosenSubCategory() throws Exception {
		signIn("1", "+919820000001");
		Activity home = home();
		home.findViewById(R.id.xtxtvwActBarLeftAction).performClick();
		Host.run(100);
		// The menu is a popup window, not part of the activity's views, so it is reached through
		// the application's shadow.
		View menu = shadowOf((Application) app()).getLatestPopupWindow().getContentView();
		((View) withText(menu, "Explore Products").getParent()).performClick();
		// The click only records the intent; launching it opens the search screen.
		Activity search = Host.launch(started(SearchProductActivity.class));

		search.findViewById(R.id.xtxtvwApply).performClick();
		// Applying with no sub-category chosen is refused with a toast.
		assertEquals("Please select a category - sub category", ShadowToast.getTextOfLatestToast());

		pick(search, "Women", "Dresses");
		search.findViewById(R.id.xtxtvwApply).performClick();
		// A valid pick closes the search screen and starts the list.
		assertTrue(search.isFinishing());
		Intent list = started(ProductList.class);
		assertEquals("explore_product", list.getStringExtra("caller_screen"));
		// Four rows: three dresses and the paging footer.
		RecyclerView grid = grid(Robolectric.buildActivity(ProductList.class, list).setup().get(), 4);
		assertNotNull(withText(grid, "Little Black Dress"));
	}

	@Test
	public void filtersAndTheirTagsNarrowTheList() throws Exception {
		signIn("1", "+919820000001");
		ActivityController<ProductList> list = dresses(home());
		Activity filters = filterScreen(list.get());
		assertEquals("WOMEN > Dresses", text(filters.findViewById(R.id.selectedCategorySubcategory)));
		withText(filters.findViewById(R.id.searchFilterRecyclerView), "Ethnic").performClick();
		withText(filters.findViewById(R.id.searchFilterRecyclerView), "Party").performClick();
		ViewGroup tags = filters.findViewById(R.id.flowLayout);
		// Ticking two filters adds one tag each.
		assertEquals(2, tags.getChildCount());
		// Deleting the second tag, Party, leaves only Ethnic.
		tags.getChildAt(1).findViewById(R.id.deleteTag).performClick();
		assertEquals(1, tags.getChildCount());
		assertEquals("Ethnic", text(tags.findViewById(R.id.tagTxtView)));
		withText(filters.findViewById(R.id.tabsLinLay), "Location").performClick();
		Host.run(100);
		// The Location tab swaps the filter list for places.
		assertNotNull(withText(filters.findViewById(R.id.searchFilterRecyclerView), "Andheri"));

		filters.findViewById(R.id.xtxtvwApply).performClick();
		assertTrue(filters.isFinishing());
		// The filter screen's result reaches the same list activity as a new intent.
		list.newIntent(started(ProductList.class));
		// Two rows: the one matching dress and the footer.
		RecyclerView grid = grid(list.get(), 2);
		assertNotNull(withText(grid, "Anarkali Dress"));
	}

	@Test
	public void filterScreenWithoutProductsOrFiltersSaysSo() throws Exception {
		signIn("1", "+919820000001");
		Activity filters = filterScreen(dresses(home()).get());
		filters.findViewById(R.id.editselectedCategory).performClick();
		Host.run(100);
		pick(filters, "Kid Girl", "Girls' Tops");
		filters.findViewById(R.id.xtxtvwApply).performClick();
		// The heading is the app's server_error string, while the body says there is no data.
		Dialog noProducts = dialog(app().getString(R.string.server_error));
		assertEquals("No data available.", text(noProducts.findViewById(R.id.xtxtvwMessageDetails)));
		noProducts.findViewById(R.id.xlinlayOpt1).performClick();
		Host.run(100);
		// Closing the dialog returns the picker to the main categories.
		assertNotNull("back at the categories", withText(filters.findViewById(R.id.fragmentContainer), "Kid Boy"));

		// From here the backend is down, so the filter request fails with the same heading.
		backend.stop();
		pick(filters, "Women", "Dresses");
		filters.findViewById(R.id.xtxtvwApply).performClick();
		dialog(app().getString(R.string.server_error));
		filters.findViewById(R.id.xtxtvwApply).performClick();
		// A second apply with no filters loaded gets a toast and sends no request.
		assertEquals("No filter available for selected Category - Sub category.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void productGridPagesToTheEnd() throws Exception {
		signIn("1", "+919820000001");
		// With pages of two, the three dresses need two pages.
		backend.setPageSize(2);
		RecyclerView grid = grid(dresses(home()).get(), 4);
		assertNotNull(withText(grid, "Anarkali Dress"));
		Host.run(300);
		// The second page held one dress, so 3 dresses plus the footer stay at 4 rows, and no
		// third page is fetched.
		assertEquals("no page after the last", 4, grid.getAdapter().getItemCount());
	}

	@Test
	public void storeMapListsTheStoresWithTheirDriveTimes() throws Exception {
		signIn("1", "+919820000001");
		Location bandra = new Location(LocationManager.GPS_PROVIDER);
		bandra.setLatitude(19.0596);
		bandra.setLongitude(72.8295);
		// A known position, so each store row can show a drive time.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, bandra);
		ProductList products = dresses(home()).get();

		products.findViewById(R.id.xlinlayActBarFlowIcon2).performClick();
		Host.waitFor(() -> withText(products.findViewById(R.id.fragmentContainer), "Saree Story") != null
				&& text(products.findViewById(R.id.xtxtvwDistance)).matches("\\d+ mins"));
		RecyclerView stores = products.findViewById(R.id.fragmentContainer).findViewById(R.id.xrecyclerView);
		// Three stores, with Saree Story as the first row.
		assertEquals(3, stores.getAdapter().getItemCount());
		assertEquals("Saree Story", text(stores.getChildAt(0).findViewById(R.id.xtxtvwStoreName)));
		stores.getChildAt(0).findViewById(R.id.xlinlayStore).performClick();
		// The first row's store, Saree Story, has id 3.
		assertEquals(3, started(StoreDetailActivity.class).getIntExtra("store id", 0));

		products.findViewById(R.id.xlinlayActBarFlowIcon3).performClick();
		// The third icon only shows a toast.
		assertEquals("Coming Soon !!!", ShadowToast.getTextOfLatestToast());
		products.findViewById(R.id.xlinlayActBarFlowIcon1).performClick();
		// The first icon returns to the product grid.
		grid(products, 4);
	}

	@Test
	public void emptyOrFailedListShowsStockingSoonAndCloses() throws Exception {
		signIn("1", "+919820000001");
		Activity home = home();
		ActivityController<ProductList> list = dresses(home);
		Activity filters = filterScreen(list.get());
		withText(filters.findViewById(R.id.searchFilterRecyclerView), "Ethnic").performClick();
		withText(filters.findViewById(R.id.tabsLinLay), "Location").performClick();
		Host.run(100);
		// Ethnic in Colaba matches no dress, so the list comes back empty.
		withText(filters.findViewById(R.id.searchFilterRecyclerView), "Colaba").performClick();
		filters.findViewById(R.id.xtxtvwApply).performClick();
		list.newIntent(started(ProductList.class));
		dialog("Ooops! Stocking Soon!").findViewById(R.id.xlinlayOpt1).performClick();
		// Closing the dialog finishes the empty list.
		assertTrue(list.get().isFinishing());

		backend.stop();
		((View) withText(home.findViewById(R.id.xlinlayCategories), "Dresses").getParent()).performClick();
		// With the backend down the list's request fails and shows the same dialog.
		Activity failed = Host.launch(started(ProductList.class));
		dialog("Ooops! Stocking Soon!").findViewById(R.id.xlinlayOpt1).performClick();
		assertTrue(failed.isFinishing());
	}

	@Test
	public void withoutGpsTheListFindsThePreferredLocation() throws Exception {
		signIn("1", "+919820000001");
		LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With both providers off the list asks for the GPS settings.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Activity home = home();
		((View) withText(home.findViewById(R.id.xlinlayCategories), "Dresses").getParent()).performClick();
		ProductList products = Robolectric.buildActivity(ProductList.class, started(ProductList.class)).setup().get();
		AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS is settings", shadowOf(gps).getTitle().toString());
		// Declining makes the list fall back to the preferred location.
		gps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		grid(products, 4);
		UserDetails user = new SharedPreferenceManager(app()).getObject("user_data", UserDetails.class);
		// The stored latitude and longitude come from geocoding, not from a provider.
		assertEquals("Mumbai's centre as the geocoder gives it", 19.0568, user.getLatitude(), 0.0001);
		assertEquals(72.8492, user.getLangitude(), 0.0001);
	}

	/** Home's Women row, "Dresses": the product list the app opens, its three dresses loaded. */
	private static ActivityController<ProductList> dresses(Activity home) throws Exception {
		((View) withText(home.findViewById(R.id.xlinlayCategories), "Dresses").getParent()).performClick();
		// setup runs the list through create, start and resume, so it starts loading.
		ActivityController<ProductList> list = Robolectric.buildActivity(ProductList.class, started(ProductList.class)).setup();
		grid(list.get(), 4);
		return list;
	}

	/** The list's filter icon, then the filter screen once its filters are in. */
	private static Activity filterScreen(Activity list) throws Exception {
		list.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		Activity filters = Host.launch(started(SearchProductActivity.class));
		// Ethnic appearing means the filter list has loaded.
		Host.waitFor(() -> withText(filters.findViewById(R.id.searchFilterRecyclerView), "Ethnic") != null);
		return filters;
	}

	/** Opens a main category of the category picker and ticks one of its sub-categories. */
	private static void pick(Activity search, String category, String subCategory) throws Exception {
		((View) withText(search.findViewById(R.id.fragmentContainer), category).getParent()).performClick();
		// Gives the picker time to show the sub-categories of the chosen category.
		Host.run(100);
		((View) withText(search.findViewById(R.id.fragmentContainer), subCategory).getParent()).performClick();
	}

	/** The product grid once it holds that many rows (products and the paging footer). */
	private static RecyclerView grid(Activity list, int rows) throws Exception {
		Host.waitFor(() -> {
			RecyclerView grid = list.findViewById(R.id.xrecyclerView);
			// The count must be exactly equal, so a grid still loading keeps the wait going.
			return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == rows;
		});
		return list.findViewById(R.id.xrecyclerView);
	}

	/** The app's dialog showing this heading. */
	private static Dialog dialog(String heading) throws Exception {
		// contains needs the whole heading to be equal, unlike dialogWith's substring match.
		Host.waitFor(() -> dialogTexts().contains(heading));
		return ShadowDialog.getLatestDialog();
	}
}
