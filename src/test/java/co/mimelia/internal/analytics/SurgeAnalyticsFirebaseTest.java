/*
 * Drives SurgeAnalyticsFirebase through events, a property and enabled toggles, then reads back
 * the lines it logged under the FirebaseAnalytics tag, as captured by Robolectric's ShadowLog.
 */
package co.mimelia.internal.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import co.mimelia.internal.analytics.core.Event;
import co.mimelia.internal.analytics.firebase.SurgeAnalyticsFirebase;

@RunWith(RobolectricTestRunner.class)
public class SurgeAnalyticsFirebaseTest {

	@Test
	public void logsEachEventUnderFirebasesIdAndSetsPropertiesAndTheEnabledFlag() {
		SurgeAnalyticsFirebase analytics = new SurgeAnalyticsFirebase();
		Bundle params = new Bundle();
		params.putString("item", "venue");

		// AddToBasket is expected to be logged as add_to_cart, while a CustomEvent is logged under
		// the name it is given.
		analytics.logEvent(new Event.AddToBasket(params));
		analytics.logEvent(new Event.CustomEvent("share_venue", null));
		analytics.setProperty("gender", "female");
		analytics.setEnabled(false);
		// This event is sent while collection is disabled, and no login line appears in the
		// expected log, so it must be dropped.
		analytics.logEvent(new Event.Login(null));
		analytics.setEnabled(true);
		analytics.logEvent(new Event.ScreenView(null));

		// ShadowLog keeps every log call in memory, and only the message of each line is compared.
		List<String> logged = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(l -> l.msg).collect(Collectors.toList());
		// The expected order checks that the property line and both toggle messages come between
		// the events, exactly in call order.
		assertEquals(List.of("Logging event: add_to_cart, params: Bundle[{item=venue}]", "Logging event: share_venue, params: null",
				"Setting user property: gender=female", "Analytics collection disabled", "Analytics collection enabled",
				"Logging event: screen_view, params: null"), logged);
	}
}
