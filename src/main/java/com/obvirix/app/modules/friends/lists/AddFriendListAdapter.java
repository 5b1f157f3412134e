/*
 * Shows a list of people whose action button depends on each person's friendship state, and
 * reports button taps through FriendClickedCallback. RecyclerView calls onCreateViewHolder to
 * inflate row_friend_add rows, ButterKnife fills each holder's view fields, and onBindViewHolder
 * draws one row from the friends list: striped background, name, one state button and a circular
 * avatar loaded by Picasso. setData swaps the list and redraws all rows. getItemCount reads the
 * same list, so every position it reports must be a valid index when a row is bound or tapped.
 */
package com.obvirix.app.modules.friends.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.transformations.CircleTransform;
import com.obvirix.app.modules.friends.models.FacebookFriend;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AddFriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The owning screen implements this. Each method receives the list entry at the tapped row's
     * position, read when the tap happens.
     */
    public interface FriendClickedCallback {
        void addFriendClicked(FacebookFriend friend);
        void respondToRequestClicked(FacebookFriend friend);
    }

    private List<FacebookFriend> friends;
    private FacebookFriend currentFriend;
    private FriendClickedCallback friendClickedCallback;
    private Context context;

    /**
     * data may be null. getItemCount then reports zero rows until setData supplies a list.
     */
    public AddFriendListAdapter(Context context, List<FacebookFriend> data, FriendClickedCallback callback) {
        this.friends = data;
        this.context = context;
        this.friendClickedCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_add, parent, false);

        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TinyLogger.Log("Creating view holder " + position);
        final ViewHolder holder = (ViewHolder) viewHolder;

        // Odd positions get the dark color and even ones the light. For example, position 3 is
        // dark and position 0 is light, which gives striped rows.
        if ((position%2) == 1) {
            holder.friendFrame.setBackgroundResource(R.color.profileBackgroundDark);
        } else {
            holder.friendFrame.setBackgroundResource(R.color.profileBackgroundLight);
        }

        currentFriend = friends.get(position);

        holder.friendName.setText(currentFriend.getProfile().getName());

        // Image Loading
        String fb_photo = currentFriend.getFb_photo();

        // The lowercased state shows one of the three buttons: accept shows the respond button,
        // pending shows the pending button and add shows the add button. Each case sets all three
        // visibilities because holders are recycled and would otherwise keep the buttons from an
        // earlier row.
        switch (currentFriend.getState().toLowerCase()) {
            case "accept":
                holder.addFriendButton.setVisibility(View.GONE);
                holder.respondToRequestButton.setVisibility(View.VISIBLE);
                holder.pendingButton.setVisibility(View.GONE);
                break;
            case "pending":
                holder.addFriendButton.setVisibility(View.GONE);
                holder.respondToRequestButton.setVisibility(View.GONE);
                holder.pendingButton.setVisibility(View.VISIBLE);
                break;
            case "add":
                holder.addFriendButton.setVisibility(View.VISIBLE);
                holder.respondToRequestButton.setVisibility(View.GONE);
                holder.pendingButton.setVisibility(View.GONE);
                break;

        }



        // A null or empty photo URL shows the placeholder, and no earlier load may land in the row.
        if (fb_photo != null && !fb_photo.isEmpty()) {
            Picasso.with(context)
                    .load(fb_photo)
                    .placeholder(R.drawable.avatar_circle)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.avatar);
        } else {
            Picasso.with(context).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.avatar_circle);
        }

        // Listeners are set again on each bind, so a recycled holder reports the entry at its
        // current position. The pending button gets no listener, so a tap on it reaches neither
        // callback method.
        holder.addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendClickedCallback.addFriendClicked(friends.get(position));
            }
        });

        holder.respondToRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendClickedCallback.respondToRequestClicked(friends.get(position));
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
     * Stores the given list itself, not a copy, and asks RecyclerView to rebind every visible row.
     */
    public void setData(ArrayList<FacebookFriend> data) {
        friends = data;
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind looks up the AddFriendListAdapter$ViewHolder_ViewBinding class, whose
     * constructor assigns the six annotated fields. The fields are package-private so that class
     * can write them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_friend_avatar) ImageView avatar;
        @BindView(R.id.textview_friend_name) TextView friendName;
        @BindView(R.id.row_friend_frame) RelativeLayout friendFrame;
        @BindView(R.id.button_add_friend) Button addFriendButton;
        @BindView(R.id.button_respond_to_request) Button respondToRequestButton;
        @BindView(R.id.button_pending) Button pendingButton;


        public ViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }
    }

}
