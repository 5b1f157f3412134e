/*
 * Drives the screen that lists an itinerary's members. It reads the itinerary and member ids from
 * the view's extras into the model, fetches each member's profile into the model, and fills a list
 * adapter. In editing mode the adapter instead shows every friend from the friend list, with
 * current members checked. Saving sends the checked ids, then updates the model and adapter and
 * renames the itinerary. The view is held weakly and supplies the API, context, toolbar and list;
 * network calls run on the io scheduler and answer on the main thread, and every subscription
 * except the share request is kept so onDestroy can cancel it.
 */
package com.obvirix.app.modules.itineraries.members;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.models.itineraries.ItineraryVenue;
import com.obvirix.app.models.user.ProfileImage;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.modules.friends.map.FriendMapActivity;
import com.obvirix.app.modules.friends.models.FriendListResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.itineraries.detail.ItineraryVenueListAdapter;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.itinerary.GetItineraryResponse;
import com.obvirix.app.network.requests.ShareItineraryRequest;
import com.obvirix.app.network.responses.FriendProfileResponse;
import com.obvirix.app.network.responses.ShareItineraryResponse;
import com.obvirix.app.transformations.CircleTransform;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements both the operations the view calls and those the model calls back, so a single
 * instance sits between the two.
 */
public class ItineraryMembersPresenter implements ItineraryMembersMVP.ProvidedPresenterOps, ItineraryMembersMVP.RequiredPresenterOps, ItineraryVenueListAdapter.VenueClickedCallback {


    /**
     * Weak, so the presenter doesn't keep the view alive; it is set to null in onDestroy, after
     * which getView throws.
     */
    private WeakReference<ItineraryMembersMVP.RequiredViewOps> mView;
    /**
     * Injected through setModel; onDestroy drops it only when the screen is not being recreated
     * for a configuration change.
     */
    private ItineraryMembersMVP.ProvidedModelOps mModel;

    /**
     * Created in setupFriendRecyclerViewAndAdapter during init, so anything using it needs init to
     * have run first.
     */
    private ItineraryMemberListAdapter mAdapter;
    /**
     * Requests to cancel in onDestroy; entries are never removed, so the list grows with each
     * request made.
     */
    private ArrayList<Subscription> subscriptions = new ArrayList<>();
    /**
     * Constructor for the Presenter class
     *
     * @param view the callback view for the presenter
     */
    public ItineraryMembersPresenter(ItineraryMembersMVP.RequiredViewOps view)
    {
        mView = new WeakReference<>(view);
    }

    /**
     * Returns the View reference
     *
     * @return the reference to the View
     * @throws NullPointerException if the View is unavailable
     */
    private ItineraryMembersMVP.RequiredViewOps getView() throws NullPointerException{
        // A null field means onDestroy has run; a live reference whose view has been collected
        // returns null instead of throwing.
        if (mView != null) {
            return mView.get();
        } else {
            throw new NullPointerException("View is unavailable");
        }
    }


    /**
     * Must be called before init, because loadItineraryInfo writes straight into the model.
     */
    public void setModel(ItineraryMembersModel model)
    {
        this.mModel = model;
    }


    //////////////////////////////////////////////////
    ///         PRESENTER INTERFACE METHOD        ///
    //////////////////////////////////////////////////

    @Override
    public void enableEditingMode()
    {
        // Only starts the friend-list request; the adapter is refilled later, when the response
        // arrives on the main thread.
        setEditContent();
        getView().enableEditingMode();
    }

    @Override
    public void disableEditingMode()
    {
        // Shows the model's member profiles again in place of the full friend list.
        setRegularContent();
        getView().disableEditingMode();
    }

    private void setRegularContent()
    {
        mAdapter.setData(mModel.getFriends());
        mAdapter.notifyDataSetChanged();
    }

    private void setEditContent()
    {
        // Load all friends, checking those already in the itinerary
        Subscription friendListSubscription = getApi().getFriendList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FriendListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure, not only a lost connection, shows the no-internet message.
                TinyLogger.Log("Got error " + e.getMessage());
                getView().showSnackbar(getActivityContext().getResources().getString(R.string.message_no_internet));
            }

            @Override
            public void onNext(FriendListResponse friendListResponse) {

                ArrayList<ProfileResponse> profiles = new ArrayList<ProfileResponse>();

                // Each profile gets the user's id and a checked flag for membership; with member
                // ids [4, 9], friends 4 and 9 come up checked and friend 7 unchecked.
                for (RoarUser user : friendListResponse.getData()) {
                    ProfileResponse profile = user.getProfile();
                    int id = user.getId();
                    profile.setId(id);

                    // The int id is boxed, so contains compares the Integer values.
                    if (mModel.getFriendIds().contains(id)) {
                        profile.setChecked(true);
                    } else {
                        profile.setChecked(false);
                    }

                    profiles.add(profile);
                }

                // Replaces what the adapter showed, so edit mode lists all friends, not only
                // members.
                mAdapter.setData(profiles);
                mAdapter.notifyDataSetChanged();
            }
        });
        subscriptions.add(friendListSubscription);

    }

    @Override
    public void saveChanges()
    {
        saveMembers();
    }

    private void saveMembers() {
        // Send API request to modify the itinerary to alter members
        // The members to add/delete are specified by the View
        final ArrayList<Integer> finalFriendIds = new ArrayList<Integer>();
        // A copy of the adapter's list, so removing unchecked entries below leaves the adapter's
        // own list alone.
        final ArrayList<ProfileResponse> finalFriends = new ArrayList<ProfileResponse>(mAdapter.getFriends());

        //Add checked members to finalFriendIds
        for (ProfileResponse r : new ArrayList<ProfileResponse>(finalFriends)) {
            if (r.isChecked()) {
                finalFriendIds.add(r.getId());
            } else {
                finalFriends.remove(r);
            }
        }

        final String uuid = mModel.getItinerary().getUuid();

        // The request carries only the checked ids; the model and adapter change only after a
        // successful answer.
        getApi().shareItinerary(uuid, new ShareItineraryRequest(finalFriendIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareItineraryResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Not kept for onDestroy, so the members are saved even if the screen closes;
                    // an answer that arrives after that has nothing left to update.
                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Error("Failed to modify itinerary.");
                        // Stops getView from throwing when the answer arrives after onDestroy has
                        // cleared mView.
                        if (mView == null) return;
                        getView().showSnackbar("Connection Error - Please try again");
                    }

                    @Override
                    public void onNext(ShareItineraryResponse shareItineraryResponse) {
                        TinyLogger.Log("Successfully modified itinerary");
                        if (mView == null) return;
                        // Update the model with the changes
                        mModel.setFriendIds(finalFriendIds);
                        mModel.getFriends().clear();
                        mModel.getFriends().addAll(finalFriends);

                        mAdapter.setData(finalFriends);
                        mAdapter.notifyDataSetChanged();

                        // The rename is sent only after the member change succeeds; if sharing
                        // fails, the name is not sent.
                        saveName();
                    }
                });
    }

    private void saveName()
    {
        // An empty name is refused with a message, and no request is sent.
        String updatedTitle = getView().getNewName();

        if (!updatedTitle.isEmpty()) {
            Itinerary itinerary = mModel.getItinerary();
            // The model's itinerary is renamed before the request, so it keeps the new name even
            // if the update fails.
            itinerary.setName(updatedTitle);
            Subscription updateItinerarySubscription = getApi().updateItinerary(itinerary).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GetItineraryResponse>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showSnackbar(getActivityContext().getString(R.string.message_update_itinerary_failed));
                        }

                        @Override
                        public void onNext(GetItineraryResponse getItineraryResponse) {
                            // Shows the name the server returned, not the one that was typed.
                            getView().setName(getItineraryResponse.getData().getName());
                        }
                    });
            subscriptions.add(updateItinerarySubscription);

        } else {
            getView().showSnackbar(getActivityContext().getString(R.string.message_itinerary_no_name));
        }
    }


    @Override
    public void toggleCheckboxes() {
        mAdapter.toggleCheckboxes();
    }


    @Override
    public void init()
    {
        // loadItineraryInfo must come before retrieveFriendsInItinerary, which loops over the ids
        // it stores in the model.
        setupToolbar();
        loadItineraryInfo();
        setupFriendRecyclerViewAndAdapter();
        retrieveFriendsInItinerary();

    }

    private void setupToolbar() {
        // Use the Toolbar to show an Up button that navigates back.
        Toolbar toolbar = getView().getToolbar();
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().navigateBack();
            }
        });
        // Clears the toolbar's own title text.
        toolbar.setTitle("");
    }


    private void setupFriendRecyclerViewAndAdapter()
    {
        RecyclerView membersRecyclerView = getView().getRecyclerView();
        membersRecyclerView.setNestedScrollingEnabled(false);

        // Starts empty and is filled from the model's members or, in edit mode, from the friend
        // list.
        mAdapter = new ItineraryMemberListAdapter(getActivityContext(), new ArrayList<ProfileResponse>(), new ItineraryMemberListAdapter.FriendClickedCallback() {

            @Override
            public void friendClicked(ProfileResponse friendProfileResponse) {

                // A placeholder image with an empty path keeps getImage().getPath() below from
                // hitting null. A friend with no known location is not shown on the map.
                if (friendProfileResponse.getTrack() == null || friendProfileResponse.getTrack().getLocation() == null) return;
                if (friendProfileResponse.getImage()==null)
                {
                    friendProfileResponse.setImage(new ProfileImage("", null));
                }
                // getImage() is non-null here because of the placeholder above; the coordinates
                // are passed as floats.
                showOnMap(
                        friendProfileResponse.getId(),
                        friendProfileResponse.getName(),
                        friendProfileResponse.getTrack().getLocation().getLat(),
                        friendProfileResponse.getTrack().getLocation().getLng(),
                        friendProfileResponse.getImage().getPath()
                );

            }
        });
        membersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        membersRecyclerView.setAdapter(mAdapter);

    }


    /**
     * Used to show a friend on map
     */
    private void showOnMap(int friendId, String friendName, float friendLat, float friendLng, String photoPath)
    {
        // Each value goes under a plain string key that the map screen must use to read it back.
        Intent showFriendOnMapIntent = new Intent(getActivityContext(), FriendMapActivity.class);
        showFriendOnMapIntent.putExtra("friend_id_extra", friendId);
        showFriendOnMapIntent.putExtra("friend_name_extra", friendName);
        showFriendOnMapIntent.putExtra("friend_lat_extra", friendLat);
        showFriendOnMapIntent.putExtra("friend_lng_extra", friendLng);
        showFriendOnMapIntent.putExtra("friend_photo_url_extra", photoPath);
        getActivityContext().startActivity(showFriendOnMapIntent);
    }

    private void loadItineraryInfo()
    {
        // The member ids and the itinerary are both read from these extras; without the itinerary,
        // the model holds null and inflateMenuIfOwned fails on it.
        Bundle extras = getView().getExtras();

        // Load the friends in this itinerary
        ArrayList<Integer>  friendIds = extras.getIntegerArrayList("friend_ids_extra");
        // getIntegerArrayList returns null when the key is absent, and the model then holds that
        // null.
        mModel.setFriendIds(friendIds);

        Itinerary itinerary = (Itinerary)extras.getSerializable("selected_itinerary_extra");
        mModel.setItinerary(itinerary);


        inflateMenuIfOwned();
    }

    private void inflateMenuIfOwned()
    {
        // If owner is current user, inflate menu
        SharedPreferenceHelper spHelper = new SharedPreferenceHelper(getActivityContext());
        // Compares the signed-in user's id, read from shared preferences, with the itinerary's
        // owner; other members get no menu.
        if (spHelper.getUser().getId() == mModel.getItinerary().getOwner()) {
            getView().inflateMenu();
        }
    }


    //////////////////////////////////////////////////
    ///         BASE PRESENTER INTERFACE METHODS    ///
    //////////////////////////////////////////////////

    @Override
    public void onResume()
    {
        getVenues();
    }


    @Override
    public void onDestroy(boolean isChangingConfigurations)
    {
        // Requests still running are unsubscribed, so no callback reaches the cleared view.
        for (Subscription subscription : subscriptions) {
            // Each kept request is cancelled, so none of their callbacks runs after this.
            subscription.unsubscribe();
        }
        // From here on getView throws; the share callbacks check for this null.
        mView = null;
        // The model is told about the configuration change too, and is dropped only when the
        // screen is really finishing.
        mModel.onDestroy(isChangingConfigurations);
        if(!isChangingConfigurations)
        {
            mModel = null;
        }

    }

    @Override
    public void venueClicked(ItineraryVenue destination) {

    }


    /**
     * Constructs a circular ImageView showing the image at the given path
     */
    private ImageView makeImageView(String path)
    {
        ImageView imageView = new ImageView(getActivityContext());
        int dim = (int)getActivityContext().getResources().getDimension(R.dimen.friend_circle_diameter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dim, dim);
        params.setMargins((int)getActivityContext().getResources().getDimension(R.dimen.margin_vertical_xsmall), 0,(int)getActivityContext().getResources().getDimension(R.dimen.margin_vertical_xsmall), 0);

        imageView.setLayoutParams(params);
        // Load the image from the provided path
        Picasso
                .with(getActivityContext())
                .load(path)
                .transform(new CircleTransform())
                .fit()
                .centerInside()
                .into(imageView);
        return imageView;
    }

    /**
     * Returns an Api reference from the View
     */
    private RoarApi getApi()
    {
        // Every request goes through the view's API instance, so it needs a live view.
        return getView().getApi();
    }

    private void getVenues() {

    }

    private Context getActivityContext()
    {
        return getView().getActivityContext();
    }


    @Override
    public void setView(ItineraryMembersMVP.RequiredViewOps view) {

    }

    @Override
    public void setFriendIds(ArrayList<Integer> ids) {

        mModel.setFriendIds(ids);
    }

    @Override
    public void setItineraryId(String id) {
        mModel.setItineraryId(id);
    }

    @Override
    public void setItineraryName(String name) {
        mModel.setItineraryName(name);
    }

    public void updateFriendIds(ArrayList<Integer> ids) {

    }

    @Override
    public void updateItineraryName(String name) {
        // Update the name label
        mView.get().displayItineraryName(name);
    }

    private void retrieveFriendsInItinerary()
    {
        // Subscribes one profile request per member id, all at once; answers can arrive in any
        // order, so the model's list follows arrival order, not id order.
        for(final Integer id : mModel.getFriendIds())
        {
            // Get profile from id

            Subscription retrieveProfileSubscription = getApi().getFriendProfile(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FriendProfileResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed lookup leaves that member out of the list, with no message
                            // shown.
                            TinyLogger.Error("Error getting friend image url: " + e.getMessage());
                        }

                        @Override
                        public void onNext(FriendProfileResponse friendProfileResponse) {

                            ProfileResponse profile = friendProfileResponse.getData().getProfile();
                            // The id from the loop is set on the profile, as the membership checks
                            // and map extras read it from there.
                            profile.setId(id);

                            // Skips a profile the model already holds, as judged by
                            // ProfileResponse's equals.
                            if(!mModel.getFriends().contains(profile)) {
                                mModel.addFriend(profile);
                            }
                        }
                    });
            subscriptions.add(retrieveProfileSubscription);

        }
    }

    /**
     * Updates the adapter with the given friends
     */
    @Override
    public void updateFriends(ArrayList<ProfileResponse> friends)
    {
        mAdapter.setData(friends);
    }
}
