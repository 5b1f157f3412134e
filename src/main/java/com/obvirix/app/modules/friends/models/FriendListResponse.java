/*
 * Holds a list of RoarUser objects in one data field that Gson can fill, with plain get and set
 * accessors.
 */
package com.obvirix.app.modules.friends.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FriendListResponse
{
	@Expose
	public ArrayList<RoarUser> data;

	public ArrayList<RoarUser> getData() {
		return data;
	}

	public void setData(ArrayList<RoarUser> data) {
		this.data = data;
	}
}
