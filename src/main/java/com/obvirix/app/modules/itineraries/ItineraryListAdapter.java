/*
 * Shows itineraries as rows in alternating colours. Each row has a name, a location count, a count
 * of the other users involved, a "Created by" line and avatars of those users, and taps on a row
 * are reported through the click callback. Each holder's setup first works out the set of user ids
 * and fills the texts. It then takes each user from an adapter-wide cache, or fetches the friend
 * profile on an IO thread and delivers it on the main thread. Successful fetches fill the shared
 * cache, so rows bound later reuse them. Late answers are checked against the holder's current
 * list object or itinerary uuid, so a recycled holder keeps only answers for its present binding.
 */
package com.obvirix.app.modules.itineraries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.responses.FriendProfileResponse;
import com.obvirix.app.views.MessageThreadAvatarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ItineraryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Itinerary> itineraries;
    private ItineraryClickCallback mCallback;
    private int colorA;
    private int colorB;

    /**
     * Shared by all holders and keyed by user id. Only successful fetches in getUserAsync add to
     * it, and nothing here removes entries.
     */
    private Map<Integer, RoarUser> userCache = new HashMap<>();
    private RoarApi roarApi;
    /**
     * Read once at construction from stored preferences. createUserIdSet uses it to leave the
     * viewer out of an unowned itinerary's user set.
     */
    private int currentUserId;

    /**
     * Receives the outcome of one profile request on the main thread: a user on success, or a bare
     * onError with no details on failure.
     */
    interface GetUserCallback {
        void onUserRetrieved(RoarUser user);
        void onError();
    }

    public ItineraryListAdapter(List<Itinerary> itineraries,
                                ItineraryClickCallback callback,
                                int colorA, int colorB, RoarApi roarApi) {

        this.itineraries = itineraries;
        this.mCallback = callback;
        this.colorA = colorA;
        this.colorB = colorB;
        this.roarApi = roarApi;
        this.currentUserId = new SharedPreferenceHelper(RoarApplication.getInstance().getApplicationContext()).getUser().getId();
    }

    /**
     * Swaps the whole list reference and redraws every row, with no per-item change notifications.
     */
    public void updateItineraries(ArrayList<Itinerary> itineraries) {
        this.itineraries = itineraries;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_itinerary_layout, parent, false);
        return new ItineraryViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItineraryViewHolder itineraryHolder = (ItineraryViewHolder) holder;

        Itinerary itinerary = itineraries.get(position);
        // Odd positions get colorA and even positions colorB, so position 0 is colorB, 1 is colorA
        // and 2 is colorB.
        itineraryHolder.content.setBackgroundColor(position % 2 == 1 ? colorA : colorB);
        itineraryHolder.setup(itinerary);

    }

    @Override
    public int getItemCount() {
        return itineraries.size();
    }

    /**
     * Holds one row. Its state is rebuilt on every setup because RecyclerView reuses holders for
     * different positions.
     */
    public class ItineraryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itinerary_content)
        RelativeLayout content;

        @BindView(R.id.textview_itinerary_name)
        TextView textViewItineraryName;

        @BindView(R.id.textview_itinerary_location_count)
        TextView textViewItineraryLocationCount;

        @BindView(R.id.textview_itinerary_friend_count)
        TextView textViewItineraryFriendCount;

        @BindView(R.id.textview_itinerary_created_by)
        TextView textViewItineraryCreatedBy;

        @BindView(R.id.avatar_view)
        MessageThreadAvatarView avatarView;

        Context context;

        Itinerary itinerary;

        /**
         * The other users tied to the bound itinerary. setFriendCountText and userListFull both
         * read it.
         */
        Set<Integer> userIds = new HashSet<>();
        /**
         * Users resolved so far, in arrival order. A new list object is made on each bind, and
         * async callbacks compare against that object's identity.
         */
        ArrayList<RoarUser> userList = new ArrayList<>();

        public ItineraryViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();

            avatarView.setPlusCircleViewColor(R.color.genderRed);
        }

        /**
         * createUserIdSet must run first, because the friend count and the avatar loading both
         * read userIds.
         */
        public void setup(Itinerary itinerary) {
            this.itinerary = itinerary;


            createUserIdSet();

            textViewItineraryName.setText(itinerary.getName());

            setLocationCountText();

            setFriendCountText();

            setCreatedByText();

            addUsersToList();
        }

        /**
         * For an owned itinerary the set is just the shared users. Otherwise the owner is added
         * and the viewer removed. Example: shared {3, 7}, owner 5 and current user 7 give {3, 5},
         * so the friend text reads "2 friends". Duplicate ids collapse into one entry.
         */
        private void createUserIdSet() {
            userIds = new HashSet<>();
            userIds.addAll(itinerary.getShared_users());
            if (!itinerary.isOwned()) {
                userIds.add(itinerary.getOwner());
                userIds.remove(currentUserId);
            }
        }

        /**
         * The view gets the new empty list straight away, so avatars from the previous binding
         * disappear while fetches run. Cached users are added at once, and the rest are requested
         * one at a time.
         */
        private void addUsersToList() {
            userList = new ArrayList<>();
            avatarView.setUsers(userList);
            for (int userId : userIds) {
                RoarUser existingFriend = getCachedUser(userId);
                if (existingFriend != null) {
                    userList.add(existingFriend);
                    continue;
                }

                // Captured so a late response is ignored if this holder has since been bound
                // again, to another itinerary or to the same one.
                final ArrayList<RoarUser> currentUserList = userList;

                getUserAsync(userId, new GetUserCallback() {
                    @Override
                    public void onUserRetrieved(RoarUser user) {
                        if (currentUserList == userList) {
                            userList.add(user);
                            // Avatars are shown only once every id has an entry, so a partial list
                            // is never pushed to the view from here.
                            if (userListFull()) {
                                showUsers();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        if (currentUserList == userList) {
                            // A failed fetch still adds a user with an empty profile. This keeps
                            // the count in step with userIds, so the avatars appear even when some
                            // lookups fail.
                            RoarUser u = new RoarUser();
                            u.setProfile(new ProfileResponse());
                            userList.add(u);
                            if (userListFull()) {
                                showUsers();
                            }
                        }
                    }
                });
            }

            // Covers the cases where every user was cached or the set is empty (0 equals 0); no
            // callback would otherwise call showUsers.
            if (userListFull()) {
                showUsers();
            }
        }

        /**
         * Compares sizes only. For example, 3 ids with 2 answers gives false, and the third
         * answer, user or placeholder, makes it true.
         */
        private boolean userListFull() {
            return userIds.size() == userList.size();
        }

        private void showUsers() {
            avatarView.setUsers(userList);
        }

        /**
         * A size of 1 gives "1 location"; any other value, including 0, gives the plural, such as
         * "0 locations".
         */
        private void setLocationCountText() {
            String locationsStr = (itinerary.getSize() == 1) ?
                    "1 location" : itinerary.getSize() + " locations";
            textViewItineraryLocationCount.setText(locationsStr);
        }

        /**
         * Counts userIds, so for an unowned itinerary the owner is counted and the viewer is not.
         */
        private void setFriendCountText() {
            String sharedUserStr = (userIds.size() == 1) ?
                    "1 friend" : userIds.size() + " friends";
            textViewItineraryFriendCount.setText(sharedUserStr);
        }

        private void setCreatedByText() {
            if (itinerary.isOwned()) {
                textViewItineraryCreatedBy.setText("Created by me");
                return;
            }

            final String prefix = "Created by ";
            RoarUser cachedUser = getCachedUser(itinerary.getOwner());
            if (cachedUser != null) {
                setOwnerText(prefix, cachedUser);
                return;
            }
            // Until the owner's name arrives the row shows the prefix alone. A late answer for
            // another itinerary is ignored, and on error only a log line is written.
            textViewItineraryCreatedBy.setText(prefix);
            final String itineraryUuid = itinerary.getUuid();
            getUserAsync(itinerary.getOwner(), new GetUserCallback() {
                @Override
                public void onUserRetrieved(RoarUser user) {
                    // The uuid captured at request time must match the holder's current itinerary.
                    // Otherwise the holder has been rebound and the name would belong to another
                    // row.
                    if (itineraryUuid.equals(itinerary.getUuid())) {
                        setOwnerText(prefix, user);
                    }
                }

                @Override
                public void onError() {
                    TinyLogger.Error("Error getting owner profile for user.");
                }
            });
        }

        private void setOwnerText(String prefix, RoarUser user) {
            // Expects the user to carry a profile, which fetched users from the API are assumed to
            // have.
            textViewItineraryCreatedBy.setText(prefix + user.getProfile().getName());
        }

        /**
         * Reports whichever itinerary was most recently bound to this holder.
         */
        @OnClick(R.id.itinerary_content)
        void onClick() {
            mCallback.onItemContentClicked(itinerary);
        }
    }

    public interface ItineraryClickCallback {
        void onItemContentClicked(Itinerary itinerary);
    }

    /**
     * Returns null for an id that has no entry, which callers treat as "fetch it".
     */
    private RoarUser getCachedUser(int userId) {
        return userCache.containsKey(userId)
                ? userCache.get(userId) : null;
    }

    /**
     * The request runs on an IO thread and its results arrive on the main thread. The cache is
     * filled before the callback runs, keyed by the id in the response rather than the requested
     * id, so rows bound later find the user. onCompleted does nothing.
     */
    private void getUserAsync(final int userId, final GetUserCallback callback) {
        roarApi.getFriendProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FriendProfileResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError();
                    }

                    @Override
                    public void onNext(FriendProfileResponse profileResponse) {
                        RoarUser user = profileResponse.getData();
                        userCache.put(user.getId(), user);
                        callback.onUserRetrieved(profileResponse.getData());
                    }
                });
    }

}
