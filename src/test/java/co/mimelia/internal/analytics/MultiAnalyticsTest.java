/*
 * Verifies that MultiAnalytics passes every call to all of its backends. Two recorders share one
 * list, so the list captures the combined order of the calls.
 */
package co.mimelia.internal.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.mimelia.internal.analytics.core.Event;
import co.mimelia.internal.analytics.core.MultiAnalytics;
import co.mimelia.internal.analytics.core.SurgeAnalytics;

@RunWith(RobolectricTestRunner.class)
public class MultiAnalyticsTest {

	/**
	 * A backend that writes each call it receives as a string into the shared list, prefixed with
	 * its own name.
	 */
	static class Recorder implements SurgeAnalytics {
		final List<String> calls;
		final String name;

		Recorder(String name, List<String> calls) {
			this.name = name;
			this.calls = calls;
		}

		/**
		 * Events are recorded by getId, so the assertion compares ids rather than event objects.
		 */
		@Override public void logEvent(Event event) { calls.add(name + ":event:" + event.getId()); }
		@Override public void setProperty(String key, String value) { calls.add(name + ":prop:" + key + "=" + value); }
		@Override public void setEnabled(boolean isEnabled) { calls.add(name + ":enabled:" + isEnabled); }
	}

	@Test
	public void handsEachCallToEveryBackendInOrder() {
		List<String> calls = new ArrayList<>();
		MultiAnalytics multi = new MultiAnalytics(new Recorder("a", calls), new Recorder("b", calls));

		multi.logEvent(new Event.Login(null));
		multi.setProperty("gender", "female");
		multi.setEnabled(false);

		// The expected order shows that each call reaches a and then b before the next call
		// begins, with a first because it was passed first.
		assertEquals(List.of("a:event:login", "b:event:login", "a:prop:gender=female", "b:prop:gender=female",
				"a:enabled:false", "b:enabled:false"), calls);
	}
}
