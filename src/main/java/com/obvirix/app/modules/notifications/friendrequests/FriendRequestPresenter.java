/*
 * Drives the friend request screen: it builds the list and adapter, loads requests from the server
 * and acts on row taps. Data flows from listFriendRequests through the model's
 * handleFriendRequestList back into setFriendRequests, which updates the adapter and the
 * empty-list text. A tapped row opens a dialog, and its accept or decline choice calls the server
 * and then reloads the list. setModel must come before init, because init reads the model's list
 * to build the adapter, and the adapter must exist before any load result arrives.
 */
package com.obvirix.app.modules.notifications.friendrequests;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.EmptyResponse;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendRequestPresenter implements
        FriendRequestsMVP.ProvidedPresenterOps,
        FriendRequestListAdapter.FriendRequestClickedCallback,
        PullToRefreshView.OnRefreshListener {

    /**
     * Created in init and used by setFriendRequests, so it is null until init runs.
     */
    private FriendRequestListAdapter adapter;
    private FriendRequestsMVP.RequiredViewOps view;
    private FriendRequestsMVP.ProvidedModelOps model;


    public FriendRequestPresenter(FriendRequestsMVP.RequiredViewOps view) {
        this.view = view;
    }

    @Override
    public void setFriendRequests(ArrayList<FriendRequest> friendRequests) {
        adapter.setFriendRequests(friendRequests);

        // An empty list shows the no-requests text and any entry hides it again, so the text
        // follows each reload.
        if (friendRequests.isEmpty())
            view.showNoFriendRequestsText();
        else
            view.hideNoFriendRequestsText();
    }

    private void setupRecyclerViewAndAdapter() {
        RecyclerView recyclerView = view.getRecyclerView();
        LinearLayoutManager friendListLayoutManager = new LinearLayoutManager(getFragmentContext());
        recyclerView.setLayoutManager(friendListLayoutManager);

        // The light colour goes to the even rows and the dark colour to the odd rows.
        int lightColor = ContextCompat.getColor(getFragmentContext(), R.color.profileBackgroundLight);
        int darkColor = ContextCompat.getColor(getFragmentContext(), R.color.profileBackgroundDark);

        // The adapter starts with the model's current list, which is empty on a fresh model, and
        // this presenter receives the row taps.
        adapter = new FriendRequestListAdapter(getFragmentContext(), model.getFriendRequests(), this, lightColor, darkColor);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public Context getFragmentContext() {
        return view.getFragmentContext();
    }

    @Override
    public void onDestroy(boolean isChangingConfiguration) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void init() {
        setupRecyclerViewAndAdapter();
        // Runs after the adapter exists because the response is routed into it.
        refreshFriendRequestList();
    }

    @Override
    public void setModel(FriendRequestsMVP.ProvidedModelOps model) {
        this.model = model;
    }

    @Override
    public void friendRequestClicked(long id) {
        showFriendRequestDialog(id);
    }

    private void showFriendRequestDialog(final long id) {

        // Gives null if the id is no longer in the model's list; the dialog receives it as is.
        FriendRequest request = model.getFriendRequest(id);

        FriendRequestDialog dialog = new FriendRequestDialog(getFragmentContext(), new FriendRequestDialog.FriendRequestAction() {
            @Override
            public void accepted() {
                acceptFriendRequest(id);
            }

            @Override
            public void declined() {
                declineFriendRequest(id);
            }
        }, request);

        dialog.show();
    }


    public void acceptFriendRequest(long id) {

        TinyLogger.Log("Accept:" + id);

        // The id is sent as text; the request runs on an IO thread and its result is handled on
        // the main thread.
        view.getRoarApi().acceptFriendRequest(Long.toString(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the list is left unchanged and no message is
                        // shown.
                        TinyLogger.Log("Got error " + e.getMessage());
                    }

                    @Override
                    public void onNext(EmptyResponse emptyResponse) {
                        // Reloads from the server so the list reflects the accepted request.
                        refreshFriendRequestList();
                    }
                });
    }

    public void declineFriendRequest(long id) {
        TinyLogger.Log("Decline:" + id);

        // Declining calls removeFriend with the same id and reloads the list on success.
        view.getRoarApi().removeFriend(Long.toString(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Got error " + e.getMessage());
                    }

                    @Override
                    public void onNext(EmptyResponse emptyResponse) {
                        refreshFriendRequestList();
                    }
                });
    }


    private void refreshFriendRequestList() {

        view.getRoarApi().listFriendRequests()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FriendRequestListResponse>() {
                    @Override
                    public void onCompleted() {
                        // Ends the pull-to-refresh spinner once the load finishes without error.
                        view.stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Got error " + e.getMessage());
                        view.stopRefreshing();
                        // On failure the old list stays in place, the spinner stops and the
                        // no-internet message appears, whatever the error was.
                        view.showSnackbar(getFragmentContext().getResources().getString(R.string.message_no_internet));
                    }

                    @Override
                    public void onNext(FriendRequestListResponse friendRequestListResponse) {
                        TinyLogger.Log("got " + friendRequestListResponse.getData().size() + " friends");
                        // Hands the list to the model, which stores it and calls back
                        // setFriendRequests to redraw.
                        model.handleFriendRequestList(friendRequestListResponse.getData());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull on the refresh view reloads the list; onCompleted or onError then ends the
        // spinner.
        refreshFriendRequestList();
    }
}
