/*
 * Declares the contracts between the notifications list's view, presenter and model. The fragment
 * implements RequiredViewOps, and the presenter calls into it. The presenter implements
 * ProvidedPresenterOps for the fragment and RequiredPresenterOps for the model. The model
 * implements ProvidedModelOps and holds the list and its type.
 */
package com.obvirix.app.modules.notifications.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.enums.NotificationFragmentType;
import com.obvirix.app.models.Notification;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;

import java.util.List;

public interface NotificationsListMVP {

    interface RequiredViewOps {

        //Presenter methods
        void showSnackbar(String message);
        void startRefreshing();
        void stopRefreshing();
        void showNoNotificationsText();
        void hideNoNotificationsText();

        //Getters for Android Objects
        Context getAppContext();
        RecyclerView getRecyclerView();
        PullToRefreshView getRefreshView();
        RoarApi getRoarApi();
        /**
         * Fragment meets this with its own getActivity, whose return type is a subtype of
         * Activity.
         */
        Activity getActivity();
        Fragment getFragment();
        Context getFragmentContext();
        RoarApplication getRoarApplication();
        Bundle getArgs();
    }

    interface ProvidedPresenterOps {

        void init();
        void onResume();
        void onDestroy(boolean configurationChange);
    }
    interface RequiredPresenterOps {
        Context getFragmentContext();
        Context getAppContext();
    }
    interface ProvidedModelOps {

        NotificationFragmentType getNotificationFragmentType();
        void setNotificationFragmentType(NotificationFragmentType notificationFragmentType);

        List<Notification> getNotifications();
        void setNotifications(List<Notification> notifications);

        /**
         * When this is true the model keeps its presenter reference, and the presenter drops the
         * model only when it is false.
         */
        void onDestroy(boolean configurationChange);
    }


}
