/*
 * Shows venues near a location as a pull-to-refresh list and hands user, scroll and bus events to
 * its ExploreListPresenter. onCreate registers the fragment on the application bus and wires
 * presenter and model together. onCreateView then binds the views, initialises the presenter and
 * installs an empty adapter. The presenter calls back through the RequiredViewOps methods here to
 * show venues, the no-venues text, the refresh spinner and snackbars.
 */
package com.obvirix.app.modules.explore.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.GetVenuesForLocationEvent;
import com.obvirix.app.models.venue.Venue;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ExploreListFragment extends Fragment implements ExploreListMVP.RequiredViewOps,
        PullToRefreshView.OnRefreshListener {
    private Context context;
    ExploreListMVP.ProvidedPresenterOps mPresenter;
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.friends_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    PullToRefreshView swipeRefreshLayout;
    @BindView(R.id.recycler_view_empty_text)
    TextView noVenues;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here, whereas getFragmentContext reads getContext afresh on each call.
        context = getContext();
        // Registering lets the @Subscribe method below receive GetVenuesForLocationEvent from the
        // bus.
        getBus().register(this);
        setupMVP();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_explore_list, container, false);
        setupViews(rootView);
        return rootView;
    }

    private void setupMVP() {
        // Presenter and model each hold the other. The model is built with the presenter, then
        // handed to it through setModel.
        ExploreListPresenter presenter = new ExploreListPresenter(this);
        ExploreListModel model = new ExploreListModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }

    private void setupViews(View rootView) {
        // Binding has to come before presenter.init and before the recycler view and refresh
        // layout are used below.
        ButterKnife.bind(this, rootView);
        mPresenter.init();
        mRecyclerView.setHasFixedSize(false);
        linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The presenter builds the adapter. The list starts empty until displayVenues supplies
        // venues.
        ExploreListAdapter adapter = mPresenter.getAdapter(new ArrayList<Venue>());
        mRecyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll step is forwarded with its pixel deltas.
                mPresenter.recyclerViewScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    @Override
    public Context getFragmentContext() {
        return this.getContext();
    }

    @Override
    public Context getAppContext() {
        // Needs the fragment to be attached, since getActivity returns null otherwise.
        return this.getActivity().getApplicationContext();
    }

    @Override
    public RoarApi getRoarApi() {
        return getRoarApplication().getApi();
    }

    @Override
    public Bus getBus() {
        return getRoarApplication().getBus();
    }

    @Override
    public RoarApplication getRoarApplication() {
        return (RoarApplication) getActivity().getApplication();
    }

    @Override
    public Bundle getArgs() {
        return getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isChangingConfigurations tells the presenter whether the activity is being recreated for
        // a configuration change or destroyed for good.
        mPresenter.onDestroy(getActivity().isChangingConfigurations());
    }

    @Override
    public void displayVenues(List<Venue> venues) {
        // Each call installs a new adapter from the presenter rather than updating the current
        // one.
        ExploreListAdapter adapter = mPresenter.getAdapter(venues);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        mPresenter.onRefresh();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showSnackbar(String s) {
        Snackbar.make(mRecyclerView, s, Snackbar.LENGTH_LONG).show();
    }

    @Subscribe
    public void getVenuesForLocationEventReceived(GetVenuesForLocationEvent event) {
        // Bus events are handed to the presenter unchanged.
        mPresenter.getVenuesForLocationEventReceived(event);
    }

    @Override
    public void hideNoVenuesText() {
        noVenues.setVisibility(View.GONE);
    }

    @Override
    public void showNoVenuesText(String text) {
        noVenues.setText(text);
        noVenues.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter's onResume runs after the fragment's own, on every return to the screen.
        mPresenter.onResume();
    }
}
