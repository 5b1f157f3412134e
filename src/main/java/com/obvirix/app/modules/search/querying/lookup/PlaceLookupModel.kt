/*
 * Fetches a single place by its ID from the given Places client, requesting only its name and
 * coordinates.
 */
package com.obvirix.app.modules.search.querying.lookup

import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.tasks.await

class PlaceLookupModel {
    suspend fun getPlaceById(client: PlacesClient, placeId: String): Place {
        val placeRequest = FetchPlaceRequest.newInstance(placeId, listOf(Place.Field.NAME, Place.Field.LAT_LNG))
        // await suspends until the task finishes and throws if the fetch fails or is cancelled.
        val response = client.fetchPlace(placeRequest).await()

        return response.place
    }
}
