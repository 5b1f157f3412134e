/*
 * Checks the profile tab of MainActivity, the following list, a presenter outliving its screen,
 * and the category editor, each after seeding the backend with call. Lists are inspected through
 * row, which walks only the attached children of a RecyclerView and matches a descendant TextView
 * by exact text through the recursive shows. dragDown builds a touch gesture from MotionEvents
 * through touch, aimed at the centre of a row's reorder handle, so the list's own drag handling
 * does the reordering. Time zone defaults and Rx scheduler hooks are changed only inside try
 * blocks and restored in finally.
 */
package com.obvirix.app.profile;

import static com.obvirix.app.login.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.events.LocationUpdateEvent;
import com.obvirix.app.explore.ExploreTest;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.models.user.User;
import com.obvirix.app.modules.following.FollowedListAdapter;
import com.obvirix.app.modules.following.FollowingActivity;
import com.obvirix.app.modules.following.FollowingModel;
import com.obvirix.app.modules.following.FollowingPresenter;
import com.obvirix.app.modules.main.MainActivity;
import com.obvirix.app.modules.profile.VenueListAdapter;
import com.obvirix.app.modules.select_categories.CategorySelectionActivity;
import com.obvirix.app.views.CategorySelectionView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import backendstub.Backend;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Jobs 7 and 11: the profile tab (counts, info line, check-in history, sharing) with the following list, and categories. */
public class ProfileTest extends JobTestSupport {
	private static final String LANTERN = "5a1f0c2e9d3b4a0012c0a001";

	/** The row of a list that shows the given text. */
	private static View row(RecyclerView list, String text) {
		// Only children currently laid out are searched, so the wanted row must be on screen. A
		// missing row fails the test with its text.
		for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
		throw new AssertionError("no row " + text);
	}

	private static boolean shows(View view, String text) {
		// A match needs the whole text to be equal. The search goes depth first through every
		// nested group.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
		return false;
	}

	private static void touch(View view, long down, int action, float x, float y) {
		// All events of one gesture share the down time passed in, while each event time is the
		// current one. The event is recycled after dispatch because obtain takes it from a pool.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Advancing the main looper 50 ms after each event lets the list handle it before the next
		// event arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Drags a row of the list by its reorder handle one and a half rows down and lets it settle. */
	private static void dragDown(RecyclerView list, View row) {
		View handle = row.findViewById(R.id.reorder);
		int[] at = new int[2], listAt = new int[2];
		handle.getLocationInWindow(at);
		list.getLocationInWindow(listAt);
		// The list's window position is subtracted so the point is in the list's own coordinates,
		// and half the handle's size puts it at the handle's centre. For example, a 48 by 48
		// handle at (700, 500) in a list at (0, 200) gives (724, 324).
		float x = at[0] - listAt[0] + handle.getWidth() / 2f, y = at[1] - listAt[1] + handle.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(list, down, MotionEvent.ACTION_DOWN, x, y);
		// Six moves of a quarter row each reach 1.5 rows. With a 100 px row they land 25, 50, 75,
		// 100, 125 and 150 px below the start, so the row passes the next one gradually.
		for (int step = 1; step <= 6; step++) touch(list, down, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * step / 4f);
		touch(list, down, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.5f);
		// Two seconds of looper time let the dropped row settle before the order is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void profileTabShowsCountsInfoHistoryAndSharingThenTheFollowingListUnfollows() {
		TimeZone zone = TimeZone.getDefault();
		DateTimeZone jodaZone = DateTimeZone.getDefault();
		// The JDK and Joda defaults are both set to the same zone, so the screen's formatting and
		// DateTime.now below agree. finally restores the saved zones for other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tokyo"));
		try {
			String[] me = signIn("mia@example.com", "Mia Hart");
			call("POST", "/users/checkins", me[0], JsonBody.of("venue_id", LANTERN));
			call("PUT", "/venues/follow/" + LANTERN, me[0], null);
			// time=8 asks for eight hours of location sharing, which the share intent's window is
			// checked against below.
			call("GET", "/users/trackable/toggle?time=8", me[0], null);
			// Taken after the check-in, so it can be compared with the time the history row shows.
			DateTime checkedIn = DateTime.now();
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
			RecyclerView history = main.findViewById(R.id.checkins_recycler_view);
			// Waiting for both the following count and one history row makes sure profile and
			// history have loaded before the texts are read.
			waitFor("profile and history", () -> texts(main).contains("1 Following") && history.getChildCount() == 1);

			String shown = texts(main);
			// The expected age is counted in whole years since the birthday and worked out on each
			// run, so the check keeps holding as the date moves on.
			int age = Period.between(LocalDate.of(1990, 5, 4), LocalDate.now()).getYears();
			for (String text : new String[] {"Mia Hart", age + " years old, female", "0 Friends", "0 Plans", "Stop sharing my location"}) {
				assertTrue(text + " in " + shown, shown.contains(text));
			}
			String time = ((TextView) row(history, "The Brass Lantern").findViewById(R.id.history_time_text)).getText().toString();
			// The row shows minutes only, so either the minute read above or the next one is
			// accepted. This covers a minute boundary crossed while the screen loaded.
			assertTrue(time, time.equals(checkedIn.toString("dd MMM 'at' HH:mm")) || time.equals(checkedIn.plusMinutes(1).toString("dd MMM 'at' HH:mm")));

			click(main.findViewById(R.id.button_share_location));
			Intent share = shadowOf(main).getNextStartedActivity();
			assertTrue(share.getBooleanExtra("tracking_enabled", false));
			// The sharing window must span 8 × 3600 × 1000 = 28,800,000 ms, the eight hours asked
			// for above.
			assertEquals(8 * 3600 * 1000L, share.getLongExtra("tracking_enabled_to", 0) - share.getLongExtra("tracking_enabled_from", 0));

			click(main.findViewById(R.id.textview_profile_item_following_count));
			Intent toFollowing = shadowOf(main).getNextStartedActivity();
			assertEquals(FollowingActivity.class.getName(), toFollowing.getComponent().getClassName());
			Activity following = Robolectric.buildActivity(FollowingActivity.class, toFollowing).setup().get();
			RecyclerView list = following.findViewById(R.id.friends_recycler_view);
			waitFor("followed venue", () -> list.getChildCount() == 1);
			click(row(list, "The Brass Lantern").findViewById(R.id.row_location_frame));
			// The row's dialog offers unfollowing. Afterwards the list must be empty, the empty
			// text must show, and the server must agree.
			click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_unfollow));
			waitFor("empty list", () -> list.getChildCount() == 0 && texts(following).contains("You are not following any venues yet."));
			assertEquals(0, call("GET", "/venues/followed", me[0], null).getAsJsonArray("data").size());
		} finally {
			TimeZone.setDefault(zone);
			DateTimeZone.setDefault(jodaZone);
		}
	}

	@Test
	public void noGenderShowsTheAgeAloneAndReboundRowsKeepNoOtherVenuesPhotoOrDistance() {
		RoarApplication app = RoarApplication.getInstance();
		// Signs in by hand and saves a User without a gender, so the info line must show the age
		// alone.
		JsonObject data = call("POST", "/auth", null, JsonBody.of("email", "kit@example.com", "password", "secret1", "device_id", "device")).getAsJsonObject("data");
		String token = data.get("token").getAsString();
		call("PUT", "/profile", token, JsonBody.of("name", "Kit Vale", "birthday", "1990-05-04"));
		new SharedPreferenceHelper(app).saveUser(new User("Kit Vale", null, "1990-05-04", token, null, null, "device",
				data.getAsJsonObject("user").get("id").getAsInt(), true, null));
		app.getApi().setToken(token);
		call("POST", "/users/checkins", token, JsonBody.of("venue_id", LANTERN));
		call("PUT", "/venues/follow/" + LANTERN, token, null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
		// A location event on the app's bus gives the rows a position to measure distance from.
		// The wait ends once a distance text appears.
		app.getBus().post(new LocationUpdateEvent(ExploreTest.leeds(53.7965, -1.5438)));
		RecyclerView history = main.findViewById(R.id.checkins_recycler_view);
		waitFor("history with distance", () -> ExploreTest.textsOf(history).contains("m away"));
		int age = Period.between(LocalDate.of(1990, 5, 4), LocalDate.now()).getYears();
		assertEquals(age + " years old", ((TextView) main.findViewById(R.id.user_info)).getText().toString());

		((VenueListAdapter) history.getAdapter()).setLocations(Collections.singletonList(ExploreTest.popUp()));
		// The history's holder was bound to a real venue with a photo and distance. It is now
		// bound to the venue from ExploreTest.popUp and checked with assertPopUpRowBlank.
		ExploreTest.assertPopUpRowBlank(history);

		Activity following = Robolectric.buildActivity(FollowingActivity.class).setup().get();
		RecyclerView list = following.findViewById(R.id.friends_recycler_view);
		waitFor("followed venue", () -> ExploreTest.textsOf(list).contains("m away"));
		((FollowedListAdapter) list.getAdapter()).setData(new ArrayList<>(Collections.singletonList(ExploreTest.popUp())), app.getApi().getLastKnownLocation());
		// The following list is bound again the same way, with the API's last known location.
		ExploreTest.assertPopUpRowBlank(list);
	}

	/** The followed venues, and then a failure to fetch them, arrive after the screen has gone (its activity collected). */
	@Test
	public void followedVenuesArrivingAfterTheScreenHasGoneCrashNothing() {
		signIn("mia@example.com", "Mia Hart");
		// With the IO scheduler replaced by Schedulers.immediate, each fetch runs on the calling
		// thread. RxJavaHooks.reset in finally removes the hook for other tests.
		RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
		try {
			// The result of crashesDuring must print as an empty list, so nothing it records may
			// happen.
			assertEquals("[]", crashesDuring(() -> {
				// The presenter is built with null as its first argument, as the method comment
				// describes for a screen that is gone.
				FollowingPresenter gone = new FollowingPresenter(null, RoarApplication.getInstance().getApi(), RoarApplication.getInstance().getBus());
				gone.setModel(new FollowingModel(gone));
				gone.init();
				shadowOf(Looper.getMainLooper()).idle();
				// Stopping the backend makes the second init's fetch fail, so the error path also
				// runs with no screen.
				Backend.stop();
				gone.init();
				shadowOf(Looper.getMainLooper()).idle();
			}).toString());
		} finally {
			RxJavaHooks.reset();
		}
	}

	@Test
	public void categoriesMoveBetweenListsReorderByDragAndSave() {
		String[] me = signIn("mia@example.com", "Mia Hart");
		// Three categories are saved first, so the editor opens with three selected and three
		// others.
		call("PUT", "/profile/categories", me[0], JsonBody.of("categories", new Category[] {new Category("Bars", "bars"),
				new Category("Clubs", "clubs"), new Category("Hotels", "hotels")}));
		CategorySelectionActivity a = Robolectric.buildActivity(CategorySelectionActivity.class).setup().get();
		CategorySelectionView view = a.findViewById(R.id.category_selection_view);
		RecyclerView selected = a.findViewById(R.id.selected_categories_rv), others = a.findViewById(R.id.add_categories_rv);
		waitFor("both lists", () -> selected.getChildCount() == 3 && others.getChildCount() == 3);
		assertReadable(a);

		// Unchecking Hotels moves it out of the selected list, and checking Restaurants moves it
		// in, which leaves bars, clubs, restaurants. Dragging Bars down 1.5 rows then gives clubs,
		// bars, restaurants.
		click(row(selected, "Hotels").findViewById(R.id.checkbox));
		click(row(others, "Restaurants").findViewById(R.id.checkbox));
		dragDown(selected, row(selected, "Bars"));
		List<String> order = new ArrayList<>();
		for (Category c : view.getSelectedCategories()) order.add(c.getSlug());
		assertEquals("[clubs, bars, restaurants]", order.toString());
		// The drop is signalled: the rows are bound again, so their shading follows their new places.
		int dark = ContextCompat.getColor(a, R.color.profileBackgroundDark);
		assertEquals(dark, ((ColorDrawable) row(selected, "Bars").getBackground()).getColor());

		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_confirm, 0);
		// The confirm action is expected to save and finish the screen. isFinishing is awaited
		// before the server is read back.
		waitFor("saved", a::isFinishing);
		List<String> saved = new ArrayList<>();
		// The server must hold the same order as the view.
		for (JsonElement c : call("GET", "/profile/categories", me[0], null).getAsJsonArray("data")) saved.add(c.getAsJsonObject().get("slug").getAsString());
		assertEquals("[clubs, bars, restaurants]", saved.toString());
	}
}
