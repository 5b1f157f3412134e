/*
 * Tests the friends screens against the test server. They cover the friend list and its dialog,
 * adding Facebook matches through send, accept and decline, the share invite, and creating,
 * viewing, editing and deleting groups. Server state is set up by direct calls made with each
 * user's token, and screens are built with Robolectric. Each step waits for the text the screen
 * should show before it acts, and results are read back from the server. Static helpers here
 * (befriend, row, textsOf, clickMenu) are shared with the map and plan tests.
 */
package com.obvirix.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.obvirix.app.JobTestSupport;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.models.user.User;
import com.obvirix.app.modules.friends.FriendsActivity;
import com.obvirix.app.modules.friends.add.AddFriendsActivity;
import com.obvirix.app.modules.friends.createnewgroup.CreateNewGroupActivity;
import com.obvirix.app.modules.friends.group.GroupActivity;
import com.obvirix.app.modules.settings.facebook.SettingsFacebookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FriendsTest extends JobTestSupport {

	/** Makes a and b friends, as the two users would through requests. */
	static void befriend(String[] a, String[] b) {
		// a sends a request to b's id with a's token, then b accepts a's id with b's token, so the
		// request must be sent before it is accepted.
		call("PUT", "/friends/send/" + b[1], a[0], null);
		call("PUT", "/friends/accept/" + a[1], b[0], null);
	}

	/** The row of a list that shows the given text. */
	static View row(RecyclerView list, String text) {
		// Only the RecyclerView's attached children are searched, so a row scrolled out of view is
		// not found; PlansTest uses a tall screen for this reason.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// Matching is by substring of any shown text in the row, so "Cy" would also match a
			// row showing "Cy Reed"; the first match wins.
			if (child.isShown() && textsOf(child).contains(text)) return child;
		}
		// An AssertionError makes a missing row count as a test failure in JUnit rather than an
		// error.
		throw new AssertionError("no row with " + text);
	}

	@Test
	public void friendsListDialogAndUnfriend() {
		String[] me = signIn("me@example.com", "Mia Hart");
		befriend(me, register("cy@example.com", "Cy Reed"));
		Activity a = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		waitFor("friend row", () -> texts(a).contains("Cy Reed"));

		row(a.findViewById(R.id.friends_recycler_view), "Cy Reed").findViewById(R.id.row_friend_frame).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(textsOf(dialog.getWindow().getDecorView()).contains("Cy Reed"));
		// This friend never turned tracking on, so the dialog hides the map button.
		assertFalse(dialog.findViewById(R.id.dialog_map_button).isShown());
		dialog.findViewById(R.id.dialog_unfriend_button).performClick();

		waitFor("empty text", () -> texts(a).contains("No friends yet"));
		assertFalse(texts(a).contains("Cy Reed"));
		// The unfriend reached the server too: the user's friend list under data is empty.
		assertEquals(0, call("GET", "/friends", me[0], null).getAsJsonArray("data").size());
	}

	@Test
	public void addFriendsSendAcceptDeclineAndInvite() {
		String[] me = signIn("me@example.com", "Mia Hart");
		ActivityController<FriendsActivity> list = Robolectric.buildActivity(FriendsActivity.class).setup();
		// With no Facebook account linked, the confirm item leads to the Facebook settings screen.
		clickMenu(list.get(), R.id.menu_confirm);
		assertEquals(SettingsFacebookActivity.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());

		// Linking needs both the server's Facebook UID and a locally saved user carrying UID 300
		// before the same menu item opens the add-friends screen.
		call("PUT", "/auth/facebook", me[0], JsonBody.of("facebookUID", "300"));
		new SharedPreferenceHelper(list.get()).saveUser(new User("Mia Hart", "female", "1990-05-04", me[0], "300", null, "device", Integer.parseInt(me[1]), true, null));
		// This user is not registered here; the test server already holds it, and its sign-in
		// token sits under data.token.
		String ben = call("POST", "/auth", null, JsonBody.of("email", "ben@example.com", "password", "secret2")).getAsJsonObject("data").get("token").getAsString();
		// This user and cy both send requests to the signed-in user, so their rows offer Respond;
		// Ada Pike, who sent none, offers Add.
		call("PUT", "/friends/send/" + me[1], ben, null);
		String[] cy = register("cy@example.com", "Cy Reed");
		call("PUT", "/auth/facebook", cy[0], JsonBody.of("facebookUID", "301"));
		call("PUT", "/friends/send/" + me[1], cy[0], null);
		clickMenu(list.get(), R.id.menu_confirm);
		Intent next = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(AddFriendsActivity.class.getName(), next.getComponent().getClassName());

		Activity a = Robolectric.buildActivity(AddFriendsActivity.class, next).setup().get();
		RecyclerView rows = a.findViewById(R.id.friends_recycler_view);
		waitFor("facebook friends", () -> texts(a).contains("Cy Reed"));
		assertReadable(a);
		assertTrue(textsOf(row(rows, "Ada Pike")).contains("Add"));
		assertTrue(textsOf(row(rows, "Ben Moss")).contains("Respond"));

		// add -> pending
		row(rows, "Ada Pike").findViewById(R.id.button_add_friend).performClick();
		waitFor("pending", () -> textsOf(row(rows, "Ada Pike")).contains("Pending"));
		// accept -> a friend, no longer listed
		row(rows, "Ben Moss").findViewById(R.id.button_respond_to_request).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_friend_request_button_accept).performClick();
		waitFor("accepted", () -> !texts(a).contains("Ben Moss"));
		assertTrue(call("GET", "/friends", me[0], null).toString().contains("Ben Moss"));
		// decline -> may be added again
		row(rows, "Cy Reed").findViewById(R.id.button_respond_to_request).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_friend_request_button_decline).performClick();
		waitFor("declined", () -> textsOf(row(rows, "Cy Reed")).contains("Add"));
		assertFalse(call("GET", "/friends", me[0], null).toString().contains("Cy Reed"));

		a.findViewById(R.id.invite_a_friend_button).performClick();
		// The invite opens a chooser; the ACTION_SEND it wraps under EXTRA_INTENT carries the
		// invite message as its text.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(a.getString(R.string.invite_a_friend_message), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void groupCreateViewEditDelete() {
		String[] me = signIn("me@example.com", "Mia Hart");
		String[] cy = register("cy@example.com", "Cy Reed"), di = register("di@example.com", "Di Lowe");
		befriend(me, cy);
		befriend(me, di);

		ActivityController<FriendsActivity> list = Robolectric.buildActivity(FriendsActivity.class).setup();
		Activity friends = list.get();
		friends.findViewById(R.id.button_new_group).performClick();
		Intent next = shadowOf(friends).getNextStartedActivity();
		Activity create = Robolectric.buildActivity(CreateNewGroupActivity.class, next).setup().get();
		waitFor("friends to pick", () -> texts(create).contains("Di Lowe"));
		((EditText) create.findViewById(R.id.group_name)).setText("Climbers");
		// Tapping a row ticks that friend, so only cy is picked.
		row(create.findViewById(R.id.friends_recycler_view), "Cy Reed").performClick();
		clickMenu(create, R.id.menu_save);
		// Saving finishes the create screen once the server has the group.
		waitFor("group saved", create::isFinishing);

		JsonArray groups = call("GET", "/friends/groups", me[0], null).getAsJsonArray("data");
		assertEquals(1, groups.size());
		// user_ids holds exactly cy's id, e.g. "[7]" if cy's id is 7.
		assertEquals("[" + cy[1] + "]", groups.get(0).getAsJsonObject().get("user_ids").toString());

		// View: the list shows it; a tap opens it with its members
		list.pause().stop().restart().start().resume();
		waitFor("group row", () -> texts(friends).contains("Climbers"));
		row(friends.findViewById(R.id.groups_recycler_view), "Climbers").performClick();
		Activity group = Robolectric.buildActivity(GroupActivity.class, shadowOf(friends).getNextStartedActivity()).setup().get();
		waitFor("members", () -> texts(group).contains("Cy Reed"));
		assertReadable(group);
		assertFalse(texts(group).contains("Di Lowe"));

		// Edit: all friends with members ticked; rename, add Di, save
		clickMenu(group, R.id.menu_edit);
		waitFor("all friends", () -> texts(group).contains("Di Lowe"));
		((EditText) group.findViewById(R.id.group_name)).setText("Crag crew");
		row(group.findViewById(R.id.friends_recycler_view), "Di Lowe").performClick();
		clickMenu(group, R.id.menu_save);
		waitFor("saved group", () -> call("GET", "/friends/groups", me[0], null).toString().contains("Crag crew"));
		// After the edit the group has two members, cy and di.
		assertEquals(2, call("GET", "/friends/groups", me[0], null).getAsJsonArray("data").get(0).getAsJsonObject().get("member_count").getAsInt());

		// Delete
		group.findViewById(R.id.delete_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitFor("deleted", group::isFinishing);
		assertEquals(0, call("GET", "/friends/groups", me[0], null).getAsJsonArray("data").size());
	}

	@Test
	public void aGroupThatFailsToLoadSaysSoAndClosedGroupScreensLeaveTheBus() {
		signIn("me@example.com", "Mia Hart");
		// No group 999 exists, so loading fails and the screen shows the failure text.
		Intent open = new Intent(RoarApplication.getInstance(), GroupActivity.class).putExtra("group_id_extra", 999);
		ActivityController<GroupActivity> group = Robolectric.buildActivity(GroupActivity.class, open).setup();
		waitFor("the failure shown", () -> texts(group.get()).contains("No internet connection."));
		// nothing loaded, nothing to delete
		group.get().findViewById(R.id.delete_button).performClick();
		// Nothing was loaded, so delete opens no confirmation dialog at all.
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertLeavesTheBus(group);
		assertLeavesTheBus(Robolectric.buildActivity(CreateNewGroupActivity.class).setup());
	}

	/** The texts shown in a view and its children. */
	static String textsOf(View view) {
		// Hidden views give nothing, so text in a gone view is never matched.
		if (!view.isShown()) return "";
		// Each TextView's text, buttons included, ends in a newline, so a row reads as e.g. "Cy
		// Reed\nAdd\n" and texts do not run together.
		String out = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out += textsOf(((ViewGroup) view).getChildAt(i));
		return out;
	}

	/**
	 * Runs a toolbar menu item by id as a tap on it would; the screen must have a Toolbar with the
	 * id toolbar.
	 */
	static void clickMenu(Activity a, int id) {
		((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
	}
}
