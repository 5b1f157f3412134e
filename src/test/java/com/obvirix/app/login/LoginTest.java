/*
 * Drives the sign-in screen under Robolectric against the backend reached through call(), and
 * checks which screen it starts next and what the server then holds. The helpers click a view and
 * flush the main looper, wait for the next started intent and then take it, and write a session
 * straight into shared preferences so a test can skip the form. The Facebook identity is set
 * through system properties, which noFacebookUser clears after each test so that one test's
 * identity cannot reach the next.
 */
package com.obvirix.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.dialogs.LoadingDialog;
import com.obvirix.app.models.user.User;
import com.obvirix.app.modules.login.LoginActivity;
import com.obvirix.app.modules.login.ProfileSetupActivity;
import com.obvirix.app.modules.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backendstub.Backend;

/** Jobs 1-3: the start, email sign-in and registration, password reset and Facebook sign-in. */
public class LoginTest extends JobTestSupport {

	/** Clicks, then runs the main looper (ButterKnife ignores a second click until it has run). */
	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that a starts next, once it has started one. */
	public static Intent next(Activity a) {
		// Peeking lets waitFor poll without using up the intent; the get on the next line then
		// removes it, so a second call to next answers the intent started after this one.
		waitFor("a started activity", () -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	public static String screen(Intent intent) {
		// Gives the fully qualified class name of the target, which tests compare with
		// SomeActivity.class.getName(); an intent without a component would throw here.
		return intent.getComponent().getClassName();
	}

	/** Registers a user without a profile and stores its session on the device; answers its token. */
	public static String signInNew(String email) {
		// Posting a fresh email to /auth registers the account, and the data object in the answer
		// carries both the session token and the new user's id.
		JsonObject data = call("POST", "/auth", null, JsonBody.of("email", email, "password", "secret1", "device_id", "device")).getAsJsonObject("data");
		String token = data.get("token").getAsString();
		// Only the token, device id, user id and a true flag are filled in, and every name field
		// stays null, so the stored session has no profile; storedSessionOpensMain... expects such
		// a session to lead to profile setup.
		new SharedPreferenceHelper(RoarApplication.getInstance()).saveUser(new User(null, null, null, token, null, null, "device",
				data.getAsJsonObject("user").get("id").getAsInt(), true, null));
		return token;
	}

	/**
	 * Builds and sets up a fresh LoginActivity. The string "log in" taps the log-in button, any
	 * other non-null string taps sign-up, and null leaves the first choice screen as it is.
	 */
	private static Activity login(String panel) {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		if (panel != null) click(a.findViewById(panel.equals("log in") ? R.id.button_action_log_in : R.id.button_action_sign_up));
		return a;
	}

	/**
	 * Types both fields and taps submit; callers follow with next or waitFor because the outcome
	 * only shows up later.
	 */
	private static void submit(Activity a, String email, String password) {
		((EditText) a.findViewById(R.id.edittext_email)).setText(email);
		((EditText) a.findViewById(R.id.edittext_login_password)).setText(password);
		click(a.findViewById(R.id.button_login));
	}

	/**
	 * JUnit runs this after every test, failed ones included, so the four facebook.user properties
	 * set by the Facebook test never carry over into another test.
	 */
	@After
	public void noFacebookUser() {
		for (String key : new String[] {"id", "first_name", "last_name", "gender"}) System.clearProperty("facebook.user." + key);
	}

	@Test
	public void launcherFromTheManifestShowsTheSignInChoice() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// The launcher activity comes from the manifest instead of being named, so the test
		// follows any change to the launcher entry; get(0) takes the first match and throws if
		// there is none.
		ActivityInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main.setClassName(context, info.name)).setup().get();
		String shown = texts(a);
		assertTrue(shown, shown.contains("Continue with Facebook") && shown.contains("Log in") && shown.contains("Sign up"));
		// With no stored session the launcher must stay on the choice screen and start nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void storedSessionOpensMainWithACompleteProfileElseProfileSetup() {
		signIn("mia@example.com", "Mia Hart");
		// This session has a full profile, so the screen is expected to go straight to main, pass
		// the first name along as an extra and finish itself.
		Activity a = login(null);
		Intent main = next(a);
		assertEquals(MainActivity.class.getName(), screen(main));
		assertEquals("Mia Hart", main.getStringExtra("first_name"));
		assertTrue(a.isFinishing());

		// A second sign-in screen, this time over a session with no profile name, must lead to
		// profile setup instead.
		signInNew("new@example.com");
		assertEquals(ProfileSetupActivity.class.getName(), screen(next(login(null))));
	}

	@Test
	public void emailLogInOpensMainWithTheStoredSession() {
		Activity a = login("log in");
		submit(a, "ada@example.com", "secret1");
		assertEquals(MainActivity.class.getName(), screen(next(a)));
		// The token read back from preferences has to work against /profile, which shows the
		// screen kept the server's session and did not just move on.
		String token = new SharedPreferenceHelper(a).getUser().getToken();
		assertEquals("Ada Pike", call("GET", "/profile", token, null).getAsJsonObject("data").get("name").getAsString());
	}

	@Test
	public void signUpRegistersAndOpensProfileSetup() {
		Activity a = login("sign up");
		// The sign-up panel hides the forgot-password link.
		assertFalse(a.findViewById(R.id.textview_forgot_password).isShown());
		submit(a, "new@example.com", "secret9");
		assertEquals(ProfileSetupActivity.class.getName(), screen(next(a)));
		// Afterwards check-email reports the address as taken and /auth accepts the chosen
		// password, so the registration reached the server.
		assertTrue(call("POST", "/auth/check-email", null, JsonBody.of("email", "new@example.com")).get("exists").getAsBoolean());
		assertTrue(call("POST", "/auth", null, JsonBody.of("email", "new@example.com", "password", "secret9")).has("data"));
	}

	@Test
	public void logInReportsAnUnknownAccountAWrongPasswordAndNoConnection() {
		// Each failure gets its own screen: an unknown email, a wrong password for a known email,
		// and then the backend stopped.
		Activity unknown = login("log in");
		submit(unknown, "nobody@example.com", "secret1");
		waitFor("unknown account", () -> texts(unknown).contains("Sorry, that account does not exist"));

		Activity wrong = login("log in");
		submit(wrong, "ada@example.com", "wrong");
		waitFor("refused password", () -> texts(wrong).contains("Unable to log in. Please try again."));

		// With the backend down, the first request fails; the screen shows the same message as for
		// a wrong password and starts no screen.
		Backend.stop();
		Activity offline = login("log in");
		submit(offline, "ada@example.com", "secret1");
		waitFor("check-email error", () -> texts(offline).contains("Unable to log in. Please try again."));
		assertNull(shadowOf(offline).getNextStartedActivity());
	}

	@Test
	public void passwordResetAsksTheServerForTheEnteredEmail() {
		Activity a = login("log in");
		((EditText) a.findViewById(R.id.edittext_email)).setText("ada@example.com");
		// The link opens a dialog whose negative button sends the reset request for the email
		// already typed into the field.
		click(a.findViewById(R.id.textview_forgot_password));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("inbox message", () -> texts(a).contains("Check your inbox for a link to reset your password."));
		// By the time the inbox message shows, the latest dialog is a LoadingDialog that has
		// already been dismissed.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void facebookSignInRegistersTheFacebookUserAndOpensProfileSetup() {
		// The Facebook id, names and gender set here must reach the profile setup extras and the
		// stored user.
		System.setProperty("facebook.user.id", "200000000000009");
		System.setProperty("facebook.user.first_name", "Fay");
		System.setProperty("facebook.user.last_name", "Lee");
		System.setProperty("facebook.user.gender", "female");
		Activity a = login(null);
		click(a.findViewById(R.id.facebook_login_button_dummy));
		Intent setup = next(a);
		assertEquals(ProfileSetupActivity.class.getName(), screen(setup));
		assertEquals("Fay Lee female", setup.getStringExtra("first_name") + " " + setup.getStringExtra("last_name") + " " + setup.getStringExtra("gender"));
		User user = new SharedPreferenceHelper(a).getUser();
		assertEquals("200000000000009", user.getFacebook_user_id());
		// Posting the same Facebook UID answers the server's user for it, and that id must equal
		// the stored one, so the session belongs to the account linked to this UID.
		assertEquals(user.getId(), call("POST", "/auth/facebook", null, JsonBody.of("facebookUID", "200000000000009"))
				.getAsJsonObject("data").getAsJsonObject("user").get("id").getAsInt());
	}
}
