package in.belravel.seenpick;

import static in.belravel.seenpick.MessagesJobsTest.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import in.belravel.entity.BeaconResponse;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.newmylist.TryAndScheduleActivity;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.beaconmanager.EddyStoneScanner;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.utils.helper.NotificationScreenType;

/** Notified by a beacon near or inside a store. */
public class BeaconJobsTest extends JobTest {
	private static final UUID STORE_BEACONS = UUID.fromString("5ee0b1c4-4e00-4000-8000-000000000001");
	/** Signal strengths that put a beacon sending -59 dBm at one metre inside 0.5 m, within 3 m and beyond. */
	private static final int IMMEDIATE = -50, NEAR = -65, FAR = -80;

	private NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void productBeaconOpensTheStoreProducts() throws Exception {
		startScanner();
		Notification shown = see(1, IMMEDIATE, 2001);
		assertEquals("2 new picks are waiting for you at Linen & Loom.", shown.extras.getString(Notification.EXTRA_TEXT));
		Host.launch(shadowOf(shown.contentIntent).getSavedIntent());
		Intent shop = started(ShopDetails.class);
		assertEquals(1, shop.getIntExtra("storeId", 0));
		assertTrue(shop.getBooleanExtra("products", false));
		Activity products = Host.launch(shop);
		Host.waitFor(() -> texts(products).contains("Linen Kurta"));
	}

	@Test
	public void oneCallPerBeaconAndProximityADay() throws Exception {
		startScanner();
		see(1, IMMEDIATE, 2001);
		hand(9, IMMEDIATE);
		Host.waitFor(() -> proximitiesLogged("5ee0b1c4-4e00-4000-8000-000000000001:9:1").equals(List.of("IMMEDIATE")));
		notifications().cancelAll();
		// Had the same beacon and proximity been asked again, the request in flight would drop the next packets.
		hand(1, IMMEDIATE);
		hand(9, NEAR);
		see(1, NEAR, 2001);
		assertEquals(List.of("IMMEDIATE", "NEAR"), proximitiesLogged("5ee0b1c4-4e00-4000-8000-000000000001:1:1"));
		assertEquals(List.of("IMMEDIATE"), proximitiesLogged("5ee0b1c4-4e00-4000-8000-000000000001:9:1"));
		assertEquals(1, shadowOf(notifications()).size());
	}

	@Test
	public void offerAndWelcomeBeaconsOpenTheirScreens() throws Exception {
		startScanner();
		Intent offers = tap(see(3, IMMEDIATE, 1001), ShopDetails.class);
		assertEquals(3, offers.getIntExtra("storeId", 0));
		assertTrue(offers.getBooleanExtra("offers", false));

		Notification welcome = see(5, NEAR, 3002);
		assertEquals("Welcome to Causeway Couture!", welcome.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("5", tap(welcome, TryAndScheduleActivity.class).getStringExtra("storeID"));
		Intent store = tap(see(5, IMMEDIATE, 3003), ShopDetails.class);
		assertEquals(5, store.getIntExtra("storeId", 0));
		assertFalse(store.hasExtra("offers") || store.hasExtra("products"));

		hand(5, FAR);
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		Host.waitFor(() -> exitReminder(alarms) != null);
		ShadowAlarmManager.ScheduledAlarm reminder = exitReminder(alarms);
		assertEquals(30, (reminder.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0, 1);
		assertNull(shadowOf(notifications()).getNotification(3001));
		shadowOf(alarms).fireAlarm(reminder);
		Host.waitFor(() -> shadowOf(notifications()).getNotification(3001) != null);
		Notification exit = shadowOf(notifications()).getNotification(3001);
		assertEquals("Thanks for visiting Causeway Couture. See you soon!", exit.extras.getString(Notification.EXTRA_TEXT));
		while (Host.nextStarted() != null) {
			// what the earlier taps started
		}
		Activity router = Host.launch(shadowOf(exit.contentIntent).getSavedIntent());
		assertTrue(router.isFinishing());
		assertNull(Host.nextStarted());
	}

	// ---- helpers

	/** Opens the notification as a tap does and returns the screen intent its router starts. */
	private static Intent tap(Notification notification, Class<? extends Activity> screen) throws Exception {
		Host.launch(shadowOf(notification.contentIntent).getSavedIntent());
		return started(screen);
	}

	private static ShadowAlarmManager.ScheduledAlarm exitReminder(AlarmManager alarms) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("type") == NotificationScreenType.EXIT_MESSAGE_DELAY) {
				return alarm;
			}
		}
		return null;
	}

	/** The proximities the app keeps answers for, for the beacon, in the order asked. */
	private static List<String> proximitiesLogged(String beacon) {
		List<String> proximities = new ArrayList<>();
		for (Object row : new DatabaseHelper(app(), BeaconResponse.class).GetData()) {
			if (((BeaconResponse) row).getBeaconUniqueID().equals(beacon)) {
				proximities.add(((BeaconResponse) row).getProximity());
			}
		}
		return proximities;
	}

	/** Signs in, opens home as the app starts it on a device with Bluetooth LE, and runs the scanner home starts. */
	private void startScanner() throws Exception {
		signIn("1", "+919820000001");
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Host.launch(new Intent(app(), ExploreLooks.class));
		runService(EddyStoneScanner.class);
	}

	/** The platform's scan reports the store's beacon (major = store id) at the signal strength; returns the notification with the id. */
	private Notification see(int store, int rssi, int notificationId) throws Exception {
		hand(store, rssi);
		Host.waitFor(() -> shadowOf(notifications()).getNotification(notificationId) != null);
		return shadowOf(notifications()).getNotification(notificationId);
	}

	/** Hands an iBeacon advertisement to the Bluetooth LE scan the app runs. */
	private static void hand(int store, int rssi) {
		ByteBuffer record = ByteBuffer.allocate(30);
		record.put(new byte[] {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15});
		record.putLong(STORE_BEACONS.getMostSignificantBits()).putLong(STORE_BEACONS.getLeastSignificantBits());
		record.putShort((short) store).putShort((short) 1).put((byte) -59);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), rssi, record.array());
	}
}
