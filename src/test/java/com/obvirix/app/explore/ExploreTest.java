/*
 * Robolectric tests for the explore screen, run against the backendstub server through call and
 * signIn. Each test sets location permission and the GPS provider, builds MainActivity, and then
 * checks the rendered text, a venue list, started intents, or backend state read back over HTTP.
 * The helpers build GPS fixes and switch location access on or off. They find a venue list by
 * walking the view tree and flattening its text, and simulate a pull-down drag. Several helpers
 * are package or public static because SearchTest and VenueTest reuse them.
 */
package com.obvirix.app.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.venue.Venue;
import com.obvirix.app.modules.explore.list.ExploreListAdapter;
import com.obvirix.app.modules.login.LoginActivity;
import com.obvirix.app.modules.main.MainActivity;
import com.obvirix.app.modules.venueprofile.VenueProfileActivity;
import com.obvirix.app.events.LocationUpdateEvent;
import com.obvirix.app.network.HeartbeatService;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backendstub.Backend;

public class ExploreTest extends JobTestSupport {

	/** A GPS fix at the given place. */
	public static Location leeds(double lat, double lon) {
		// Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix
		// carries a current age whichever clock a reader uses.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	/**
	 * Passing false for permission grants nothing rather than revoking, so it depends on the
	 * permission not having been granted earlier in the test. The GPS provider flag is set in both
	 * cases.
	 */
	static void allowLocation(boolean permission, boolean gps) {
		RoarApplication app = RoarApplication.getInstance();
		if (permission) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
	}

	/** The explore venue list that shows the given venue. */
	static RecyclerView list(Activity main, String firstVenue) {
		// Several RecyclerViews can share the id that lists matches, so the venue name picks one;
		// the first match in depth-first order wins.
		for (RecyclerView list : lists(main.getWindow().getDecorView())) {
			if (textsOf(list).contains(firstVenue)) return list;
		}
		// No list with that text is a test failure, not a null result.
		throw new AssertionError("no list with " + firstVenue);
	}

	private static List<RecyclerView> lists(View v) {
		List<RecyclerView> out = new ArrayList<>();
		// A matching RecyclerView is a ViewGroup too, so the next check still searches its
		// children.
		if (v instanceof RecyclerView && v.getId() == R.id.friends_recycler_view) out.add((RecyclerView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(lists(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/**
	 * Depth-first text of every TextView under v, each followed by a newline, so views adjacent in
	 * tree order match patterns like "Restaurants\nClubs\nBars".
	 */
	public static String textsOf(View v) {
		StringBuilder out = new StringBuilder();
		if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(textsOf(((ViewGroup) v).getChildAt(i)));
		return out.toString();
	}

	@Test
	public void exploreTabsVenuesByLocationAndPing() {
		// The first element of the returned array is used as the token for later call requests.
		String[] me = signIn("me@example.com", "Mia Hart");
		allowLocation(true, true);
		// Sharing is switched on before Main starts; the test later reads the stored ping back
		// from this profile's track.
		call("GET", "/users/trackable/toggle?time=8", me[0], null);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The category tabs must appear as adjacent text views in this order; the full text is the
		// failure message.
		assertTrue(texts(main), texts(main).contains("Restaurants\nClubs\nBars"));
		assertTrue(texts(main).contains("Edit Categories"));

		// Starting Main with location allowed must have asked for HeartbeatService. Robolectric
		// only records started services, so the test then builds and starts the service itself.
		Intent service = shadowOf(RoarApplication.getInstance()).getNextStartedService();
		assertEquals(HeartbeatService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(HeartbeatService.class, service).create().startCommand(0, 1);
		// The shadow LocationManager hands this fix to the listeners registered with it, which
		// here includes the running heartbeat.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(leeds(53.7996, -1.5451));

		waitFor("restaurants near the fix", () -> texts(main).contains("Olive & Ember"));
		RecyclerView restaurants = list(main, "Olive & Ember");
		// (?s) lets .* cross the newlines that textsOf inserts, so the name must be followed
		// directly by a line such as "240 m away".
		assertTrue(textsOf(restaurants), textsOf(restaurants).matches("(?s).*Olive & Ember\n\\d+ m away.*"));
		assertFalse(textsOf(restaurants).contains("Velvet Room"));
		// Polls the profile until the heartbeat's ping has turned track.location into a JSON
		// object.
		waitFor("ping stored", () -> call("GET", "/profile", me[0], null).getAsJsonObject("data")
				.getAsJsonObject("track").get("location").isJsonObject());
		// The stored latitude must equal the simulated fix within 1e-6 degrees.
		assertEquals(53.7996, call("GET", "/profile", me[0], null).getAsJsonObject("data").getAsJsonObject("track")
				.getAsJsonObject("location").get("lat").getAsDouble(), 1e-6);
	}

	/**
	 * Otto subscriber that records, in order, every LocationUpdateEvent posted on the application
	 * bus.
	 */
	public static class Fixes {
		final List<LocationUpdateEvent> seen = new ArrayList<>();

		@Subscribe
		public void on(LocationUpdateEvent e) {
			seen.add(e);
		}
	}

	@Test
	public void aHeartbeatStartedTwiceSendsEachFixOnceAndStopsWhole() {
		signIn("me@example.com", "Mia Hart");
		allowLocation(true, true);
		Fixes fixes = new Fixes();
		RoarApplication.getInstance().getBus().register(fixes);
		// The same service receives two start commands, with ids 1 and 2, before any fix arrives.
		ServiceController<HeartbeatService> beat = Robolectric.buildService(HeartbeatService.class).create().startCommand(0, 1).startCommand(0, 2);
		LocationManager gps = (LocationManager) RoarApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).simulateLocation(leeds(53.7996, -1.5451));
		waitFor("the fix", () -> !fixes.seen.isEmpty());
		// Exactly one event for one fix: a second start must not register a second location
		// listener.
		assertEquals(1, fixes.seen.size());

		beat.destroy();
		// Running the main looper 11 seconds ahead flushes delayed callbacks posted before or
		// during destroy, so a listener re-registered late would catch the next fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		shadowOf(gps).simulateLocation(leeds(53.8, -1.55));
		shadowOf(Looper.getMainLooper()).idle();
		// The count is still 1, so the destroyed service delivered nothing for the second fix.
		assertEquals(1, fixes.seen.size());
	}

	@Test
	public void noPermissionAndNoGpsPages() {
		signIn("me@example.com", "Mia Hart");
		allowLocation(false, true);
		// With the rationale flag set, Main shows the explanation page instead of asking at once.
		shadowOf(RoarApplication.getInstance().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(texts(main).contains("Allow location access to see what is nearby."));
		assertFalse(texts(main).contains("Edit Categories"));
		// On the no-permission page, the shared no-service button asks for the fine-location
		// permission.
		main.findViewById(R.id.button_no_service).performClick();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

		allowLocation(true, false);
		// By now the permission is granted but GPS is off. Request code 111 is answered with empty
		// arrays, as if the dialog were dismissed, and the fragments must re-check and switch to
		// the GPS-off page.
		main.getSupportFragmentManager().getFragments().forEach(f -> f.onRequestPermissionsResult(111, new String[0], new int[0]));
		assertTrue(texts(main).contains("Location services are turned off."));
		// On the GPS-off page the same button opens the system location settings instead.
		main.findViewById(R.id.button_no_service).performClick();
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

		allowLocation(true, true);
		// Coming back from settings with GPS now on must hide the no-service page and show the
		// categories.
		shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
		assertFalse(main.findViewById(R.id.no_service_page).isShown());
		assertTrue(texts(main).contains("Edit Categories"));
	}

	@Test
	public void aPermanentRefusalShowsTheNoPermissionPageInsteadOfAskingAgain() {
		signIn("me@example.com", "Mia Hart");
		allowLocation(false, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no rationale due, Main requests the permission as soon as it is set up.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		// refused for good: no rationale is due, and a new request would be refused at once
		main.getSupportFragmentManager().getFragments().forEach(f -> f.onRequestPermissionsResult(111,
				new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {-1}));
		// A grant result of -1 is PackageManager.PERMISSION_DENIED; the screen must fall back to
		// the same page as in the rationale case.
		assertTrue(texts(main).contains("Allow location access to see what is nearby."));
	}

	@Test
	public void deepLinkOpensVenueThroughMain() {
		signIn("me@example.com", "Mia Hart");
		allowLocation(true, true);
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://venues.example/venue?id=5a1f0c2e9d3b4a0012c0a003"));
		// The link, pinned to the app's package, resolves to LoginActivity, so venue links enter
		// through login.
		assertEquals(LoginActivity.class.getName(), RoarApplication.getInstance().getPackageManager().resolveActivity(link.setPackage(RoarApplication.getInstance().getPackageName()), 0).activityInfo.name);
		Activity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
		// Login starts Main asynchronously, so the test polls for the started intent.
		waitFor("main started", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent toMain = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		// Main is built from Login's intent, which must still carry the link; Main then at once
		// opens the venue profile with the link's id.
		Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		Intent toVenue = shadowOf(main).getNextStartedActivity();
		assertEquals(VenueProfileActivity.class.getName(), toVenue.getComponent().getClassName());
		assertEquals("5a1f0c2e9d3b4a0012c0a003", toVenue.getStringExtra("venue_id"));
	}

	/** Opens Explore with a known location; answers the Bars list once it shows its first page. */
	static RecyclerView barsList(Activity[] main) {
		allowLocation(true, true);
		RoarApplication.getInstance().getApi().setLastKnownLocation(leeds(53.7965, -1.5438));
		main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("bars", () -> texts(main[0]).contains("The Brass Lantern"));
		return list(main[0], "The Brass Lantern");
	}

	@Test
	public void pagingLoadsTheNextPageAtTheEnd() {
		signIn("me@example.com", "Mia Hart");
		Activity[] main = new Activity[1];
		RecyclerView bars = barsList(main);
		assertEquals(5, bars.getAdapter().getItemCount()); // header and the first 4 of 5 bars
		// A scroll far past the end reaches the last row, which must request page 2.
		bars.scrollBy(0, 10000);
		// 6 is the header plus all 5 bars.
		waitFor("page 2", () -> bars.getAdapter().getItemCount() == 6);
		bars.scrollBy(0, 10000);
		waitFor("idle", () -> true);
		// A second scroll to the end must not add rows once the last page is in.
		assertEquals(6, bars.getAdapter().getItemCount());
	}

	@Test
	public void pullToRefreshRequestsTheListAgain() {
		signIn("me@example.com", "Mia Hart");
		Activity[] main = new Activity[1];
		RecyclerView bars = barsList(main);
		// The list's parent receives the drag gestures.
		View pull = (View) bars.getParent();
		// the user has moved to the far end of town: a new list is sorted from there
		RoarApplication.getInstance().getApi().setLastKnownLocation(leeds(53.8051, -1.5523));
		// A 40 dp pull is too short to refresh, so the order still reflects the first location.
		drag(pull, 40);
		waitFor("idle", () -> true);
		assertEquals("The Brass Lantern", first(bars));
		// A 200 dp pull refreshes, and the new location sorts a different bar first.
		drag(pull, 200);
		waitFor("refreshed", () -> first(bars).equals("Hop & Anchor"));
	}

	@Test
	public void aFailedNextPageLoadsOnTheNextScroll() throws java.io.IOException {
		signIn("me@example.com", "Mia Hart");
		Activity[] main = new Activity[1];
		RecyclerView bars = barsList(main);
		Backend.stop();
		bars.scrollBy(0, 10000);
		// The failed request is detected by its log line under the "ROAR APP" tag.
		waitFor("the failed page", () -> ShadowLog.getLogsForTag("ROAR APP").stream().anyMatch(l -> l.msg.startsWith("Got error")));
		startBackend();
		signIn("me@example.com", "Mia Hart");
		// Scrolling back a little and then to the end again must retry the page that failed, not
		// leave paging stuck.
		bars.scrollBy(0, -50);
		bars.scrollBy(0, 10000);
		waitFor("page 2", () -> bars.getAdapter().getItemCount() == 6);
	}

	/** A venue with neither photo nor coordinates. */
	public static Venue popUp() {
		// Gson fills only the name; the photo and coordinate fields keep their Java defaults.
		return new Gson().fromJson("{\"name\":\"Pop-up Bar\"}", Venue.class);
	}

	/** Fails if the list's row for popUp() shows a photo or a distance, as a row bound before to another venue would. */
	public static void assertPopUpRowBlank(RecyclerView list) {
		waitFor("the pop-up row", () -> textsOf(list).contains("Pop-up Bar"));
		// After setLocations with a single venue, the last child is taken to be that venue's row.
		View row = list.getChildAt(list.getChildCount() - 1);
		TextView distance = row.findViewById(R.id.row_location_textview_distance);
		// The distance counts as blank if it is hidden or its text is empty.
		assertTrue(distance.getText().toString(), !distance.isShown() || distance.getText().length() == 0);
		assertNull(((ImageView) row.findViewById(R.id.row_location_imageview)).getDrawable());
	}

	@Test
	public void aRowReboundToAVenueWithoutPhotoOrCoordinatesKeepsNoneOfTheLast() {
		signIn("me@example.com", "Mia Hart");
		// barsList first binds the rows to real bars, so the single pop-up row reuses a row that
		// already showed a photo and a distance.
		RecyclerView bars = barsList(new Activity[1]);
		((ExploreListAdapter) bars.getAdapter()).setLocations(Collections.singletonList(popUp()));
		assertPopUpRowBlank(bars);
	}

	static String first(RecyclerView list) {
		// Index 0 of the adapter's locations is the first venue; the header row counted by
		// getItemCount is not in this list.
		return ((ExploreListAdapter) list.getAdapter()).getLocations().get(0).getName();
	}

	/** DOWN, MOVEs down by the given dp, UP. */
	static void drag(View v, int dp) {
		// dp is converted to pixels by screen density, and the drag runs down the view's
		// horizontal centre from y = 10.
		float px = dp * v.getResources().getDisplayMetrics().density, x = v.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		// Ten moves 10 ms apart, each a tenth further, with UP at 120 ms. At density 1, a 40 dp
		// drag moves through y = 14, 18, … 50 and releases at 50.
		for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + px * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 10 + px, 0));
	}
}
