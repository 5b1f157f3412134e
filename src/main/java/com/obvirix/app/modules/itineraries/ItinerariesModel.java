/*
 * Holds the current itinerary list, which starts empty, and passes every list set on it to the
 * presenter.
 */
package com.obvirix.app.modules.itineraries;

import com.obvirix.app.models.itineraries.Itinerary;

import java.util.ArrayList;

public class ItinerariesModel implements ItinerariesMVP.ProvidedModelOps {
    private ItinerariesMVP.RequiredPresenterOps mPresenter;
    private ArrayList<Itinerary> itineraries = new ArrayList<>();
    private ArrayList<Integer> friendIds = new ArrayList<>();

    public ItinerariesModel(ItinerariesMVP.RequiredPresenterOps presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy(boolean isChangingConfig) {
        // During a configuration change the same presenter is reattached, so the link is kept;
        // otherwise it is dropped.
        if (!isChangingConfig) {
            mPresenter = null;
        }
    }

    @Override
    public ArrayList<Itinerary> getItineraries() {
        return itineraries;
    }

    @Override
    public void setItineraries(ArrayList<Itinerary> itineraries) {
        // Stores the given list reference as is, then pushes it to the presenter, which forwards
        // it to the adapter.
        this.itineraries = itineraries;
        mPresenter.updateItineraries(itineraries);
    }
}
