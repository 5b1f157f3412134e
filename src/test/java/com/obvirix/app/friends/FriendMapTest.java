/*
 * Drives the friend map flow against the test server, from the friend dialog's map button to the
 * tracking service that polls a friend's location. A friend turns tracking on and pings a
 * location, which lets the dialog show the map button. That button starts the map screen with the
 * coordinates as extras, and the map screen starts the tracking service. The tests run that
 * service by hand through Robolectric and register a Seen subscriber on the app's bus to catch the
 * location events it posts.
 */
package com.obvirix.app.friends;

import static com.obvirix.app.friends.FriendsTest.befriend;
import static com.obvirix.app.friends.FriendsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.FriendLocationUpdateEvent;
import com.obvirix.app.modules.friends.FriendsActivity;
import com.obvirix.app.modules.friends.map.FriendMapActivity;
import com.obvirix.app.network.FriendTrackingService;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class FriendMapTest extends JobTestSupport {

	/**
	 * Collects each location event posted on the bus while it is registered, so a test can wait
	 * until the list is non-empty and then read the coordinates.
	 */
	public static class Seen {
		final List<FriendLocationUpdateEvent> events = new ArrayList<>();

		@Subscribe
		public void on(FriendLocationUpdateEvent e) {
			events.add(e);
		}
	}

	@Test
	public void friendMapPollsTheFriendsLocation() {
		// signIn and register give each user as an array whose element 0 is the token to call as
		// that user and element 1 the user id used in paths and extras.
		String[] me = signIn("me@example.com", "Mia Hart"), cy = register("cy@example.com", "Cy Reed");
		befriend(me, cy);
		// The friend turns tracking on before pinging; in FriendsTest a friend who has not done so
		// gets no map button in the dialog.
		call("GET", "/users/trackable/toggle?time=8", cy[0], null);
		call("PUT", "/ping", cy[0], JsonBody.of("lat", 53.8, "lng", -1.55));

		Activity list = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		waitFor("friend row", () -> texts(list).contains("Cy Reed"));
		row(list.findViewById(R.id.friends_recycler_view), "Cy Reed").findViewById(R.id.row_friend_frame).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.dialog_map_button).isShown());
		dialog.findViewById(R.id.dialog_map_button).performClick();
		// The map button starts the map screen with the friend's latitude as a float extra: the
		// ping's 53.8 arrives as 53.8f, compared to within 0.0001.
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(53.8f, open.getFloatExtra("friend_lat_extra", 0), 0.0001f);

		ActivityController<FriendMapActivity> map = Robolectric.buildActivity(FriendMapActivity.class, open).setup();
		assertEquals("Find Friends", ((Toolbar) map.get().findViewById(R.id.toolbar)).getTitle().toString());
		// Robolectric only records a started service, so the Intent is kept to run the same
		// service by hand below.
		Intent poll = shadowOf(RoarApplication.getInstance()).getNextStartedService();
		assertEquals(FriendTrackingService.class.getName(), poll.getComponent().getClassName());

		// The friend moves; the service's next poll tells the map screen
		call("PUT", "/ping", cy[0], JsonBody.of("lat", 53.81, "lng", -1.56));
		// Registered before the service runs, so the first poll's event cannot be missed.
		Seen seen = new Seen();
		RoarApplication.getInstance().getBus().register(seen);
		// create then startCommand with start id 1 runs the service as a start would; the poll
		// answers later, hence the wait.
		Robolectric.buildService(FriendTrackingService.class, poll).create().startCommand(0, 1);
		waitFor("location update", () -> !seen.events.isEmpty());
		// The event carries the second ping, 53.81 and -1.56, not the 53.8 the map opened with.
		assertEquals(53.81f, seen.events.get(0).getLat(), 0.0001f);
		assertEquals(-1.56f, seen.events.get(0).getLng(), 0.0001f);

		// Tearing the map screen down must stop the service it started.
		map.pause().stop().destroy();
		assertEquals(FriendTrackingService.class.getName(), shadowOf(RoarApplication.getInstance()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aRestartedTrackingServicePollsOnlyTheNewFriend() {
		// cy and di get different locations (53.8 and 51.5), so each event's latitude tells which
		// friend was polled.
		String[] me = signIn("me@example.com", "Mia Hart"), cy = register("cy@example.com", "Cy Reed"), di = register("di@example.com", "Di Lowe");
		befriend(me, cy);
		befriend(me, di);
		for (String[] friend : new String[][] {cy, di}) call("GET", "/users/trackable/toggle?time=8", friend[0], null);
		call("PUT", "/ping", cy[0], JsonBody.of("lat", 53.8, "lng", -1.55));
		call("PUT", "/ping", di[0], JsonBody.of("lat", 51.5, "lng", -0.12));
		Seen seen = new Seen();
		RoarApplication.getInstance().getBus().register(seen);
		Intent track = new Intent(RoarApplication.getInstance(), FriendTrackingService.class);
		// The friend id extra is an int, parsed from the user's id string.
		org.robolectric.android.controller.ServiceController<FriendTrackingService> service = Robolectric
				.buildService(FriendTrackingService.class, track.putExtra("friend_tracking_service_friend_id", Integer.parseInt(cy[1])))
				.create().startCommand(0, 1);
		waitFor("Cy's location", () -> !seen.events.isEmpty());

		// Starting the same controller again with di's id and start id 2 acts as a restart with
		// new extras.
		service.withIntent(new Intent(track).putExtra("friend_tracking_service_friend_id", Integer.parseInt(di[1]))).startCommand(0, 2);
		// Clearing drops cy's earlier events, so each of the at least two later events must carry
		// di's latitude 51.5.
		seen.events.clear();
		waitFor("two more polls", () -> seen.events.size() >= 2);
		for (FriendLocationUpdateEvent e : seen.events) assertEquals(51.5f, e.getLat(), 0.0001f);
		service.destroy();
	}

	@Test
	public void theMapOpensWithoutExtrasAndLeavesTheBusWhenClosed() {
		signIn("me@example.com", "Mia Hart");
		// The map screen also opens with no location extras at all; its title must still show.
		ActivityController<FriendMapActivity> map = Robolectric.buildActivity(FriendMapActivity.class).setup();
		assertEquals("Find Friends", ((Toolbar) map.get().findViewById(R.id.toolbar)).getTitle().toString());
		assertLeavesTheBus(map);
	}
}
