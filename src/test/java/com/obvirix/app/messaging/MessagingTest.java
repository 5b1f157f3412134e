/*
 * Exercises chat from end to end: the thread list, opening a thread with its history, sending and
 * receiving live messages, loading older pages, starting a thread with picked recipients, listing
 * members and leaving. Server state is set up over HTTP with call(), while messages from another
 * member go over a socket.io connection in say, so an open screen receives them live. Screens are
 * built from the intents their parents queued, and results are handed back with receiveResult, as
 * the system would do. Two tests feed data straight into an activity or adapter, without the
 * server, to check message order and row types.
 */
package com.obvirix.app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.Settings;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.helpers.usersandgroups.UsersAndGroupsAdapter;
import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.main.MainActivity;
import com.obvirix.app.modules.messaging.addrecipients.AddRecipientsActivity;
import com.obvirix.app.modules.messaging.models.ChatMessage;
import com.obvirix.app.modules.messaging.models.ChatThread;
import com.obvirix.app.modules.messaging.thread.MessageThreadActivity;
import com.obvirix.app.modules.messaging.thread.list.MessagingThreadUserListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.thread.EventThread;

import backendstub.Backend;

/** Job 17: thread list, new thread, history, live chat, older messages, members and leave, chat notifications. */
public class MessagingTest extends JobTestSupport {

	/**
	 * Member ids come in as strings and are sent as integers; the thread is created with the
	 * token's user, and the method answers the new thread's id.
	 */
	private static long newThread(String token, String... members) {
		List<Integer> ids = new ArrayList<>();
		for (String id : members) ids.add(Integer.parseInt(id));
		return call("POST", "/chat/thread", token, JsonBody.of("users", ids)).getAsJsonObject("data").get("id").getAsLong();
	}

	/** Sends messages as another member over the stand-in's socket.io chat, the way SocketHelper does. */
	private static void say(String token, long thread, String... texts) throws Exception {
		// The socket authenticates with a separate chat token, fetched over HTTP for the same
		// user.
		String chatToken = call("POST", "/chat/token", token, null).getAsJsonObject("data").get("token").getAsString();
		Socket socket = IO.socket(Settings.chatUrl(null));
		CountDownLatch sent = new CountDownLatch(texts.length);
		// Each step starts only after the previous acknowledgement: connect, then authenticate,
		// then join the thread, then emit every text. Each message acknowledgement counts the
		// latch down, so it reaches zero only once all texts are acknowledged.
		socket.on(Socket.EVENT_CONNECT, connected -> socket.emit("authenticate", chatToken, (Ack) authenticated -> socket.emit("join", thread, (Ack) joined -> {
			for (String text : texts) socket.emit("message", new JSONObject(Map.of("message", text, "channel", thread)), (Ack) ack -> sent.countDown());
		})));
		socket.connect();
		// The ten-second limit makes a silent server fail the test instead of hanging it.
		assertTrue("chat messages not acknowledged", sent.await(10, TimeUnit.SECONDS));
		socket.disconnect();
	}

	private static MessageThreadActivity openThread(String token) {
		// Opens the user's first listed thread, turning its JSON into the ChatThread extra that
		// the screen expects; callers have made exactly one thread.
		ChatThread thread = new Gson().fromJson(call("GET", "/chat/thread", token, null).getAsJsonArray("data").get(0), ChatThread.class);
		Intent open = new Intent(RoarApplication.getInstance(), MessageThreadActivity.class).putExtra(MessageThreadActivity.SELECTED_THREAD_INTENT_EXTRA, thread);
		return Robolectric.buildActivity(MessageThreadActivity.class, open).setup().get();
	}

	private static void send(MessageThreadActivity chat, String text) {
		EditText box = chat.findViewById(R.id.message_box);
		box.setText(text);
		chat.findViewById(R.id.send_button).performClick();
		// A send counts as done only when the box is empty and the text shows on screen, so a
		// typed but unsent text cannot pass.
		waitFor("sent " + text, () -> box.length() == 0 && texts(chat).contains(text));
	}

	private static String row(RecyclerView list, int position) {
		// Creates and binds a row directly through the adapter, so rows that are off screen can be
		// read too.
		RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
		list.getAdapter().bindViewHolder(holder, position);
		return ((TextView) holder.itemView.findViewById(R.id.message)).getText().toString();
	}

	private static MainActivity messagesTab() {
		shadowOf(RoarApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
		return main;
	}

	@Test
	public void threadListTogglesNotificationsAndOpensAThreadWithHistoryAndLiveChat() throws Exception {
		String[] ann = signIn("ann@example.com", "Ann");
		String[] bob = register("bob@example.com", "Bob");
		long thread = newThread(bob[0], ann[1]);
		say(bob[0], thread, "Drinks at eight?");

		MainActivity main = messagesTab();
		// The trailing line break requires the name to stand as a text of its own, not just the
		// start of a longer one.
		waitFor("thread row", () -> texts(main).contains("Bob\n") && texts(main).contains("Drinks at eight?"));
		assertReadable(main);

		Toolbar toolbar = main.findViewById(R.id.toolbar_messages);
		// The notification toggle is an ImageButton child of the toolbar, the navigation button
		// checked below, so each ImageButton child is clicked instead of looking one up by id.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		}
		// The toggle turns off the stored user's notification flag, and the navigation icon then
		// switches to the snooze drawable.
		waitFor("notifications off", () -> !new SharedPreferenceHelper(main).getUser().receivesNotifications());
		assertEquals(R.drawable.icon_notification_snooze, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

		clickText(main.findViewById(R.id.recycler_view), "Drinks at eight?");
		MessageThreadActivity chat = Robolectric.buildActivity(MessageThreadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor("history", () -> texts(chat).contains("Drinks at eight?"));
		assertReadable(chat);

		send(chat, "Yes, see you there");
		// A reply from the other member must arrive on the open screen over the live connection.
		say(bob[0], thread, "Great");
		waitFor("live message", () -> texts(chat).contains("Great"));
	}

	@Test
	public void theThreadListsTimedRefreshEndsWithItsScreen() {
		signIn("ann@example.com", "Ann");
		shadowOf(RoarApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		((TabLayout) main.get().findViewById(R.id.tabs)).getTabAt(1).select();
		main.pause().stop().destroy();
		// Once the screen is destroyed, idling past 31 seconds must leave nothing scheduled on the
		// main looper, so the list's timed refresh stopped with the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void textsSentWhileAnotherIsOnItsWayOrAfterTheServerDroppedTheChatGoOut() throws Exception {
		String[] ann = signIn("ann@example.com", "Ann");
		String[] bob = register("bob@example.com", "Bob");
		newThread(bob[0], ann[1]);
		MessageThreadActivity chat = openThread(ann[0]);
		send(chat, "Hello");

		// The chat's event thread holds the first text's acknowledgement back until the second is sent.
		CountDownLatch hold = new CountDownLatch(1);
		EditText box = chat.findViewById(R.id.message_box);
		box.setText("First");
		chat.findViewById(R.id.send_button).performClick();
		// Socket callbacks queued after this task wait behind it for up to ten seconds; an
		// interrupt fails the test.
		EventThread.exec(() -> {
			try {
				hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		// Runs the first click's main-thread work before the second text is typed, so the two
		// sends stay separate.
		shadowOf(Looper.getMainLooper()).idle();
		box.setText("Second");
		chat.findViewById(R.id.send_button).performClick();
		// Opening the latch releases the held callbacks; both texts must show, with the box left
		// empty.
		hold.countDown();
		waitFor("both texts", () -> box.length() == 0 && texts(chat).contains("First") && texts(chat).contains("Second"));

		// The server drops the chat: the next text connects again.
		Field server = Backend.class.getDeclaredField("chat");
		server.setAccessible(true);
		((SocketIOServer) server.get(null)).getAllClients().forEach(SocketIOClient::disconnect);
		// Half a second lets the drop reach the app before the next send, which must reconnect by
		// itself.
		Thread.sleep(500);
		send(chat, "After the drop");
	}

	@Test
	public void aNewMessageStartsAThreadWithThePickedRecipients() {
		String[] ann = signIn("ann@example.com", "Ann");
		String[] bob = register("bob@example.com", "Bob");
		call("PUT", "/friends/send/" + bob[1], ann[0], null);
		call("PUT", "/friends/accept/" + ann[1], bob[0], null);

		MainActivity main = messagesTab();
		// With no threads yet, the list shows its empty-state text.
		waitFor("no threads yet", () -> texts(main).contains("No conversations yet"));
		assertReadable(main);
		((Toolbar) main.findViewById(R.id.toolbar_messages)).getMenu().performIdentifierAction(R.id.menu_new_message, 0);
		MessageThreadActivity chat = Robolectric.buildActivity(MessageThreadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The new-message action opens the thread screen with no thread, titled New Message.
		assertTrue(texts(chat).contains("New Message"));

		((EditText) chat.findViewById(R.id.message_box)).setText("Hi Bob");
		chat.findViewById(R.id.send_button).performClick();
		// Sending before any recipient is picked shows a dialog; dismissing it and idling clears
		// it before recipients are added.
		assertTrue(texts(chat), ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		chat.findViewById(R.id.add_recipients_button).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		AddRecipientsActivity add = Robolectric.buildActivity(AddRecipientsActivity.class, pick).setup().get();
		waitFor("friends", () -> texts(add).contains("Bob"));
		assertReadable(add);
		clickText(add.findViewById(R.id.recycler_view), "Bob");
		((Toolbar) add.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_confirm, 0);
		// The picker's result code and intent go back to the thread screen, as on a normal return
		// from the picker.
		shadowOf(chat).receiveResult(pick, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

		send(chat, "Hi Bob");
		JsonArray bobsThreads = call("GET", "/chat/thread", bob[0], null).getAsJsonArray("data");
		// The other user's first thread holds the text as its latest message, so the send created
		// a thread with the picked recipient.
		assertEquals("Hi Bob", bobsThreads.get(0).getAsJsonObject().getAsJsonObject("latest").get("message").getAsString());
	}

	@Test
	public void scrollingUpLoadsOlderMessagesAbove() throws Exception {
		String[] ann = signIn("ann@example.com", "Ann");
		String[] bob = register("bob@example.com", "Bob");
		long thread = newThread(bob[0], ann[1]);
		say(bob[0], thread, "The oldest");
		// Waiting just over a second sets the oldest message apart in time from the twenty sent
		// after it, so ordering by date cannot mix them up.
		Thread.sleep(1100);
		String[] page = new String[20];
		for (int i = 0; i < page.length; i++) page[i] = "Message " + (i + 1);
		say(bob[0], thread, page);

		MessageThreadActivity chat = openThread(ann[0]);
		RecyclerView list = chat.findViewById(R.id.messages_recycler_view);
		// The first load shows the newest twenty messages, which leaves the oldest of the 21 out
		// and puts Message 1 at the top.
		waitFor("newest page", () -> list.getAdapter().getItemCount() == 20);
		assertEquals("Message 1", row(list, 0));

		// Scrolling far past the top loads the next older page, which holds only the one remaining
		// message, and puts it above Message 1.
		list.scrollBy(0, -10000);
		waitFor("older page", () -> list.getAdapter().getItemCount() == 21);
		assertEquals("The oldest", row(list, 0));
		assertEquals("Message 1", row(list, 1));
	}

	@Test
	public void aPageOfHistoryIsShownOldestFirst() {
		signIn("ann@example.com", "Ann");
		MessageThreadActivity chat = Robolectric.buildActivity(MessageThreadActivity.class).setup().get();
		Gson gson = new Gson();
		List<ChatMessage> page = new ArrayList<>(List.of(
				gson.fromJson("{\"id\":\"2\",\"user\":9,\"message\":\"later\",\"date\":1700000100,\"channel\":1}", ChatMessage.class),
				gson.fromJson("{\"id\":\"1\",\"user\":9,\"message\":\"earlier\",\"date\":1700000000,\"channel\":1}", ChatMessage.class)));
		// The page is handed in newest first; the screen must reverse it so the earlier date ends
		// up at position 0.
		chat.showExistingMessages(page);
		RecyclerView list = chat.findViewById(R.id.messages_recycler_view);
		assertEquals("earlier", row(list, 0));
		assertEquals("later", row(list, 1));
	}

	@Test
	public void membersAreListedAndLeavingClosesTheThread() {
		String[] ann = signIn("ann@example.com", "Ann");
		String[] bob = register("bob@example.com", "Bob");
		String[] cat = register("cat@example.com", "Cat");
		// The viewer is a member of this three-person thread, and their own name must not show in
		// the member list.
		newThread(bob[0], ann[1], cat[1]);

		MessageThreadActivity chat = openThread(ann[0]);
		((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_list, 0);
		Intent members = shadowOf(chat).getNextStartedActivity();
		MessagingThreadUserListActivity list = Robolectric.buildActivity(MessagingThreadUserListActivity.class, members).setup().get();
		String shown = texts(list);
		assertTrue(shown, shown.contains("\nBob\n") && shown.contains("\nCat\n") && !shown.contains("Ann"));
		assertReadable(list);

		list.findViewById(R.id.leave_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirms the leave in the dialog that the leave button opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitFor("left", list::isFinishing);
		// Handing the list's result back makes the thread screen finish as well, and the server
		// then lists no threads for the user who left.
		shadowOf(chat).receiveResult(members, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertTrue(chat.isFinishing());
		assertEquals(0, call("GET", "/chat/thread", ann[0], null).getAsJsonArray("data").size());
	}

	/** The recipient list keeps its rows in step with its sections when they change size but not count. */
	@Test
	public void recipientRowsFollowTheirSectionsAndNoUsersSelectNoOne() {
		UsersAndGroupsAdapter adapter = new UsersAndGroupsAdapter(RoarApplication.getInstance());
		adapter.setGroups(List.of(new FriendGroup(), new FriendGroup()));
		adapter.setUsers(List.of(new RoarUser()));
		// With two groups and one user there are five rows, and the last one, position 4, must be
		// of type 3.
		assertEquals(3, adapter.getItemViewType(4));
		adapter.setGroups(List.of(new FriendGroup()));
		adapter.setUsers(List.of(new RoarUser(), new RoarUser()));
		List<Integer> types = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
		// One group and two users also make five rows; the types must follow the new section
		// sizes, 0, 1, 2, 3, 3, and not the earlier layout.
		assertEquals(List.of(0, 1, 2, 3, 3), types);

		// A null user list must leave no one selected, so the selection comes back empty.
		adapter.setUsers(null);
		assertEquals(0, adapter.getSelectedUsers().size());
	}
}
