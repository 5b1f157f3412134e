/*
 * Holds a list of FacebookFriend objects in one data field that Gson can fill, with plain
 * accessors.
 */
package com.obvirix.app.modules.friends.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FacebookFriendWrapper
{
	@Expose
	public ArrayList<FacebookFriend> data;

	public ArrayList<FacebookFriend> getData() {
		return data;
	}

	public void setData(ArrayList<FacebookFriend> data) {
		this.data = data;
	}
}
