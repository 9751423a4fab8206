/*
 * Exercises push notifications end to end: registering the device token from home, a GCM broadcast
 * turned into a system notification, the notification centre list, and the screen opened for each
 * notification type. deliver sends the broadcast and then runs GcmIntentService through
 * runService. push waits for the system notification that delivery adds. store writes a
 * notification straight into the database the centre reads, without any push. Taps in the centre
 * go through PushNotificationActivity, which starts the screen for the type, so the tests launch
 * it and inspect the intent it started.
 */
package in.belravel.seenpick;

import static in.belravel.seenpick.MessagesJobsTest.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import in.belravel.entity.NotificationCentreDao;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.StoreDetails;
import in.belravel.seenpick.activity.SketchesDialogActivity;
import in.belravel.seenpick.activity.WebViewActivity;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.lookdetail.LooksDetailActivity;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.notification.GcmIntentService;
import in.belravel.seenpick.activity.notification.NotificationCentre;
import in.belravel.seenpick.activity.notification.PushNotificationActivity;
import in.belravel.seenpick.activity.products.ProductDetailsNew;
import in.belravel.seenpick.activity.products.StoreDetailActivity;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;

/** The notification centre, a push arriving, and the routing of a notification by its type. */
public class NotificationJobsTest extends JobTest {

	@Test
	public void homeRegistersTheDeviceForPush() throws Exception {
		signIn("1", "+919820000001");
		Host.launch(new Intent(app(), ExploreLooks.class));
		AppPrefManager prefs = new AppPrefManager(app());
		// Waits until home has both saved a token locally and sent it to the server's user record.
		Host.waitFor(() -> !prefs.getDEVICE_TOKEN().isEmpty() && serverUser().has("DeviceToken"));
		assertEquals(prefs.getDEVICE_TOKEN(), serverUser().get("DeviceToken").getAsString());
		assertEquals("Android", serverUser().get("DeviceType").getAsString());
	}

	@Test
	public void pushArrivesAndOpensItsScreen() throws Exception {
		signIn("1", "+919820000001");
		// Type 9 with transaction 3 is a message push for store 3, so tapping it leads to that
		// store's chat.
		Notification shown = push(gcm("{\"NotificationTitle\": \"Saree Story\", \"NotificationMessage\": \"Your saree is kept aside\", "
				+ "\"NotificationTypeID\": 9, \"NotificationTransactionID\": 3, \"NotificationStoreName\": \"Saree Story\"}"));
		assertEquals("Saree Story", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your saree is kept aside", shown.extras.getString(Notification.EXTRA_TEXT));

		// Robolectric keeps the intent inside the content PendingIntent; launching it acts as a
		// tap, and the screen finishes after starting Chat.
		Activity router = Host.launch(shadowOf(shown.contentIntent).getSavedIntent());
		assertTrue(router.isFinishing());
		BaseActivity chat = (BaseActivity) Host.launch(started(Chat.class));
		assertEquals("Saree Story", chat.txtvwLeftTitle.getText().toString());
		Host.waitFor(() -> texts(chat).contains("Yes! We have kept one aside for you."));
	}

	@Test
	public void styleReportPushWhileTheAppIsOpenShowsItsDialog() throws Exception {
		signIn("1", "+919820000001");
		// deliver is used instead of push because the check is the activity started for a type 12
		// message.
		deliver(gcm("{\"NotificationTitle\": \"Sketches\", \"NotificationMessage\": \"Your sketches are ready\", \"NotificationTypeID\": 12, "
				+ "\"ReviewUrl\": \"https://fashion.storefront.example/sketches/1\", \"SketchesCount\": 3}"));
		Intent popup = null;
		// The popup may be started later, so the started intents are polled for up to five
		// seconds, with 50 ms of looper time between polls; if none comes, popup stays null and
		// the next assert fails.
		for (long end = System.currentTimeMillis() + 5000; popup == null && System.currentTimeMillis() < end; Host.run(50)) {
			popup = Host.nextStarted();
		}
		assertEquals(SketchesDialogActivity.class.getName(), popup.getComponent().getClassName());
		Activity dialog = Host.launch(popup);
		assertTrue(texts(dialog).containsAll(List.of("We bet you will love it!", "Find out why")));
		// The positive button opens WebViewActivity with the ReviewUrl under the key_url string.
		dialog.findViewById(R.id.txtViewPositive).performClick();
		Intent web = started(WebViewActivity.class);
		assertEquals("https://fashion.storefront.example/sketches/1", web.getStringExtra(app().getString(R.string.key_url)));
	}

	@Test
	public void mixpanelPushIsKeptUnderTheAppNameAndOpensHome() throws Exception {
		signIn("1", "+919820000001");
		// A message with only "mp_message" and no "body" is still shown, titled with the app name,
		// and kept in the centre.
		Notification shown = push(gcm().putExtra("mp_message", "Weekend sale across Mumbai"));
		assertEquals("SeenPick", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Weekend sale across Mumbai", shown.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(texts(Host.launch(new Intent(app(), NotificationCentre.class))).contains("Weekend sale across Mumbai"));
		Host.launch(shadowOf(shown.contentIntent).getSavedIntent());
		// Its content intent leads to home without the style-report extra.
		assertFalse(started(ExploreLooks.class).hasExtra("is style report completed"));
	}

	@Test
	public void notificationCentreListsNewestFirstAndOpensOne() throws Exception {
		signIn("1", "+919820000001");
		// Type 7 is pushed before type 1, so the centre should list type 1 first.
		push(gcm("{\"NotificationTitle\": \"New in\", \"NotificationMessage\": \"Fresh picks at Causeway Couture\", \"NotificationTypeID\": 7, \"NotificationTransactionID\": 5}"));
		push(gcm("{\"NotificationTitle\": \"Saree Story\", \"NotificationMessage\": \"A new look is up\", \"NotificationTypeID\": 1, "
				+ "\"NotificationTransactionID\": 3, \"NotificationStoreName\": \"Saree Story\"}"));
		BaseActivity home = (BaseActivity) Host.launch(new Intent(app(), ExploreLooks.class));
		// Entry 3 of the home menu is expected to start NotificationCentre.
		Activity centre = menu(home, 3, NotificationCentre.class);
		RecyclerView list = (RecyclerView) centre.findViewById(R.id.notificationRecyclerView);
		// The first two texts of a row are its title, then its message.
		assertEquals(List.of("Saree Story", "A new look is up"), texts(list.getChildAt(0)).subList(0, 2));
		assertEquals(List.of("New in", "Fresh picks at Causeway Couture"), texts(list.getChildAt(1)).subList(0, 2));

		// The type 1 row goes through PushNotificationActivity to StoreDetailActivity, which loads
		// store 3.
		list.getChildAt(0).performClick();
		Host.launch(started(PushNotificationActivity.class));
		Activity store = Host.launch(started(StoreDetailActivity.class));
		Host.waitFor(() -> texts(store).contains("Saree Story"));
	}

	@Test
	public void eachNotificationTypeOpensItsScreen() throws Exception {
		signIn("1", "+919820000001");
		assertTrue(texts(Host.launch(new Intent(app(), NotificationCentre.class))).contains("No notifications"));
		// The order the rows should appear in; type 4 comes last and is expected to fall back to
		// home.
		int[] types = {1, 2, 3, 6, 7, 8, 9, 11, 12, 4};
		// Stored in reverse so that, newest first, position i holds types[i]; type 4 is stored
		// first and so ends at position 9.
		for (int i = types.length - 1; i >= 0; i--) {
			store("{\"NotificationTitle\": \"Type " + types[i] + "\", \"NotificationTypeID\": " + types[i]
					+ ", \"NotificationTransactionID\": 3, \"NotificationStoreName\": \"Saree Story\", \"ReviewUrl\": \"https://r.example/1\", \"SketchesCount\": 2}");
		}
		Activity centre = Host.launch(new Intent(app(), NotificationCentre.class));
		RecyclerView list = (RecyclerView) centre.findViewById(R.id.notificationRecyclerView);
		Intent[] opened = new Intent[types.length];
		for (int i = 0; i < types.length; i++) {
			// Only laid-out rows have view holders, so each row is scrolled to and given 20 ms
			// before it is clicked.
			list.scrollToPosition(i);
			Host.run(20);
			list.findViewHolderForAdapterPosition(i).itemView.performClick();
			Host.launch(started(PushNotificationActivity.class));
			// The intent PushNotificationActivity started for this row's type is kept for the
			// checks below.
			opened[i] = Host.nextStarted();
		}
		assertEquals(3, open(opened[0], StoreDetailActivity.class).getIntExtra("store id", 0));
		assertEquals(3, ((ProductDetailsDao) open(opened[1], ProductDetailsNew.class).getExtras().get("selectedProduct")).getProductID());
		assertEquals(3, open(opened[2], LooksDetailActivity.class).getIntExtra("look id", 0));
		assertTrue(open(opened[3], ShopDetails.class).getBooleanExtra("offers", false));
		assertEquals(3, opened[3].getIntExtra("storeId", 0));
		assertTrue(open(opened[4], ShopDetails.class).getBooleanExtra("products", false));
		open(opened[5], TryAndScheduleActivity.class);
		assertEquals(3, ((StoreDetails) open(opened[6], Chat.class).getExtras().get("data")).getStoreId());
		// Types 11 and 12 both open home, passing their type number as "is style report
		// completed"; types 6 and 7 open ShopDetails with "offers" or "products".
		assertEquals(11, open(opened[7], ExploreLooks.class).getIntExtra("is style report completed", 0));
		assertEquals(12, open(opened[8], ExploreLooks.class).getIntExtra("is style report completed", 0));
		assertFalse(open(opened[9], ExploreLooks.class).hasExtra("is style report completed"));

		// Home opened with 12 in that extra goes on to start the sketches dialog.
		Host.launch(opened[8]);
		Intent sketches = started(SketchesDialogActivity.class);
		assertTrue(texts(Host.launch(sketches)).contains("We bet you will love it!"));
	}

	// ---- helpers

	private static Intent open(Intent intent, Class<? extends Activity> screen) {
		// Checks which screen the intent targets and returns it, so the caller can read its
		// extras.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The signed-in user as the server now holds it. */
	private static JsonObject serverUser() throws Exception {
		// Reads the user back from the backend by the phone number that signIn used.
		return get("GetUserDetail/0/+919820000001/1/User-profile-screen").getAsJsonArray("ReturnObject").get(0).getAsJsonObject();
	}

	/** Keeps a notification as GcmIntentService keeps one. */
	private static void store(String data) {
		// Writes the row with DatabaseHelper into the same store the centre lists, with no
		// broadcast or system notification.
		new DatabaseHelper(app(), NotificationCentreDao.class).addData(new Gson().fromJson(data, NotificationCentreDao.class));
	}

	/** A GCM message for the app, as GCM broadcasts it. */
	private static Intent gcm() {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName())
				.putExtra("from", app().getString(R.string.sender_id));
	}

	/** A GCM message with the app server's data payload. */
	private static Intent gcm(String data) {
		// The app server's payload travels as JSON wrapped in {"data": ...} in the "body" extra.
		return gcm().putExtra("body", "{\"data\": " + data + "}");
	}

	/** Delivers the GCM message as Android does: the broadcast to the app's receiver, then the service it starts. */
	private static void deliver(Intent message) throws Exception {
		app().sendBroadcast(message);
		// The 50 ms lets the broadcast reach the receiver, which starts GcmIntentService before
		// runService looks for that start.
		Host.run(50);
		runService(GcmIntentService.class);
	}

	/** Delivers the push and returns the system notification it posts. */
	private static Notification push(Intent message) throws Exception {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications already posted are captured first, so the one returned is new.
		List<Notification> before = shadowOf(manager).getAllNotifications();
		deliver(message);
		// Waits until delivery has posted at least one more notification.
		Host.waitFor(() -> shadowOf(manager).size() > before.size());
		List<Notification> all = shadowOf(manager).getAllNotifications();
		all.removeAll(before);
		// Once the earlier ones are removed, the first remaining notification is the one this
		// delivery posted.
		return all.get(0);
	}
}
