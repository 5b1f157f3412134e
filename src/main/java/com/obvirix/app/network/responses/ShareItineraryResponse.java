/*
 * Empty response type with no fields, so no part of the body is kept.
 */
package com.obvirix.app.network.responses;

public class ShareItineraryResponse {

}
