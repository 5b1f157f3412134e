/*
 * Contracts among the recipient picker's view, presenter and model. The presenter drives the view
 * to show friends and groups, mark selected ids and return the result; the view calls handleIntent
 * and onConfirm. The model stores recipients keyed by user id, set from a map or a list, and
 * reports each change through onRecipientSetChanged.
 */
package com.obvirix.app.modules.messaging.addrecipients;

import androidx.appcompat.widget.Toolbar;

import com.obvirix.app.base.BaseMVP;
import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.modules.friends.models.RoarUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AddRecipientsMVP {

    interface RequiredViewOps extends BaseMVP.RequiredViewOps {
        void sendRecipientsBackToComposeScreen(ArrayList<RoarUser> recipients);
        ArrayList<RoarUser> getRecipientsFromIntent();
        Toolbar getToolbar();
        void showAlert(String title, String message);
        void showFriends(ArrayList<RoarUser> friends);
        void showGroups(ArrayList<FriendGroup> groups);
        /**
         * The set holds user ids, matching the keys of the model's recipient map.
         */
        void selectUsersInSet(Set<Integer> userIds);
        List<RoarUser> getSelectedUsers();
    }

    interface ProvidedPresenterOps extends BaseMVP.ProvidedPresenterOps {
        void handleIntent();
        void onConfirm();
    }

    interface RequiredPresenterOps extends BaseMVP.RequiredPresenterOps {
        void onRecipientSetChanged();
    }

    interface ProvidedModelOps extends BaseMVP.ProvidedModelOps {
        void setRecipients(Map<Integer, RoarUser> recipientsMap);
        Map<Integer, RoarUser> getRecipients();
        void setRecipients(List<RoarUser> recipients);
    }
}
