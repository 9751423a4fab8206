package in.belravel.seenpick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What Android does for the app under Robolectric: starts activities and runs the main looper. */
public final class Host {
	private static final Duration STEP = Duration.ofMillis(20);
	/** Generous: a slow machine's first screen can take long; a test only waits this long when it fails. */
	private static final long TIMEOUT_MILLIS = 30000;

	private Host() {
	}

	/**
	 * AppCompat 23's tinting resources load framework drawables through the system class loader,
	 * which under Robolectric holds a second, uninstrumented android-all. Loading the class once
	 * through the app's own resources fills the framework's constructor cache with the right one.
	 */
	public static void prepare() {
		new ProgressBar(RuntimeEnvironment.getApplication());
	}

	/** Creates, starts and resumes the activity the intent names. */
	public static Activity launch(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Runs the main looper (where network answers arrive), its clock keeping pace, until the condition holds, or fails after a timeout. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(STEP);
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + TIMEOUT_MILLIS + " ms");
			}
			Thread.sleep(STEP.toMillis());
		}
	}

	/** Runs the main looper, its clock keeping pace, for the given time, so that answers in flight arrive. */
	public static void run(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(STEP);
			Thread.sleep(STEP.toMillis());
		}
	}
}
