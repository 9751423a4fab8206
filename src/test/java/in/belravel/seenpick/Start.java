/*
 * Runs the app under Robolectric for a fixed span of wall-clock time, following each activity the
 * app starts inside its own package, then captures whatever is in front. A showing dialog wins
 * over the activity beneath it, both for the image and for the printed texts. The backend is
 * stopped only after the image and texts are written.
 */
package in.belravel.seenpick;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The start command's host (README): Robolectric plays Android. It starts the backend stand-in,
 * launches the manifest's MAIN/LAUNCHER activity, lets the app's own start flow run (starting the
 * activities the app asks for, as Android would), then saves the screen to target/start.png and
 * prints its title and visible texts. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	/**
	 * Can be overridden on the command line; for example, -Dstart.millis=2000 shortens the run to
	 * two seconds.
	 */
	private static final long RUN_MILLIS = Long.getLong("start.millis", 8000);

	@Test
	public void start() throws Exception {
		BackendServer backend = BackendServer.start();
		Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Each pass runs 50 ms of the app, then takes the next started intent, so a screen is
		// reached at most one pass after the app asks for it.
		for (long end = System.currentTimeMillis() + RUN_MILLIS; System.currentTimeMillis() < end; ) {
			Host.run(50);
			Intent next = Host.nextStarted();
			// Intents with no component, or with another package's component, are skipped; the
			// last activity launched stays the one reported.
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
				activity = Host.launch(next);
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
		File png = new File("target/start.png").getAbsoluteFile();
		// At w360dp-h640dp and xhdpi, twice the base density, a full-screen view gives a bitmap of
		// about 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// LinkedHashSet keeps first-seen order and prints a repeated text once.
		Set<String> texts = new LinkedHashSet<>();
		collectTexts(screen, texts);
		System.out.println("SCREEN " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
		for (String text : texts) {
			System.out.println("  " + text);
		}
		System.out.println("SAVED " + png);
		backend.stop();
	}


	private static void collectTexts(View view, Set<String> texts) {
		// A view that is not VISIBLE is skipped along with its whole subtree, so hidden pages and
		// gone panels print nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
