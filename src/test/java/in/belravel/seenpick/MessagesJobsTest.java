/*
 * Exercises the messaging screens against the test backend: the unread count on home, the inbox,
 * choosing a store through search, sending a chat message, paging older messages, and the dialogs
 * for blank text, an unmatched search, no network and a stopped server. Each test acts as a user
 * would. It launches the activity the previous screen started with Host.launch(started(...)) and
 * uses Host.waitFor for anything loaded asynchronously. The static helpers store and runService at
 * the end are shared, and NotificationJobsTest also uses runService.
 */
package in.belravel.seenpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import in.belravel.entity.StoreDetails;
import in.belravel.seenpick.activity.explore.ExploreLooks;
import in.belravel.seenpick.activity.messages.MessagesInbox;
import in.belravel.seenpick.activity.messages.SearchStore;
import in.belravel.seenpick.activity.messages.chat.Chat;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.service.countupdater.NotificationCountUpdater;

/** Chat with a store, from the menu's Messages. */
public class MessagesJobsTest extends JobTest {
	/**
	 * The store's reply already held by the backend in the conversation with store 3; tests wait
	 * for it as the sign that the conversation has loaded.
	 */
	private static final String REPLY = "Yes! We have kept one aside for you.";
	/**
	 * The earliest message of that conversation, only reachable in olderMessagesPageIn after
	 * paging back past the ten new notes.
	 */
	private static final String FIRST = "Do you have the red Banarasi saree in stock?";

	@Test
	public void chatWithAStore() throws Exception {
		signIn("1", "+919820000001");
		BaseActivity home = (BaseActivity) Host.launch(new Intent(app(), ExploreLooks.class));
		// Robolectric only records the service start that home makes, so runService creates and
		// runs NotificationCountUpdater here, which leaves the unread count of "1" in DataManager.
		runService(NotificationCountUpdater.class);
		Host.waitFor(() -> "1".equals(DataManager.getInstance(app()).getUnreadNotificationCount()));

		// Entry 6 of the home menu is expected to start MessagesInbox, which menu launches and
		// returns.
		BaseActivity inbox = (BaseActivity) menu(home, 6, MessagesInbox.class);
		Host.waitFor(() -> texts(inbox).contains(REPLY));
		assertTrue(texts(inbox).contains("Saree Story"));
		// The inbox title carries the unread count, so it reads "Messages 1" once that count is
		// known.
		Host.waitFor(() -> inbox.txtvwLeftTitle.getText().toString().equals("Messages 1"));

		inbox.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		Activity search = Host.launch(started(SearchStore.class));
		RecyclerView stores = (RecyclerView) search.findViewById(R.id.searchStoreRecylerView);
		// The backend holds eight stores, so the full list is checked before any filter is typed.
		Host.waitFor(() -> stores.getAdapter().getItemCount() == 8);
		((TextView) search.findViewById(R.id.edit_text)).setText("causeway");
		// Gives the filter 100 ms of looper time before counting; only one of the eight stores
		// matches "causeway".
		Host.run(100);
		assertEquals(1, stores.getAdapter().getItemCount());
		// Tapping the store row finishes the search and starts Chat for that store.
		stores.getChildAt(0).findViewById(R.id.mainContainer).performClick();
		assertTrue(search.isFinishing());

		BaseActivity chat = (BaseActivity) Host.launch(started(Chat.class));
		assertEquals("Causeway Couture", chat.txtvwLeftTitle.getText().toString());
		// A store with no past messages shows the "No messages yet" placeholder until something is
		// sent.
		Host.waitFor(() -> texts(chat).contains("No messages yet"));
		((TextView) chat.findViewById(R.id.chatText)).setText("Is the maxi dress there in M?");
		chat.findViewById(R.id.buttonSend).performClick();
		// The chat's message list reuses the searchStoreRecylerView id, so this checks the text
		// reached the list and not only the input box.
		Host.waitFor(() -> texts(chat.findViewById(R.id.searchStoreRecylerView)).contains("Is the maxi dress there in M?"));
		assertEquals("", ((TextView) chat.findViewById(R.id.chatText)).getText().toString());
		assertFalse(texts(chat).contains("No messages yet"));
	}

	@Test
	public void olderMessagesPageIn() throws Exception {
		signIn("1", "+919820000001");
		// Ten messages are posted straight to the backend, so the conversation with store 3 is
		// longer than one page.
		for (int i = 1; i <= 10; i++) {
			post("PostMessage/", "{\"FromUserID\": \"1\", \"StoreID\": \"3\", \"MessageText\": \"Note " + i + "\"}");
		}
		// Chat takes its store as a serialized StoreDetails under "data", built here by store().
		Activity chat = Host.launch(new Intent(app(), Chat.class).putExtra("data", store(3, "Saree Story")));
		RecyclerView messages = (RecyclerView) chat.findViewById(R.id.searchStoreRecylerView);
		Host.waitFor(() -> texts(chat).contains("Note 10"));
		// The first load shows 11 items. Scrolling to the last one, position 10, makes the chat
		// fetch older messages, growing the list to 13, and FIRST is then reached one position
		// further.
		assertEquals(11, messages.getAdapter().getItemCount());
		messages.scrollToPosition(10);
		Host.waitFor(() -> messages.getAdapter().getItemCount() == 13);
		messages.scrollToPosition(11);
		Host.waitFor(() -> texts(chat).contains(FIRST));
	}

	@Test
	public void emptyMessageAndUnknownStoreNameAreRefused() throws Exception {
		signIn("1", "+919820000001");
		Activity chat = Host.launch(new Intent(app(), Chat.class).putExtra("data", store(3, "Saree Story")));
		Host.waitFor(() -> texts(chat).contains(REPLY));
		((TextView) chat.findViewById(R.id.chatText)).setText("   ");
		chat.findViewById(R.id.buttonSend).performClick();
		assertTrue(dialogTexts().containsAll(List.of("Add Message!!!", "Please add message.")));

		Activity search = Host.launch(new Intent(app(), SearchStore.class));
		RecyclerView stores = (RecyclerView) search.findViewById(R.id.searchStoreRecylerView);
		Host.waitFor(() -> stores.getAdapter().getItemCount() == 8);
		((TextView) search.findViewById(R.id.edit_text)).setText("Zara");
		// "Zara" matches none of the eight stores, so the list drops to 0 and the empty text
		// shows.
		assertEquals(0, stores.getAdapter().getItemCount());
		assertTrue(texts(search).contains("No stores found"));
	}

	@Test
	public void inboxWithoutChatsNetworkOrServer() throws Exception {
		// User 2 has no conversations in the backend, so the inbox answers with the "No Chat
		// History !!!" dialog.
		signIn("2", "+919820000002");
		Activity inbox = Host.launch(new Intent(app(), MessagesInbox.class));
		Host.waitFor(() -> dialogTexts().contains("No Chat History !!!"));
		Activity search = Host.launch(new Intent(app(), SearchStore.class));
		RecyclerView stores = (RecyclerView) search.findViewById(R.id.searchStoreRecylerView);
		Host.waitFor(() -> stores.getAdapter().getItemCount() == 8);

		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored before the server-error check that
		// ends this test.
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network, the app's connectivity checks fail, both in the inbox and in the
		// search opened above.
		shadowOf(network).setActiveNetworkInfo(null);
		inbox.findViewById(R.id.xtxtvwActBarRightAction).performClick();
		assertTrue(dialogTexts().contains("Internet Unavailable !!!"));
		// A store tapped offline shows the dialog and keeps the search open.
		stores.getChildAt(0).findViewById(R.id.mainContainer).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(search.isFinishing());
		shadowOf(network).setActiveNetworkInfo(connected);

		// With the backend stopped, a fresh inbox's request fails and the app shows its
		// server_error string.
		backend.stop();
		Host.launch(new Intent(app(), MessagesInbox.class));
		Host.waitFor(() -> dialogTexts().contains(app().getString(R.string.server_error)));
	}

	// ---- helpers shared by the job tests of this issue

	private static StoreDetails store(int id, String name) {
		// Only the id and name are set, which is all the chat screens read in these tests.
		StoreDetails store = new StoreDetails();
		store.setStoreId(id);
		store.setStoreName(name);
		return store;
	}

	/** Runs the service the app started, as Android would: created, then handed its start intent. */
	static <T extends Service> T runService(Class<T> service) {
		Application application = (Application) app();
		// Each getNextStartedService call consumes one recorded start, so services started before
		// the wanted one are dropped unrun; the loop stops at the first intent naming the wanted
		// class.
		for (Intent next = shadowOf(application).getNextStartedService(); next != null; next = shadowOf(application).getNextStartedService()) {
			if (next.getComponent().getClassName().equals(service.getName())) {
				// The service is built from the app's own intent, so its extras reach
				// startCommand, which runs after create as on a device.
				return Robolectric.buildService(service, next).create().startCommand(0, 1).get();
			}
		}
		// Fails at once if the app never started the service, rather than waiting for a result
		// that cannot come.
		throw new AssertionError(service.getSimpleName() + " was not started");
	}

}
