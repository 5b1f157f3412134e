/*
 * Lists friend groups as striped rows with a name, a circular icon and a count of extra members,
 * and reports a row tap as the group's id. onCreateViewHolder inflates row_group, ButterKnife
 * fills the holder fields, and onBindViewHolder fills each row from the groups list, with
 * setSizeText building the member text. setData replaces that list and redraws every row, and the
 * click listener reads the same list when a row is tapped.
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
import com.obvirix.app.transformations.CircleTransform;
import com.obvirix.app.models.groups.FriendGroup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the id of the group whose row was tapped.
     */
    public interface GroupClickedCallback {
        void groupClicked(int id);
    }

    private ArrayList<FriendGroup> groups;
    private FriendGroup currentGroup;
    private GroupClickedCallback groupClickedCallback;
    private Context context;


    /**
     * groups may be null, in which case getItemCount reports zero rows until setData is called.
     */
    public GroupListAdapter(Context context, ArrayList<FriendGroup> groups, GroupClickedCallback groupClickedCallback) {
        this.context = context;
        this.groups = groups;
        this.groupClickedCallback = groupClickedCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ViewHolder holder = (ViewHolder) viewHolder;


        // Odd positions get the dark background and even ones the light, e.g. position 1 is dark
        // and position 4 is light.
        if ((position % 2) == 1) {
            holder.frame.setBackgroundColor(ContextCompat.getColor(context, R.color.profileBackgroundDark));
        } else {
            holder.frame.setBackgroundColor(ContextCompat.getColor(context, R.color.profileBackgroundLight));
        }

        currentGroup = groups.get(position);

        holder.name.setText(currentGroup.getName());

        setSizeText(holder.groupSizeText, currentGroup.getMember_count());

        //
        // Image loading
        //
        String iconPath = null;

        // The icon path stays null when the group has no photo, and a null path selects the
        // default-avatar branch below.
        if (currentGroup.getPhoto() != null) {
            iconPath = currentGroup.getPhoto().getPath();
        }

        if (iconPath != null) {

            Picasso.with(context)
                    .load(iconPath)
                    .placeholder(R.drawable.avatar_circle)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.icon);
        } else {

            // The default avatar also goes through Picasso, so it is cropped into the same circle,
            // and the into call replaces any request left on this recycled icon view.
            Picasso.with(context)
                    .load(R.drawable.avatar)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.icon);
        }

        // The listener reads the group again from the list at tap time, so it reports the id at
        // this position in whatever list is current.
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupClickedCallback.groupClicked(groups.get(position).getId());
            }
        });

    }

    /**
     * Hides the text for fewer than two members. Otherwise it shows one less than the count, e.g.
     * 5 members give "+ 4 more" and 2 give "+ 1 more", while 0 or 1 hide it. The visibility is set
     * in both branches because the view is recycled.
     */
    private void setSizeText(TextView v, int membersLeft) {
        if (membersLeft < 2) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            v.setText("+ " + (membersLeft - 1) + " more");

        }
    }



    @Override
    public int getItemCount() {
        if (groups == null) {
            return 0;
        } else {
            return groups.size();
        }
    }

    /**
     * Stores the given list itself, not a copy, and rebinds all rows.
     */
    public void setData(ArrayList<FriendGroup> data) {
        groups = data;
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind resolves GroupListAdapter$ViewHolder_ViewBinding, which writes these four
     * package-private fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_icon) ImageView icon;
        @BindView(R.id.textview_group_name) TextView name;
        @BindView(R.id.row_group_frame) RelativeLayout frame;
        @BindView(R.id.group_size_text) TextView groupSizeText;

        public ViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }
    }

}
