/*
 * Robolectric tests for the venue profile screen and the screens it opens. They cover venue
 * details, follow and check-in round trips to the backend, and the share, call, website and map
 * intents. They also cover distance text from bus location events, the photo grid and full-screen
 * pager, and adding a venue to plans. The last tests check taps made before the venue loads, and
 * that sensors and the bus are released on close. open waits for a venue's text to show; started
 * pops the next intent the activity launched.
 */
package com.obvirix.app.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.LocationUpdateEvent;
import com.obvirix.app.modules.venueprofile.VenueProfileActivity;
import com.obvirix.app.modules.venueprofile.addtoitinerary.AddToItineraryActivity;
import com.obvirix.app.modules.venueprofile.venueimages.VenueImagesActivity;
import com.obvirix.app.modules.venueprofile.venueimages.bigimage.BigImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.HashSet;

public class VenueTest extends JobTestSupport {
	/**
	 * Backend ids of the two venues these tests open, shown as "Hop & Anchor" and "Velvet Room".
	 */
	static final String HOP = "5a1f0c2e9d3b4a0012c0a002", VELVET = "5a1f0c2e9d3b4a0012c0a003";

	static Activity open(String venueId, String shown) {
		Activity a = Robolectric.buildActivity(VenueProfileActivity.class,
				new Intent(RoarApplication.getInstance(), VenueProfileActivity.class).putExtra("venue_id", venueId)).setup().get();
		waitFor("venue details", () -> texts(a).contains(shown));
		return a;
	}

	/**
	 * Takes the next started intent off the queue, so each call sees a different one; it gives
	 * null when none is left.
	 */
	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void detailsFollowCheckInAndActions() {
		String[] me = signIn("me@example.com", "Mia Hart");
		Activity a = open(HOP, "Hop & Anchor");
		String shown = texts(a);
		for (String s : new String[] {"Bars", "3 Boar Lane, Leeds LS1 5DA", "None", "Tue", "12:00 - 23:00", "11:00 - 00:00",
				"0113 496 0102", "http://hop-anchor.example", "Craft beer pub with twenty taps.", "Quiz night"})
			assertTrue(s + " in " + shown, shown.contains(s));

		TextView follow = a.findViewById(R.id.button_venue_follow);
		follow.performClick();
		waitFor("followed", () -> follow.getText().toString().equals("Unfollow"));
		// After a follow, the venue must be the first entry the backend lists as followed.
		assertEquals(HOP, call("GET", "/venues/followed", me[0], null).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
		follow.performClick();
		waitFor("unfollowed", () -> follow.getText().toString().equals("Follow"));
		assertEquals(0, call("GET", "/venues/followed", me[0], null).getAsJsonArray("data").size());

		TextView checkIn = a.findViewById(R.id.button_venue_check_in);
		checkIn.performClick();
		waitFor("checked in", () -> checkIn.getText().toString().equals("Checked In"));
		// The newest check-in must record this venue's id.
		assertEquals(HOP, call("GET", "/users/checkins", me[0], null).getAsJsonObject("data").getAsJsonObject("checkins")
				.getAsJsonArray("data").get(0).getAsJsonObject().get("foursquare_id").getAsString());
		checkIn.performClick();
		// A second tap must report the existing check-in rather than make another.
		waitFor("already checked in", () -> texts(a).contains("You are already checked in here."));

		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
		// Share goes through a chooser; the real share intent is the chooser's EXTRA_INTENT.
		Intent share = started(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Check out Hop & Anchor: venues.example/venue?id=" + HOP, share.getStringExtra(Intent.EXTRA_TEXT));
		a.findViewById(R.id.button_call).performClick();
		// The dialled number is the displayed one with its spaces removed.
		assertEquals("tel:01134960102", started(a).getData().toString());
		waitFor("the click debounce to reset", () -> true);
		a.findViewById(R.id.button_website).performClick();
		assertEquals("http://hop-anchor.example", started(a).getData().toString());
		a.findViewById(R.id.button_view_on_map).performClick();
		// The map URI holds the venue's coordinates and a query of name and address joined by a
		// comma, URI-encoded.
		assertEquals("geo:53.79871,-1.54912?q=" + Uri.encode("Hop & Anchor,3 Boar Lane, Leeds LS1 5DA"), started(a).getData().toString());
	}

	/** The distance to the venue from each new fix: metres, tenths of a km under 10 km, whole km beyond. */
	@Test
	public void distanceFromEachNewFix() {
		signIn("me@example.com", "Mia Hart");
		Activity a = open(VELVET, "Velvet Room");
		TextView distance = a.findViewById(R.id.textview_location_distance_away);
		// Rows hold latitude, longitude and the expected text regex. From the first row, 0.0027°
		// of latitude is about 300 m, 0.04496° about 5.0 km, and 0.17987° about 20 km, one case
		// for each unit rule.
		String[][] fixes = {{"53.79420", "-1.54160", "0m away"}, {"53.79690", "-1.54160", "30\\dm away"},
				{"53.83916", "-1.54160", "5\\.0km away"}, {"53.97407", "-1.54160", "20km away"}};
		// A fix at another point is posted first, so each fix in the table is a change from the
		// previous one.
		RoarApplication.getInstance().getBus().post(new LocationUpdateEvent(ExploreTest.leeds(53.8, -1.5)));
		for (String[] fix : fixes) {
			// Otto delivers on the posting thread, so the text is updated by the time post
			// returns.
			RoarApplication.getInstance().getBus().post(new LocationUpdateEvent(ExploreTest.leeds(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]))));
			assertTrue(distance.getText() + " for " + fix[2], distance.getText().toString().matches(fix[2]));
		}
	}

	@Test
	public void photosGridAndFullScreenPager() {
		signIn("me@example.com", "Mia Hart");
		Activity a = open(VELVET, "Velvet Room");
		assertTrue(((TextView) a.findViewById(R.id.textview_venue_photo_count)).getText().toString().contains("3"));
		a.findViewById(R.id.cover_photos_1).performClick();
		Activity grid = Robolectric.buildActivity(VenueImagesActivity.class, started(a)).setup().get();
		GridView gridView = grid.findViewById(R.id.grid_view);
		assertEquals(3, gridView.getAdapter().getCount());
		// Item position 1 is the second photo, and the counter is one-based, so it shows "2/3".
		gridView.performItemClick(null, 1, 1);
		Intent toBig = started(grid);
		assertEquals(3, toBig.getStringArrayListExtra("photo_urls").size());
		Activity big = Robolectric.buildActivity(BigImageActivity.class, toBig).setup().get();
		assertEquals("2/3", ((TextView) big.findViewById(R.id.counter)).getText().toString());
		((ViewPager) big.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertEquals("3/3", ((TextView) big.findViewById(R.id.counter)).getText().toString());
	}

	@Test
	public void addVenueToPlan() {
		String[] me = signIn("me@example.com", "Mia Hart");
		String uuid = call("POST", "/itineraries", me[0], JsonBody.of("name", "Friday out")).getAsJsonObject("data").get("uuid").getAsString();
		Activity a = open(HOP, "Hop & Anchor");
		a.findViewById(R.id.button_venue_add_to_itinerary).performClick();
		Activity add = Robolectric.buildActivity(AddToItineraryActivity.class, started(a)).setup().get();
		waitFor("plan row", () -> texts(add).contains("Friday out"));
		// Ticks the only plan; pressing done must finish the screen at once while the add request
		// completes later.
		add.findViewById(R.id.itinerary_content).performClick();
		((Toolbar) add.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_done, 0);
		assertTrue(add.isFinishing());
		waitFor("venue in plan", () -> call("GET", "/itineraries/" + uuid, me[0], null).toString().contains(HOP));
	}

	@Test
	public void deletingASavedVenueMakesARequest() {
		// deleteSaved must build a request for any venue id without a backend call being made
		// here.
		assertNotNull(RoarApplication.getInstance().getApi().deleteSaved("v1"));
	}

	/** Ticks survive rows being recycled by scrolling, and are saved though the screen closes at once. */
	@Test
	public void addVenueToOneOfManyPlansAfterScrolling() {
		String[] me = signIn("me@example.com", "Mia Hart");
		// Twelve plans make the list long enough that scrolling recycles the first row.
		for (int i = 1; i <= 12; i++) call("POST", "/itineraries", me[0], JsonBody.of("name", "Plan " + i));
		ActivityController<AddToItineraryActivity> c = Robolectric.buildActivity(AddToItineraryActivity.class,
				new Intent().putExtra("venue_id", HOP)).setup();
		RecyclerView rows = c.get().findViewById(R.id.recyclerview_add_to_itinerary);
		waitFor("plan rows", () -> rows.getChildCount() > 0);
		String ticked = ((TextView) rows.getChildAt(0).findViewById(R.id.textview_itinerary_name)).getText().toString();
		rows.getChildAt(0).findViewById(R.id.itinerary_content).performClick();
		// Scrolling to the end and back rebinds the first row, so the tick must come from stored
		// state, not the old view.
		rows.scrollBy(0, 10000);
		rows.scrollBy(0, -10000);
		assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
		((Toolbar) c.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_done, 0);
		// The screen is closed right after done, and the addition must still reach the backend.
		c.pause().stop().destroy();
		waitFor("venue in plan", () -> call("GET", "/itineraries", me[0], null).toString().contains(HOP));
		JsonArray plans = call("GET", "/itineraries", me[0], null).getAsJsonArray("data");
		for (int i = 0; i < plans.size(); i++) {
			JsonObject plan = plans.get(i).getAsJsonObject();
			// Each plan must contain the venue exactly when it is the ticked plan; the plan name
			// is the failure message.
			assertEquals(plan.get("name").getAsString(), plan.get("name").getAsString().equals(ticked), plan.toString().contains(HOP));
		}
	}

	/** Share and the cover photos, tapped while the venue is loading, say so. */
	@Test
	public void tapsBeforeTheVenueLoads() {
		signIn("me@example.com", "Mia Hart");
		ActivityController<VenueProfileActivity> c = Robolectric.buildActivity(VenueProfileActivity.class,
				new Intent(RoarApplication.getInstance(), VenueProfileActivity.class).putExtra("venue_id", HOP)).create();
		Activity a = c.get();
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
		a.findViewById(R.id.cover_photos_1).performClick();
		// Neither tap starts an activity before the venue has loaded.
		assertNull(started(a));
		c.start().resume().visible();
		waitFor("the message", () -> texts(a).contains("This venue has not loaded yet."));
	}

	/** A website no app can open is reported; a closed venue screen lets go of the compass sensors and the bus. */
	@Test
	public void websiteWithNoAppAndClosedScreenReleases() {
		signIn("me@example.com", "Mia Hart");
		ShadowSensorManager sensors = shadowOf((SensorManager) RoarApplication.getInstance().getSystemService(Context.SENSOR_SERVICE));
		// Both sensors are added so that the compass can register its listener.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		ActivityController<VenueProfileActivity> c = Robolectric.buildActivity(VenueProfileActivity.class,
				new Intent(RoarApplication.getInstance(), VenueProfileActivity.class).putExtra("venue_id", HOP)).setup();
		Activity a = c.get();
		waitFor("venue details", () -> texts(a).contains("Hop & Anchor"));
		// Duplicates are removed before counting, so one listener object covering both sensors
		// counts as 1.
		assertEquals(1, new HashSet<>(sensors.getListeners()).size());
		// With this set, Robolectric makes startActivity throw ActivityNotFoundException when no
		// activity resolves the intent.
		shadowOf(RoarApplication.getInstance()).checkActivities(true);
		a.findViewById(R.id.button_website).performClick();
		waitFor("the message", () -> texts(a).contains("No app can open this website"));

		assertLeavesTheBus(c);
		// Closing the screen must also unregister every sensor listener.
		assertTrue(sensors.getListeners().isEmpty());
	}
}
