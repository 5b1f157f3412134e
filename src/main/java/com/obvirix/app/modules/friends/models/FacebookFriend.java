package com.obvirix.app.modules.friends.models;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.user.ProfileResponse;

/**
 * A Facebook friend who uses the app. state is "add", "accept" or "pending".
 */
public class FacebookFriend
{
	@Expose
	public int id;

	@Expose
	public String state;

	@Expose
	public String fb_photo;

	@Expose
	public ProfileResponse profile;

	public int getId() {
		return id;
	}

	public String getState() {
		return state;
	}

	public String getFb_photo() {
		return fb_photo;
	}

	public ProfileResponse getProfile() {
		return profile;
	}

	public void setProfile(ProfileResponse profile) {
		this.profile = profile;
	}
}
