/*
 * Drives the create-group screen. init gives the toolbar a close icon and a save menu, attaches a
 * checkbox friend list backed by the model's friend list, and requests the friends from the API.
 * Checkbox callbacks add or remove ids in the model. The save item sends the typed name and those
 * ids as a create-group request and goes back when the server answers. API calls subscribe on the
 * io scheduler and deliver on the main thread. Every subscription is kept so onDestroy can cancel
 * them after it drops the view.
 */
package com.obvirix.app.modules.friends.createnewgroup;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.EmptyResponse;
import com.obvirix.app.modules.friends.models.FriendListResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.itineraries.createnew.FriendListWithCheckboxesAdapter;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.requests.groups.CreateOrModifyGroupRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateNewGroupPresenter implements CreateNewGroupMVP.ProvidedPresenterOps,
        CreateNewGroupMVP.RequiredPresenterOps , Toolbar.OnMenuItemClickListener, FriendListWithCheckboxesAdapter.FriendCheckboxClickCallback {
    /**
     * Subscriptions are only ever added here, never removed when they finish, and all are
     * unsubscribed in onDestroy.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    private WeakReference<CreateNewGroupMVP.RequiredViewOps> mView;
    private CreateNewGroupMVP.ProvidedModelOps mModel;

    private FriendListWithCheckboxesAdapter mFriendListAdapter;

    public CreateNewGroupPresenter(CreateNewGroupMVP.RequiredViewOps view) {
        this.mView = new WeakReference<>(view);
    }

    /**
     * Throws NullPointerException with the message once onDestroy has nulled mView; if the
     * activity has been collected, it returns null instead.
     */
    private CreateNewGroupMVP.RequiredViewOps getView() throws NullPointerException {
        return Objects.requireNonNull(mView, "View is unavailable").get();
    }

    public void setModel(CreateNewGroupMVP.ProvidedModelOps model) {
        this.mModel = model;
    }

    @Override
    public void init() {
        setupToolbar();
        setupFriendRecyclerViewAndAdapter();
        // The adapter is created before this request starts, so onNext always finds
        // mFriendListAdapter set when it calls notifyDataSetChanged.
        retrieveFriendsFromApi();
    }

    @Override
    public void onResume() {

    }

    private void setupToolbar() {
        final Toolbar toolbar = getView().getToolbar();

        toolbar.setNavigationIcon(R.drawable.icon_close);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().navigateBack();
            }
        });
        toolbar.setTitle("Create Group");
        toolbar.inflateMenu(R.menu.menu_new_group);
        // Menu clicks are routed to onMenuItemClick below.
        toolbar.setOnMenuItemClickListener(this);
    }

    private void setupFriendRecyclerViewAndAdapter() {
        RecyclerView recyclerView = getView().getFriendsRecyclerView();

        recyclerView.setNestedScrollingEnabled(false);

        int black = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundDark);
        int grey = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundLight);

        // The adapter is given the model's own list, so friends appended in onNext appear after
        // notifyDataSetChanged without passing in a new list.
        this.mFriendListAdapter = new FriendListWithCheckboxesAdapter(mModel.getAllFriends(), this, black, grey);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mFriendListAdapter);
    }

    private void retrieveFriendsFromApi() {
        Subscription subscription = getApi().getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FriendListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whatever its cause, shows the same no-internet message.
                        getView().showSnackbar(getActivityContext().getString(R.string.message_no_internet));
                    }

                    @Override
                    public void onNext(FriendListResponse friendListResponse) {
                        // Appends without clearing, so each response adds to what the list already
                        // shows.
                        mModel.getAllFriends().addAll(friendListResponse.getData());
                        mFriendListAdapter.notifyDataSetChanged();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy(boolean isChangingConfiguration) {
        // The view goes first; unsubscribing below then stops pending callbacks, which would
        // otherwise call getView.
        mView = null;
        mModel.onDestroy(isChangingConfiguration);
        if (!isChangingConfiguration) {
            mModel = null;
        }

        // Cancels every request this presenter started, including ones that have already finished.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the save item is handled: returning true consumes that click, and false leaves any
        // other item to other handlers.
        switch (item.getItemId()) {
            case R.id.menu_save:
                saveGroup();
                return true;
        }

        return false;
    }

    private void saveGroup() {
        String name = getView().getGroupName().getText().toString();
        ArrayList<Integer> friendIds = mModel.getFriendsToAdd();

        // The only check is for an empty string, so a name of two spaces is sent as is, and an
        // empty friend id list is also sent.
        if (name.isEmpty()) {
            getView().showSnackbar(getActivityContext()
                    .getString(R.string.message_group_name_empty));
        } else {
            createGroup(name, friendIds);
        }

    }

    private void createGroup(String name, ArrayList<Integer> friendIds) {
        // The request is built from the model's live list, not a snapshot.
        CreateOrModifyGroupRequest groupRequest = new CreateOrModifyGroupRequest(name, friendIds);

        Subscription subscription = getApi().createGroup(groupRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showSnackbar(getActivityContext()
                                .getString(R.string.message_create_group_failed));
                    }

                    @Override
                    public void onNext(EmptyResponse emptyResponse) {
                        // Success closes the screen, while a failure shows a message and leaves
                        // the user on the form to retry.
                        getView().navigateBack();
                    }
                });
        subscriptions.add(subscription);
    }

    private Context getActivityContext() {
        return getView().getActivityContext();
    }

    private Context getAppContext() {
        return getView().getAppContext();
    }

    private RoarApi getApi() {
        return getView().getApi();
    }

    @Override
    public void friendSelected(Integer id, RoarUser friend) {
        TinyLogger.Log("Adding friend with ID " + id + " to list.");
        // Ids are appended each time, so a repeated select callback for the same id would add it
        // twice.
        mModel.getFriendsToAdd().add(id);
    }

    @Override
    public void friendUnselected(Integer id, RoarUser friend) {
        TinyLogger.Log("Removing friend with ID " + id + " from list.");
        // Because id is an Integer, this calls remove(Object): for id 3 it removes the first
        // element equal to 3, not the element at index 3.
        mModel.getFriendsToAdd().remove(id);
    }

    @Override
    public void friendClicked(RoarUser friend) {

    }
}
