/*
 * Shows the friend-request list inside a pull-to-refresh container and exposes its views and
 * helpers to a FriendRequestPresenter, which drives loading and feedback. The presenter and
 * FriendRequestModel are created once in onCreate. onCreateView binds the layout, makes the
 * presenter the refresh listener and calls init, so init runs again each time the view is
 * recreated. The application, context and API getters return null while the fragment is detached
 * from its activity.
 */
package com.obvirix.app.modules.notifications.friendrequests;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;

public class FriendRequestFragment extends Fragment
        implements FriendRequestsMVP.RequiredViewOps {

    @BindView(R.id.swipe_refresh_layout) PullToRefreshView pullToRefreshView;
    @BindView(R.id.friends_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.recycler_view_empty_text) TextView noFriendRequests;
    @BindView(R.id.container) FrameLayout container;
    /**
     * Created in onCreate, which runs before onCreateView, so it is already set when the refresh
     * listener is attached.
     */
    private FriendRequestPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupMVP();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_friend_request, container, false);
        // Binding must come before the next two lines, which rely on pullToRefreshView and on
        // views the presenter reaches through the getters.
        ButterKnife.bind(this, view);
        pullToRefreshView.setOnRefreshListener(presenter);
        presenter.init();
        return view;
    }

    private void setupMVP() {
        FriendRequestPresenter presenter = new FriendRequestPresenter(this);
        FriendRequestModel friendRequestModel = new FriendRequestModel(presenter);
        presenter.setModel(friendRequestModel);
        this.presenter = presenter;
    }

    @Override
    public Context getAppContext() {
        // Each getter checks getActivity itself. For example, after detaching, getRoarApi returns
        // null instead of throwing.
        return getRoarApplication() != null ? getRoarApplication().getApplicationContext() : null;
    }

    @Override
    public RoarApplication getRoarApplication() {
        return getActivity() != null ? (RoarApplication) getActivity().getApplication() : null;
    }

    @Override
    public RoarApi getRoarApi() {
        return getRoarApplication() != null ? getRoarApplication().getApi() : null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public PullToRefreshView getRefreshView() {
        return pullToRefreshView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public Context getFragmentContext() {
        // Returns null while the fragment is detached.
        return getContext();
    }

    @Override
    public void stopRefreshing() {
        pullToRefreshView.setRefreshing(false);
    }

    @Override
    public void startRefreshing() {
        pullToRefreshView.setRefreshing(true);
    }

    @Override
    public void showSnackbar(String message) {
        // Snackbar.make starts from the container FrameLayout and searches up the hierarchy for a
        // parent to host the bar.
        Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showNoFriendRequestsText() {
        noFriendRequests.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoFriendRequestsText() {
        noFriendRequests.setVisibility(View.GONE);
    }
}
