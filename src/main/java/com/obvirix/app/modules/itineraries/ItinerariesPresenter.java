/*
 * Drives the itineraries screen. It sets up the toolbar and list, loads itineraries from RoarApi
 * on a background thread, and stores them in the model. The model calls back through
 * updateItineraries, and the presenter then shows or hides the empty-list text. It reaches the
 * view only through a weak reference that the activity replaces after recreation. Taps on an item
 * open the detail screen, and the add button opens the create screen. Every request subscription
 * is kept so onDestroy can cancel them.
 */
package com.obvirix.app.modules.itineraries;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.modules.itineraries.createnew.CreateNewItineraryActivity;
import com.obvirix.app.modules.itineraries.detail.ItineraryDetailActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.itinerary.GetItinerariesResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ItinerariesPresenter implements ItinerariesMVP.ProvidedPresenterOps,
                                          ItinerariesMVP.RequiredPresenterOps, ItineraryListAdapter.ItineraryClickCallback, View.OnClickListener {
    private ItineraryListAdapter mAdapter;
    /**
     * A weak reference lets the retained presenter avoid keeping a destroyed activity alive;
     * setView and onDestroy replace or clear it.
     */
    private WeakReference<ItinerariesMVP.RequiredViewOps> mView;
    private ItinerariesMVP.ProvidedModelOps mModel;
    /**
     * Collects every fetch subscription, including ones from later resumes, so onDestroy can
     * unsubscribe them all.
     */
    private List<Subscription> subscriptions = new LinkedList<>();
    /**
     * Set to false on the first onResume, so that resume does not repeat the fetch init has just
     * started.
     */
    private boolean firstResume = true;

    public ItinerariesPresenter(ItinerariesMVP.RequiredViewOps view) {
        mView = new WeakReference<>(view);
    }

    // Returns the View via the Weak Reference
    private ItinerariesMVP.RequiredViewOps getView()
            throws NullPointerException {
        // Once onDestroy has set mView to null, this throws. It can also return null if the
        // activity has been collected.
        if (mView != null) {
            return mView.get();
        } else {
            throw new NullPointerException("View is unavailable");
        }
    }

    public void setModel(ItinerariesMVP.ProvidedModelOps model) {
        mModel = model;
    }

    @Override
    public void setView(ItinerariesMVP.RequiredViewOps view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init() {
        // The adapter must exist before the fetch starts, since onNext and updateItineraries both
        // use mAdapter.
        setupToolbar();
        setupRecyclerViewAndAdapter();
        fetchItinerariesFromApi();
        getView().getAddButton().setOnClickListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = getView().getToolbar();
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().navigateBack();
            }
        });
        toolbar.setTitle("Plans");
    }

    private void setupRecyclerViewAndAdapter() {
        RecyclerView recyclerView = getView().getRecyclerView();
        final int darkColor = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundDark);
        final int lightColor = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundLight);
        // The adapter starts with the model's current list, which is empty on a first entry, plus
        // two alternating background colours.
        mAdapter = new ItineraryListAdapter(mModel.getItineraries(), this, darkColor, lightColor, getApi());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void updateItineraries(ArrayList<Itinerary> itineraries) {
        mAdapter.updateItineraries(itineraries);
    }


    private void fetchItinerariesFromApi() {
        // The request runs on the io scheduler, but results are delivered on the main thread,
        // because the callbacks touch views.
        Subscription subscription = getApi().getItineraries().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Observer<GetItinerariesResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Error(e.getMessage());
                        // The error is logged, and the user sees the load-failure text in a
                        // snackbar.
                        getView().showSnackbar(getActivityContext().getString(R.string.message_load_fail_itineraries));
                    }

                    @Override
                    public void onNext(GetItinerariesResponse response) {

                        // A null response, or null data, leaves the list and the empty text
                        // unchanged.
                        if (response != null && response.getData() != null) {
                            ArrayList<Itinerary> itineraries = response.getData();
                            // This goes through the model, which calls updateItineraries, so the
                            // adapter gets the new list before it is notified below.
                            mModel.setItineraries(itineraries);
                            mAdapter.notifyDataSetChanged();

                            // For example, a response with zero itineraries shows the empty text,
                            // and one with three hides it.
                            if (itineraries.isEmpty())
                                getView().showNoItinerariesText();
                            else
                                getView().hideNoItinerariesText();
                        }

                    }
                });

        // Stored so onDestroy can cancel the request if the screen closes before it finishes.
        subscriptions.add(subscription);
    }

    private Context getActivityContext() {
        return getView().getActivityContext();
    }

    @Override
    public void onResume() {
        // Prevents calls from being made when activity first loads
        if (!firstResume) {
            fetchItinerariesFromApi();
        } else {
            firstResume = false;
        }
    }

    @Override
    public void onDestroy(boolean isChangingConfig) {
        // Dropping the view here means any later getView call throws.
        mView = null;

        // The model always hears the flag, but the presenter keeps its model reference only during
        // a configuration change.
        mModel.onDestroy(isChangingConfig);
        if (!isChangingConfig) {
            mModel = null;
        }

        for (Subscription s : subscriptions) {
            s.unsubscribe();
        }
    }

    private RoarApi getApi() {
        return getView().getApi();
    }

    private Context getAppContext() {
        return getView().getAppContext();
    }

    @Override
    public void onItemContentClicked(Itinerary itinerary) {
        Intent i = new Intent(getActivityContext(), ItineraryDetailActivity.class);
        // The detail screen gets the itinerary's uuid under this extra key.
        i.putExtra("itinerary_id_extra", itinerary.getUuid());
        getActivityContext().startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Only the create button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.create_new_button:
                startCreateNewActivity();
                break;
        }
    }

    private void startCreateNewActivity() {
        Intent i = new Intent(getActivityContext(), CreateNewItineraryActivity.class);
        getActivityContext().startActivity(i);
    }
}
