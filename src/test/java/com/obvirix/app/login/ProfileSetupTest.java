/*
 * Covers the profile setup screen, both right after a new sign-in and when it is opened from
 * settings to edit a profile. Each test builds the screen from the intent that the previous screen
 * started, fills in the fields, saves through the toolbar menu and then reads the profile back
 * from the server with the session token. pickPhoto goes through the gallery round trip via the
 * image picker's hidden activity, serving a generated PNG from the content resolver; it must run
 * before save for a photo to be uploaded.
 */
package com.obvirix.app.login;

import static com.obvirix.app.login.LoginTest.click;
import static com.obvirix.app.login.LoginTest.next;
import static com.obvirix.app.login.LoginTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.external.rximagepicker.HiddenActivity;
import com.obvirix.app.modules.login.LoginActivity;
import com.obvirix.app.modules.login.ProfileSetupActivity;
import com.obvirix.app.modules.main.MainActivity;
import com.obvirix.app.modules.settings.SettingsActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import backendstub.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: profile setup after sign-in (photo, name, gender, birthday) and editing it from settings. */
public class ProfileSetupTest extends JobTestSupport {

	/**
	 * Fires the save menu item through the toolbar menu, the same handler a tap on it reaches.
	 */
	private static void save(ProfileSetupActivity a) {
		((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
	}

	private static byte[] png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes a blank 40 by 30 RGB image as PNG with desktop ImageIO; these bytes become the
		// picked gallery file.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Picks a photo from the gallery, as the user does, and waits until it shows. */
	private static void pickPhoto(ProfileSetupActivity a) throws IOException {
		ImageView photo = a.findViewById(R.id.image_profile_picture);
		// The placeholder is kept so the wait at the end can tell when the picked image has
		// replaced it.
		Drawable placeholder = photo.getDrawable();
		click(photo);
		// Tapping the photo opens a choice dialog, and its negative button is the gallery option.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
		// Robolectric only records the started HiddenActivity, so the test builds it from the
		// intent the setup screen queued.
		Activity picker = Robolectric.buildActivity(HiddenActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// HiddenActivity asks for content with ACTION_GET_CONTENT; answering that request with
		// RESULT_OK and a content Uri is what feeds the image back.
		Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri image = Uri.parse("content://media/external/images/media/7");
		// The same Uri is registered here and returned as the result data, so when the screen
		// reads it the resolver yields the PNG bytes.
		shadowOf(a.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png()));
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image));
		waitFor("the picked photo", () -> photo.getDrawable() != placeholder);
	}

	@Test
	public void newProfileUploadsThePickedPhotoSavesTheDetailsAndOpensMain() throws IOException {
		// signInNew leaves a session without a profile, so the sign-in screen forwards to setup,
		// and that forwarded intent is used to build the screen.
		String token = LoginTest.signInNew("new@example.com");
		Intent toSetup = next(Robolectric.buildActivity(LoginActivity.class).setup().get());
		ProfileSetupActivity a = Robolectric.buildActivity(ProfileSetupActivity.class, toSetup).setup().get();
		assertEquals("Create profile", a.getSupportActionBar().getTitle());

		((EditText) a.findViewById(R.id.profile_setup_name)).setText("Nia Park");
		click(a.findViewById(R.id.button_female));
		click(a.findViewById(R.id.profile_setup_dob));
		DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month index 10 shows as 11 in the day/month/year
		// field checked below.
		dob.updateDate(1992, 10, 25);
		click(dob.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("25/11/1992", ((TextView) a.findViewById(R.id.profile_setup_dob)).getText().toString());

		pickPhoto(a);
		// The gallery request is queued on the setup screen as well; taking it off here leaves
		// MainActivity as the next intent once save has run.
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).getNextStartedActivity().getAction());

		save(a);
		assertEquals(MainActivity.class.getName(), screen(next(a)));
		JsonObject profile = call("GET", "/profile", token, null).getAsJsonObject("data");
		// The server keeps the birthday as year-month-day, while the screen showed it as
		// day/month/year.
		assertEquals("Nia Park female 1992-11-25", profile.get("name").getAsString() + " " + profile.get("gender").getAsString()
				+ " " + profile.get("birthday").getAsString());
		// The uploaded photo has to come back as a JSON object.
		assertTrue(profile.get("image").isJsonObject());
	}

	@Test
	public void aFailedPhotoUploadSaysTheProfileWasNotSaved() throws IOException {
		LoginTest.signInNew("new@example.com");
		Intent toSetup = next(Robolectric.buildActivity(LoginActivity.class).setup().get());
		ProfileSetupActivity a = Robolectric.buildActivity(ProfileSetupActivity.class, toSetup).setup().get();
		((EditText) a.findViewById(R.id.profile_setup_name)).setText("Nia Park");
		pickPhoto(a);
		// Stopping the backend after the photo is picked makes the upload during save fail.
		Backend.stop();
		save(a);
		waitFor("the failure shown", () -> texts(a).contains("Unable to save your profile"));
	}

	@Test
	public void editProfileFromSettingsKeepsTheBirthdayAndReturnsTheResult() {
		String[] me = signIn("mia@example.com", "Mia Hart");
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(settings.findViewById(R.id.button_edit_profile));
		// Settings starts the editor for a result, so the intent is taken from the for-result
		// queue.
		Intent edit = shadowOf(settings).getNextStartedActivityForResult().intent;
		ProfileSetupActivity a = Robolectric.buildActivity(ProfileSetupActivity.class, edit).setup().get();
		assertEquals("Edit profile", a.getSupportActionBar().getTitle());
		EditText name = a.findViewById(R.id.profile_setup_name);
		assertEquals("Mia Hart", name.getText().toString());
		// The stored birthday loads in day/month/year form; only the name is changed, and the
		// birthday must survive the save unchanged.
		assertEquals("04/05/1990", ((TextView) a.findViewById(R.id.profile_setup_dob)).getText().toString());
		assertReadable(a);

		name.setText("Mia Stone");
		save(a);
		waitFor("edit saved", a::isFinishing);
		// When editing, the screen finishes with RESULT_PROFILE_EDITED for settings to read,
		// instead of opening main.
		assertEquals(ProfileSetupActivity.RESULT_PROFILE_EDITED, shadowOf(a).getResultCode());
		JsonObject profile = call("GET", "/profile", me[0], null).getAsJsonObject("data");
		assertEquals("Mia Stone female 1990-05-04", profile.get("name").getAsString() + " " + profile.get("gender").getAsString()
				+ " " + profile.get("birthday").getAsString());
	}
}
