/*
 * Shows the user's friends as striped rows with a name, a circular avatar and, for trackable
 * friends, a caret and a tracking indicator. onCreateViewHolder inflates row_friend, ButterKnife
 * fills the holder fields, and onBindViewHolder fills the row from the friends list. Taps on the
 * row frame or on the caret are sent to FriendClickedCallback with the friend's id, name,
 * trackability, track and photo path. setData replaces the list, and getItemCount reads it, so the
 * list must cover every position that is bound or tapped.
 */
package com.obvirix.app.modules.friends.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.transformations.CircleTransform;
import com.obvirix.app.models.Track;
import com.obvirix.app.models.user.ProfileImage;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both methods take the same five values. The row frame triggers friendClicked and the caret
     * triggers caretClicked. photoPath is null when the friend's profile has no image.
     */
    public interface FriendClickedCallback {
        void friendClicked(int id, String name, boolean isTrackable, Track currentTrack, String photoPath);
        void caretClicked(int id, String name, boolean isTrackable, Track currentTrack, String photoPath);
    }

    private List<RoarUser> friends;
    private RoarUser currentFriend;
    private FriendClickedCallback friendClickedCallback;
    private Context context;


    /**
     * data may be null until setData runs, and getItemCount reports zero rows in the meantime.
     */
    public FriendListAdapter(Context context, List<RoarUser> data, FriendClickedCallback friendClickedCallback) {
        this.friends = data;
        this.context = context;
        this.friendClickedCallback = friendClickedCallback;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TinyLogger.Log("Creating view holder " + position);
        final ViewHolder holder = (ViewHolder) viewHolder;

        // ContextCompat.getColor turns the color resource into an ARGB value for this context. Odd
        // positions are dark and even ones light, so position 5 is dark and position 2 is light.
        if ((position % 2) == 1) {
            holder.friendFrame.setBackgroundColor(ContextCompat.getColor(context, R.color.profileBackgroundDark));
        } else {
            holder.friendFrame.setBackgroundColor(ContextCompat.getColor(context, R.color.profileBackgroundLight));
        }

        currentFriend = friends.get(position);

        holder.friendName.setText(currentFriend.getProfile().getName());
        holder.friend = currentFriend;

        // Image Loading
        final ProfileImage photo = currentFriend.getProfile().getImage();


        // Non-trackable rows hide the caret and the indicator as INVISIBLE rather than GONE, so
        // the views keep their layout space and rows keep the same layout. Both branches set both
        // views because holders are recycled.
        if (currentFriend.getProfile().getTrackable()) {
            holder.caret.setVisibility(View.VISIBLE);
            holder.trackingIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.caret.setVisibility(View.INVISIBLE);
            holder.trackingIndicator.setVisibility(View.INVISIBLE);
        }

        // With no image or an empty path, the bundled avatar drawable is loaded through Picasso as
        // well, so it gets the same fit, crop and circle transform. Each branch calls into on this
        // holder's avatar, so the new request replaces any load started for the row it showed
        // before.
        if (photo != null && !photo.getPath().isEmpty()) {
            Picasso.with(context)
                    .load(photo.getPath())
                    .placeholder(R.drawable.avatar_circle)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.avatar);
        } else {
            Picasso.with(context)
                    .load(R.drawable.avatar)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.avatar);
        }

        // photo is the image captured when the row was bound, but id, name, trackability and track
        // are read again from the list at tap time. A null photo sends a null photoPath.
        holder.friendFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String photoPath = null;
                if (photo != null) photoPath = photo.getPath();
                currentFriend = friends.get(position);
                friendClickedCallback.friendClicked(currentFriend.getId(), currentFriend.getProfile().getName(),
                        currentFriend.getProfile().getTrackable(), currentFriend.getProfile().getTrack(), photoPath
                );
            }
        });

        // Builds the same values as the frame listener but delivers them to caretClicked.
        holder.caret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String photoPath = null;
                if (photo != null) photoPath = photo.getPath();
                currentFriend = friends.get(position);
                friendClickedCallback.caretClicked(currentFriend.getId(), currentFriend.getProfile().getName(),
                        currentFriend.getProfile().getTrackable(), currentFriend.getProfile().getTrack(), photoPath
                );
            }
        });
    }


    @Override
    public int getItemCount() {
        if (friends == null) {
            return 0;
        } else {
            return friends.size();
        }
    }

    /**
     * Keeps the caller's list itself and asks RecyclerView to rebind all rows.
     */
    public void setData(ArrayList<RoarUser> data) {
        friends = data;
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind resolves FriendListAdapter$ViewHolder_ViewBinding, which assigns the five
     * annotated view fields. The fields must stay non-private so that class can write them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_friend_avatar) ImageView avatar;
        @BindView(R.id.textview_friend_name) TextView friendName;
        @BindView(R.id.row_friend_frame) RelativeLayout friendFrame;
        @BindView(R.id.imageview_right_caret) ImageView caret;
        @BindView(R.id.tracking_indicator) ImageView trackingIndicator;

        RoarUser friend;

        public ViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }

    }

}
