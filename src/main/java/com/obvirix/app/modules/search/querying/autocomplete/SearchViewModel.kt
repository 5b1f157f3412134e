/*
 * Holds the search screen's state as LiveData and turns each typed query into a debounced Places
 * prediction lookup. updateQuery cancels any pending job and starts a new one that waits
 * QUERY_DELAY_MILLIS. After the wait, an empty query resets the state to default; any other query
 * goes to loadPredictions. loadPredictions posts a loading state, asks SearchModel for
 * predictions, then posts the results. Each new state is a copy of the current LiveData value, or
 * of the default if nothing is set yet.
 */
package com.obvirix.app.modules.search.querying.autocomplete

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.PlacesClient

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This holds only the latest query's coroutine, and cancelling it drops both its delay and any
     * request in flight.
     */
    private var job: Job? = null

    private val model: SearchModel = SearchModel()

    /**
     * The client is created on the first lookup rather than when the view model is built.
     */
    private val placesClient: PlacesClient by lazy {
        Places.createClient(application)
    }

    private val mutableViewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    init {
        // postValue is applied later on the main thread, so the value can be null briefly, which
        // getValueOrDefault handles.
        mutableViewState.postValue(ViewState.default)
    }

    val viewState: LiveData<ViewState>
        get() = mutableViewState

    fun updateQuery(searchQuery: String) {
        // For example, if "ca" and then "cat" are typed within 500 ms, the first job is cancelled
        // during its delay and only "cat" is queried.
        job?.cancel()
        job = viewModelScope.launch {
            // Debounce input so only the latest query is sent
            delay(QUERY_DELAY_MILLIS)
            if (searchQuery.isNotEmpty()) {
                loadPredictions(searchQuery)
            } else {
                mutableViewState.postValue(ViewState.default)
            }
        }
    }

    private suspend fun loadPredictions(searchQuery: String) {
        // This records the query and the loading flag while keeping the earlier results visible.
        mutableViewState.postValue(
            getValueOrDefault(mutableViewState).copy(
                query = searchQuery,
                isLoading = true
            )
        )
        // A failed request finds no predictions
        val predictions = try {
            model.loadPredictionFromGooglePlacesApi(
                client = placesClient,
                searchQuery = searchQuery
            )
        } catch (e: Exception) {
            // Cancellation is rethrown so a superseded job stops, instead of posting an empty list
            // over the newer query's state.
            if (e is CancellationException) throw e
            emptyList<AutocompletePrediction>()
        }
        mutableViewState.postValue(
            getValueOrDefault(mutableViewState).copy(
                results = predictions,
                isLoading = false
            )
        )
    }

    private fun getValueOrDefault(liveData: LiveData<ViewState>): ViewState {
        // This covers a null value before the first posted state has been applied.
        return liveData.value ?: ViewState.default
    }

    data class ViewState(
        val query: String,
        val results: List<AutocompletePrediction>,
        val isLoading: Boolean
    ) {
        companion object {
            /**
             * The default is used both as the initial state and after the query is cleared.
             */
            val default = ViewState(
                query = "",
                results = emptyList(),
                isLoading = false
            )
        }
    }

    companion object {
        const val QUERY_DELAY_MILLIS = 500L
    }
}
