/*
 * Drives the screen for creating a plan. It sets up the toolbar and two checkbox lists, and loads
 * friends and groups from the API into those lists. On save it creates an itinerary and then
 * shares it with the selected friend ids. The weakly held view supplies widgets, contexts and the
 * API client, while the model holds the friend list and the ids chosen for sharing. Row and group
 * checkbox callbacks come back here and update the model or the friend adapter. setModel must be
 * called before init, and each request's Subscription is kept so onDestroy can unsubscribe it.
 */
package com.obvirix.app.modules.itineraries.createnew;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.modules.friends.models.FriendListResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.itinerary.CreateItineraryResponse;
import com.obvirix.app.network.requests.ShareItineraryRequest;
import com.obvirix.app.network.responses.ShareItineraryResponse;
import com.obvirix.app.network.responses.groups.GetGroupsResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CreateNewItineraryPresenter
        implements CreateNewItineraryMVP.ProvidedPresenterOps,
        CreateNewItineraryMVP.RequiredPresenterOps,
        Toolbar.OnMenuItemClickListener,
        FriendListWithCheckboxesAdapter.FriendCheckboxClickCallback,
        GroupListWithCheckboxAdapter.GroupCheckboxClickCallback {

    /**
     * Held weakly so the presenter does not keep the view alive; onDestroy sets this to null,
     * after which getView throws.
     */
    private WeakReference<CreateNewItineraryMVP.RequiredViewOps> mView;
    private CreateNewItineraryMVP.ProvidedModelOps mModel;
    private GroupListWithCheckboxAdapter mGroupListAdapter;
    private FriendListWithCheckboxesAdapter mFriendListAdapter;
    /**
     * Every Subscription started here, unsubscribed together in onDestroy.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    public CreateNewItineraryPresenter(CreateNewItineraryMVP.RequiredViewOps view) {
        mView = new WeakReference<CreateNewItineraryMVP.RequiredViewOps>(view);
    }

    /**
     * Throws only when onDestroy has cleared the reference itself; a reference whose target was
     * collected yields null instead.
     */
    private CreateNewItineraryMVP.RequiredViewOps getView() throws NullPointerException{
        if (mView != null)
            return mView.get();
        else
            throw new NullPointerException("View is unavailable");
    }

    public void setModel(CreateNewItineraryMVP.ProvidedModelOps model) {
        this.mModel = model;
    }

    @Override
    public void init() {
        // Both adapters are built before either request starts, because the onNext handlers fill
        // or notify them.
        setupToolbar();
        setupFriendRecyclerViewAndAdapter();
        setupGroupRecyclerViewAndAdapter();
        retrieveFriendsFromApi();
        retrieveGroupsFromApi();
    }

    private void setupToolbar() {
        Toolbar toolbar = getView().getToolbar();
        toolbar.setNavigationIcon(R.drawable.icon_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            getView().navigateBack();
            }
        });
        toolbar.setTitle("Create Plan");
        toolbar.inflateMenu(R.menu.menu_new_itinerary);
        toolbar.setOnMenuItemClickListener(this);
    }

    private void setupFriendRecyclerViewAndAdapter() {
        RecyclerView rv = getView().getFriendsRecyclerView();
        rv.setNestedScrollingEnabled(false);

        // dark becomes the adapter's colorA, which it uses for odd positions, so rows 1, 3, 5 are
        // dark and rows 0, 2, 4 light.
        int dark = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundDark);
        int light = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundLight);
        // The adapter keeps whatever list getAllFriends returns here. The friend request later
        // appends to getAllFriends() and only notifies the adapter, so new rows appear only if
        // both calls yield the same list.
        mFriendListAdapter = new FriendListWithCheckboxesAdapter(
                mModel.getAllFriends(), this, dark, light);
        rv.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        rv.setAdapter(mFriendListAdapter);
    }

    private void setupGroupRecyclerViewAndAdapter() {
        RecyclerView groupsRecyclerView = getView().getGroupsRecyclerView();
        groupsRecyclerView.setNestedScrollingEnabled(false);

        // Starts empty; the group request replaces the data through setData when its response
        // arrives.
        mGroupListAdapter = new GroupListWithCheckboxAdapter(
                getActivityContext(),
                new ArrayList<FriendGroup>(),
                this);
        groupsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        groupsRecyclerView.setAdapter(mGroupListAdapter);
    }

    /**
     * Fetches the user's friend list from the API.
     */
    private void retrieveFriendsFromApi() {
        // The request runs on the io scheduler and its callbacks on the main thread, since onNext
        // touches the adapter and the view.
        Subscription subscription = getApi().getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FriendListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, whatever its cause, shows the same no-internet message.
                        getView().showSnackbar(getActivityContext().getString(R.string.message_no_internet));
                    }

                    @Override
                    public void onNext(FriendListResponse response) {

                        // Appends to the existing list rather than replacing it, then refreshes
                        // all rows.
                        mModel.getAllFriends().addAll(response.getData());
                        mFriendListAdapter.notifyDataSetChanged();
                        // An empty result hides the friends heading; any non-empty result shows
                        // it.
                        if (response.getData().isEmpty()) {
                            getView().hideFriendsHeading();
                        } else {
                            getView().showFriendsHeading();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /* Fetches the user's group list from the API. */
    private void retrieveGroupsFromApi() {
        Subscription subscription = getApi().getGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetGroupsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showSnackbar(getActivityContext().getString(R.string.message_no_internet));
                    }

                    @Override
                    public void onNext(GetGroupsResponse response) {
                        // Unlike the friend handler, this replaces the adapter's data outright.
                        mGroupListAdapter.setData(response.getData());
                        if (response.getData().isEmpty()) {
                            getView().hideGroupsHeading();
                        } else {
                            getView().showGroupsHeading();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // The model keeps its state when isChangingConfigurations is true, as on a rotation, and
        // is dropped otherwise.
        mView = null;
        mModel.onDestroy(isChangingConfigurations);
        if (!isChangingConfigurations) {
            mModel = null;
        }
        // Unsubscribing stops callbacks from pending requests, which would otherwise call getView
        // after mView was cleared and throw.
        for(Subscription subscription : this.subscriptions){
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true to mark the save item as handled; any other item is reported as unhandled.
        if (item.getItemId() == R.id.menu_save) {
            saveItinerary();
            return true;
        }
        return false;
    }

    private void saveItinerary() {
        // The name is tested with isEmpty without trimming, so a name of only spaces is accepted.
        String name = getView().getItineraryName().getText().toString();
        if (!name.isEmpty()) {
            // Each save builds the itinerary with a fresh random UUID string.
            Itinerary createItinerary = new Itinerary(name, UUID.randomUUID().toString());
            Subscription subscription = getApi().createItinerary(createItinerary)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Observer<CreateItineraryResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Error("Could not create itinerary" + e.getMessage());
                        getView().showSnackbar(
                            getActivityContext().getString(R.string.message_create_itinerary_failed));
                    }

                    @Override
                    public void onNext(CreateItineraryResponse response) {
                        TinyLogger.Log("FRIENDS THAT NEED TO BE ADDED: " + mModel.getFriendsToShareWith().toString());
                        // Sharing runs only after creation succeeds, and it uses the UUID taken
                        // from the create response.
                        addFriends(response.getData().getUuid() );

                    }
                });
            subscriptions.add(subscription);
        } else {
            getView().showSnackbar(
                    getActivityContext().getString(R.string.message_itinerary_no_name));
        }
    }


    /**
     * Shares the created itinerary with the selected friends and then leaves the screen. It closes
     * in all three outcomes: nothing selected, share success, and share failure, where the failure
     * is only logged.
     */
    private void addFriends(String itineraryUuid){
        ArrayList<Integer> selectedFriends = mModel.getFriendsToShareWith();
        // With no friends selected, no share request is made and the screen closes at once.
        if ( !selectedFriends.isEmpty() ) {
            ShareItineraryRequest shareItineraryRequest = new ShareItineraryRequest();
            shareItineraryRequest.setFriend_ids(selectedFriends);
            Subscription subscription = getApi().shareItinerary(itineraryUuid, shareItineraryRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ShareItineraryResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            TinyLogger.Error("Failed to share itinerary: " + e.getMessage());

                            getView().navigateBack();
                        }

                        @Override
                        public void onNext(ShareItineraryResponse shareItineraryResponse) {
                            TinyLogger.Log("Itinerary successfully shared!");
                        getView().navigateBack();
                        }
                    });
            subscriptions.add(subscription);
        } else {
        getView().navigateBack();
        }
    }

    /**
     * These helpers all go through getView, so they throw once onDestroy has run.
     */
    private Context getActivityContext() {
        return getView().getActivityContext();
    }

    private Context getAppContext() {
        return getView().getAppContext();
    }

    private RoarApi getApi() { return getView().getApi(); }

    @Override
    public void friendSelected(Integer userId, RoarUser user) {
        TinyLogger.Log("Adding friend with ID " + userId + " to list.");
        // The adapter calls this whenever a row checkbox turns checked, including when a rebind
        // sets it; the id is appended without a duplicate check.
        mModel.getFriendsToShareWith().add(userId);
    }

    @Override
    public void friendUnselected(Integer userId, RoarUser user) {
        TinyLogger.Log("Removing friend with ID " + userId + " from list.");
        // userId is an Integer, so remove(Object) is chosen and the first equal id is removed
        // rather than the element at that index; e.g. removing 7 from [3, 7] leaves [3].
        mModel.getFriendsToShareWith().remove(userId);
    }

    @Override
    public void friendClicked(RoarUser user) {
        // Nothing to do.
    }

    @Override
    public void groupSelected(Integer groupId, ArrayList<Integer> userIds) {
        // Keeps only group members that are among the loaded friends; e.g. members [2, 5, 9] with
        // friends [5, 9, 11] give {5, 9}.
        ArrayList<RoarUser> allUsers = mModel.getAllFriends();
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < allUsers.size(); i++) {
            int friendId = allUsers.get(i).getId();
            if (userIds.contains(friendId)) {
                ids.add(friendId);
            }
        }
        // This only flags the users and refreshes the list. The model's share list changes as rows
        // are rebound, because each row's checkbox turning checked calls friendSelected.
        mFriendListAdapter.checkUsersInSet(ids);
    }

    @Override
    public void groupUnselected(Integer groupId, ArrayList<Integer> userIds) {
        ArrayList<RoarUser> allUsers = mModel.getAllFriends();
        Set<Integer> ids = new HashSet<>();
        for(int i = 0; i < allUsers.size(); i++) {
            int friendId = allUsers.get(i).getId();
            if (userIds.contains(friendId)) {
                ids.add(friendId);
            }
        }
        // Mirrors groupSelected; unchecked rows reach friendUnselected the same way on rebind.
        mFriendListAdapter.uncheckUsersInSet(ids);
    }
}
