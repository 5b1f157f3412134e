package com.obvirix.app.models.wrappers;

/**
 * The "data" of a follow reply; nothing in it is read.
 */
public class FollowedVenueReponseWrapperData {
}
