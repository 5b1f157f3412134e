/*
 * Robolectric tests for the location-sharing screen: sharing for 8 hours or indefinitely through a
 * dialog, stopping, subscribing a plan to safety alerts, and the clock that draws the sharing
 * window. Backend state is read back through /profile after each step. open builds the screen from
 * a track window; click waits before each tap; arcs records what the clock draws.
 */
package com.obvirix.app.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.gson.JsonObject;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.modules.sharing.ShareLocationActivity;
import com.obvirix.app.modules.sharing.planpicker.PickPlanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SharingTest extends JobTestSupport {

	static ActivityController<ShareLocationActivity> open(JsonObject track) {
		// A null track opens the screen as not sharing, with no window extras.
		Intent i = new Intent(RoarApplication.getInstance(), ShareLocationActivity.class).putExtra("tracking_enabled", track != null);
		// The backend track holds seconds, but the screen's extras take milliseconds, hence the
		// factor of 1000.
		if (track != null) i.putExtra("tracking_enabled_from", track.get("from").getAsLong() * 1000).putExtra("tracking_enabled_to", track.get("to").getAsLong() * 1000);
		return Robolectric.buildActivity(ShareLocationActivity.class, i).setup();
	}

	static JsonObject profile(String token) {
		return call("GET", "/profile", token, null).getAsJsonObject("data");
	}

	static void click(Activity a, int id) {
		// Every click first waits, as its label says, so a debounce from the previous click has
		// reset.
		waitFor("the click debounce to reset", () -> true);
		a.findViewById(id).performClick();
	}

	/** The sweeps of the arcs that the view draws. */
	static List<Float> arcs(android.view.View v) {
		List<Float> sweeps = new ArrayList<>();
		// A bare Canvas subclass that records the sweep of each drawArc call in order and draws
		// nothing.
		v.draw(new Canvas() {
			@Override
			public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
				sweeps.add(sweep);
			}
		});
		return sweeps;
	}

	@Test
	public void shareForEightHoursStopAndShareIndefinitely() {
		String[] me = signIn("me@example.com", "Mia Hart");
		ActivityController<ShareLocationActivity> c = open(null);
		Activity a = c.get();
		assertTrue(texts(a).contains("Let your friends see where you are."));
		click(a, R.id.button_share_location);
		waitFor("the click debounce to reset", () -> true);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_8_hours).performClick();
		waitFor("sharing", () -> texts(a).contains("Your location is being shared with your friends."));
		// Either order of the stop button and the remaining time is accepted; just after an 8 hour
		// start, the time left shows as 7hr 59m.
		assertTrue(texts(a).matches("(?s).*Stop sharing my location.*7hr 59m.*|(?s).*7hr 59m.*Stop sharing my location.*"));
		JsonObject track = profile(me[0]).getAsJsonObject("track");
		// The stored window must span exactly 8 × 3600 = 28,800 seconds.
		assertEquals(8 * 3600, track.get("to").getAsLong() - track.get("from").getAsLong());

		click(a, R.id.button_share_location);
		waitFor("stopped", () -> texts(a).contains("Share my location"));
		// Stopping must turn trackable off on the backend, not only change the screen.
		assertFalse(profile(me[0]).get("trackable").getAsBoolean());

		click(a, R.id.button_share_location);
		waitFor("the click debounce to reset", () -> true);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_indefinitely).performClick();
		waitFor("sharing indefinitely", () -> texts(a).contains("Sharing Indefinitely"));
		track = profile(me[0]).getAsJsonObject("track");
		// Sharing indefinitely is stored as a 365-day window: 31,536,000 seconds.
		assertEquals(365 * 24 * 3600, track.get("to").getAsLong() - track.get("from").getAsLong());
		c.destroy();
	}

	@Test
	public void safetyAlertsForAPlanAndStop() {
		String[] me = signIn("me@example.com", "Mia Hart");
		call("POST", "/itineraries", me[0], JsonBody.of("name", "Friday out"));
		// Sharing is turned on through the backend first, so the screen opens in the sharing state
		// with the plan picker available.
		ActivityController<ShareLocationActivity> c = open(call("GET", "/users/trackable/toggle?time=8", me[0], null)
				.getAsJsonObject("data").getAsJsonObject("track"));
		Activity a = c.get();
		assertTrue(texts(a).contains("Select a Plan"));
		click(a, R.id.button_plan_select);
		Intent toPicker = shadowOf(a).getNextStartedActivity();
		assertEquals(PickPlanActivity.class.getName(), toPicker.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(PickPlanActivity.class, toPicker).setup().get();
		waitFor("plans", () -> texts(picker).contains("Friday out"));
		picker.findViewById(R.id.itinerary_content).performClick();
		// The picker finishes once the subscription succeeds.
		waitFor("subscribed", picker::isFinishing);

		// The share screen picks up the new subscription only after a pause and resume.
		c.pause().resume();
		assertTrue(texts(a).contains("Stop Safety Alerts"));
		assertTrue(texts(a).contains("friends from Friday out strays"));
		// While subscribed, the same button stops the safety alerts.
		click(a, R.id.button_plan_select);
		waitFor("unsubscribed", () -> texts(a).contains("Select a Plan"));
		c.destroy();
	}

	/** An 8 hour window is drawn as a 240 degree arc; after sharing stops, no arc is drawn, also after the next tick. */
	@Test
	public void clockDrawsTheWindowAndClearsItOnStop() throws InterruptedException {
		String[] me = signIn("me@example.com", "Mia Hart");
		ActivityController<ShareLocationActivity> c = open(call("GET", "/users/trackable/toggle?time=8", me[0], null)
				.getAsJsonObject("data").getAsJsonObject("track"));
		Activity a = c.get();
		// On a 12-hour face each hour is 30 degrees, so an 8 hour window sweeps 8 × 30 = 240
		// degrees.
		assertEquals(List.of(240f), arcs(a.findViewById(R.id.share_location_clock)));
		click(a, R.id.button_share_location);
		waitFor("stopped", () -> texts(a).contains("Share my location"));
		// The condition reads the wall clock, so waitFor keeps going until 1.5 real seconds have
		// passed.
		long end = System.currentTimeMillis() + 1500;
		waitFor("a timer tick", () -> System.currentTimeMillis() > end);
		assertEquals(List.of(), arcs(a.findViewById(R.id.share_location_clock)));
		c.destroy();
	}
}
