/*
 * Holds the loaded group, its name and the set of member ids that the checkbox list edits.
 * setCurrentGroup resets the name and member ids from a freshly loaded group, and addFriend and
 * removeFriend then change the id set in place until the next load.
 */
package com.obvirix.app.modules.friends.group;

import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.modules.friends.models.RoarUser;

import java.util.HashSet;
import java.util.Set;

public class GroupModel implements GroupMVP.ProvidedModelOps {

    private GroupMVP.RequiredPresenterOps mPresenter;
    private FriendGroup currentGroup;
    private String groupName;
    /**
     * A HashSet, so adding an id twice keeps one entry and removing an absent id changes nothing.
     */
    private Set<Integer> friendIds = new HashSet<>();

    public GroupModel (GroupMVP.RequiredPresenterOps presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy(boolean changingConfig) {
        // On a configuration change the presenter reference is kept; otherwise it is released.
        if (!changingConfig) mPresenter = null;
    }

    @Override
    public FriendGroup getCurrentGroup() {
        return currentGroup;
    }

    @Override
    public void setCurrentGroup(FriendGroup group) {
        currentGroup = group;
        // Name and ids are both replaced from the loaded group, so local selections are lost. For
        // example, ids {1, 2} plus a locally added 3 become {1, 2} again after reloading a group
        // whose users are 1 and 2.
        groupName = currentGroup.getName();
        friendIds = new HashSet<>();
        for (RoarUser user : currentGroup.getUsers()) {
            addFriend(user.getId());
        }
    }

    @Override
    public Set<Integer> getFriendIds() {
        // Returns the model's own set; the presenter copies it into a list before sending an
        // update.
        return friendIds;
    }

    @Override
    public void addFriend(Integer id) {
        friendIds.add(id);
    }

    @Override
    public void removeFriend(Integer id) {
        friendIds.remove(id);
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public void setGroupName(String newTitle) {
        groupName = newTitle;
    }
}
