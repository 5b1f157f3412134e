/*
 * Drives the itinerary detail screen: it fetches one itinerary by the id passed in the starting
 * intent, fills the view's header, friend avatars and venue list, and handles leaving, deleting,
 * reordering, venue removal and messaging the group. The view is held weakly and the model
 * strongly. init must run first, because it records the current user id, builds the toolbar and
 * creates the adapter and drag helper that later callbacks use. Every network call here runs on
 * the io scheduler and delivers on the main thread, and its Subscription is kept in one list so
 * onDestroy can unsubscribe them all. Ownership, meaning the itinerary's owner id equal to the
 * current user id, decides which actions the screen offers.
 */
package com.obvirix.app.modules.itineraries.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.dialogs.ConfirmationDialog;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.models.itineraries.ItineraryVenue;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.itineraries.detail.touchhelper.ItemTouchHelperCallback;
import com.obvirix.app.modules.itineraries.detail.touchhelper.OnStartDragListener;
import com.obvirix.app.modules.messaging.models.ChatThread;
import com.obvirix.app.modules.messaging.thread.MessageThreadActivity;
import com.obvirix.app.modules.venueprofile.VenueProfileActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.itinerary.DeleteItineraryResponse;
import com.obvirix.app.network.itinerary.GetItineraryResponse;
import com.obvirix.app.network.requests.chat.CreateOrGetItineraryThreadRequest;
import com.obvirix.app.network.responses.FriendProfileResponse;
import com.obvirix.app.network.responses.RemoveVenueFromItineraryResponse;
import com.obvirix.app.network.responses.chat.GetThreadResponse;
import com.obvirix.app.views.MessageThreadAvatarView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ItineraryDetailPresenter implements ItineraryDetailMVP.ProvidedPresenterOps, ItineraryDetailMVP.RequiredPresenterOps, ItineraryVenueListAdapter.VenueClickedCallback, VenueClickedDialog.ItineraryVenueDialogCallback, OnStartDragListener, Toolbar.OnMenuItemClickListener {

    //callback to the view layer
    private WeakReference<ItineraryDetailMVP.RequiredViewOps> mView;

    //callback to the model layer
    private ItineraryDetailMVP.ProvidedModelOps mModel;

    /**
     * Created in setupVenueList; it holds the venues shown and, in edit mode, the reordered list
     * that saving sends back.
     */
    private ItineraryVenueListAdapter mAdapter;

    /**
     * Every Subscription started here is appended, and they are released only in onDestroy;
     * nothing is removed when a request finishes.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    /**
     * Read once from the intent extras in loadItineraryInfo and reused by every refetch: on
     * resume, after venue removal and when leaving edit mode.
     */
    private String uuidFromExtras;

    /**
     * The avatar list currently being filled by addFriendImagesToView; it is replaced on each
     * call.
     */
    private List<RoarUser> usersToShow;

    /**
     * The open VenueClickedDialog, kept so the remove and go-to callbacks can dismiss it; it is
     * null until a venue is first clicked.
     */
    private Dialog dialog;
    /**
     * Lets onResume skip the resume that follows init, whose fetch is already in flight.
     */
    private boolean firstResume = true;

    /**
     * Created in setupVenueList and used by onStartDrag, so drags only work after init.
     */
    private ItemTouchHelper touchHelper;

    //==============================================================================================
    // Constructor
    //==============================================================================================

    public ItineraryDetailPresenter(ItineraryDetailMVP.RequiredViewOps view){
        // Held weakly so the presenter does not keep a destroyed view alive; the model is supplied
        // separately through setModel.
        mView = new WeakReference<>(view);
    }

    //==============================================================================================
    // Getters
    //==============================================================================================

    private ItineraryDetailMVP.RequiredViewOps getView() throws NullPointerException {
        // Throws only after onDestroy has set the reference to null; if the view itself was
        // collected, get() returns null and the caller fails on its next call instead.
        if (mView != null)
            return mView.get();
        else
            throw new NullPointerException("View is unavailable");
    }

    public void setModel(ItineraryDetailMVP.ProvidedModelOps model){
        mModel = model;
    }

    //==============================================================================================
    // Initialization Methods
    //==============================================================================================

    @Override
    public void init() {
        // The spinner is stopped in getItinerary's callbacks, on success and on error alike.
        getView().getLoadingSpinner().startLoading();
        // Create a new SharedPreferenceHelper so you can access user data
        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(getActivityContext());
        // Get the id of the current user
        mModel.setCurrentUserId(preferenceHelper.getUser().getId());

        // Order matters: the current user id must be set before any ownership check. The adapter
        // is created in setupVenueList before the fetch started by loadItineraryInfo can deliver,
        // since results arrive later on the main thread.
        setupToolbar();
        loadItineraryInfo();
        setupVenueList();
    }

    private void setupToolbar(){
        Toolbar toolbar = getView().getToolbar();
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().navigateBack();
            }
        });
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.menu_edit);
        // Edit and save start hidden; this presenter receives their clicks in onMenuItemClick.
        toolbar.getMenu().findItem(R.id.menu_edit).setVisible(false);
        toolbar.getMenu().findItem(R.id.menu_save).setVisible(false);
        toolbar.setOnMenuItemClickListener(this);
    }

    private void setupVenueList(){
        RecyclerView recyclerView = getView().getRecyclerView();

        recyclerView.setNestedScrollingEnabled(false);

        //setup adapter
        int darkColor = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundDark);
        int lightColor = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundLight);
        // The list starts empty and is filled by getItinerary or loadVenuesIntoView; the two
        // background colours are resolved once here and handed to the adapter.
        mAdapter = new ItineraryVenueListAdapter(getActivityContext(), new ArrayList<>() , this, darkColor, lightColor);
        // The adapter reports drag starts to onStartDrag, which passes them on to touchHelper.
        mAdapter.setDragStartListener(this);

        // set recyclerview properties
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mAdapter);

        // setup drag helper
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    private void loadItineraryInfo() {
        // get the itinerary uuid from intent extras passed in by the starting activity
        uuidFromExtras = getView().getExtras().getString("itinerary_id_extra");

        // get the itinerary from the api with the id provided in intent extras
        getItinerary(uuidFromExtras);
    }

    //==============================================================================================
    // Callback Methods
    //==============================================================================================

    @Override
    public void updateFriendCount(Integer size) {
        // Sets the count exactly as given, without the owner and current-user adjustments that
        // loadInfoIntoView applies.
        getView().setNumberOfFriends(size);
    }

    @Override
    public void loadInfoIntoView(Itinerary itinerary) {
        getView().setTitle(itinerary.getName());
        getView().setNumberOfLocations(itinerary.getSize());
        // addCreatedByInfo reads the model's current itinerary, not this argument, so the model
        // must already hold it.
        addCreatedByInfo();
        // Builds the set of other people in the trip: shared users, plus the owner when someone
        // else owns it, minus the current user. Example: shared {3,5,7}, owner 9, current user 5,
        // not owned gives {3,7,9}, so the count is 3 and the message button is shown. Because it
        // is a set, a duplicate id counts once.
        Set<Integer> friendsInTrip = new HashSet<>(itinerary.getShared_users());

        if (!itinerary.isOwned()) {
            friendsInTrip.add(itinerary.getOwner());
        }
        if (friendsInTrip.contains(mModel.getCurrentUserId())) {
            friendsInTrip.remove(mModel.getCurrentUserId());
        }

        getView().setNumberOfFriends(friendsInTrip.size());
        addFriendImagesToView(friendsInTrip);
        if (friendsInTrip.size() > 0) {
            getView().showMessageFriendsButton();
        } else {
            getView().hideMessageFriendsButton();
        }
        // Stored so getUserIds can hand out a copy later.
        mModel.setUserIds(friendsInTrip);
        loadVenuesIntoView(itinerary.getVenues());
    }

    @Override
    public ArrayList<Integer> getUserIds() {
        // Returns a fresh copy, so callers cannot change the model's set.
        return new ArrayList<>(mModel.getUserIds());
    }

    private void addCreatedByInfo() {
        // check if the itinerary is owned by the current user
        if (mModel.getCurrentItinerary().getOwner() == mModel.getCurrentUserId()) {
            // The owner sees "me", a delete action and editing; anyone else sees the owner's name
            // once it is fetched, plus a leave action.
            getView().setCreatedBy("me");
            getView().setLeaveButtonText("Delete Plan");
            getView().setEditable();
        } else { // if it is owned by another user, get profile and display to user
            // The label stays unset until the profile arrives, and it stays unset if the request
            // fails, since onError only logs.
            Subscription subscription = getApi().getFriendProfile(mModel.getCurrentItinerary().getOwner())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FriendProfileResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // unable to get profile so just log the error
                            TinyLogger.Error("Error getting owner profile: " + e.getMessage());
                        }

                        @Override
                        public void onNext(FriendProfileResponse friendProfileResponse) {
                            String name = friendProfileResponse.getData().getProfile().getName();
                            getView().setCreatedBy(name);
                        }
                    });
            subscriptions.add(subscription);
        }

        // Shown in both cases; its text is changed only for the owner, so a non-owner keeps the
        // view's default text.
        getView().showLeaveButton();
    }

    // get the itinerary from the backend and set the data
    private void getItinerary(String uuid) {
        // create and subscribe to the response to complete the request
        Subscription subscription = getApi().getItinerary(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetItineraryResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // we had an error so stop loading and do nothing
                        getView().getLoadingSpinner().stopLoading();
                    }

                    @Override
                    public void onNext(GetItineraryResponse getItineraryResponse) {
                        // successfully got the itinerary so set data in model and view layer
                        mModel.setCurrentItinerary(getItineraryResponse.getData());
                        // Replaces the adapter's list with the server's order, which also discards
                        // any unsaved reordering in the adapter.
                        mAdapter.setLocations(mModel.getCurrentItinerary().getVenues());
                        getView().getLoadingSpinner().stopLoading();
                    }
                });
        subscriptions.add(subscription);
    }

    private void loadVenuesIntoView(ArrayList<ItineraryVenue> venues) {
        // Unlike the fetch in getItinerary, this path also refreshes the adapter's current
        // location before setting the venues.
        mAdapter.setCurrentLocation(getApi().getLastKnownLocation());
        mAdapter.setLocations(venues);
    }

    /**
     * Only the leave button is handled; clicks from other views are ignored.
     */
    @Override
    public void onClick(View view) {
        // Handle on click calls from the view
        if (view.getId() == R.id.leave_button) {
            leaveOrDeleteItinerary();
        }
    }

    private void leaveOrDeleteItinerary() {
        int currentUserId = mModel.getCurrentUserId();
        int ownerId = mModel.getCurrentItinerary().getOwner();

        // The same button deletes for the owner and leaves for anyone else, each behind its own
        // confirmation dialog.
        if (ownerId == currentUserId) {
            showDeleteItineraryDialog();
        } else {
            showLeaveItineraryDialog();
        }
    }

    private void showDeleteItineraryDialog() {
        // display a confirmation dialog to the user and
        // decide what to do based on the button clicked
        ConfirmationDialog dialog = new ConfirmationDialog(getActivityContext(), "Are you sure you want to delete '" + mModel.getCurrentItinerary().getName() + "'?", "Delete", "Cancel", new ConfirmationDialog.ConfirmationDialogCallback() {
            @Override
            public void button1Clicked() {
                // button 1 was clicked (delete) so delete the itinerary from the backend
                deleteItinerary();
            }

            @Override
            public void button2Clicked() {
                // not currently being used
            }
        });

        // show the dialog
        dialog.show();
    }

    private void deleteItinerary() {
        // Uses the uuid of the loaded itinerary. On success the screen closes; on failure it stays
        // open and shows an error message.
        Subscription subscription = getApi().deleteItinerary(mModel.getCurrentItinerary().getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteItineraryResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Error("Failed to delete itinerary.");
                        getView().showSnackbar("Connection Error");
                    }

                    @Override
                    public void onNext(DeleteItineraryResponse deleteItineraryResponse) {
                        TinyLogger.Log("Successfully deleted itinerary");
                        // navigate back to itineraries page
                        getView().navigateBack();
                    }
                });
        subscriptions.add(subscription);
    }

    private void showLeaveItineraryDialog() {
        // display a confirmation dialog to the user and
        // decide what to do based on the button clicked
        ConfirmationDialog dialog = new ConfirmationDialog(getActivityContext(), "Are you sure you want to leave '" + mModel.getCurrentItinerary().getName() + "'?", "Leave", "Stay", new ConfirmationDialog.ConfirmationDialogCallback() {
            @Override
            public void button1Clicked() {
                // button 1 was clicked (leave) so leave the itinerary on the backend
                leaveItinerary();
            }

            @Override
            public void button2Clicked() {
                // not currently being used
            }
        });

        // show the dialog
        dialog.show();
    }

    private void leaveItinerary() {
        // Handled like delete and with the same response type; only the API call differs.
        Subscription subscription = getApi().leaveItinerary(mModel.getCurrentItinerary().getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteItineraryResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Error("Failed to leave itinerary.");
                        getView().showSnackbar("Connection Error");
                    }

                    @Override
                    public void onNext(DeleteItineraryResponse deleteItineraryResponse) {
                        TinyLogger.Log("Successfully left itinerary");
                        // navigate back to itineraries page
                        getView().navigateBack();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onResume() {
        // reload data on page resume, except for the first resume
        if (!firstResume) {
            // Refetches so that changes made on other screens appear here; the first resume is
            // skipped because init already started the same request.
            getItinerary(uuidFromExtras);
        } else {
            firstResume = false;
        }
    }

    @Override
    public void onDestroy(boolean isChangingConfig) {
        // From here on getView throws, so the presenter must not be used again.
        mView = null;

        mModel.onDestroy(isChangingConfig);

        if (!isChangingConfig) {
            mModel = null;
        }

        // Unsubscribing stops pending responses from reaching the view that is now gone.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    public void addFriendImagesToView(final Set<Integer> friendsInTrip) {
        // Reset on each call, and each answer goes to the list of its own call, so a reload does
        // not add to the previous list nor an earlier call's answers to the new one.
        final List<RoarUser> users = usersToShow = new ArrayList<>();
        // The avatar view is fetched once and captured, so late responses update it without going
        // through getView.
        final MessageThreadAvatarView avatarView = getView().getAvatarView();

        // One profile request is sent per friend; an empty set sends none and leaves the avatar
        // view untouched.
        for (Integer friendId : friendsInTrip) {
            subscriptions.add(getApi().getFriendProfile(friendId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FriendProfileResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed lookup still adds a placeholder with an empty profile, so
                            // the count can reach the set size and the avatars still get shown.
                            RoarUser roarUser = new RoarUser();
                            roarUser.setProfile(new ProfileResponse());

                            users.add(roarUser);

                            // Avatars are pushed only when every request has answered. Example:
                            // with 3 friends, two profiles and one error bring the size to 3, then
                            // setUsers runs once. The order follows arrival, not the set.
                            if (users.size() == friendsInTrip.size()) {
                                avatarView.setUsers(users);
                            }
                        }

                        @Override
                        public void onNext(FriendProfileResponse friendProfileResponse) {
                            RoarUser user = friendProfileResponse.getData();

                            users.add(user);

                            if (users.size() == friendsInTrip.size()) {
                                avatarView.setUsers(users);
                            }
                        }
                    }));
        }
    }

    //==============================================================================================
    // Helper Methods
    //==============================================================================================

    private RoarApi getApi() {
        // Both helpers go through getView, so they throw once onDestroy has run.
        return getView().getApi();
    }

    private Context getActivityContext() {
        return getView().getActivityContext();
    }

    @Override
    public void venueClicked(ItineraryVenue venue) {
        boolean isOwned = mModel.getCurrentUserId() == mModel.getCurrentItinerary().getOwner();
        // Stored in the field so that removeVenueClicked and goToVenueClicked can dismiss it
        // later.
        dialog = new VenueClickedDialog(getActivityContext(),this, venue, isOwned);
        dialog.show();
    }

    @Override
    public void removeVenueClicked(ItineraryVenue venue) {
        String itineraryId = mModel.getCurrentItinerary().getUuid();
        String venueId = venue.getId();
        // Removes the venue by the loaded itinerary's uuid and the venue's id; success dismisses
        // the dialog and refetches, so the list matches the server.
        Subscription removeVenue = getApi().removeVenueFromItinerary(itineraryId, venueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RemoveVenueFromItineraryResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure the dialog closes and the user is told the plan was not changed.
                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        getView().showSnackbar(getActivityContext().getString(R.string.message_update_itinerary_failed));
                    }

                    @Override
                    public void onNext(RemoveVenueFromItineraryResponse removeVenueFromItineraryResponse) {
                        dialog.dismiss();
                        getItinerary(uuidFromExtras);
                    }
                });
        subscriptions.add(removeVenue);
    }

    @Override
    public void goToVenueClicked(ItineraryVenue venue) {
        dialog.dismiss();
        Intent venueProfileIntent = new Intent(getActivityContext(), VenueProfileActivity.class);
        venueProfileIntent.putExtra("venue_id", venue.getId());
        getActivityContext().startActivity(venueProfileIntent);
    }

    @Override
    public Itinerary getItinerary() {
        return mModel.getCurrentItinerary();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the row to the helper created in setupVenueList.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the item as handled; any other item returns false, so the toolbar's
        // other handlers may take it.
        switch (item.getItemId()) {
            case R.id.menu_edit:
                enableEditMode();
                return true;
            case R.id.menu_save:
                saveNewVenueOrderAndItineraryName();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void enableEditMode() {
        // notifyDataSetChanged rebinds every row, so rows already on screen reflect edit mode.
        mAdapter.enableEditMode();
        mAdapter.notifyDataSetChanged();
        getView().enableEditMode();
    }

    @Override
    public void disableEditMode() {
        mAdapter.disableEditMode();
        getView().disableEditMode();
        // The refetch replaces the adapter's list with the server's order, so leaving edit mode
        // without saving drops any reordering.
        getItinerary(uuidFromExtras);
    }

    private void saveNewVenueOrderAndItineraryName() {
        Itinerary itinerary = mModel.getCurrentItinerary();
        // Writes the adapter's current order into the model's own itinerary object, which is then
        // sent whole to the API; the name sent is whatever that object holds.
        itinerary.setVenues(mAdapter.getLocations());

        Subscription subscription = getApi().updateItinerary(itinerary)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetItineraryResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // we had an error!
                        getView().showSnackbar(getActivityContext().getString(R.string.message_update_itinerary_failed));
                    }

                    @Override
                    public void onNext(GetItineraryResponse getItineraryResponse) {
                        // After the model takes the updated itinerary, disableEditMode ends
                        // editing and fetches it again.
                        mModel.setCurrentItineraryWithUpdatedVenueOrder(getItineraryResponse.getData());
                        disableEditMode();
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void onMessageFriendsButtonClicked() {
        getThreadAndGoTo();
    }

    private void getThreadAndGoTo() {
        // copy the shared users so the itinerary itself is not changed
        ArrayList<Integer> users = new ArrayList<>(mModel.getCurrentItinerary().getShared_users());
        // The owner is added to the shared users, so the list covers the whole plan; the plan name
        // and these ids are sent to get a thread for that group.
        users.add(mModel.getCurrentItinerary().getOwner());

        Subscription subscription = getApi().getItineraryThread(new CreateOrGetItineraryThreadRequest(mModel.getCurrentItinerary().getName(), users))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetThreadResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed; the user sees nothing and stays on this
                        // screen.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GetThreadResponse getThreadResponse) {
                        goToThread(getThreadResponse.getData());
                    }
                });

        subscriptions.add(subscription);
    }

    private void goToThread(ChatThread thread) {
        // create the intent to navigate to thread activity
        Intent intent = new Intent(getActivityContext(), MessageThreadActivity.class);
        // The whole ChatThread object is passed as the extra for the thread screen.
        intent.putExtra("roar_messaging_selected_thread_intent_extra", thread);

        // navigate
        getActivityContext().startActivity(intent);
    }

    @Override
    public void onStop() {
        // The null check covers a stop before the first fetch has returned. For owners, stopping
        // leaves edit mode, which also refetches and drops any unsaved reordering.
        if (mModel.getCurrentItinerary() != null &&
                mModel.getCurrentUserId() == mModel.getCurrentItinerary().getOwner()) {
            disableEditMode();
        }
    }
}
