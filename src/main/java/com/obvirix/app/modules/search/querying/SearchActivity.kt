/*
 * Drives a place search screen: text typed into the search field is sent to SearchViewModel as a
 * query, and the predictions in its view state fill the autocomplete list. Tapping a prediction
 * asks PlaceLookupViewModel to load that place by id. Both view states are observed together; when
 * a place arrives, the lookup is reset and the results screen opens with the place's coordinates
 * and name, and a spinner shows while the lookup is loading. The view models are set in onCreate,
 * before the adapter callback or any observer can use them.
 */
package com.obvirix.app.modules.search.querying

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.mimelia.internal.analytics.core.Event
import co.mimelia.internal.analytics.firebase.SurgeAnalyticsFirebase
import com.google.android.libraries.places.api.model.Place
import com.obvirix.app.R
import com.obvirix.app.events.LoggingEvent
import com.obvirix.app.modules.search.querying.autocomplete.SearchAutoCompleteAdapter
import com.obvirix.app.modules.search.querying.autocomplete.SearchViewModel
import com.obvirix.app.modules.search.querying.lookup.PlaceLookupViewModel
import com.obvirix.app.modules.search.results.SearchResultsActivity
import com.obvirix.app.views.RoarLoadingSpinner
import com.snakydesign.livedataextensions.combineLatest

class SearchActivity : AppCompatActivity() {
    /**
     * The class's simple name, passed to the analytics event in onResume.
     */
    private val TAG = javaClass.simpleName

    private lateinit var searchViewModel: SearchViewModel
    private lateinit var placeLookupViewModel: PlaceLookupViewModel

    /**
     * The adapter is built with the activity, but its lambda reads the lateinit
     * placeLookupViewModel only when a prediction is tapped, after onCreate has assigned it.
     */
    private val recyclerViewAdapter = SearchAutoCompleteAdapter { prediction ->
        placeLookupViewModel.loadPlace(prediction.placeId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        placeLookupViewModel = ViewModelProviders.of(this).get(PlaceLookupViewModel::class.java)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle(getString(R.string.location_search_title))
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = recyclerViewAdapter

        // Clearing the text also fires afterTextChanged, so the cleared query is sent to the view
        // model.
        findViewById<ImageView>(R.id.search_bar_clear_button).setOnClickListener {
            findViewById<EditText>(R.id.search_bar_text).text.clear()
        }

        // Only afterTextChanged is used; it sends the field's whole text after each change,
        // including changes made by setText.
        findViewById<EditText>(R.id.search_bar_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { searchViewModel.updateQuery(it.toString()) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        val combinedLiveData = combineLatest(
                searchViewModel.viewState,
                placeLookupViewModel.viewState,
                { searchViewState, placeLookupViewState -> searchViewState to placeLookupViewState }
        )

        combinedLiveData.observe(this, Observer {
            // Writing the query back only when it differs stops a loop, because setText would call
            // afterTextChanged, update the query and emit again.
            if (isDifferentToTextInSearchBar(it.first.query)) {
                findViewById<EditText>(R.id.search_bar_text).setText(it.first.query)
            }
            recyclerViewAdapter.predictions = it.first.results

            // The lookup state is reset before startActivity runs.
            if (it.second.place != null) {
                placeLookupViewModel.reset()
                navigateToResultsFor(it.second.place!!)
            }

            // Visibility follows isLoading on every emission, and startLoading is called only
            // while loading.
            findViewById<RoarLoadingSpinner>(R.id.roarLoadingSpinner).visibility =
                    if (it.second.isLoading) View.VISIBLE else View.GONE

            if (it.second.isLoading) {
                findViewById<RoarLoadingSpinner>(R.id.roarLoadingSpinner).startLoading()
            }
        })

        // Applies the search state alone as well, with the same guard against rewriting equal
        // text.
        searchViewModel.viewState.observe(this, Observer {
            if (isDifferentToTextInSearchBar(it.query)) {
                findViewById<EditText>(R.id.search_bar_text).setText(it.query)
            }
            recyclerViewAdapter.predictions = it.results
        })
    }

    override fun onResume() {
        super.onResume()

        // Logs a screen view each time the screen resumes, not only on first creation.
        val extra = LoggingEvent().setupFirebaseEvent(getString(R.string.search_page), TAG)
        val logScreenView = Event.ScreenView(extra)
        SurgeAnalyticsFirebase().logEvent(logScreenView)
    }

    private fun navigateToResultsFor(place: Place) {
        // Navigation happens only when both name and coordinates are non-null; otherwise nothing
        // opens.
        place.name?.let { name ->
            place.latLng?.let { latLng ->
                val intent = Intent(this, SearchResultsActivity::class.java)
                // Coordinates are narrowed to Float, so for example 51.5073509 is kept to about
                // seven significant digits.
                intent.putExtra("filter_latitude", latLng.latitude.toFloat())
                intent.putExtra("filter_longitude", latLng.longitude.toFloat())
                intent.putExtra("filter_location_name", name)
                startActivity(intent)
            }
        }
    }

    private fun isDifferentToTextInSearchBar(query: String?): Boolean {
        // A null query never equals the field's string, so it always counts as different.
        return query != findViewById<EditText>(R.id.search_bar_text).text.toString()
    }
}
