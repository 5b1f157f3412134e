package com.obvirix.app.network.responses;

/**
 * The "data" of an unfollow reply; nothing in it is read.
 */
public class SaveVenueResponseData {
}
