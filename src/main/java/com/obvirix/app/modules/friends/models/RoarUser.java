package com.obvirix.app.modules.friends.models;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.user.ProfileResponse;

import java.io.Serializable;

/**
 * A friend or chat member. Serializable because ChatThread carries a list of them in Intent
 * extras. The selection flag is kept on the client only.
 */
public class RoarUser implements Serializable
{
	@Expose
	public int id;

	@Expose
	public ProfileResponse profile;

	@Expose
	public String added_on;

	private boolean selected;

	public int getId() {
		return id;
	}

	public ProfileResponse getProfile() {
		return profile;
	}

	public void setProfile(ProfileResponse profile) {
		this.profile = profile;
	}

	public void setAdded_on(String added_on) {
		this.added_on = added_on;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected() {
		selected = true;
	}

	public void setUnselected() {
		selected = false;
	}
}
