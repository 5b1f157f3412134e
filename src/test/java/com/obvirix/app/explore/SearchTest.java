/*
 * Robolectric tests for place search. The search menu item in Main opens SearchActivity; typed
 * text gives place predictions, and picking one opens SearchResultsActivity with venues sorted
 * from that place. Other tests cover a failing place lookup, which must hide the loading spinner,
 * and a closed results screen, which must unregister from the bus. Activities are chained by
 * building each next one from the intent the previous one started.
 */
package com.obvirix.app.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.modules.main.MainActivity;
import com.obvirix.app.modules.search.querying.SearchActivity;
import com.obvirix.app.modules.search.querying.lookup.PlaceLookupViewModel;
import com.obvirix.app.modules.search.results.SearchResultsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SearchTest extends JobTestSupport {

	@Test
	public void pickAPlaceAndSeeVenuesNearIt() {
		signIn("me@example.com", "Mia Hart");
		ExploreTest.allowLocation(true, true);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((Toolbar) main.findViewById(R.id.toolbar_explore)).getMenu().performIdentifierAction(R.id.menu_search, 0);
		Intent toSearch = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());

		Activity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
		((EditText) search.findViewById(R.id.search_bar_text)).setText("briggate");
		// Advances the main looper 600 ms past any typing delay, so the query is sent before the
		// test polls for predictions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Each prediction shows its main text and its secondary text as adjacent text lines.
		waitFor("predictions", () -> texts(search).contains("Victoria Quarter\nBriggate, Leeds LS1, UK"));
		assertTrue(texts(search).contains("Briggate\nLeeds LS1, UK"));
		// A place that does not match the query must not be offered.
		assertTrue(!texts(search).contains("Call Lane"));
		assertTrue(texts(search).contains("Clear\n"));

		RecyclerView predictions = search.findViewById(R.id.recycler_view);
		// Clicking the first prediction row starts a place lookup, and the results screen opens
		// only once it returns.
		predictions.getChildAt(0).performClick();
		waitFor("results opened", () -> shadowOf(search).peekNextStartedActivity() != null);
		Intent toResults = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResultsActivity.class.getName(), toResults.getComponent().getClassName());

		Activity results = Robolectric.buildActivity(SearchResultsActivity.class, toResults).setup().get();
		waitFor("venues near the place", () -> texts(results).contains("Kirkgate Market Hall"));
		assertTrue(texts(results).contains("Venues near 'Briggate'"));
		RecyclerView restaurants = ExploreTest.list(results, "Kirkgate Market Hall");
		assertEquals("Kirkgate Market Hall", ExploreTest.first(restaurants));
		// The first restaurant must be between 100 and 199 m from the picked place.
		assertTrue(ExploreTest.textsOf(restaurants), ExploreTest.textsOf(restaurants).matches("(?s).*Kirkgate Market Hall\n1\\d\\d m away.*"));
	}

	/** Places no longer knows a picked place: the lookup fails and the spinner goes. */
	@Test
	public void aFailedPlaceLookupHidesTheSpinner() {
		signIn("me@example.com", "Mia Hart");
		FragmentActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// An id the lookup cannot resolve; idle then runs the posted callbacks, including the
		// failure handling.
		ViewModelProviders.of(search).get(PlaceLookupViewModel.class).loadPlace("no-such-place");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, search.findViewById(R.id.roarLoadingSpinner).getVisibility());
	}

	@Test
	public void aClosedResultsScreenLeavesTheBus() {
		signIn("me@example.com", "Mia Hart");
		ExploreTest.allowLocation(true, true);
		// The results screen is built straight from the three filter extras, with coordinates as
		// floats, without going through search.
		Intent toResults = new Intent(RoarApplication.getInstance(), SearchResultsActivity.class).putExtra("filter_latitude", 53.7976f)
				.putExtra("filter_longitude", -1.5394f).putExtra("filter_location_name", "Briggate");
		assertLeavesTheBus(Robolectric.buildActivity(SearchResultsActivity.class, toResults).setup());
	}
}
