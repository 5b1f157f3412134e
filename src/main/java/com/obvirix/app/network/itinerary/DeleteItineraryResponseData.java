package com.obvirix.app.network.itinerary;

/**
 * The "data" of a delete or leave reply; nothing in it is read.
 */
public class DeleteItineraryResponseData {
}
