/*
 * Declares the contracts among the thread screen's view, presenter and model. The presenter drives
 * the view through screen actions such as alerts, navigation and showing messages. The view and
 * the message adapter call the presenter for clicks, paging and user lookups. The model holds the
 * current thread, the recipients and a user cache, and it reports recipient changes back to the
 * presenter.
 */
package com.obvirix.app.modules.messaging.thread;

import com.obvirix.app.base.BaseMVP;
import com.obvirix.app.helpers.SimpleResultCallback;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.messaging.models.ChatMessage;
import com.obvirix.app.modules.messaging.models.ChatThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MessageThreadMVP {
    interface RequiredViewOps extends BaseMVP.RequiredViewOps {

        void setTitle(String title);

        void showFailedToCreateThreadAlert();

        void showNoRecipientsAlert();

        /**
         * Receives the id of the open thread, so it is used only once a thread exists.
         */
        void goToUserList(long currentThreadId);

        void goToSelectRecipientsScreen(ArrayList<RoarUser> recipientsList);

        void showExistingMessages(List<ChatMessage> messages);

        void showNewMessage(ChatMessage message);

        void clearMessageText();

        void showCannotLoadMessagesAlert();

        void showCannotConnectAlert();

        void hideAddRecipientsButton();

        void showAddRecipientsButton();

        void hideUserListButton();

        void showUserListButton();

        /**
         * The presenter drops the current user only when more than one user remains, so this list
         * can still contain the current user.
         */
        void showRecipientsAtTop(ArrayList<RoarUser> arrayListOfUsersWithCurrentUserRemoved);
    }

    // from outside the MVP framework to a presenter
    interface ProvidedPresenterOps extends BaseMVP.ProvidedPresenterOps {

        void onListButtonClicked();

        void onSendClicked(String messageText);

        void onAddRecipientsClicked();

        void onRecipientsSelected(ArrayList<RoarUser> recipients);

        /**
         * earliestMessageDate bounds the fetch of older messages; the callback reports success
         * before the messages are shown, or reports failure.
         */
        void onEndOfCurrentMessagesReached(long earliestMessageDate, SimpleResultCallback callback);

        void getUserAsync(int userId, MessageStreamAdapter.GetUserCallback callback);

        /**
         * Returns null when the id is in neither the recipients nor the secondary cache;
         * getUserAsync then fetches and caches it.
         */
        RoarUser getUser(int userId);

        void onLeaveChatRequestReceivedInUserListResult();

        void onThreadSelectionReceived(ChatThread chatThread);
    }

    // from presenter to model
    interface ProvidedModelOps extends BaseMVP.ProvidedModelOps {

        void setCurrentThread(ChatThread selectedThread);

        ChatThread getCurrentThread();

        Map<Integer, RoarUser> getRecipients();

        /**
         * True once a current thread has been set.
         */
        boolean threadExists();

        Map<Integer, RoarUser> getSecondaryUserCache();

        /**
         * Both overloads replace the recipient set and notify the presenter through
         * onRecipientSetChanged.
         */
        void setRecipients(Map<Integer, RoarUser> recipients);

        void setRecipients(List<RoarUser> usersList);
    }

    // from model to presenter
    interface RequiredPresenterOps extends BaseMVP.RequiredPresenterOps {

        void onRecipientSetChanged();
    }
}
