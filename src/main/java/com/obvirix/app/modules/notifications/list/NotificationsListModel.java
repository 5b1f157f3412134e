/*
 * Holds the state of one notifications list: the notifications shown and which kind of list it is.
 */
package com.obvirix.app.modules.notifications.list;

import com.obvirix.app.enums.NotificationFragmentType;
import com.obvirix.app.models.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts as an empty ArrayList, so the adapter gets a non-null list that the presenter
 * later clears and refills in place. The adapter keeps whichever list object it was given at
 * setup, so a list passed to setNotifications afterwards does not reach it.
 */
public class NotificationsListModel implements NotificationsListMVP.ProvidedModelOps {
    //Presenter
    private NotificationsListMVP.RequiredPresenterOps mPresenter;

    // Data
    private List<Notification> notifications = new ArrayList<>();
    private NotificationFragmentType notificationFragmentType;

    public NotificationsListModel(NotificationsListMVP.RequiredPresenterOps mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void onDestroy(boolean configurationChange) {
        // The presenter reference survives a configuration change and is dropped otherwise.
        if(!configurationChange){
            mPresenter = null;
        }
    }

    @Override
    public List<Notification> getNotifications() {
        return notifications;
    }

    @Override
    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    @Override
    public NotificationFragmentType getNotificationFragmentType() {
        return notificationFragmentType;
    }

    @Override
    public void setNotificationFragmentType(NotificationFragmentType notificationFragmentType) {
        this.notificationFragmentType = notificationFragmentType;
    }
}
