package com.obvirix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obvirix.app.models.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.Backend;

/**
 * Base of the job tests: the backend stand-in runs in-process on the port that the surefire setting
 * obvirix.backend names, with fresh seed data for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {
	private static final Gson GSON = new Gson();

	@Before
	public void startBackend() throws IOException {
		Backend.start(Integer.parseInt(System.getProperty("obvirix.backend").replaceAll(".*:", "")));
	}

	/**
	 * RoarApi is a process-wide singleton registered on the first application's bus, while the tests share one class
	 * loader and each gets a new application: each test's application makes its own RoarApi on its own bus.
	 */
	@Before
	public void freshApi() throws ReflectiveOperationException {
		java.lang.reflect.Field instance = com.obvirix.app.network.RoarApi.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		RoarApplication.getInstance().onCreate();
		// Material's SnackbarManager is static too: a snackbar an earlier test left showing (its clock never runs out)
		// would hold back this test's snackbars until the garbage collector drops it.
		java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
				.getDeclaredField("snackbarManager");
		snackbars.setAccessible(true);
		snackbars.set(null, null);
	}

	/**
	 * Runs what a test left queued on the main looper: ButterKnife's click debouncing is static and re-enabled by a
	 * posted task, so a test ending right after an @OnClick would otherwise swallow every later test's @OnClick.
	 */
	@After
	public void drainMainLooper() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, failing after 30 seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Calls the backend as another client would; answers the JSON reply. */
	public static JsonObject call(String method, String path, String token, Object body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("obvirix.backend") + path).openConnection();
			c.setRequestMethod(method);
			c.setRequestProperty("Content-Type", "application/json");
			if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
			if (body != null) {
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
				}
			}
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return text.isEmpty() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a user with a complete profile; answers its token and, after it, its id. */
	public static String[] register(String email, String name) {
		JsonObject data = call("POST", "/auth", null, JsonBody.of("email", email, "password", "secret1", "device_id", "device")).getAsJsonObject("data");
		String token = data.get("token").getAsString();
		call("PUT", "/profile", token, JsonBody.of("name", name, "gender", "female", "birthday", "1990-05-04"));
		return new String[] {token, data.getAsJsonObject("user").get("id").getAsString()};
	}

	/** Registers a user and stores its session on the device, as a sign-in does; answers its token and id. */
	public static String[] signIn(String email, String name) {
		String[] user = register(email, name);
		new SharedPreferenceHelper(RoarApplication.getInstance()).saveUser(new User(name, "female", "1990-05-04", user[0],
				null, null, "device", Integer.parseInt(user[1]), true, null));
		RoarApplication.getInstance().getApi().setToken(user[0]);
		return user;
	}

	/** The texts shown in the activity's window, one per line. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	/** Clicks the nearest view that takes clicks around the shown view with exactly this text. */
	public static void clickText(View root, String text) {
		View view = find(root, text);
		assertTrue("nothing shows " + text, view != null);
		while (!view.hasOnClickListeners()) view = (View) view.getParent();
		view.performClick();
	}

	/**
	 * Fails unless every text shown in the activity's window has room to show and stands out from the colour behind it
	 * (a contrast ratio of 3 or more; texts over art or a button's own shape are not judged).
	 */
	public static void assertReadable(Activity activity) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertReadable(activity.getWindow().getDecorView());
	}

	private static void assertReadable(View view) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String text = ((TextView) view).getText().toString();
			assertTrue("no room to show " + text, view.getWidth() > 0 && view.getHeight() > 0);
			Integer behind = colourBehind(view);
			if (behind != null) {
				double ratio = contrast(((TextView) view).getCurrentTextColor(), behind);
				assertTrue(String.format("%s: contrast %.1f", text, ratio), ratio >= 3);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertReadable(((ViewGroup) view).getChildAt(i));
		}
	}

	/** The opaque colour that the nearest background shows, or null where it is art or a shape of unknown colour. */
	private static Integer colourBehind(View view) {
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			Drawable background = ((View) v).getBackground();
			if (background == null) continue;
			if (background instanceof RippleDrawable && ((RippleDrawable) background).getNumberOfLayers()
					== (((RippleDrawable) background).findDrawableByLayerId(android.R.id.mask) == null ? 0 : 1)) continue;
			Integer colour = null;
			if (background instanceof ColorDrawable) colour = ((ColorDrawable) background).getColor();
			if (background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null) {
				colour = ((GradientDrawable) background).getColor().getDefaultColor();
			}
			if (colour == null) return null;
			if (Color.alpha(colour) == 255) return colour;
		}
		return null;
	}

	/** The WCAG contrast ratio of a text colour, blended over the background, to that background. */
	private static double contrast(int text, int background) {
		double alpha = Color.alpha(text) / 255.0;
		int blended = Color.rgb((int) (Color.red(text) * alpha + Color.red(background) * (1 - alpha)),
				(int) (Color.green(text) * alpha + Color.green(background) * (1 - alpha)),
				(int) (Color.blue(text) * alpha + Color.blue(background) * (1 - alpha)));
		double a = Color.luminance(blended), b = Color.luminance(background);
		return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
	}

	private static View find(View view, String text) {
		if (!view.isShown()) return null;
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void collect(View view, StringBuilder out) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** Runs the steps; answers the crashes RxJava handed meanwhile to the main thread's handler, which a device treats as fatal. */
	public static List<Throwable> crashesDuring(Runnable steps) {
		Thread main = Thread.currentThread();
		Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
		List<Throwable> crashes = new ArrayList<>();
		main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			steps.run();
		} finally {
			main.setUncaughtExceptionHandler(before);
		}
		return crashes;
	}

	/** Closes the screen and fails if the application's bus still holds it (Otto refuses to unregister it again). */
	public static void assertLeavesTheBus(org.robolectric.android.controller.ActivityController<?> screen) {
		screen.pause().stop().destroy();
		try {
			RoarApplication.getInstance().getBus().unregister(screen.get());
		} catch (IllegalArgumentException off) {
			return;
		}
		throw new AssertionError("the bus still holds the closed " + screen.get().getClass().getSimpleName());
	}

	/** A JSON body from key/value pairs. */
	public static final class JsonBody {
		public static JsonObject of(Object... pairs) {
			JsonObject o = new JsonObject();
			for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
			return o;
		}
	}
}
