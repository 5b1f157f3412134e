/*
 * Runs a screen where the user picks which of their own itineraries a venue belongs to. init reads
 * the venue id, sets up the toolbar and list, then loads the friend list. updateFriendIds passes
 * the friend ids to the adapter and starts the itinerary fetch, which keeps only owned itineraries
 * and stores them in the model. Checking and unchecking rows fills two pending id sets in the
 * model. Done sends one add or remove request per id and closes the screen. Every resume after the
 * first refetches, for example on returning from the create screen.
 */
package com.obvirix.app.modules.venueprofile.addtoitinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.modules.friends.models.FriendListResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.itineraries.createnew.CreateNewItineraryActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.itinerary.GetItinerariesResponse;
import com.obvirix.app.network.responses.AddVenueToItineraryResponse;
import com.obvirix.app.network.responses.RemoveVenueFromItineraryResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AddToItineraryPresenter implements AddToItineraryMVP.ProvidedPresenterOps,
        AddToItineraryMVP.RequiredPresenterOps, View.OnClickListener,
        Toolbar.OnMenuItemClickListener, AddToItineraryListAdapter.ItineraryClickCallback {

    /**
     * Held weakly so the presenter does not keep the activity alive; onDestroy sets it to null.
     */
    private WeakReference<AddToItineraryMVP.RequiredViewOps> mView;
    private AddToItineraryMVP.ProvidedModelOps mModel;
    private AddToItineraryListAdapter mAdapter;
    /**
     * Every load subscription is kept so onDestroy can unsubscribe them all and stop callbacks
     * that would reach a cleared view. The add and remove requests sent on Done are not kept, so
     * they still finish after the screen has closed.
     */
    private List<Subscription> subscriptions = new LinkedList<>();
    /**
     * Skips the refetch on the first onResume, which comes right after init has already started
     * the loads.
     */
    private boolean firstResume = true;

    public AddToItineraryPresenter(AddToItineraryMVP.RequiredViewOps view) {
        this.mView = new WeakReference<>(view);
    }

    /**
     * Returns null if the view has been garbage collected, and throws only after onDestroy has
     * nulled the reference.
     */
    private AddToItineraryMVP.RequiredViewOps getView() throws NullPointerException{
        if (mView != null)
            return mView.get();
        else
            throw new NullPointerException("View is unavailable");
    }
    public void setModel(AddToItineraryMVP.ProvidedModelOps model) {
        this.mModel = model;
    }

    @Override
    public void setView(AddToItineraryMVP.RequiredViewOps view) {
        this.mView = new WeakReference<>(view);
    }

    /**
     * Order matters: the venue id must be in the model before the adapter is built, because the
     * adapter receives it at construction.
     */
    @Override
    public void init() {
        handleIntentExtras();
        setupToolbar();
        setupRecyclerViewAndAdapter();
        retrieveFriendIdsBeforeRetrievingItineraries();
        getView().getAddButton().setOnClickListener(this);
    }

    private void handleIntentExtras() {
        //Get the venue id
        Bundle extras = getView().getIntentExtras();
        String venueId = extras.getString("venue_id");
        mModel.setCurrentVenueId(venueId);
    }

    private void setupToolbar() {
        Toolbar toolbar = getView().getToolbar();
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().navigateBack();
            }
        });
        toolbar.inflateMenu(R.menu.menu_add_to_itinerary);
        // Only the menu_done item is consumed in onMenuItemClick; other ids return false.
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitle("Select Plans");
    }

    /**
     * The adapter is built from whatever itineraries and friend ids the model holds now, before
     * any load has finished, and is updated in place later. The two background colours are passed
     * as resolved colour ints.
     */
    private void setupRecyclerViewAndAdapter() {
        RecyclerView recyclerView = getView().getRecyclerView();
        int colorDark = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundDark);
        int colorLight  = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundLight);
        mAdapter = new AddToItineraryListAdapter(
                mModel.getItineraries(),
                this, colorDark, colorLight,
                mModel.getFriendIds(),
                mModel.getCurrentVenueId()
        );
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void updateItineraries(ArrayList<Itinerary> itineraries) {
        mAdapter.updateItineraries(itineraries);
    }

    /**
     * Work runs on the io scheduler and callbacks on the main thread, so the adapter is only
     * touched from the UI thread.
     */
    private void fetchItinerariesFromApi() {
        Subscription s = getApi().getItineraries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Observer<GetItinerariesResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Error(e.getMessage());
                        getView().showSnackbar(getActivityContext().getString(R.string.message_load_fail_itineraries));
                    }

                    @Override
                    public void onNext(GetItinerariesResponse response) {
                        // A null response or null data leaves the current list untouched.
                        if (response != null && response.getData() != null) {
                            ArrayList<Itinerary> itineraries = getItinerariesOwnedByMeFromListOfItineraries(response.getData());
                            mModel.setItineraries(itineraries);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        subscriptions.add(s);
    }

    /**
     * Keeps input order. For example, items flagged owned true, false, true give a two-item list;
     * an empty input gives an empty list.
     */
    private ArrayList<Itinerary> getItinerariesOwnedByMeFromListOfItineraries(ArrayList<Itinerary> itineraries) {
        ArrayList<Itinerary> result = new ArrayList<>();
        for (Itinerary itinerary : itineraries) {
            if (itinerary.isOwned()) {
                result.add(itinerary);
            }
        }
        return result;
    }

    /**
     * Only builds the list of friend user ids and stores it in the model; the itinerary fetch is
     * started from updateFriendIds and onResume, not here.
     */
    private void retrieveFriendIdsBeforeRetrievingItineraries() {
        //Retrieve the friend list from the API
        Subscription s = getApi().getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FriendListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Got error " + e.getMessage());
                        // Uses the same snackbar text as an itinerary load failure.
                        getView().showSnackbar(getActivityContext().getString(R.string.message_load_fail_itineraries));
                    }

                    @Override
                    public void onNext(FriendListResponse response) {
                        ArrayList<Integer> friendIds = new ArrayList<>();
                        for (RoarUser user : response.getData()) {
                            friendIds.add(user.getId());
                        }
                        mModel.setFriendIds(friendIds);
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void updateFriendIds(ArrayList<Integer> friendIds) {
        mAdapter.setFriendIds(friendIds);
        fetchItinerariesFromApi();
    }

    private Context getActivityContext() {
        return getView().getActivityContext();
    }

    @Override
    public void onResume() {
        if (!firstResume) {
            fetchItinerariesFromApi();
        } else {
            firstResume = false;
        }
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        mView = null;
        mModel.onDestroy(isChangingConfigurations);
        if (!isChangingConfigurations){
            mModel = null;
        }
        // Unsubscribes every load in the list, including ones that already completed.
        for (Subscription subscription : subscriptions){
            subscription.unsubscribe();
        }
    }

    private RoarApi getApi() {
        return getView().getApi();
    }

    private Context getAppContext() {
        return getView().getAppContext();
    }

    @Override
    public void onClick(View v) {
        // Only a view with the create_new_button id reacts; clicks from any other view are
        // ignored.
        switch (v.getId()) {
            case R.id.create_new_button:
                startCreateNewActivity();
                break;
        }
    }

    private void startCreateNewActivity() {
        Intent intent = new Intent(getActivityContext(), CreateNewItineraryActivity.class);
        getActivityContext().startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_done:
                // The logs show both pending sets before they are sent.
                TinyLogger.Log("Itineraries to remove from: " + mModel.getItinerariesToRemoveVenueFrom().toString());
                TinyLogger.Log("Itineraries to add to: " + mModel.getItinerariesToAddVenueTo().toString());
                saveChanges();
                // Leaves right after the requests start, without waiting for their results.
                getView().navigateBack();
                return true;
        }
        return false;
    }

    /**
     * Adds are sent before removes. Each call starts its own request, and their completion order
     * is not controlled.
     */
    private void saveChanges() {
        addToItineraries();
        removeFromItineraries();
    }

    /**
     * One request per itinerary id. The subscription is not stored and its callbacks are empty, so
     * the outcome is not reported to the screen.
     */
    private void addToItineraries() {
        for (String itineraryId : mModel.getItinerariesToAddVenueTo()) {
            getApi().addVenueToItinerary(itineraryId, mModel.getCurrentVenueId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddVenueToItineraryResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(AddVenueToItineraryResponse response) {

                        }
                    });
        }
    }

    /**
     * Mirrors addToItineraries with the remove endpoint, one request per id in the remove set.
     */
    private void removeFromItineraries() {
        for (String itineraryId : mModel.getItinerariesToRemoveVenueFrom()) {
            getApi().removeVenueFromItinerary(itineraryId, mModel.getCurrentVenueId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RemoveVenueFromItineraryResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RemoveVenueFromItineraryResponse response) {

                        }
                    });
        }
    }

    @Override
    public void onItemContentClicked(View view, int position) {

    }

    /**
     * Selecting first cancels a pending removal before it queues an addition. For example,
     * unchecking itinerary "7" puts it in the remove set, and checking it again only takes it back
     * out, so no request is sent for it. As long as both sets start out disjoint, these toggles
     * keep every id in at most one set.
     */
    @Override
    public void onItemSelected(String itineraryId) {
        Set<String> add = mModel.getItinerariesToAddVenueTo();
        Set<String> remove = mModel.getItinerariesToRemoveVenueFrom();
        if (remove.contains(itineraryId)) {
            remove.remove(itineraryId);
        } else {
            add.add(itineraryId);
        }
    }

    @Override
    public void onItemUnselected(String itineraryId) {
        Set<String> add = mModel.getItinerariesToAddVenueTo();
        Set<String> remove = mModel.getItinerariesToRemoveVenueFrom();
        if (add.contains(itineraryId)) {
            add.remove(itineraryId);
        } else {
            remove.add(itineraryId);
        }
    }
}
