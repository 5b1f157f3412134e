/*
 * Declares the four contracts of the group screen. ProvidedPresenterOps lists the calls the
 * activity makes on the presenter, and RequiredViewOps lists the callbacks the presenter makes on
 * the activity. ProvidedModelOps lists the presenter's requests to the model, and
 * RequiredPresenterOps is the model's callback to the presenter. The activity and presenter talk
 * only through these interfaces, and the presenter reaches the model only through
 * ProvidedModelOps.
 */
package com.obvirix.app.modules.friends.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.network.RoarApi;

import java.util.Set;

public interface GroupMVP {

    interface ProvidedPresenterOps {

        //Request from View to Presenter
        void init();
        void enableEditMode();
        void disableEditMode();
        void onClick(View view);
        void onResume();
        /**
         * changingConfig is true when the activity is being recreated for a configuration change
         * rather than finishing.
         */
        void onDestroy(boolean changingConfig);
        void onStop();

    }


    interface RequiredPresenterOps {

        //Callback from GroupModel to GroupPresenter
        void loadInfoIntoView(FriendGroup group);
    }

    interface ProvidedModelOps {

        //Request from GroupPresenter to GroupModel
        void onDestroy(boolean changingConfig);
        FriendGroup getCurrentGroup();
        void setCurrentGroup(FriendGroup group);
        /**
         * Ids of the members currently selected; the checkbox list edits this set and saving sends
         * it.
         */
        Set<Integer> getFriendIds();
        void addFriend(Integer id);
        void removeFriend(Integer id);
        String getGroupName();
        /**
         * Records a new group name in the model.
         */
        void setGroupName(String newTitle);

    }

    interface RequiredViewOps {

        //Callback from GroupPresenter to GroupActivity
        void navigateBack();
        Bundle getExtras();
        void setTitle(String title);
        String getNewTitle();
        Toolbar getToolbar();
        RecyclerView getRecyclerView();
        void showSnackbar(String message);
        void enableEditMode();
        void disableEditMode();
        RoarApplication getRoarApplication();
        RoarApi getApi();
        /**
         * The presenter uses the activity context for dialogs, colors, strings and the layout
         * manager.
         */
        Context getActivityContext();
        Context getAppContext();

    }

}
