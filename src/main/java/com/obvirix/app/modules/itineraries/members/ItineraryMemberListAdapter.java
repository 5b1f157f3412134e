/*
 * Shows an itinerary's members as rows of alternating colour with avatar and name, and has a
 * checkbox mode for selecting them. Switching the mode redraws every row. Each bind sets the
 * checkbox from the profile's checked flag, and the checkbox writes its state straight back into
 * that same ProfileResponse, so the list returned by getFriends carries the selection. Outside
 * checkbox mode, tapping a trackable friend's row passes that profile to FriendClickedCallback.
 * The list may be replaced with setData and may be null, which counts as empty.
 */
package com.obvirix.app.modules.itineraries.members;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.transformations.CircleTransform;
import com.obvirix.app.models.user.ProfileImage;
import com.obvirix.app.models.user.ProfileResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ItineraryMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller: getFriends hands back this same list, and checkbox changes alter its
     * elements.
     */
    private ArrayList<ProfileResponse> friends;
    private Context context;
    private FriendClickedCallback friendClickedCallback;
    /**
     * Mode flag read by every bind; only the show and hide methods change it, and each follows the
     * change with a full redraw.
     */
    private boolean showCheckboxes = false;
    private ProfileResponse currentFriend;

    public ItineraryMemberListAdapter(Context context, ArrayList<ProfileResponse> friends,
            FriendClickedCallback friendClickedCallback) {
        this.friends = friends;
        this.context = context;
        this.friendClickedCallback = friendClickedCallback;
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_with_checkbox,
                        parent, false);
        return new ViewHolder(itemView);
    }

    public ArrayList<ProfileResponse> getFriends() {
        return friends;
    }

    /**
     * Flips the mode, so two calls in a row return to the starting state.
     */
    public void toggleCheckboxes() {
        if (showCheckboxes) {
            hideCheckboxes();
        } else {
            showCheckboxes();
        }
    }

    public void hideCheckboxes() {
        showCheckboxes = false;
        // A full refresh is needed because each visible row's checkbox visibility and click action
        // depend on the flag.
        notifyDataSetChanged();
    }

    public void showCheckboxes() {
        showCheckboxes = true;
        notifyDataSetChanged();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            final int position) {
        TinyLogger.Log("Creating view holder " + position);

        final ViewHolder myHolder = (ViewHolder) holder;

        // Odd positions get the dark background and even ones the light; for example position 3
        // gives 3 % 2 == 1, so dark, and position 0 gives light.
        myHolder.friendFrame.setBackgroundColor(
                ContextCompat.getColor(context, position % 2 == 1 ? R.color.profileBackgroundDark
                        : R.color.profileBackgroundLight));

        // The holder is pointed at this position's profile before setChecked below, so a recycled
        // holder's checkbox listener writes into the profile now shown and not into the one it
        // showed before.
        myHolder.friendProfile = currentFriend = friends.get(position);

        myHolder.friendName.setText(currentFriend.getName());

        ProfileImage image = currentFriend.getImage();

        // INVISIBLE rather than GONE keeps the checkbox's space, so the row layout does not shift
        // when the mode changes.
        myHolder.friendCheckbox.setVisibility(showCheckboxes ? View.VISIBLE : View.INVISIBLE);
        // The frame's click listener is replaced on every bind because holders are recycled. In
        // either mode a tap toggles the checkbox, and the trackable branch below may replace the
        // listener again.
        if (showCheckboxes) {
            myHolder.friendFrame.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    myHolder.friendCheckbox.toggle();
                }
            });
        } else {
            myHolder.friendFrame.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    myHolder.friendCheckbox.toggle();
                }
            });
        }
        // Restores this profile's saved state; if it differs from the recycled view's state, the
        // listener fires and stores the same value back.
        myHolder.friendCheckbox.setChecked(currentFriend.isChecked());

        // A null image or an empty path falls back to the bundled avatar drawable; the remote load
        // shows a placeholder until the image arrives.
        if (image != null && !image.getPath().isEmpty()) {
            Picasso.with(context)
                    .load(image.getPath())
                    .placeholder(R.drawable.avatar_circle)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(myHolder.avatar);
        } else {
            Picasso.with(context)
                    .load(R.drawable.avatar)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(myHolder.avatar);
        }

        //If this user isn't publicly trackable, then they can't be viewed on the map
        // Only trackable users, and only outside edit mode, open the friend on tap and show the
        // caret and tracking indicator; the return skips the hiding below.
        if (currentFriend.getTrackable() && !showCheckboxes) {
            myHolder.friendFrame.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The profile is read from the list at tap time, using the position captured
                    // when the row was bound.
                    friendClickedCallback.friendClicked(friends.get(position));
                }
            });
            myHolder.caret.setVisibility(View.VISIBLE);
            myHolder.trackingIndicator.setVisibility(View.VISIBLE);
            return;
        }

        // Reached by untrackable friends and by every row in checkbox mode.
        myHolder.caret.setVisibility(View.INVISIBLE);
        myHolder.trackingIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the list reference rather than its contents, so the new list becomes the one
     * getFriends returns; null is allowed and shows no rows.
     */
    public void setData(ArrayList<ProfileResponse> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        // A null list counts as empty, so no bind ever reads from it.
        return friends == null ? 0 : friends.size();
    }

    public interface FriendClickedCallback {
        void friendClicked(ProfileResponse friendProfile);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_friend_profile_picture) ImageView avatar;
        @BindView(R.id.row_friend_name) TextView friendName;
        @BindView(R.id.container) RelativeLayout friendFrame;
        @BindView(R.id.row_friend_checkbox) CheckBox friendCheckbox;
        @BindView(R.id.imageview_right_caret) ImageView caret;
        @BindView(R.id.tracking_indicator) ImageView trackingIndicator;
        private ProfileResponse friendProfile;

        /**
         * Called through the checkbox listener. friendProfile is assigned in onBindViewHolder
         * before the checkbox is touched there, so the bound profile receives the change.
         */
        @OnCheckedChanged(R.id.row_friend_checkbox) void checkChanged(boolean isChecked) {
            friendProfile.setChecked(isChecked);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the bound fields and hooks up the checkbox listener; the row layout must
            // contain every listed id.
            ButterKnife.bind(this, itemView);
        }
    }
}
