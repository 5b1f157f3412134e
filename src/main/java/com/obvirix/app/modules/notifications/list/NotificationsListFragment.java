/*
 * Android fragment that hosts the notifications list and acts as the view for its presenter.
 * onCreate keeps the context and builds the presenter and model, linking each to the other.
 * onCreateView inflates the layout and binds the views, and only then starts the presenter, which
 * reads the bound RecyclerView, refresh view and arguments. The other methods let the presenter
 * toggle the spinner, the empty text and snackbars, and reach the API, the application and Android
 * objects.
 */
package com.obvirix.app.modules.notifications.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

public class NotificationsListFragment extends Fragment implements NotificationsListMVP.RequiredViewOps {

    NotificationsListMVP.ProvidedPresenterOps mPresenter;

    // View objects
    @BindView(R.id.container) RelativeLayout container;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) PullToRefreshView swipeRefreshLayout;
    @BindView(R.id.recycler_view_empty_text) TextView noNotifications;


    // Context
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here and returned by getFragmentContext, so the presenter works with the context
        // seen at onCreate.
        context = getContext();
        setupMVP();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_venue_notifications, container, false);
        ButterKnife.bind(this, view);
        // init must follow bind, because it sets up the RecyclerView and refresh listener from
        // fields that are null until then.
        mPresenter.init();
        return view;
    }

    private void setupMVP() {
        // The presenter receives the model through setModel after construction, because the model
        // needs the presenter in its own constructor.
        NotificationsListPresenter notificationsListPresenter = new NotificationsListPresenter(this);
        NotificationsListModel notificationsListModel = new NotificationsListModel(notificationsListPresenter);
        notificationsListPresenter.setModel(notificationsListModel);
        mPresenter = notificationsListPresenter;
    }

    @Override
    public void showNoNotificationsText() {
        noNotifications.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNotificationsText() {
        noNotifications.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isChangingConfigurations tells the presenter and model whether this destroy comes from a
        // configuration change. When it does not, the presenter drops the model and the model
        // drops the presenter.
        mPresenter.onDestroy(getActivity().isChangingConfigurations());
    }

    @Override
    public Context getFragmentContext() {
        return context;
    }

    @Override
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public RoarApi getRoarApi() { return getRoarApplication().getApi(); }

    @Override
    public RoarApplication getRoarApplication() { return (RoarApplication) getActivity().getApplication(); }

    @Override
    public void showSnackbar(String message) {
        // The snackbar is attached by way of the bound container, so this works only after
        // onCreateView has run.
        Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void startRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public PullToRefreshView getRefreshView() {
        return swipeRefreshLayout;
    }

    @Override
    public Bundle getArgs() {
        return getArguments();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

}
