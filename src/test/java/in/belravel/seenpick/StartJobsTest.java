/*
 * Launches SplashActivity against backend data that each test adjusts. It checks the carousel, the
 * version dialog driven by the MinVersion and MaxVersion properties, the no-network toast, and
 * where a stored user or a half-done sign-up is sent. Tests treat the sign-in choices (llSignIn)
 * turning visible as the start flow having passed its checks, and read the version outcome from
 * the latest AlertDialog. Sign-up and launch helpers come from SignUpJobsTest.
 */
package in.belravel.seenpick;

import static in.belravel.seenpick.SignUpJobsTest.follow;
import static in.belravel.seenpick.SignUpJobsTest.register;
import static in.belravel.seenpick.SignUpJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.registrationflow.PersonaliseStyleBookActivity;
import in.belravel.seenpick.activity.splash.SplashActivity;

/** The start screen, its version check and where it sends a stored user. */
public class StartJobsTest extends JobTest {

	/**
	 * Matches only a showing AlertDialog of the support-library type, so other dialogs the app
	 * shows are not taken for the version dialog.
	 */
	private static AlertDialog versionDialog() throws Exception {
		Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String button(AlertDialog dialog, int which) {
		View button = dialog.getButton(which);
		// A hidden button reads as "", so a dialog without a negative button compares equal to "".
		return button.getVisibility() == View.VISIBLE ? dialog.getButton(which).getText().toString() : "";
	}

	private static View choices(Activity splash) {
		return splash.findViewById(R.id.llSignIn);
	}

	@Test
	public void startShowsCarouselThenSignInChoices() throws Exception {
		Activity splash = start(SplashActivity.class);
		Host.waitFor(() -> choices(splash).getVisibility() == View.VISIBLE);
		ViewPager carousel = (ViewPager) splash.findViewById(R.id.viewPagerPreview);
		// The carousel holds five pages and must advance past the first on its own.
		assertEquals(5, carousel.getAdapter().getCount());
		Host.waitFor(() -> carousel.getCurrentItem() > 0);
		// No dialog at all means the version check let the app through silently.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void versionBelowMinimumForcesUpdate() throws Exception {
		// With minimum and maximum both 2, the dialog offers Update and no negative button.
		backend.app().addProperty("MinVersion", 2);
		backend.app().addProperty("MaxVersion", 2);
		Activity splash = start(SplashActivity.class);
		AlertDialog dialog = versionDialog();
		assertEquals("Update", button(dialog, DialogInterface.BUTTON_POSITIVE));
		assertEquals("", button(dialog, DialogInterface.BUTTON_NEGATIVE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] store = new Intent[1];
		// The one-slot array lets the lambda keep the intent it polled, since a lambda can only
		// capture effectively final locals.
		Host.waitFor(() -> (store[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, store[0].getAction());
		// The store link must carry the app's package id, and the sign-in choices stay hidden
		// behind the forced update.
		assertTrue(store[0].getDataString().contains("id=in.belravel.seenpick"));
		assertNotEquals(View.VISIBLE, choices(splash).getVisibility());
	}

	@Test
	public void versionBelowMaximumOffersLaterThenSignInChoices() throws Exception {
		// Only the maximum is raised, so the dialog has a negative button that lets the start go
		// on.
		backend.app().addProperty("MaxVersion", 2);
		Activity splash = start(SplashActivity.class);
		AlertDialog dialog = versionDialog();
		assertEquals("Update", button(dialog, DialogInterface.BUTTON_POSITIVE));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> choices(splash).getVisibility() == View.VISIBLE);
	}

	@Test
	public void failedVersionCheckOffersRetryOrComeAgainLater() throws Exception {
		backend.stop();
		Activity splash = start(SplashActivity.class);
		AlertDialog dialog = versionDialog();
		// With the backend stopped, the check fails and the dialog shows the generic error.
		assertEquals(app().getString(R.string.something_went_wrong), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// A fresh backend is started before Retry is pressed, so the second check succeeds and the
		// choices appear.
		backend = BackendServer.start();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> choices(splash).getVisibility() == View.VISIBLE);

		backend.stop();
		Activity again = start(SplashActivity.class);
		AlertDialog failed = versionDialog();
		assertFalse(again.isFinishing());
		// The negative button closes the splash instead of retrying.
		failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(again::isFinishing);

		// No network: a toast and no choices.
		backend = BackendServer.start();
		// A null active network means no connection, so the splash only toasts and never shows the
		// choices.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity offline = start(SplashActivity.class);
		Host.run(500);
		assertEquals(app().getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
		assertNotEquals(View.VISIBLE, choices(offline).getVisibility());
	}

	@Test
	public void startResumesWhereTheUserLeftOff() throws Exception {
		// Sign-up stops after the gender box, leaving a half-finished user stored.
		register(SignUpJobsTest.emailForm(), "Maya", "Rao", "maya@mail.example", "9820000009");
		Activity book = follow(PersonaliseStyleBookActivity.class);
		((CompoundButton) book.findViewById(R.id.cbFemale)).setChecked(true);

		// Started again after the gender step: the sign-up goes on at the age step.
		start(SplashActivity.class);
		Activity resumed = follow(PersonaliseStyleBookActivity.class);
		assertEquals(app().getString(R.string.txt_how_long), ((TextView) resumed.findViewById(R.id.snptvTitle)).getText().toString());

		// Once a complete user is signed in, the same splash goes to home instead.
		signIn("1", "+919820000001");
		start(SplashActivity.class);
		follow(ExploreLooks.class);
	}
}
