package com.obvirix.app.models.groups;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.user.ProfileImage;
import com.obvirix.app.modules.friends.models.RoarUser;

import java.util.ArrayList;
import java.util.Set;

/**
 * The group list sends user_ids, a single group also sends its users. The selection flag is kept
 * on the client only.
 */
public class FriendGroup {

    @Expose
    private int id;

    @Expose
    private String name;

    @Expose
    private int member_count;

    @Expose
    private ArrayList<Integer> user_ids;

    @Expose
    private ProfileImage photo;

    @Expose
    private ArrayList<RoarUser> users;

    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMember_count() {
        return member_count;
    }

    public ArrayList<Integer> getUser_ids() {
        return user_ids;
    }

    public ProfileImage getPhoto() {
        return photo;
    }

    public ArrayList<RoarUser> getUsers() {
        return users;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected() {
        selected = true;
    }

    public void setUnselected() {
        selected = false;
    }

    /**
     * True when every member id is in the set, so a group with no members counts as contained.
     */
    public boolean usersAreContainedInSet(Set<Integer> userIds) {
        return userIds.containsAll(user_ids);
    }
}
