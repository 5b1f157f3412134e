/*
 * Declares the contracts between the create-group view, presenter and model so they talk only
 * through interfaces. The presenter asks the view for widgets, contexts and the API, and keeps the
 * loaded friends and the checked ids in the model's lists.
 */
package com.obvirix.app.modules.friends.createnewgroup;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.network.RoarApi;

import java.util.ArrayList;

public interface CreateNewGroupMVP {
    interface RequiredViewOps {
        void navigateBack();
        void showSnackbar(String message);
        Toolbar getToolbar();
        EditText getGroupName();
        RecyclerView getFriendsRecyclerView();
        Context getActivityContext();
        Context getAppContext();
        RoarApplication getRoarApplication();
        RoarApi getApi();
    }

    /**
     * Has no methods; the model holds a reference of this type but calls nothing on it.
     */
    interface RequiredPresenterOps {

    }

    interface ProvidedPresenterOps {
        void init();
        void onResume();
        /**
         * The flag tells the receiver whether to keep its state across a configuration change.
         */
        void onDestroy(boolean isChangingConfigurations);
    }

    interface ProvidedModelOps {
        /**
         * Both getters hand out the lists the presenter then edits in place.
         */
        ArrayList<Integer> getFriendsToAdd();
        ArrayList<RoarUser> getAllFriends();
        void onDestroy(boolean isChangingConfigurations);
    }
}
