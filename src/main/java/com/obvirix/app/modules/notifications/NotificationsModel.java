/*
 * Holds one fragment per notifications page and hands them out by pager position. The two
 * NotificationsListFragment pages are told apart by a NotificationFragmentType argument, and the
 * third page is a FriendRequestFragment. The constructor attaches those arguments before the
 * fragments reach the pager. onDestroy drops the presenter reference only when no configuration
 * change is in progress.
 */
package com.obvirix.app.modules.notifications;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obvirix.app.enums.NotificationFragmentType;
import com.obvirix.app.models.Notification;
import com.obvirix.app.modules.notifications.friendrequests.FriendRequestFragment;
import com.obvirix.app.modules.notifications.list.NotificationsListFragment;

import java.util.ArrayList;
import java.util.List;

public class NotificationsModel implements NotificationsMVP.ProvidedModelOps {

    private NotificationsMVP.RequiredPresenterOps mPresenter;
    private List<Notification> notifications = new ArrayList<>();
    /**
     * Created together with the model, so getFragment returns the same object on every call for a
     * given position.
     */
    private NotificationsListFragment venueNotificationsFragment = new NotificationsListFragment();
    private NotificationsListFragment itineraryNotificationsFragment = new NotificationsListFragment();
    private FriendRequestFragment friendRequestFragment = new FriendRequestFragment();


    public NotificationsModel(NotificationsMVP.RequiredPresenterOps presenter) {
        this.mPresenter = presenter;
        // Arguments are attached at construction, before the pager adds the fragments, because a
        // fragment's arguments cannot be replaced once its state has been saved.
        setNotificationFragmentType(venueNotificationsFragment, NotificationFragmentType.VENUE_NOTIFICATIONS);
        setNotificationFragmentType(itineraryNotificationsFragment, NotificationFragmentType.ITINERARY_NOTIFICATIONS);
    }

    private void setNotificationFragmentType(NotificationsListFragment fragment, NotificationFragmentType type) {
        Bundle args = new Bundle();
        // The enum value is stored as a Serializable under the key notification_fragment_type.
        args.putSerializable("notification_fragment_type", type);
        fragment.setArguments(args);
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // During a configuration change the presenter reference is kept. Otherwise it is cleared.
        if (!isChangingConfigurations) {
            mPresenter = null;
        }
    }

    @Override
    public Fragment getFragment(int pos) {
        // Positions follow the adapter's titles: 0 Venues, 1 Plans, 2 Friend Requests. Any other
        // position returns null.
        switch (pos) {
            case 0:
                return venueNotificationsFragment;
            case 1:
                return itineraryNotificationsFragment;
            case 2:
                return friendRequestFragment;
            default:
                return null;
        }
    }
}
