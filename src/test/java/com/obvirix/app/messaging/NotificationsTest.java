/*
 * Drives the notifications screen against the test backend. Each test first creates server-side
 * state through call, using the tokens that signIn and register return, then builds
 * NotificationsActivity under Robolectric and polls with waitFor until rows appear. openFromPopup
 * opens a row's popup, checks that the popup belongs to that row, presses one of its buttons and
 * returns the intent of the screen that starts. The row-reuse test skips the server and binds its
 * own adapter. The friend-request test enters through an intent extra and answers each request in
 * its dialog.
 */
package com.obvirix.app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.enums.NotificationFragmentType;
import com.obvirix.app.models.Notification;
import com.obvirix.app.modules.itineraries.detail.ItineraryDetailActivity;
import com.obvirix.app.modules.notifications.NotificationsActivity;
import com.obvirix.app.modules.notifications.list.NotificationsListAdapter;
import com.obvirix.app.modules.venueprofile.VenueProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 16: venue and plan notifications with their popups; friend requests accepted and declined. */
public class NotificationsTest extends JobTestSupport {

	/**
	 * The venue followed below. The screen is expected to list NEWS for it, and the venue profile
	 * intent opened from its popup must carry this id.
	 */
	private static final String VENUE = "5a1f0c2e9d3b4a0012c0a001";
	private static final String NEWS = "Two for one cocktails tonight until 19:00.";

	/** Opens the popup of the row showing the text and presses its button; answers the screen the button starts. */
	private static Intent openFromPopup(NotificationsActivity screen, String row, int button) {
		// The row is found by its visible text, so it must already be on screen. The application's
		// latest popup window is then taken to be the one this click opened, and the next line
		// confirms that by its text.
		clickText(screen.getWindow().getDecorView(), row);
		PopupWindow popup = shadowOf(RoarApplication.getInstance()).getLatestPopupWindow();
		assertEquals(row, ((TextView) popup.getContentView().findViewById(R.id.textView_notification)).getText().toString());
		popup.getContentView().findViewById(button).performClick();
		// Click handlers may post work to the main looper. Idling it runs that work, so the start
		// of the next screen is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// This is null when the button started no activity, in which case the callers'
		// getComponent fails.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void venueAndPlanNotificationsOpenTheirScreensFromThePopups() {
		// signIn and register answer the session token at index 0 and the user id at index 1, as
		// the paths and token arguments below use them.
		String[] ann = signIn("ann@example.com", "Ann");
		String[] bob = register("bob@example.com", "Bob");
		// A request followed by its acceptance makes the two users friends, so the plan can then
		// be shared with a friend.
		call("PUT", "/friends/send/" + ann[1], bob[0], null);
		call("PUT", "/friends/accept/" + bob[1], ann[0], null);
		call("PUT", "/venues/follow/" + VENUE, ann[0], null);
		// The plan gets a uuid chosen by the test, so the extra on the detail screen's intent can
		// be checked against it.
		call("POST", "/itineraries", bob[0], JsonBody.of("name", "Friday", "uuid", "plan-friday"));
		// friend_ids is sent as numbers, so the string id from signIn is parsed first.
		call("PUT", "/itineraries/plan-friday/share", bob[0], JsonBody.of("friend_ids", List.of(Integer.parseInt(ann[1]))));

		NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
		waitFor("venue notification", () -> texts(screen).contains(NEWS));
		assertReadable(screen);
		Intent venue = openFromPopup(screen, NEWS, R.id.button_view_location);
		assertEquals(VenueProfileActivity.class.getName(), venue.getComponent().getClassName());
		assertEquals(VENUE, venue.getStringExtra("venue_id"));

		((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
		// Selecting tab index 1 switches the list to plan notifications. The expected text quotes
		// the plan name given when the plan was created.
		String shared = "Bob shared the plan \"Friday\" with you";
		waitFor("plan notification", () -> texts(screen).contains(shared));
		assertReadable(screen);
		Intent plan = openFromPopup(screen, shared, R.id.button_view_itinerary);
		assertEquals(ItineraryDetailActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals("plan-friday", plan.getStringExtra("itinerary_id_extra"));
	}

	@Test
	public void aRowWithoutAPhotoShowsNoPhotoOfTheRowItReuses() {
		signIn("ann@example.com", "Ann");
		NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
		// The rows are built from JSON with Gson rather than fetched, so only the adapter's
		// binding is under test.
		Gson gson = new Gson();
		// List.of is immutable, so it is copied into an ArrayList that rows.set can change later.
		// The photo URL points at the backend named by the obvirix.backend system property.
		List<Notification> rows = new ArrayList<>(List.of(gson.fromJson("{\"subject\":\"With photo\",\"photoUrl\":\""
				+ System.getProperty("obvirix.backend") + "/photos/seed-b5651d.png\"}", Notification.class)));
		RecyclerView list = screen.findViewById(R.id.recycler_view);
		// The adapter replaces the screen's own one on the same list and gets a click listener
		// that does nothing.
		list.setAdapter(new NotificationsListAdapter(screen, rows, position -> { }, 0, 0, NotificationFragmentType.VENUE_NOTIFICATIONS));
		// A one-element array lets the lambda, which may only capture effectively final locals,
		// hand the found view back.
		ImageView[] icon = new ImageView[1];
		waitFor("photo", () -> {
			// Each poll advances the main looper's clock by 50 ms, so delayed callbacks of the
			// image load can run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			icon[0] = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_notification_icon);
			return icon[0].getDrawable() != null;
		});

		// Position 0 is given a notification without photoUrl, and notifyDataSetChanged makes the
		// list bind it again.
		rows.set(0, gson.fromJson("{\"subject\":\"No photo\"}", Notification.class));
		list.getAdapter().notifyDataSetChanged();
		waitFor("row", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return texts(screen).contains("No photo");
		});
		// The same ImageView must come back, which proves the holder was reused. Its drawable must
		// then be null rather than the earlier photo.
		assertEquals(icon[0], list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_notification_icon));
		assertNull(icon[0].getDrawable());
	}

	@Test
	public void aClosedScreenNoLongerActsOnTheAppsEvents() {
		signIn("ann@example.com", "Ann");
		assertLeavesTheBus(Robolectric.buildActivity(NotificationsActivity.class).setup());
	}

	@Test
	public void friendRequestsAreAcceptedOrDeclined() {
		// Two separate senders give two pending requests: one to accept and one to decline.
		String[] ann = signIn("ann@example.com", "Ann");
		String[] bob = register("bob@example.com", "Bob");
		String[] cat = register("cat@example.com", "Cat");
		call("PUT", "/friends/send/" + ann[1], bob[0], null);
		call("PUT", "/friends/send/" + ann[1], cat[0], null);

		// The extra names one sender's id. The screen must then open on the third tab, at index 2.
		Intent push = new Intent(RoarApplication.getInstance(), NotificationsActivity.class).putExtra("friend_request_id_extra", bob[1]);
		NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, push).setup().get();
		assertEquals(2, ((TabLayout) screen.findViewById(R.id.tabs)).getSelectedTabPosition());
		// Matching each name with its following newline keeps longer texts that start with the
		// name, such as the dialog's, from deciding these checks.
		waitFor("requests", () -> texts(screen).contains("Bob\n") && texts(screen).contains("Cat\n"));
		assertReadable(screen);

		clickText(screen.getWindow().getDecorView(), "Bob");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The screen's texts serve as the failure message, so a wrong dialog shows what was on
		// screen.
		assertTrue(texts(screen), ((TextView) dialog.findViewById(R.id.dialog_friend_request_text_content)).getText().toString().startsWith("Bob has sent you"));
		dialog.findViewById(R.id.dialog_friend_request_button_accept).performClick();
		waitFor("Bob's request gone", () -> !texts(screen).contains("Bob\n"));

		clickText(screen.getWindow().getDecorView(), "Cat");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_friend_request_button_decline).performClick();
		waitFor("Cat's request gone", () -> !texts(screen).contains("Cat\n"));

		// Afterwards the server holds no pending request and exactly one friend: the accepted
		// sender.
		assertEquals(0, call("GET", "/friends/pending", ann[0], null).getAsJsonArray("data").size());
		assertEquals(1, call("GET", "/friends", ann[0], null).getAsJsonArray("data").size());
	}
}
