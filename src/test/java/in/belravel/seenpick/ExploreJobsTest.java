package in.belravel.seenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.belravel.entity.Categories;
import in.belravel.seenpick.activity.StyleDialogActivity;
import in.belravel.seenpick.activity.explore.CustomiseStyleActivity;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.lookdetail.LooksDetailActivity;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;

/**
 * Explore looks (device token sent once, then the style dialog; zone and style filters; a
 * look's products and store; the reserve count) and the home category rows.
 */
public class ExploreJobsTest extends JobTest {

	@Test
	public void looksFilteredByZoneAndStyleWithTheReserveCount() throws Exception {
		signIn("1", "+919820000001");
		Activity home = home();
		// The style dialog is looked for only after the token flag is set, and `started` skips any
		// other intents started meanwhile.
		Host.waitFor(() -> new AppPrefManager(app()).getBoolean("hasSentDeviceTokenToserver"));
		started(StyleDialogActivity.class);
		RecyclerView looks = home.findViewById(R.id.recyclerView);
		// The string is the assertion message, naming the nine items expected before any filter.
		assertEquals("Andheri, Colaba and Powai with two looks each for her", 9, looks.getAdapter().getItemCount());
		assertEquals("1", text(home.findViewById(R.id.tvReserveCounter)));

		home.findViewById(R.id.tvLocation).performClick();
		// The zone list opens as a PopupWindow, found through the application's shadow rather than
		// the activity.
		PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
		ListView zones = popup.getContentView().findViewById(R.id.listView);
		assertEquals("All Locations", zones.getItemAtPosition(0));
		assertEquals("Andheri", zones.getItemAtPosition(2));
		// Position 2 is "Andheri"; the new zone triggers a refetch, hence the wait for three
		// items.
		shadowOf(zones).performItemClick(2);
		Host.waitFor(() -> looks.getAdapter().getItemCount() == 3);
		assertEquals("Andheri", text(home.findViewById(R.id.tvLocation).findViewById(R.id.tvText)));

		home.findViewById(R.id.tvStyle).performClick();
		Intent styleIntent = started(CustomiseStyleActivity.class);
		// The gender comes from the signed-in user's details.
		assertEquals("female", styleIntent.getStringExtra("gender"));
		Activity styles = Host.launch(styleIntent);
		// Styles arrive from the network, so the label may not exist yet.
		Host.waitFor(() -> withText(styles.getWindow().getDecorView(), "Ethnic") != null);
		((View) withText(styles.getWindow().getDecorView(), "Ethnic").getParent()).findViewById(R.id.cbStyle).performClick();
		styles.findViewById(R.id.tvApply).performClick();
		// Apply only sets the result; home receives it below through its shadow, since the style
		// screen was built on its own.
		Intent chosen = shadowOf(styles).getResultIntent();
		assertEquals("3", chosen.getStringExtra("style_id"));
		assertEquals(18, chosen.getIntExtra("min_age", 0));
		shadowOf(home).receiveResult(styleIntent, Activity.RESULT_OK, chosen);
		// Zone and style together leave two looks.
		Host.waitFor(() -> looks.getAdapter().getItemCount() == 2);
		assertEquals("Ethnic", text(home.findViewById(R.id.tvStyle).findViewById(R.id.tvText)));
		assertNotNull(withText(looks, "Festive Glow"));

		home.findViewById(R.id.rlReserveButton).performClick();
		assertEquals("1", started(TryAndScheduleActivity.class).getStringExtra("userID"));
		// The tap is tracked with the user's id under "user_id".
		Host.waitFor(() -> mixpanelEvent("Explore-look-screen:reservation-fab-tap") != null);
		assertEquals("1", mixpanelEvent("Explore-look-screen:reservation-fab-tap").getString("user_id"));
	}

	/** The properties of the last event of the name that Mixpanel has queued, or null. */
	private static JSONObject mixpanelEvent(String name) throws Exception {
		// Returns null before Mixpanel has created its queue database.
		File queue = app().getDatabasePath("mixpanel");
		if (!queue.exists()) {
			return null;
		}
		JSONObject found = null;
		// The database is opened read-only, and try-with-resources closes both the database and
		// the cursor.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(queue.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor events = db.rawQuery("SELECT data FROM events", null)) {
			while (events.moveToNext()) {
				JSONObject event = new JSONObject(events.getString(0));
				if (name.equals(event.getString("event"))) {
					// Later matches overwrite earlier ones, so the last queued event of that name
					// is returned.
					found = event.getJSONObject("properties");
				}
			}
		}
		return found;
	}

	@Test
	public void aLookShowsItsProductsAndItsStore() throws Exception {
		signIn("1", "+919820000001");
		Activity home = home();
		((View) withText(home.findViewById(R.id.recyclerView), "Festive Glow").getParent()).performClick();
		Activity look = Host.launch(started(LooksDetailActivity.class));
		RecyclerView rows = look.findViewById(R.id.rvLookProductList);
		// The adapter stays null until the look's products arrive.
		Host.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
		assertNotNull(withText(rows, "Banarasi Silk Saree"));
		((View) withText(rows, "Anarkali Dress").getParent()).performClick();
		assertEquals("18", started(ProductDetailsNew.class).getStringExtra("productId"));

		// Scrolling to the last row and running the looper makes it laid out before its store
		// views are looked up.
		rows.scrollToPosition(4);
		Host.run(200);
		assertEquals("Saree Story", text(rows.findViewById(R.id.tvShopName)));
		rows.findViewById(R.id.tvViewStore).performClick();
		assertEquals(3, started(StoreDetailActivity.class).getIntExtra("store id", 0));
	}

	@Test
	public void lookOrStyleFetchErrorsToastAndClose() throws Exception {
		signIn("1", "+919820000001");
		// With the backend stopped every fetch fails, and each screen is expected to toast and
		// finish.
		backend.stop();
		Activity home = Host.launch(new Intent(app(), ExploreLooks.class));
		Host.waitFor(home::isFinishing);
		assertTrue(ShadowToast.showedToast(app().getString(R.string.toast_unable_to_fetch_looks)));

		Activity styles = Host.launch(new Intent(app(), CustomiseStyleActivity.class).putExtra("gender", "female"));
		Host.waitFor(styles::isFinishing);
		assertEquals(app().getString(R.string.toast_unable_to_fetch_styles), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeRowsCacheTheCategoriesAndOpenTheirProducts() throws Exception {
		signIn("1", "+919820000001");
		Activity home = home();
		// Nine category rows are cached in the Categories table once home has loaded.
		assertEquals(9, new DatabaseHelper(app(), Categories.class).GetData().size());
		View rows = home.findViewById(R.id.xlinlayCategories);

		((View) withText(rows, "BOY").getParent()).performClick();
		Host.waitFor(() -> withText(rows, "Boys' T-Shirts") != null);
		assertNull(withText(rows, "GIRL"));
		withText(rows, "Back").performClick();
		((View) withText(rows, "GIRL").getParent()).performClick();
		assertNotNull(withText(rows, "Boys' T-Shirts"));

		((View) withText(rows, "Dresses").getParent()).performClick();
		Intent list = started(ProductList.class);
		// The list is fetched by "Style" with the subcategory id passed as a string.
		assertEquals("Style", list.getStringExtra("fetchListBy"));
		assertEquals("21", list.getStringExtra("subCategoryId"));
		Activity products = Host.launch(list);
		RecyclerView grid = products.findViewById(R.id.xrecyclerView);
		// The grid is checked for null because the lookup can fail while the screen is still
		// loading.
		Host.waitFor(() -> grid != null && grid.getAdapter().getItemCount() == 4);
		assertNotNull(withText(grid, "Floral Maxi Dress"));
		assertNotNull(withText(grid, "Anarkali Dress"));
	}

	/**
	 * Throws ClassCastException if the view is not a TextView.
	 */
	static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
