/*
 * Feeds FCM messages straight into MessagingService and checks their effects on a running
 * MainActivity and on the system NotificationManager, then follows the token refresh. push builds
 * a RemoteMessage from a Bundle that holds an action, an id, an optional JSON message, and
 * notification title and body keys. bubble reads the count of the NotificationBubble inside a
 * given view. The token test takes the refresh intent recorded after FirebaseInstanceId hands out
 * a token, runs InstanceIDService with it, and checks through a new sign-in that the server stores
 * that token.
 */
package com.obvirix.app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.firebase.InstanceIDService;
import com.obvirix.app.firebase.MessagingService;
import com.obvirix.app.modules.login.LoginActivity;
import com.obvirix.app.modules.main.MainActivity;
import com.obvirix.app.views.NotificationBubble;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Job 18: FCM pushes in the foreground and the token refresh. */
public class PushTest extends JobTestSupport {

	/**
	 * The gcm.n.title and gcm.n.body keys give the message a notification part next to its data
	 * fields. The message key is left out when null, so pushes without a chat payload can be sent.
	 */
	private static RemoteMessage push(String action, String id, String message) {
		Bundle data = new Bundle();
		data.putString("from", "fcm-sender");
		data.putString("action", action);
		data.putString("id", id);
		if (message != null) data.putString("message", message);
		data.putString("gcm.n.title", "Bob");
		data.putString("gcm.n.body", "See you at eight");
		data.putString("gcm.n.e", "1");
		return new RemoteMessage(data);
	}

	private static int bubble(android.view.View parent) {
		return ((NotificationBubble) parent.findViewById(R.id.bubble)).getNumberOfNotifications();
	}

	@Test
	public void pushesRaiseTheBadgesAndAChatPushShowsANotificationThatOpensTheThread() {
		signIn("ann@example.com", "Ann");
		shadowOf(RoarApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MessagingService service = Robolectric.setupService(MessagingService.class);

		// The venue push carries no message. The chat push carries message JSON whose channel
		// equals its id, 7.
		service.onMessageReceived(push("venue", "v1", null));
		service.onMessageReceived(push("message", "7", "{\"id\":\"3\",\"user\":2,\"message\":\"See you at eight\",\"date\":1700000000,\"channel\":7}"));
		// Idling lets work posted to the main looper run before the counters are read.
		shadowOf(Looper.getMainLooper()).idle();

		Toolbar explore = main.findViewById(R.id.toolbar_explore);
		// Each counter is read from a different place: the bubble of the notifications menu item
		// in the explore toolbar, and the bubble in the custom view of tab 1. Each must read one.
		assertEquals(1, bubble(explore.getMenu().findItem(R.id.menu_notifications).getActionView()));
		assertEquals(1, bubble(((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).getCustomView()));

		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		// The two pushes produce only one system notification. The assertions below read it as the
		// chat one, with the title and body from the gcm.n keys.
		assertEquals(1, shown.size());
		assertNotNull("Android 8+ shows nothing on an unknown channel", manager.getNotificationChannel(shown.get(0).getChannelId()));
		assertTrue("Android 12+ refuses a PendingIntent without FLAG_IMMUTABLE", shadowOf(shown.get(0).contentIntent).isImmutable());
		assertEquals("Bob", shadowOf(shown.get(0)).getContentTitle());
		assertEquals("See you at eight", shadowOf(shown.get(0)).getContentText());
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		// Tapping the notification opens LoginActivity rather than the thread itself, and the
		// intent carries the push's action and id as extras.
		assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("message", tap.getStringExtra("action"));
		assertEquals("7", tap.getStringExtra("id"));
	}

	@Test
	public void aDataOnlyChatPushShowsTheMessageItself() {
		signIn("ann@example.com", "Ann");
		// No gcm.n keys are set, so the message has no notification part. The text shown must
		// therefore come from the message field of the JSON.
		Bundle data = new Bundle();
		data.putString("action", "message");
		data.putString("message", "{\"id\":\"3\",\"user\":2,\"message\":\"Running late\",\"date\":1700000000,\"channel\":7}");
		Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));
		NotificationManager manager = (NotificationManager) RoarApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Running late", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
	}

	@Test
	public void aNewTokenIsSentToTheServer() {
		String[] ann = signIn("ann@example.com", "Ann");
		String fcmToken = FirebaseInstanceId.getInstance().getToken();
		// Reading the token is expected to have started the refresh service through the
		// application, which this line takes back as an intent.
		Intent refresh = shadowOf(RoarApplication.getInstance()).getNextStartedService();
		assertEquals("com.google.firebase.INSTANCE_ID_EVENT", refresh.getAction());

		// The service is created and given one start command with that recorded intent.
		Robolectric.buildService(InstanceIDService.class, refresh).create().startCommand(0, 1);
		SharedPreferenceHelper prefs = new SharedPreferenceHelper(RoarApplication.getInstance());
		waitFor("the server's reply", () -> ann[0].equals(prefs.getUser().getDevice_id()));
		// A new sign-in returns the user record, whose device_id field is where the server keeps
		// the token.
		String stored = call("POST", "/auth", null, JsonBody.of("email", "ann@example.com", "password", "secret1"))
				.getAsJsonObject("data").getAsJsonObject("user").get("device_id").getAsString();
		assertEquals(fcmToken, stored);
	}
}
