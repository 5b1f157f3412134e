/*
 * Fetches Places autocomplete predictions for a text query, suspending until the request's Task
 * completes.
 */
package com.obvirix.app.modules.search.querying.autocomplete

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

import kotlinx.coroutines.tasks.await

class SearchModel {

    suspend fun loadPredictionFromGooglePlacesApi(
        client: PlacesClient,
        searchQuery: String
    ): List<AutocompletePrediction> {
        // A fresh token on every call makes each query its own autocomplete session.
        val token = AutocompleteSessionToken.newInstance()
        val request = FindAutocompletePredictionsRequest.builder()
            .setSessionToken(token)
            .setQuery(searchQuery)
            .build()
        // await suspends without blocking, and a failed task rethrows its exception to the caller.
        return client.findAutocompletePredictions(request).await().autocompletePredictions
    }
}
