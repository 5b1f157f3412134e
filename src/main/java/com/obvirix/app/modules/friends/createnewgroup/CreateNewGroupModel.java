/*
 * Holds the create-group screen's state, which is the friends loaded from the server and the ids
 * the user has checked. Both are live lists that the presenter reads and edits directly.
 */
package com.obvirix.app.modules.friends.createnewgroup;

import com.obvirix.app.modules.friends.models.RoarUser;

import java.util.ArrayList;

public class CreateNewGroupModel implements CreateNewGroupMVP.ProvidedModelOps {
    private CreateNewGroupMVP.RequiredPresenterOps mPresenter;

    private ArrayList<Integer> friendsToAdd = new ArrayList<>();
    private ArrayList<RoarUser> allFriends = new ArrayList<>();

    public CreateNewGroupModel(CreateNewGroupMVP.RequiredPresenterOps presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // On a configuration change the presenter link is kept; otherwise it is dropped. The lists
        // themselves are never cleared here.
        if (!isChangingConfigurations)
            this.mPresenter = null;
    }

    @Override
    public ArrayList<Integer> getFriendsToAdd() {
        // Returns the field itself rather than a copy, so callers' edits change the model.
        return friendsToAdd;
    }

    @Override
    public ArrayList<RoarUser> getAllFriends() {
        return allFriends;
    }
}
