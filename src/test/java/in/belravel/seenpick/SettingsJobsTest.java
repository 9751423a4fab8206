package in.belravel.seenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.settings.Settings;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;

/** Profile and settings (menu "Profile"). */
public class SettingsJobsTest extends JobTest {

	/**
	 * The screen refreshes the user from the server into the table, the app's user and its
	 * switches (SMS, turned off on the server after sign-in), a switch changes that user's flag,
	 * which the server and the stored user keep after the screen is left, and the password page
	 * has one field per hint.
	 */
	@Test
	public void profileRefreshesTheUserAndSwitchesChangeItsFlags() throws Exception {
		signIn("1", "+919820000001");
		post("UpdateUser/", "{\"UserID\": \"1\", \"SMSNotification\": false}");
		ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class).setup();
		Activity settings = screen.get();
		DataManager dataManager = DataManager.getInstance(app());
		Host.waitFor(() -> dataManager.getUserDetails() != null && !dataManager.getUserDetails().isSMSNotification());
		Host.run(100);
		assertFalse(((SwitchCompat) settings.findViewById(R.id.smsNotificationSwitch)).isChecked());
		List<?> rows = new DatabaseHelper(app(), UserDetails.class).GetData();
		assertEquals(1, rows.size());
		assertEquals("9820000001", ((UserDetails) rows.get(0)).getMobileNumber());

		// the article screens' share and like are not on the menu's screens
		assertEquals(View.GONE, settings.findViewById(R.id.xlinlayShareLikeContainer).getVisibility());
		SwitchCompat push = (SwitchCompat) settings.findViewById(R.id.pushNotificationSwitch);
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(push.isChecked());

		((ViewPager) settings.findViewById(R.id.pager2)).setCurrentItem(1);
		ViewGroup passwords = (ViewGroup) settings.findViewById(R.id.passwordSettingContainer);
		assertEquals(2 * app().getResources().getStringArray(R.array.password_hints).length, passwords.getChildCount());

		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		screen.pause().stop();
		assertFalse(new SharedPreferenceManager(app()).getObject("user_data", UserDetails.class).isPushNotification());
		Host.waitFor(() -> !get("GetUserDetail/0/+919820000001/1/User-profile-screen").getAsJsonArray("ReturnObject").get(0)
				.getAsJsonObject().get("PushNotification").getAsBoolean());
		Activity again = Host.launch(new Intent(app(), Settings.class));
		Host.waitFor(() -> dataManager.getUserDetails() != null && !dataManager.getUserDetails().isPushNotification());
		assertFalse(((SwitchCompat) again.findViewById(R.id.pushNotificationSwitch)).isChecked());
		assertTrue(((SwitchCompat) again.findViewById(R.id.emailNotificationSwitch)).isChecked());
	}

	/** Without a network the screen says so; when the server can't be reached it shows an error. */
	@Test
	public void profileOfflineOrServerDownShowsAnErrorDialog() throws Exception {
		signIn("1", "+919820000001");
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Host.launch(new Intent(app(), Settings.class));
		assertEquals(app().getString(R.string.txt_internet_unavilable), heading(ShadowDialog.getLatestDialog()));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		backend.stop();
		Dialog offline = ShadowDialog.getLatestDialog();
		Host.launch(new Intent(app(), Settings.class));
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != offline && ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertEquals(app().getString(R.string.server_error), heading(ShadowDialog.getLatestDialog()));
	}
}
