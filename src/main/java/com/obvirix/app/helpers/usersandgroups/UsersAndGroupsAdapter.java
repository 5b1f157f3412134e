package com.obvirix.app.helpers.usersandgroups;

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
import com.obvirix.app.modules.friends.models.RoarUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A specialized RecyclerView adapter for a group of Users and/or Groups. Includes built-in section
 * headings and callbacks for when an item is clicked.
 */
public class UsersAndGroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    // Data sources.
    private List<FriendGroup> groupsList = new ArrayList<>();
    private List<RoarUser> usersList = new ArrayList<>();
    /**
     * Cached view type for every row, in display order: groups title, groups, users title, users.
     */
    private List<Integer> itemViewTypes = null;

    // A list of selected user ids. Accessed by group and user viewholders.
    private Set<Integer> selectedUserIds = new HashSet<>();
    
    // RecyclerView item colors.
    private int darkColor;
    private int lightColor;

    // Group, user, and checkbox visibility toggles.
    private boolean showGroups = true;
    private boolean showUsers = true;
    private boolean showCheckboxes = true;
    private boolean showTitles = true;

    // On group and user clicked listeners.
    private OnGroupClickedListener onGroupClickedListener = null;
    private OnUserClickedListener onUserClickedListener = null;

    // View heading titles. Set via constructor.
    private String groupsTitle;
    private String usersTitle;

    // This field is used to prevent checkbox callbacks while the the RecyclerView.Adapter is
    // populating all of its rows. This prevents incorrect behavior.
    private boolean isBinding = false;

    /**
     * The two int arguments are color resource ids, not color values. They are resolved once here,
     * so later changes to the resources are not picked up by this adapter.
     */
    public UsersAndGroupsAdapter(Context c,
                                 String groupsTitle,
                                 String usersTitle,
                                 int darkColor,
                                 int lightColor) {
        this.context = c;
        this.groupsTitle = groupsTitle;
        this.usersTitle = usersTitle;

        // Resolve the color resource ids into actual color values.
        this.darkColor = ContextCompat.getColor(c, darkColor);
        this.lightColor = ContextCompat.getColor(c, lightColor);
    }

    /**
     * Uses the default section titles and the profile background color resources.
     */
    public UsersAndGroupsAdapter(Context c) {
        this(c,
             "Your Groups",
             "Your Friends",
             R.color.profileBackgroundDark,
             R.color.profileBackgroundLight);
    }

    public UsersAndGroupsAdapter(Context c, String groupsTitle, String usersTitle) {
        this(c,
             groupsTitle,
             usersTitle,
             R.color.profileBackgroundDark,
             R.color.profileBackgroundLight);
    }

    /**
     * darkColor and lightColor must be color resource ids, because the main constructor resolves
     * them with ContextCompat.getColor.
     */
    public UsersAndGroupsAdapter(Context c, int darkColor, int lightColor) {
        this(c, "Your Groups", "Your Friends", darkColor, lightColor);
    }

    public void setOnGroupClickedListener(OnGroupClickedListener listener) {
        this.onGroupClickedListener = listener;
    }

    public void setOnUserClickedListener(OnUserClickedListener listener) {
        this.onUserClickedListener = listener;
    }

    /**
     * The given list is stored as is, without copying. A null or empty list hides the user rows
     * and the users title.
     */
    public void setUsers(List<RoarUser> users) {
        this.usersList = users;
        this.itemViewTypes = null;
        this.notifyDataSetChanged();
    }

    public void setGroups(List<FriendGroup> groups) {
        this.groupsList = groups;
        this.itemViewTypes = null;
        this.notifyDataSetChanged();
    }

    public void setSelectedUserIds(Set<Integer> selectedUserIds) {
        // The adapter works on its own copy, so checkbox toggles never change the caller's set.
        this.selectedUserIds = new HashSet<>(selectedUserIds); // copy the set
        this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own set, so later checkbox toggles show up in the returned object.
     */
    public Set<Integer> getSelectedUserIds() {
        return this.selectedUserIds;
    }

    /**
     * The result keeps the order of usersList. Selected ids that match no user in the list are
     * left out.
     */
    public List<RoarUser> getSelectedUsers() {
        List<RoarUser> users = new ArrayList<>();
        if (usersList == null) return users;
    
        for (RoarUser user: usersList) {
            if (selectedUserIds.contains(user.getId())) {
                users.add(user);
            }
        }
        return users;
    }

    @Override
    public int getItemViewType(int position) {
        // The cache is rebuilt when it is missing (every data or visibility change drops it) or its
        // length differs from getItemCount. Both methods use the same shouldShow checks, so a
        // rebuilt list always has exactly getItemCount entries.
        if (itemViewTypes == null || itemViewTypes.size() != getItemCount()) {
            // Generate a list of type for every single row. RecyclerView.Adapter needs to know
            // the type before onCreateViewHolder is called so that Adapters may use multiple
            // view holders.
            this.itemViewTypes = new LinkedList<>();

            if (shouldShowGroupsTitle()) {
                itemViewTypes.add(ItemViewType.GROUPS_TITLE);
            }

            if (shouldShowGroups()) {
                for (int i = 0; i < groupsList.size(); i++) {
                    itemViewTypes.add(ItemViewType.GROUP);
                }
            }

            if (shouldShowUsersTitle()) {
                itemViewTypes.add(ItemViewType.USERS_TITLE);
            }

            if (shouldShowUsers()) {
                for (int i = 0; i < usersList.size(); i++) {
                    itemViewTypes.add(ItemViewType.USER);
                }
            }
        }
        // position must be in [0, getItemCount()). Otherwise the list lookup throws.
        return itemViewTypes.get(position);
    }

    /**
     * These values only tag rows for onCreateViewHolder. Row order comes from getItemViewType, not
     * from these numbers.
     */
    interface ItemViewType {
        int GROUPS_TITLE = 0;
        int GROUP = 1;
        int USERS_TITLE = 2;
        int USER = 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ItemViewType.GROUPS_TITLE:
                viewHolder = getTitleViewHolderWithTitle(parent, groupsTitle);
                break;
            case ItemViewType.GROUP:
                viewHolder = new GroupViewHolder(LayoutInflater.from(parent.getContext())
                             .inflate(R.layout.row_group_with_checkbox, parent, false));
                break;
            case ItemViewType.USERS_TITLE:
                viewHolder = getTitleViewHolderWithTitle(parent, usersTitle);
                break;
            case ItemViewType.USER:
            // Any type that is not recognized falls through to a user row.
            default:
                viewHolder = new UserViewHolder(LayoutInflater.from(parent.getContext())
                             .inflate(R.layout.row_user_with_checkbox, parent, false));
        }

        return viewHolder;
    }

    private RecyclerView.ViewHolder getTitleViewHolderWithTitle(ViewGroup parent, String title) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_group_title,
                parent,
                false);
        TitleViewHolder titleViewHolder = new TitleViewHolder(view);
        // The title is set only once, when the holder is created. A recycled title holder keeps
        // its text, which is right because each title view type always maps to the same title.
        titleViewHolder.text.setText(title);
        return titleViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // check() and unCheck() call setChecked, which fires onCheckedChanged. Without this flag,
        // binding a row would change selectedUserIds and call notifyDataSetChanged in the middle
        // of a layout pass.
        this.isBinding = true;
        
        if (holder instanceof GroupViewHolder) {
            bindGroupViewHolder((GroupViewHolder) holder, getPositionInGroupList(position));
        } else if (holder instanceof UserViewHolder) {
            bindUserViewHolder((UserViewHolder) holder, getPositionInUserList(position));
        }
    
        this.isBinding = false;
    }

    /**
     * Group rows start right after the optional groups title. For example, with the title shown,
     * adapter position 1 maps to group 0.
     */
    private int getPositionInGroupList(int position) {
        int actualPosition = position;

        if (shouldShowGroupsTitle()) {
            // Adjust for the title.
            actualPosition--;
        }

        return actualPosition;
    }

    /**
     * Example: 2 groups, 3 users, titles shown. The rows are title(0), groups(1-2), title(3),
     * users(4-6). Position 5 gives 5 - 1 - 2 - 1 = 1, which is the second user.
     */
    private int getPositionInUserList(int position) {
        int actualPosition = position;

        if (shouldShowGroupsTitle()) {
            actualPosition--; // adjust for the groups title
        }
        if (shouldShowGroups()) {
            actualPosition = actualPosition - groupsList.size(); // adjust for the groups
        }
        if (shouldShowUsersTitle()) {
            actualPosition--; // adjust for the users title
        }

        return actualPosition;

    }

    private void bindGroupViewHolder(GroupViewHolder holder, int position) {
        FriendGroup group = groupsList.get(position);

        // A group shows as checked only when all of its member ids are selected. A group with no
        // user ids always counts as checked, because containsAll on an empty collection is true.
        if (selectedUserIds.containsAll(group.getUser_ids())) {
            holder.check(); // updates the UI; onCheckedChanged ignores it while binding
        } else {
            holder.unCheck(); // updates the UI; onCheckedChanged ignores it while binding
        }

        // All other groups should be a dark color, except for index 0, 2, 4, ...
        int rowColor = position % 2 == 1 ? darkColor : lightColor;

        holder.setup(group, rowColor, showCheckboxes);
    }

    private void bindUserViewHolder(UserViewHolder holder, int position) {
        RoarUser user = usersList.get(position);

        if (selectedUserIds.contains(user.getId())) {
            holder.check(); // updates the UI; onCheckedChanged ignores it while binding
        } else {
            holder.unCheck(); // updates the UI; onCheckedChanged ignores it while binding
        }

        // All other users should be a dark color, except for index 0, 2, 4, ...
        int rowColor = position % 2 == 1 ? darkColor : lightColor;
        holder.setup(user, rowColor, showCheckboxes);
    }

    @Override
    public int getItemCount() {
        // This must count the same rows, in the same way, as the list built in getItemViewType.
        // Example: 2 groups, 3 users, titles shown gives 1 + 2 + 1 + 3 = 7.
        int num = 0;

        if (shouldShowGroupsTitle()) { // group title
            num++;
        }
        if (shouldShowGroups()) { // all of the groups
            num = num + groupsList.size();
        }
        if (shouldShowUsersTitle()) { // user title
            num++;
        }
        if (shouldShowUsers()) { // all of the friends
            num = num + usersList.size();
        }

        return num;
    }

    /**
     * A null or empty list hides the section, and its title goes with it.
     */
    private boolean shouldShowGroups() {
        return showGroups && groupsList != null && !groupsList.isEmpty();
    }

    /**
     * A title shows only when its section has at least one visible row.
     */
    private boolean shouldShowGroupsTitle() {
        return showTitles && shouldShowGroups();
    }

    private boolean shouldShowUsers() {
        return showUsers && usersList != null && !usersList.isEmpty();
    }

    private boolean shouldShowUsersTitle() {
        return showTitles && shouldShowUsers();
    }

    /**
     * Every visibility toggle drops the cached view types and redraws all rows.
     */
    public void showGroups() {
        this.showGroups = true;
        this.itemViewTypes = null;
        notifyDataSetChanged();
    }

    public void hideGroups() {
        this.showGroups = false;
        this.itemViewTypes = null;
        notifyDataSetChanged();
    }

    public void showUsers() {
        this.showUsers = true;
        this.itemViewTypes = null;
        notifyDataSetChanged();
    }

    public void hideUsers() {
        this.showUsers = false;
        this.itemViewTypes = null;
        notifyDataSetChanged();
    }

    public void showCheckboxes() {
        this.showCheckboxes = true;
        notifyDataSetChanged();
    }

    public void hideCheckboxes() {
        this.showCheckboxes = false;
        notifyDataSetChanged();
    }

    public void showTitles() {
        this.showTitles = true;
        this.itemViewTypes = null;
        notifyDataSetChanged();
    }

    public void hideTitles() {
        this.showTitles = false;
        this.itemViewTypes = null;
        notifyDataSetChanged();
    }

    /**
     * Row for a FriendGroup. Ticking its checkbox selects or deselects all of the group's members
     * at once.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        @BindView(R.id.row_group_frame) RelativeLayout container;
        @BindView(R.id.group_icon) ImageView icon;
        @BindView(R.id.textview_group_name) TextView name;
        @BindView(R.id.group_size_text) TextView groupSizeText;
        @BindView(R.id.row_group_checkbox) CheckBox checkBox;

        private FriendGroup group;
        private Context context;

        GroupViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            this.context = view.getContext();

            // The whole row is clickable, not just the checkbox.
            container.setOnClickListener(this);
            checkBox.setOnCheckedChangeListener(this);
        }

        void setup(FriendGroup group, int backgroundColor, boolean hasCheckbox) {
            this.group = group;

            container.setBackgroundColor(backgroundColor);
            name.setText(group.getName());

            setSizeText();

            // Set the profile image, or just use the default.
            if (group.getPhoto() != null && group.getPhoto().getPath() != null) {
                loadProfilePicture(group.getPhoto().getPath(), icon);
            } else {
                loadDefaultProfilePicture(icon);
            }
            
            if (hasCheckbox) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        private void setSizeText() {
            int groupSize = group.getMember_count();
            // member_count counts the group's members. For example, 5 gives "+ 4 more", and groups
            // with fewer than 2 members show no size text.
            if (groupSize < 2) {
                groupSizeText.setVisibility(View.GONE);
            } else {
                groupSizeText.setVisibility(View.VISIBLE);
                groupSizeText.setText("+ " + (groupSize - 1) + " more");
            }
        }

        void check() {
            checkBox.setChecked(true);
        }

        void unCheck() {
            checkBox.setChecked(false);
        }

        @Override
        public void onClick(View v) {
            // If the adapter is setting up its rows, don't allow any invasive and destructive
            // callbacks to occur.
            if (isBinding) return;

            // Toggle the checkbox, if it is showing.
            if (showCheckboxes) checkBox.toggle();

            // Call the onGroupClicked listener with the group.
            if (onGroupClickedListener != null) {
                onGroupClickedListener.onGroupClicked(group);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // If the adapter is setting up its rows, don't allow any invasive and destructive
            // callbacks to occur.
            if (isBinding) return;

            // b == whether or not the checkbox was checked.
            if (b) {
                // Unchecking removes every member id, including ids that were also ticked on their
                // own user rows or through another group.
                selectedUserIds.addAll(group.getUser_ids());
            } else {
                selectedUserIds.removeAll(group.getUser_ids());
            }

            // Dataset has changed. Update the UI.
            notifyDataSetChanged();
        }

        private void loadProfilePicture(String url, ImageView view) {
            Picasso.with(context)
                   .load(url)
                   .transform(new CircleTransform())
                   .fit()
                   .centerInside()
                   .into(view);
        }

        private void loadDefaultProfilePicture(ImageView view) {
            Picasso.with(context)
                   .load(R.drawable.avatar_circle)
                   .transform(new CircleTransform())
                   .fit()
                   .centerInside()
                   .into(view);
        }
    }

    /**
     * Row for a single RoarUser. Its checkbox adds or removes that user's id.
     */
    class UserViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        @BindView(R.id.container) RelativeLayout container;
        @BindView(R.id.row_friend_profile_picture) ImageView profilePicture;
        @BindView(R.id.row_friend_name) TextView name;
        @BindView(R.id.row_friend_checkbox) CheckBox checkBox;
        @BindView(R.id.imageview_right_caret) ImageView caret;
        @BindView(R.id.tracking_indicator) ImageView trackingIndicator;
    
        private RoarUser user;
        private Context context;

        UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            this.context = view.getContext();
            container.setOnClickListener(this);
            checkBox.setOnCheckedChangeListener(this);
        }

        void setup(RoarUser user, int backgroundColor, boolean hasCheckbox) {
            this.user = user;

            container.setBackgroundColor(backgroundColor);
            name.setText(user.getProfile().getName());

            // Set the profile image, or just use the default.
            if (user.getProfile().getImage() != null && user.getProfile().getImage().getPath() != null) {
                loadProfilePicture(user.getProfile().getImage().getPath(), profilePicture);
            } else {
                loadDefaultProfilePicture(profilePicture);
            }

            if (hasCheckbox) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            
            // The caret and tracking indicator appear only when checkboxes are hidden and the
            // profile is trackable. INVISIBLE keeps their space, so row layout stays the same.
            if (hasCheckbox || !user.getProfile().getTrackable()) {
                caret.setVisibility(View.INVISIBLE);
                trackingIndicator.setVisibility(View.INVISIBLE);
            } else {
                caret.setVisibility(View.VISIBLE);
                trackingIndicator.setVisibility(View.VISIBLE);
            }
        }

        void check() {
            checkBox.setChecked(true);
        }

        void unCheck() {
            checkBox.setChecked(false);
        }

        @Override
        public void onClick(View v) {
            // If the adapter is setting up its rows, don't allow any invasive and destructive
            // callbacks to occur.
            if (isBinding) return;

            // Toggle the checkbox, if it is showing.
            if (showCheckboxes) checkBox.toggle();

            // Call the onUserClicked listener with the user.
            if (onUserClickedListener != null) {
                onUserClickedListener.onUserClicked(user);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // If the adapter is setting up its rows, don't allow any invasive and destructive
            // callbacks to occur.
            if (isBinding) return;

            // b == whether or not the checkbox was checked.
            if (b) {
                selectedUserIds.add(user.getId());
            } else {
                selectedUserIds.remove(user.getId());
            }

            // Dataset has changed. Update the UI.
            notifyDataSetChanged();
        }

        private void loadProfilePicture(String url, ImageView view) {
            Picasso.with(context)
                   .load(url)
                   .transform(new CircleTransform())
                   .fit()
                   .centerInside()
                   .into(view);
        }

        private void loadDefaultProfilePicture(ImageView view) {
            Picasso.with(context)
                   .load(R.drawable.avatar_circle)
                   .transform(new CircleTransform())
                   .fit()
                   .centerInside()
                   .into(view);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_view) TextView text;

        TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnGroupClickedListener {
        void onGroupClicked(FriendGroup group);
    }

    public interface OnUserClickedListener {
        void onUserClicked(RoarUser user);
    }
}
