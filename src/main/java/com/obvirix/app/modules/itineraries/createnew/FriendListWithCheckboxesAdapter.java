/*
 * Shows friends as rows in alternating colours, each with a name, a round profile picture and a
 * checkbox, and reports checkbox changes through FriendCheckboxClickCallback. Each row's checked
 * state is stored on the RoarUser itself, and the bulk methods change those flags for a set of ids
 * before refreshing the list. In check mode, tapping a row toggles its checkbox. Otherwise the
 * checkbox is hidden, and trackable friends show a caret and report taps through friendClicked.
 */
package com.obvirix.app.modules.itineraries.createnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.transformations.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FriendListWithCheckboxesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RoarUser> friends;
    /**
     * Starts true, so rows show checkboxes until disableCheckMode is called.
     */
    private boolean checkMode = true;
    /**
     * Set in onCreateViewHolder and used by Picasso, which RecyclerView always calls before
     * binding any row.
     */
    Context context;
    private FriendCheckboxClickCallback mCallback;
    /**
     * colorA fills odd positions and colorB even ones.
     */
    private int colorA;
    private int colorB;

    /**
     * Reports selection changes and, outside check mode, taps on trackable rows.
     */
    public interface FriendCheckboxClickCallback {
        void friendSelected(Integer friendId, RoarUser user);
        void friendUnselected(Integer friendId, RoarUser user);
        void friendClicked(RoarUser user);
    }

    public FriendListWithCheckboxesAdapter(FriendCheckboxClickCallback callback, int colorA, int colorB) {
        this.friends = new ArrayList<>();
        this.mCallback = callback;
        this.colorA = colorA;
        this.colorB = colorB;
    }

    public FriendListWithCheckboxesAdapter(List<RoarUser> friends, FriendCheckboxClickCallback callback, int colorA, int colorB) {
        this.friends = friends;
        this.mCallback = callback;
        this.colorA = colorA;
        this.colorB = colorB;
    }

    public void setData(ArrayList<RoarUser> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_with_checkbox, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FriendViewHolder vh = (FriendViewHolder) holder;

        final RoarUser item = friends.get(position);
        final int friendId = item.getId();

        // e.g. position 3 gives 3 % 2 == 1 and uses colorA; position 4 uses colorB.
        vh.container.setBackgroundColor((position % 2 == 1) ? this.colorA : this.colorB);

        vh.name.setText(item.getProfile().getName());
        // Falls back to the bundled avatar when the user has no image or the image has no path.
        if (item.getProfile().getImage() != null && item.getProfile().getImage().getPath() != null) {
            loadProfilePicture(item.getProfile().getImage().getPath(), vh.profilePicture);
        } else {
            loadDefaultProfilePicture(vh.profilePicture);
        }

        if (checkMode) {
            vh.checkBox.setVisibility(View.VISIBLE);
            // Listeners are reset on every bind because holders are recycled and would otherwise
            // keep the previous user's listeners.
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   vh.checkBox.toggle();
                }
            });

            // The listener both flags the item and informs the callback, so checkbox changes are
            // how selections reach the presenter.
            vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (checked) {
                        item.setSelected();
                        mCallback.friendSelected(friendId, item);
                    } else {
                        item.setUnselected();
                        mCallback.friendUnselected(friendId, item);
                    }
                }
            });
        } else {
            vh.checkBox.setVisibility(View.GONE);

            // No-op listeners replace any left on a recycled holder from check mode.
            vh.container.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){

                }
            });

            vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                }
            });
        }
        // This runs after the listener is attached. If the recycled checkbox's state differs from
        // the item's flag, the new listener fires and calls friendSelected or friendUnselected for
        // this user.
        if (item.isSelected()) {
            vh.checkBox.setChecked(true);
        } else {
            vh.checkBox.setChecked(false);
        }

        // Only outside check mode does a trackable friend get a tap handler, which replaces the
        // no-op one set above. INVISIBLE, unlike GONE, keeps the caret and indicator space in
        // every row.
        if (item.getProfile().getTrackable() && !checkMode) {
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.friendClicked(item);
                }
            });
            vh.caret.setVisibility(View.VISIBLE);
            vh.trackingIndicator.setVisibility(View.VISIBLE);
        } else {
            vh.caret.setVisibility(View.INVISIBLE);
            vh.trackingIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public void disableCheckMode() {
        this.checkMode = false;
        this.notifyDataSetChanged();
    }

    public void enableCheckMode() {
        this.checkMode = true;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike checkUsersInSet, this also unselects each friend not in ids, so the flags match the
     * set exactly.
     */
    public void checkUsersThatAreAlreadyMembers(Set<Integer> ids) {
        for (RoarUser item : friends) {
            if (ids.contains(item.getId())) {
                item.setSelected();
            } else {
                item.setUnselected();
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Only adds selections; friends not in ids keep their current flag.
     */
    public void checkUsersInSet (Set<Integer> ids) {
        for (RoarUser item : friends){
            if (ids.contains(item.getId())) {
                item.setSelected();
            }
        }
        this.notifyDataSetChanged();
    }

    public void uncheckUsersInSet (Set<Integer> ids) {
        for (RoarUser item : friends){
            if (ids.contains(item.getId())) {
                item.setUnselected();
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Loads profile picture of friend from the given path.
     * @param imagePath - path to image
     * @param view - ImageView to load image into
     */
    private void loadProfilePicture(String imagePath, ImageView view) {
        Picasso.with(context).load(imagePath)
                .transform(new CircleTransform())
                .fit()
                .centerInside()
                .into(view);
    }

    /* Loads default profile picture into ImageView */
    private void loadDefaultProfilePicture(ImageView view) {
        Picasso.with(context).load(R.drawable.avatar)
                .transform(new CircleTransform())
                .fit()
                .centerInside()
                .into(view);
    }

    @Override
    public int getItemCount() {
        // A null list, which setData can install, counts as zero rows.
        return friends != null ? friends.size() : 0;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor.
     */
    class FriendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container) RelativeLayout container;
        @BindView(R.id.row_friend_profile_picture) ImageView profilePicture;
        @BindView(R.id.row_friend_name) TextView name;
        @BindView(R.id.row_friend_checkbox) CheckBox checkBox;
        @BindView(R.id.imageview_right_caret) ImageView caret;
        @BindView(R.id.tracking_indicator) ImageView trackingIndicator;

        public FriendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
