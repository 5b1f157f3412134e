/*
 * Checks the main screen's tabs, the unread count on the Messages tab and how push notification
 * intents are routed to screens. The badge is read in two ways: chatBadge asks the
 * NotificationBubble for its counter, while badgeShown draws the tab onto a canvas and reads back
 * Robolectric's record of circles and text in the badge colours, so a count that is kept but not
 * drawn gets caught. Counts are raised by posting ChatMessageReceiveEvent on the application bus,
 * and push taps are plain intents with action and id extras.
 */
package com.obvirix.app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.ChatMessageReceiveEvent;
import com.obvirix.app.modules.friends.FriendsActivity;
import com.obvirix.app.modules.login.LoginActivity;
import com.obvirix.app.modules.main.MainActivity;
import com.obvirix.app.modules.messaging.models.ChatThread;
import com.obvirix.app.modules.messaging.thread.MessageThreadActivity;
import com.obvirix.app.modules.notifications.NotificationsActivity;
import com.obvirix.app.views.NotificationBubble;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import java.util.List;

/** Job 5: the main tabs, the unread chat badge and push taps routed by their action. */
public class MainTabsTest extends JobTestSupport {

	private static int chatBadge(MainActivity main) {
		TabLayout tabs = main.findViewById(R.id.tabs);
		// Tab index 1 is Messages, and the bubble sits inside that tab's custom view.
		return ((NotificationBubble) tabs.getTabAt(1).getCustomView().findViewById(R.id.bubble)).getNumberOfNotifications();
	}

	/** What the Messages tab draws of its badge: "circle" in the badge colour, then the number drawn in it. */
	private static String badgeShown(MainActivity main) {
		View tab = ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).getCustomView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888));
		tab.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		StringBuilder shown = new StringBuilder();
		// Only paints in exactly the badge colours are counted, so other shapes and the tab label
		// are ignored; with two unread, the result is "circle" followed by " 2", that is "circle
		// 2".
		for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
			if (drawn.getDrawnCircle(i).paint.getColor() == main.getColor(R.color.notificationCircleColor)) shown.append("circle");
		}
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			if (drawn.getDrawnTextEvent(i).paint.getColor() == main.getColor(R.color.notificationNumberColor)) shown.append(' ').append(drawn.getDrawnTextEvent(i).text);
		}
		return shown.toString();
	}

	@Test
	public void chatBadgeCountsMessagesUntilTheMessagesTabIsOpened() {
		signIn("ann@example.com", "Ann");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String shown = texts(main);
		assertTrue(shown, shown.contains("Alerts\nSearch") && shown.contains("Explore\nMessages\nProfile"));
		assertReadable(main);
		// With nothing unread, no badge circle or number is drawn at all.
		assertEquals("", badgeShown(main));

		RoarApplication.getInstance().getBus().post(new ChatMessageReceiveEvent());
		RoarApplication.getInstance().getBus().post(new ChatMessageReceiveEvent());
		assertEquals(2, chatBadge(main));
		assertEquals("circle 2", badgeShown(main));

		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
		assertEquals(0, chatBadge(main));
		assertEquals("", badgeShown(main));
		RoarApplication.getInstance().getBus().post(new ChatMessageReceiveEvent());
		assertEquals(0, chatBadge(main));
	}

	@Test
	public void chatPushTapGoesThroughLoginToTheThread() {
		String[] ann = signIn("ann@example.com", "Ann");
		String[] bob = register("bob@example.com", "Bob");
		// The second user opens a thread that includes the signed-in user, whose id string ann[1]
		// is parsed to a number.
		long thread = call("POST", "/chat/thread", bob[0], JsonBody.of("users", List.of(Integer.parseInt(ann[1]))))
				.getAsJsonObject("data").get("id").getAsLong();

		// A push tap reaches LoginActivity with action "message" and the thread id as a string;
		// with a stored session the screen must forward these to main.
		Intent tap = new Intent(RoarApplication.getInstance(), LoginActivity.class).putExtra("action", "message").putExtra("id", String.valueOf(thread));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
		Intent[] next = new Intent[1];
		// The one-element array carries the intent captured inside the lambda out of the wait.
		waitFor("main screen", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		// For a message action, main selects Messages, tab index 1, and then opens the thread
		// itself.
		assertEquals(1, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
		waitFor("thread screen", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(MessageThreadActivity.class.getName(), next[0].getComponent().getClassName());
		// The thread arrives as a serialized ChatThread whose id must match the one created above.
		assertEquals(thread, ((ChatThread) next[0].getSerializableExtra(MessageThreadActivity.SELECTED_THREAD_INTENT_EXTRA)).getId());
	}

	@Test
	public void otherPushActionsOpenTheirScreens() {
		signIn("ann@example.com", "Ann");
		shadowOf(RoarApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Each row holds the action, the id extra, the expected screen, the extra key that screen
		// should get, and its expected value, with nulls where no extra is checked. For
		// safety_alert the id is sent as the string "5" but expected back as the integer 5.
		Object[][] routes = {
				{"venue", "v1", NotificationsActivity.class, "venue_id", "v1"},
				{"itinerary", "u-1", NotificationsActivity.class, "itinerary_id_extra", "u-1"},
				{"pending_friends", "5", NotificationsActivity.class, "friend_request_id_extra", "5"},
				{"friends", "5", FriendsActivity.class, null, null},
				{"safety_alert", "5", FriendsActivity.class, "friend_id_extra", 5}};
		for (Object[] route : routes) {
			Intent tap = new Intent().putExtra("action", (String) route[0]).putExtra("id", (String) route[1]);
			MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
			Intent next = shadowOf(main).getNextStartedActivity();
			// The action serves as the assertion message, so a failure names the route that broke.
			assertEquals((String) route[0], ((Class<?>) route[2]).getName(), next.getComponent().getClassName());
			if (route[3] != null) assertEquals((String) route[0], route[4], next.getExtras().get((String) route[3]));
			// Both Friends routes must also switch main to tab index 2.
			if (route[2] == FriendsActivity.class) assertEquals(2, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
		}
	}
}
