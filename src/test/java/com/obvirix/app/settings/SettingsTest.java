/*
 * Exercises the settings screen: its web-page rows, account linking, logging out, and the forced
 * log-out when the server refuses the stored token. open clicks a row, builds the activity the
 * click started from its intent, and returns the toolbar title joined to the web view's last
 * loaded URL. classOf turns the intent's class name into the class Robolectric builds. The
 * Facebook test steers the account id through the facebook.user.id system property, which
 * noFacebookUser clears after each test.
 */
package com.obvirix.app.settings;

import static com.obvirix.app.login.LoginTest.click;
import static com.obvirix.app.login.LoginTest.next;
import static com.obvirix.app.login.LoginTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.modules.login.LoginActivity;
import com.obvirix.app.modules.main.MainActivity;
import com.obvirix.app.modules.settings.SettingsActivity;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 19: settings pages, Facebook connect, log out, and the forced log-out when the token is refused. */
public class SettingsTest extends JobTestSupport {

	/** Clicks a settings row and opens the page it starts; answers the page's title and the URL its web view loads. */
	private static String open(Activity settings, int row) {
		click(settings.findViewById(row));
		Intent page = shadowOf(settings).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(classOf(page), page).setup().get();
		// The two page screens use different web view ids: a class name ending with
		// WebViewActivity means webView, and any other means webview.
		WebView web = a.findViewById(screen(page).endsWith("WebViewActivity") ? R.id.webView : R.id.webview);
		// Title and URL are joined with one space, matching how the tests' expected strings are
		// written.
		return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle() + " " + shadowOf(web).getLastLoadedUrl();
	}

	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// screen answers the started class's name. asSubclass throws ClassCastException if
			// that class is not an Activity.
			return Class.forName(screen(intent)).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			// Wrapping the exception lets a missing class fail the test without a checked
			// exception on every caller.
			throw new AssertionError(e);
		}
	}

	@After
	public void noFacebookUser() {
		// Cleared after each test, so an id set in one test does not reach the next.
		System.clearProperty("facebook.user.id");
	}

	@Test
	public void rowsOpenTheWebPagesLicencesAndMyAccount() throws IOException {
		signIn("mia@example.com", "Mia Hart");
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("About http://app.example/about/", open(settings, R.id.button_about_roar));
		assertEquals("Licences file:///android_res/raw/licenses.html", open(settings, R.id.button_licenses));
		// Besides the URL check, the raw licences file is read in full to confirm it holds licence
		// text.
		assertTrue(new String(settings.getResources().openRawResource(R.raw.licenses).readAllBytes()).contains("Apache License"));
		assertEquals("My account http://app.example/account/", open(settings, R.id.button_my_account));
	}

	@Test
	public void facebookConnectRefusesATakenAccountThenLinksOne() {
		String[] me = signIn("mia@example.com", "Mia Hart");
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(settings.findViewById(R.id.button_facebook));
		Activity fb = Robolectric.buildActivity(classOf(shadowOf(settings).getNextStartedActivity())).setup().get();
		assertTrue(texts(fb).contains("Connect your Facebook account to find your friends."));

		// The test expects the backend to have this id linked to another user already, so
		// connecting must be refused with a toast.
		System.setProperty("facebook.user.id", "100000000000001");
		click(fb.findViewById(R.id.button_facebook_connect));
		waitFor("refusal", () -> "That Facebook account is already connected to another user".equals(ShadowToast.getTextOfLatestToast()));

		// A second id then succeeds. The connect button hides, the id is stored locally, and
		// signing in with it answers the same user id.
		System.setProperty("facebook.user.id", "300000000000003");
		click(fb.findViewById(R.id.button_facebook_connect));
		waitFor("connected", () -> texts(fb).contains("Your Facebook account is connected."));
		assertFalse(fb.findViewById(R.id.button_facebook_connect).isShown());
		assertEquals("300000000000003", new SharedPreferenceHelper(fb).getUser().getFacebook_user_id());
		assertEquals(me[1], call("POST", "/auth/facebook", null, JsonBody.of("facebookUID", "300000000000003"))
				.getAsJsonObject("data").getAsJsonObject("user").get("id").getAsString());
	}

	@Test
	public void logOutEndsTheSessionAndReturnsToSignIn() {
		String[] me = signIn("mia@example.com", "Mia Hart");
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(settings.findViewById(R.id.button_logout));
		// The positive button of the confirmation dialog confirms the log-out.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		Intent login = next(settings);
		assertEquals(LoginActivity.class.getName(), screen(login));
		// FLAG_ACTIVITY_CLEAR_TASK must be set. It is tested with a bitwise and, so other flags
		// may be present too.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(new SharedPreferenceHelper(settings).getUser().getToken().isEmpty());
		// The old token must now be refused by the server, shown by an error key in the reply.
		assertTrue(call("GET", "/profile", me[0], null).has("error"));
	}

	@Test
	public void aRefusedTokenLogsOutFromMain() {
		String[] me = signIn("mia@example.com", "Mia Hart");
		// Ending the session on the server first leaves the app holding a token the server
		// refuses.
		call("GET", "/auth/logout", me[0], null);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the sign-in screen", () -> {
			// getNextStartedActivity removes each intent it answers, so each poll looks at a later
			// start. A null answer or an intent without a component does not end the wait.
			Intent started = shadowOf(main).getNextStartedActivity();
			return started != null && started.getComponent() != null && LoginActivity.class.getName().equals(screen(started));
		});
		// The stored token is cleared, as after a log-out from settings.
		assertTrue(new SharedPreferenceHelper(main).getUser().getToken().isEmpty());
	}
}
