package in.belravel.seenpick;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.sharedpreferencemanager.AppPrefManager;
import in.belravel.seenpick.volleycomponents.ServerSupport;

/**
 * Base of the job tests: Robolectric hosts the app, a fresh backend stand-in answers its calls,
 * and the app's in-memory singletons (data, request queue) start empty as after a fresh start.
 * It also holds the helpers several job tests share: screen and dialog texts, home, the menu,
 * the activities the app starts and plain calls to the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTest {
	private static final String SERVER = "http://uat.api.example:84/V2/";
	protected BackendServer backend;

	@Before
	public void startHost() throws Exception {
		backend = BackendServer.start();
		restart();
		// Robolectric drops the looper's messages between tests, so a Volley answer still on its
		// way would leave its request unfinished and hold back every later one for that URL.
		Field serverSupport = ServerSupport.class.getDeclaredField("serverSupport");
		serverSupport.setAccessible(true);
		if (serverSupport.get(null) != null) {
			volleyQueue().stop();
			serverSupport.set(null, null);
		}
		Host.prepare();
	}

	/** The app's Volley request queue (ServerSupport's). */
	protected static RequestQueue volleyQueue() throws Exception {
		Field queue = ServerSupport.class.getDeclaredField("requestQueue");
		queue.setAccessible(true);
		return (RequestQueue) queue.get(ServerSupport.getInstance(app()));
	}

	@After
	public void stopHost() {
		backend.stop();
	}

	/** Forgets the app's data held in memory (the DataManager singleton), as a new process would. */
	protected static void restart() throws Exception {
		Field dataManager = DataManager.class.getDeclaredField("dataManager");
		dataManager.setAccessible(true);
		dataManager.set(null, null);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Signs in the backend's user as the app's sign-in does: the server's GetUserDetail answer,
	 * kept under "user_data", in the UserDetails table and as registration status.
	 */
	protected static UserDetails signIn(String userId, String mobileNumber) throws Exception {
		JsonObject answer = get("GetUserDetail/0/" + mobileNumber + "/" + userId + "/User-profile-screen");
		UserDetails user = new Gson().fromJson(answer.getAsJsonArray("ReturnObject").get(0), UserDetails.class);
		new SharedPreferenceManager(app()).putObject("user_data", user);
		new DatabaseHelper(app(), UserDetails.class).addData(user);
		new AppPrefManager(app()).setRegistrationStatus(true);
		return user;
	}

	/** Home (ExploreLooks) as the app starts it, once its category rows, its looks with the first zone card and the server's date are in. */
	protected static Activity home() throws Exception {
		Activity home = Host.launch(new Intent(app(), ExploreLooks.class));
		RecyclerView looks = home.findViewById(R.id.recyclerView);
		Host.waitFor(() -> withText(home.findViewById(R.id.xlinlayCategories), "Dresses") != null
				&& looks.getAdapter() != null && looks.getAdapter().getItemCount() > 0
				&& home.findViewById(R.id.ivLocationImage) != null && DataManager.getInstance(app()).getToday() != null);
		return home;
	}

	/** Opens the screen's left menu and taps its item at the index; returns the screen it starts. */
	protected static Activity menu(BaseActivity screen, int index, Class<? extends Activity> expected) throws Exception {
		screen.findViewById(R.id.xtxtvwActBarLeftAction).performClick();
		Host.run(100);
		ViewGroup items = (ViewGroup) screen.basePopupWindow.getContentView().findViewById(R.id.xlinlayActionsContainer);
		items.getChildAt(index).findViewById(R.id.xlinlayMenuItem).performClick();
		return Host.launch(started(expected));
	}

	/** The backend's answer to a GET of the endpoint path. */
	protected static JsonObject get(String path) throws Exception {
		return answer(new URL(SERVER + path).openConnection());
	}

	/** Posts the JSON body to the backend's endpoint, as the app's POST calls do, and fails unless the server takes it. */
	protected static void post(String endpoint, String json) throws Exception {
		URLConnection connection = new URL(SERVER + endpoint).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, answer(connection).get("StatusCode").getAsInt());
	}

	private static JsonObject answer(URLConnection connection) throws Exception {
		try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, JsonObject.class);
		}
	}

	/** Waits for the app to start an intent that matches, skipping others. */
	protected static Intent started(Predicate<Intent> match) throws Exception {
		Intent[] found = new Intent[1];
		Host.waitFor(() -> {
			for (Intent intent = Host.nextStarted(); intent != null && found[0] == null; intent = Host.nextStarted()) {
				found[0] = match.test(intent) ? intent : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Waits for the app to start the activity, skipping others started meanwhile (such as the dialogs the home screen opens). */
	protected static Intent started(Class<? extends Activity> type) throws Exception {
		return started(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
	}

	/** The first view under root that shows exactly this text, or null. */
	protected static View withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The visible texts of the latest dialog, if it shows. */
	protected static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
	}

	/** The heading of the app's own dialog, or null. */
	protected static String heading(Dialog dialog) {
		TextView heading = dialog == null ? null : dialog.findViewById(R.id.xtxtvwMessageHeading);
		return heading == null ? null : heading.getText().toString();
	}

	protected static List<String> texts(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	/** The texts the view and its visible children show, in order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
