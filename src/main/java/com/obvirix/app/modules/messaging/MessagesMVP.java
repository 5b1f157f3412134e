/*
 * Groups the four contracts of the messages screen. The view calls ProvidedPresenterOps on the
 * presenter; the presenter calls ProvidedModelOps on the model; the model calls back
 * RequiredPresenterOps; and the presenter drives the screen through RequiredViewOps.
 * MessagesFragment, MessagesPresenter and MessagesModel implement these in that arrangement.
 */
package com.obvirix.app.modules.messaging;

import com.obvirix.app.base.BaseMVP;
import com.obvirix.app.helpers.SimpleResultCallback;
import com.obvirix.app.modules.messaging.models.ChatThread;

import java.util.List;

public interface MessagesMVP {

    interface ProvidedPresenterOps extends BaseMVP.ProvidedPresenterOps {
        void onThreadClicked(ChatThread thread);
        void onPullToRefresh();
        void onNewMessageThreadButtonClicked();

        void onChatMessageNotificationReceived();

        void onNotificationToggleClicked(SimpleResultCallback callback);
    }

    interface RequiredPresenterOps extends BaseMVP.RequiredPresenterOps {
        /**
         * Called by the model each time its thread list is replaced.
         */
        void onThreadListChanged();
    }

    interface ProvidedModelOps extends BaseMVP.ProvidedModelOps {
        void setThreadList(List<ChatThread> threadList);
        List<ChatThread> getThreadList();
    }

    interface RequiredViewOps extends BaseMVP.RequiredViewOps {
        void showThreads(List<ChatThread> threads);
        /**
         * Passes the same list shown in the adapter on to the hosting context.
         */
        void informActivityOfListRefresh(List<ChatThread> threads);
        void stopPullRefresh();
        void showLoadingOverlay();
        void hideLoadingOverlay();
        void showSomethingWentWrongAlert();
        void showNoMessagesText();
        void hideNoMessagesText();

        /**
         * The presenter's timer checks this before each background fetch.
         */
        boolean viewIsVisible();
        void showNotificationsEnabledButton();

        void showNotificationsDisabledButton();
    }
}
