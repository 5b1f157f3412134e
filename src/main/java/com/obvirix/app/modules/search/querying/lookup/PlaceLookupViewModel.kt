/*
 * Holds the state of one place lookup for a screen. loadPlace starts a fetch through
 * PlaceLookupModel in the view model's scope, posting a loading state first and then the found
 * place, or null on failure. Each new request cancels the previous job, so only the latest lookup
 * posts its result. reset returns to the empty default state.
 */
package com.obvirix.app.modules.search.querying.lookup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaceLookupViewModel(application: Application) : AndroidViewModel(application) {
    data class ViewState(
        val place: Place?,
        val isLoading: Boolean
    ) {
        companion object {
            val default = ViewState(
                place = null,
                isLoading = false
            )
        }
    }

    private val model = PlaceLookupModel()

    /**
     * Created on first use, so no client is built until a lookup runs.
     */
    private val placesClient by lazy { Places.createClient(application) }

    /**
     * Cancelled by loadPlace before a new lookup starts, so an older result cannot overwrite a
     * newer one.
     */
    private var job: Job? = null

    private val mutableViewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }
    val viewState: LiveData<ViewState> get() = mutableViewState

    init {
        // Set the default view state to trigger a view update
        mutableViewState.postValue(ViewState.default)
    }

    fun loadPlace(placeId: String) {
        job?.cancel()
        job = viewModelScope.launch {
            loadPlaceById(placeId)
        }
    }

    fun reset() {
        mutableViewState.postValue(ViewState.default)
    }

    private suspend fun loadPlaceById(placeId: String) {
        // Show the loading indicator
        mutableViewState.postValue(mutableViewState.valueOrDefault.copy(isLoading = true))

        // Load the place by ID; a failed lookup finds no place
        val place = try {
            model.getPlaceById(placesClient, placeId)
        } catch (e: Exception) {
            // Cancellation is rethrown so a superseded job stops instead of posting a null place.
            if (e is CancellationException) throw e
            null
        }

        // Hide the loading indicator and show the found place
        mutableViewState.postValue(mutableViewState.valueOrDefault.copy(place = place, isLoading = false))
    }

    /**
     * Falls back to the default while no state has been set yet.
     */
    private val LiveData<ViewState>.valueOrDefault: ViewState
        get() = value ?: ViewState.default
}
