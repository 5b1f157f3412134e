/*
 * Shows a list of friend groups as checkbox rows and reports each check or uncheck of a row to a
 * callback given at construction, passing the group's id and member ids. Each row's checked state
 * is read from the group's own selected flag during binding. Callers change the selection by
 * marking groups and rebinding, either through setData or through checkGroupsWhereUsersAreInSet,
 * and both call notifyDataSetChanged. Tapping anywhere on a row toggles its checkbox, which fires
 * the same listener as tapping the box.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.transformations.CircleTransform;
import com.obvirix.app.models.groups.FriendGroup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Set;

public class GroupListWithCheckboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<FriendGroup> groups;
	/**
	 * Scratch reference overwritten by every onBindViewHolder call; it holds whichever row was
	 * bound last, not a selected group.
	 */
	private FriendGroup currentGroup;
	private Context context;
	private GroupCheckboxClickCallback groupClickCallback;

	public GroupListWithCheckboxAdapter(Context context, ArrayList<FriendGroup> groups, GroupCheckboxClickCallback groupClickCallback) {
		this.context = context;
		this.groups = groups;
		this.groupClickCallback = groupClickCallback;
	}

	/**
	 * Starts with an empty list so getItemCount returns 0 until setData supplies groups.
	 */
	public GroupListWithCheckboxAdapter(Context context, GroupCheckboxClickCallback groupClickCallback) {
		this.context = context;
		this.groups = new ArrayList<>();
		this.groupClickCallback = groupClickCallback;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group_with_checkbox, parent, false);

		return new ViewHolder(v);
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final ViewHolder myHolder = (ViewHolder) holder;

		// Odd positions get the dark color and even ones the light color, so position 3 is dark
		// and position 4 light, striping the list.
		int background = position % 2 == 1 ? R.color.profileBackgroundDark : R.color.profileBackgroundLight;
		myHolder.frame.setBackgroundColor(ContextCompat.getColor(context, background));

		// Drop the listener of a recycled row so setting the state does not report the previous group
		myHolder.checkBox.setOnCheckedChangeListener(null);
		currentGroup = groups.get(position);
		if (currentGroup.isSelected()) {
			myHolder.checkBox.setChecked(true);
		} else {
			myHolder.checkBox.setChecked(false);
		}
		myHolder.name.setText(currentGroup.getName());
		setSizeText(myHolder.groupSizeText, currentGroup.getMember_count());

		String photoUrl = null;
		if (currentGroup.getPhoto() != null) {
			photoUrl = currentGroup.getPhoto().getPath();
		}

		// Groups with a photo path load it with the circle placeholder shown while it downloads;
		// others load the bundled avatar drawable, and both are cropped into a circle.
		if (photoUrl != null) {
			Picasso.with(context)
					.load(photoUrl)
					.placeholder(R.drawable.avatar_circle)
					.fit()
					.centerCrop()
					.transform(new CircleTransform())
					.into(myHolder.icon);
		} else {
			Picasso.with(context)
					.load(R.drawable.avatar)
					.fit()
					.centerCrop()
					.transform(new CircleTransform())
					.into(myHolder.icon);
		}

		myHolder.frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling changes the checked state, which runs the checkbox listener attached
				// below, so a frame tap and a box tap report the same way.
				myHolder.checkBox.toggle();
			}
		});

		// The id and member ids are copied into finals now because later binds reassign
		// currentGroup, and the listener must report this row's group. The listener is attached
		// only after setChecked above, so restoring state during binding does not call the
		// callback.
		final int groupId = currentGroup.getId();
		final ArrayList<Integer> friendIds = currentGroup.getUser_ids();
		myHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					groupClickCallback.groupSelected(groupId, friendIds);
				} else {
					groupClickCallback.groupUnselected(groupId, friendIds);
				}
			}
		});

	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		// A null list from setData is counted as zero rows.
		return groups == null ? 0 : groups.size();
	}

//region View Helpers
	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.group_icon)
		ImageView icon;
		@BindView(R.id.textview_group_name)
		TextView name;
		@BindView(R.id.row_group_frame)
		RelativeLayout frame;
		@BindView(R.id.group_size_text)
		TextView groupSizeText;
		@BindView(R.id.row_group_checkbox)
		CheckBox checkBox;
		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

	private void setSizeText(TextView view, int groupSize) {
		// Counts the members besides one: a size of 5 gives "+ 4 more", while 0 or 1 hides the
		// text.
		if (groupSize < 2) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText("+ " + (groupSize - 1) + " more");
		}
	}
//endregion

	public void setData(ArrayList<FriendGroup> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	/**
	 * Marks a group selected when usersAreContainedInSet is true for the given ids and unselected
	 * otherwise, then rebinds every row so the checkboxes follow the new flags. Rebinding does not
	 * fire the callback because each row's listener is detached before its state is set.
	 */
	public void checkGroupsWhereUsersAreInSet(Set<Integer> userIds) {
		for (int i = 0; i < groups.size(); i++) {
			FriendGroup group = groups.get(i);
			if (group.usersAreContainedInSet(userIds)) {
				group.setSelected();
			} else {
				group.setUnselected();
			}
		}
		notifyDataSetChanged();
	}

	public interface GroupCheckboxClickCallback {
		void groupSelected(Integer groupId, ArrayList<Integer> userIds);
		void groupUnselected(Integer groupId, ArrayList<Integer> userIds);
	}
}
