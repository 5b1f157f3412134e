/*
 * Tests plans, which the server keeps under /itineraries. The tests cover the plan list and
 * creating with invites, the detail screen's venue removal and drag reordering, deleting or
 * leaving a plan, editing members and the name, and opening a plan's chat. They also check that
 * closed screens leave the bus and end their spinner thread, that recycled venue rows drop stale
 * data, and the group-tick rule. plan() sets a plan up on the server and serverPlan() reads it
 * back. detail() opens the detail screen and waits until it shows "Created by", which marks a
 * loaded plan.
 */
package com.obvirix.app.friends;

import static com.obvirix.app.friends.FriendsTest.befriend;
import static com.obvirix.app.friends.FriendsTest.clickMenu;
import static com.obvirix.app.friends.FriendsTest.row;
import static com.obvirix.app.friends.FriendsTest.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.models.itineraries.ItineraryVenue;
import com.obvirix.app.modules.itineraries.ItinerariesActivity;
import com.obvirix.app.modules.messaging.models.ChatThread;
import com.obvirix.app.modules.itineraries.createnew.CreateNewItineraryActivity;
import com.obvirix.app.modules.itineraries.detail.ItineraryDetailActivity;
import com.obvirix.app.modules.itineraries.detail.ItineraryVenueListAdapter;
import com.obvirix.app.modules.itineraries.members.ItineraryMembersActivity;
import com.obvirix.app.modules.messaging.thread.MessageThreadActivity;
import com.obvirix.app.modules.venueprofile.addtoitinerary.AddToItineraryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A tall screen, so that a plan's venue rows all show. */
@Config(qualifiers = "w360dp-h1200dp")
public class PlansTest extends JobTestSupport {
	/**
	 * Venue ids the test server knows; in the tests below HOP shows as "Hop & Anchor" and VELVET
	 * as "Velvet Room".
	 */
	static final String BRASS = "5a1f0c2e9d3b4a0012c0a001", HOP = "5a1f0c2e9d3b4a0012c0a002", VELVET = "5a1f0c2e9d3b4a0012c0a003";

	/** A plan of the owner's with the given venues (in that order), shared with the given user ids. */
	static void plan(String token, String uuid, String name, String[] venues, int... sharedWith) {
		// Each venue goes as an object holding only its id, and the array order becomes the plan's
		// order.
		JsonArray list = new JsonArray();
		for (String id : venues) list.add(JsonBody.of("id", id));
		call("PUT", "/itineraries/" + uuid, token, JsonBody.of("name", name, "uuid", uuid, "venues", list));
		// Sharing is a second PUT sent only when ids are given, so a plan made with none stays
		// unshared.
		if (sharedWith.length > 0) call("PUT", "/itineraries/" + uuid + "/share", token, JsonBody.of("friend_ids", sharedWith));
	}

	static JsonObject serverPlan(String token, String uuid) {
		// Returns the plan object under data, with fields such as name, venues and shared_users.
		return call("GET", "/itineraries/" + uuid, token, null).getAsJsonObject("data");
	}

	static Activity detail(String uuid) {
		// buildActivity fills in the component, so the Intent needs only the plan's uuid extra.
		Intent open = new Intent().putExtra("itinerary_id_extra", uuid);
		Activity a = Robolectric.buildActivity(ItineraryDetailActivity.class, open).setup().get();
		waitFor("plan detail", () -> texts(a).contains("Created by"));
		return a;
	}

	@Test
	public void plansListAndCreateWithInvites() {
		String[] me = signIn("me@example.com", "Mia Hart"), cy = register("cy@example.com", "Cy Reed");
		befriend(me, cy);
		befriend(me, register("di@example.com", "Di Lowe"));
		ActivityController<ItinerariesActivity> list = Robolectric.buildActivity(ItinerariesActivity.class).setup();
		Activity plans = list.get();
		// A user with no plans sees the empty text once the list has loaded.
		waitFor("no plans text", () -> texts(plans).contains("No plans yet"));

		plans.findViewById(R.id.create_new_button).performClick();
		Activity create = Robolectric.buildActivity(CreateNewItineraryActivity.class, shadowOf(plans).getNextStartedActivity()).setup().get();
		waitFor("friends to invite", () -> texts(create).contains("Di Lowe"));
		((EditText) create.findViewById(R.id.itinerary_name)).setText("Friday out");
		// Only cy is ticked, so di is left out of the invite.
		row(create.findViewById(R.id.friends_recycler_view), "Cy Reed").performClick();
		clickMenu(create, R.id.menu_save);
		waitFor("plan created", create::isFinishing);

		JsonObject made = call("GET", "/itineraries", me[0], null).getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("Friday out", made.get("name").getAsString());
		// shared_users holds only cy's id, and cy's own plan list shows the plan as well.
		assertEquals("[" + cy[1] + "]", made.get("shared_users").toString());
		assertTrue(call("GET", "/itineraries", cy[0], null).toString().contains("Friday out"));

		// Returning to the list reloads it, which is when the new plan's row appears.
		list.pause().stop().restart().start().resume();
		waitFor("plan row", () -> texts(plans).contains("Friday out"));
		// The owner sees "Created by me" rather than their own name.
		assertTrue(texts(plans).contains("Created by me"));
		row(plans.findViewById(R.id.recycler_view_itineraries), "Friday out").findViewById(R.id.itinerary_content).performClick();
		// Tapping a row opens the detail screen with that plan's uuid as the extra.
		assertEquals(made.get("uuid").getAsString(), shadowOf(plans).getNextStartedActivity().getStringExtra("itinerary_id_extra"));
	}

	@Test
	public void planDetailRemoveVenueAndReorderByDrag() {
		String[] me = signIn("me@example.com", "Mia Hart");
		plan(me[0], "p1", "Friday out", new String[] {BRASS, HOP, VELVET});
		Activity a = detail("p1");
		// The count line reflects the three venues given to plan().
		assertTrue(texts(a).contains("3 locations"));
		RecyclerView rows = a.findViewById(R.id.recyclerview);

		// Remove a venue through its dialog
		row(rows, "Velvet Room").findViewById(R.id.row_location_frame).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_remove_venue).performClick();
		waitFor("venue removed", () -> !texts(a).contains("Velvet Room"));
		assertEquals(2, serverPlan(me[0], "p1").getAsJsonArray("venues").size());

		// Drag the first venue below the second by its handle, then save
		clickMenu(a, R.id.menu_edit);
		// Edit mode shows a drag handle on each row.
		waitFor("drag handles", () -> rows.getChildAt(0).findViewById(R.id.drag_icon).isShown());
		View first = rows.getChildAt(0), handle = first.findViewById(R.id.drag_icon);
		// Touch coordinates are relative to the RecyclerView, so the list's window position is
		// taken from the handle's, aiming at the handle's centre. E.g. with the handle at window x
		// 300 and 48 wide, and the list at x 0, x = 324.
		int[] rv = new int[2], h = new int[2];
		rows.getLocationInWindow(rv);
		handle.getLocationInWindow(h);
		float x = h[0] - rv[0] + handle.getWidth() / 2f, y = h[1] - rv[1] + handle.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Six moves of 0.3 row heights each reach 1.8 rows down, with 20 ms idled between moves so
		// the posted drag work and animations run. With 100 px rows the finger goes to y+30, y+60
		// and so on up to y+180.
		for (int step = 1; step <= 6; step++) {
			rows.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 0.3f * step, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.8f, 0));
		// A second of idle lets the drop animation settle before the rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With the Velvet Room venue gone the list was BRASS then HOP; dragging the first row
		// below the second puts Hop & Anchor first.
		assertTrue(textsOf(rows.getChildAt(0)).contains("Hop & Anchor"));
		clickMenu(a, R.id.menu_save);
		// The new order reaches the server only on save, which also leaves edit mode and hides the
		// handles.
		waitFor("order saved", () -> serverPlan(me[0], "p1").getAsJsonArray("venues").get(0).toString().contains(HOP));
		waitFor("view mode", () -> !rows.getChildAt(0).findViewById(R.id.drag_icon).isShown());
		assertTrue(textsOf(rows.getChildAt(0)).contains("Hop & Anchor"));
	}

	@Test
	public void planDeletedByOwnerLeftByMember() {
		String[] me = signIn("me@example.com", "Mia Hart"), cy = register("cy@example.com", "Cy Reed");
		befriend(me, cy);
		plan(me[0], "p1", "Friday out", new String[] {BRASS}, Integer.parseInt(cy[1]));
		plan(me[0], "p2", "Sunday roast", new String[] {HOP}, Integer.parseInt(cy[1]));

		Activity owner = detail("p1");
		TextView button = owner.findViewById(R.id.leave_button);
		// The owner's button reads Delete Plan, and its dialog names the plan to delete; a
		// member's dialog offers to leave instead.
		assertEquals("Delete Plan", button.getText().toString());
		button.performClick();
		assertTrue(textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("delete 'Friday out'"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitFor("deleted", owner::isFinishing);
		assertFalse(call("GET", "/itineraries", me[0], null).toString().contains("Friday out"));

		// Signing in as cy makes the same screens act for a member of p2.
		signIn("cy@example.com", "Cy Reed");
		Activity member = detail("p2");
		waitFor("owner's name", () -> texts(member).contains("Created by Mia Hart"));
		member.findViewById(R.id.leave_button).performClick();
		assertTrue(textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("leave 'Sunday roast'"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitFor("left", member::isFinishing);
		// Leaving takes cy out of shared_users, as the owner reads the plan.
		assertEquals("[]", serverPlan(me[0], "p2").get("shared_users").toString());
	}

	@Test
	public void planMembersViewEditRename() {
		String[] me = signIn("me@example.com", "Mia Hart"), cy = register("cy@example.com", "Cy Reed"), di = register("di@example.com", "Di Lowe");
		befriend(me, cy);
		befriend(me, di);
		plan(me[0], "p1", "Friday out", new String[] {BRASS}, Integer.parseInt(cy[1]));
		Activity plan = detail("p1");
		// The plan panel opens the members screen for this plan.
		plan.findViewById(R.id.itinerary_panel).performClick();
		Activity a = Robolectric.buildActivity(ItineraryMembersActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
		RecyclerView rows = a.findViewById(R.id.recyclerview);
		waitFor("members", () -> texts(a).contains("Cy Reed"));
		assertTrue(texts(a).contains("Friday out"));
		// View mode lists only shared members, so di, who is a friend but not a member, is absent.
		assertFalse(texts(a).contains("Di Lowe"));

		clickMenu(a, R.id.menu_edit);
		waitFor("all friends", () -> texts(a).contains("Di Lowe"));
		// In edit mode taps toggle: cy is unticked and di ticked.
		row(rows, "Cy Reed").performClick();
		row(rows, "Di Lowe").performClick();
		((EditText) a.findViewById(R.id.itinerary_name_edit)).setText("Saturday out");
		clickMenu(a, R.id.menu_save);
		waitFor("renamed", () -> texts(a).contains("Saturday out"));
		JsonObject saved = serverPlan(me[0], "p1");
		assertEquals("Saturday out", saved.get("name").getAsString());
		// After saving, the name and shared_users hold only the edits: di alone.
		assertEquals("[" + di[1] + "]", saved.get("shared_users").toString());
		assertTrue(texts(a).contains("Di Lowe"));
		assertFalse(texts(a).contains("Cy Reed"));

		// Editing again and cancelling shows the saved members
		clickMenu(a, R.id.menu_edit);
		waitFor("all friends", () -> texts(a).contains("Cy Reed"));
		((Toolbar) a.findViewById(R.id.toolbar)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(a).contains("Di Lowe"));
		assertFalse(texts(a).contains("Cy Reed"));
	}

	@Test
	public void planChatOpensTheThread() {
		String[] me = signIn("me@example.com", "Mia Hart"), cy = register("cy@example.com", "Cy Reed");
		befriend(me, cy);
		plan(me[0], "p1", "Friday out", new String[] {BRASS}, Integer.parseInt(cy[1]));
		Activity plan = detail("p1");
		waitFor("message button", () -> plan.findViewById(R.id.message_friends_button).isShown());
		plan.findViewById(R.id.message_friends_button).performClick();
		// The chat opens only after the server answers, so the test waits for the started
		// activity.
		waitFor("thread opened", () -> shadowOf(plan).peekNextStartedActivity() != null);
		Intent open = shadowOf(plan).getNextStartedActivity();
		assertEquals(MessageThreadActivity.class.getName(), open.getComponent().getClassName());
		// The thread reaches MessageThreadActivity as a Serializable extra titled with the plan
		// name.
		ChatThread thread = (ChatThread) open.getSerializableExtra("roar_messaging_selected_thread_intent_extra");
		assertEquals("Friday out", thread.getTitle());
		// The thread's two users are the owner and cy, and cy can see it on the server too.
		assertEquals(2, thread.getUsers().size());
		assertTrue(call("GET", "/chat/thread", cy[0], null).toString().contains("Friday out"));
	}

	/** A closed plan screen no longer hears the bus: a refused token logs out from the live screens only. */
	@Test
	public void closedPlanScreensLeaveTheBus() {
		String[] me = signIn("me@example.com", "Mia Hart");
		plan(me[0], "p1", "Friday out", new String[] {BRASS});
		// This controller is set up here to reach the members Intent, so the loop below does not
		// set it up again.
		ActivityController<?> plan = Robolectric.buildActivity(ItineraryDetailActivity.class, new Intent().putExtra("itinerary_id_extra", "p1")).setup();
		waitFor("plan detail", () -> texts(plan.get()).contains("Created by"));
		plan.get().findViewById(R.id.itinerary_panel).performClick();
		Intent members = shadowOf(plan.get()).getNextStartedActivity();
		for (ActivityController<?> c : Arrays.asList(plan, Robolectric.buildActivity(ItinerariesActivity.class),
				Robolectric.buildActivity(CreateNewItineraryActivity.class),
				Robolectric.buildActivity(ItineraryMembersActivity.class, members),
				Robolectric.buildActivity(AddToItineraryActivity.class, new Intent().putExtra("venue_id", BRASS)))) {
			// Every other screen is set up first, then checked once closed.
			assertLeavesTheBus(c == plan ? c : c.setup());
		}
	}

	/** A screen closed while its loading animation turns ends the animation's thread, which would otherwise turn for good. */
	@Test
	public void aClosedScreenEndsItsSpinner() {
		String[] me = signIn("me@example.com", "Mia Hart");
		plan(me[0], "p1", "Friday out", new String[] {BRASS});
		ActivityController<ItineraryDetailActivity> c = Robolectric.buildActivity(ItineraryDetailActivity.class,
				new Intent().putExtra("itinerary_id_extra", "p1")).setup();
		// Waiting until the load spinner is gone means the startLoading below starts the only
		// spinner thread.
		waitFor("the plan loaded", () -> c.get().getLoadingSpinner().getVisibility() == View.GONE);
		// The threads alive before the spinner starts are noted, so the new one can be told apart
		// by its class name ending in $LoadingThread.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		c.get().getLoadingSpinner().startLoading();
		List<Thread> spinning = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t) && t.getClass().getName().endsWith("$LoadingThread")) spinning.add(t);
		assertEquals(1, spinning.size());
		c.pause().stop().destroy();
		// Destroying the screen must end that thread; otherwise the wait fails.
		waitFor("the spinner's thread to end", () -> !spinning.get(0).isAlive());
	}

	/** A member sharing with no fix yet is not shown on a map; a members screen closed while loading stays quiet. */
	@Test
	public void memberWithoutLocationAndMembersClosedWhileLoading() {
		String[] me = signIn("me@example.com", "Mia Hart"), cy = register("cy@example.com", "Cy Reed");
		befriend(me, cy);
		// Toggling tracking with no time and no ping leaves cy sharing but with no location fix.
		call("GET", "/users/trackable/toggle", cy[0], null);
		plan(me[0], "p1", "Friday out", new String[] {BRASS}, Integer.parseInt(cy[1]));
		Activity plan = detail("p1");
		plan.findViewById(R.id.itinerary_panel).performClick();
		ActivityController<ItineraryMembersActivity> c = Robolectric.buildActivity(ItineraryMembersActivity.class,
				shadowOf(plan).getNextStartedActivity()).setup();
		Activity a = c.get();
		waitFor("members", () -> texts(a).contains("Cy Reed"));
		row(a.findViewById(R.id.recyclerview), "Cy Reed").performClick();
		// Tapping a member with no fix starts no map screen.
		assertNull(shadowOf(a).getNextStartedActivity());

		// crashesDuring returns the crashes caught, and "[]" means none happened.
		assertEquals("[]", crashesDuring(() -> {
			// Edit starts loading the friend list, and the screen is destroyed at once; a second
			// of wall time lets the late answer arrive at the closed screen.
			clickMenu(a, R.id.menu_edit);
			c.pause().stop().destroy();
			long until = System.currentTimeMillis() + 1000;
			waitFor("the friend list's answer", () -> System.currentTimeMillis() > until);
		}).toString());
	}

	/** A plan's venue row rebound to a venue without photo or coordinates keeps neither of the previous venue's. */
	@Test
	public void recycledVenueRowDropsThePreviousVenuesPhotoAndDistance() {
		Gson gson = new Gson();
		// Venue a has coordinates and a photo url, while b has neither, so binding b after a tests
		// what the row clears.
		ArrayList<ItineraryVenue> venues = new ArrayList<>(Arrays.asList(
				gson.fromJson("{id: 'a', name: 'A', location: {lat: 53.8, lon: -1.5}, photos: [{url: 'http://photos.example/a.jpg'}]}", ItineraryVenue.class),
				gson.fromJson("{id: 'b', name: 'B'}", ItineraryVenue.class)));
		// The adapter is built directly, with a listener that does nothing.
		ItineraryVenueListAdapter adapter = new ItineraryVenueListAdapter(RoarApplication.getInstance(), venues, v -> {}, 0, 0);
		Location here = new Location("gps");
		here.setLatitude(53.8);
		here.setLongitude(-1.5);
		// The current location equals venue a's position, so a's distance reads "0 m away".
		adapter.setCurrentLocation(here);
		RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RoarApplication.getInstance()), 0);
		ImageView photo = row.itemView.findViewById(R.id.row_location_imageview);
		TextView distance = row.itemView.findViewById(R.id.row_location_textview_distance);
		adapter.onBindViewHolder(row, 0);
		assertNotNull(photo.getDrawable());
		assertEquals("0 m away", distance.getText().toString());
		// The same holder rebound to b must lose a's photo and show that no location is available.
		adapter.onBindViewHolder(row, 1);
		assertNull(photo.getDrawable());
		assertEquals("Location not available", distance.getText().toString());
	}

	/** The rule the invite screen's group ticks rest on: a group is ticked when all its members are invited. */
	@Test
	public void groupIsContainedOnlyWhenAllItsMembersAre() {
		// Members 3 and 5 are all in {3, 5, 8}, so the group counts as contained; 5 is missing
		// from {3, 8}, so it does not.
		FriendGroup group = new Gson().fromJson("{\"user_ids\": [3, 5]}", FriendGroup.class);
		assertTrue(group.usersAreContainedInSet(new HashSet<>(Arrays.asList(3, 5, 8))));
		assertFalse(group.usersAreContainedInSet(new HashSet<>(Arrays.asList(3, 8))));
	}
}
