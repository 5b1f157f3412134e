/*
 * Shows a user's profile screen: picture, name, age and gender, friend, plan and following counts,
 * a share-location button, a check-in list, an arc view and a toolbar with a notification badge.
 * onCreate reads the stored badge count and wires a ProfilePresenter to a ProfileModel.
 * onCreateView binds the views, builds the toolbar menu and draws the badge, and only then calls
 * mPresenter.init(). The presenter fills the screen through the RequiredViewOps setters. Otto bus
 * events, received only between onResume and onPause, change the badge count and pass location
 * changes on to the presenter.
 */
package com.obvirix.app.modules.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.mimelia.internal.analytics.core.Event;
import co.mimelia.internal.analytics.firebase.SurgeAnalyticsFirebase;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.events.GetVenuesForLocationEvent;
import com.obvirix.app.events.LocationUpdateEvent;
import com.obvirix.app.events.LoggingEvent;
import com.obvirix.app.events.Notification;
import com.obvirix.app.events.NotificationButtonClickedEvent;
import com.obvirix.app.transformations.CircleTransform;
import com.obvirix.app.modules.following.FollowingActivity;
import com.obvirix.app.modules.friends.FriendsActivity;
import com.obvirix.app.modules.itineraries.ItinerariesActivity;
import com.obvirix.app.modules.settings.SettingsActivity;
import com.obvirix.app.modules.sharing.ShareLocationActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.ArcView;
import com.obvirix.app.views.NotificationBubble;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class ProfileFragment extends Fragment implements ProfileMVP.RequiredViewOps, Toolbar.OnMenuItemClickListener {

    /**
     * Sent as the screen class name in the analytics event logged in onResume.
     */
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.toolbar_profile)
    Toolbar toolbar;
    @BindView(R.id.image_profile_picture)
    ImageView imageViewProfilePicture;
    @BindView(R.id.textview_profile_item_friend_count)
    TextView textViewFriendCount;
    @BindView(R.id.textview_profile_item_itinerary_count)
    TextView textViewItineraryCount;
    @BindView(R.id.textview_profile_item_following_count)
    TextView textViewFollowingCount;
    @BindView(R.id.button_share_location)
    Button buttonShareLocation;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_info)
    TextView userInfo;
    @BindView(R.id.checkins_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.arc_view)
    ArcView arcView;
    @BindView(R.id.textview_checkins_label)
    TextView checkinsHeading;
    /**
     * Set in onCreate, before onCreateView first uses it; lifecycle, menu and share-location calls
     * all go through it.
     */
    private ProfileMVP.ProvidedPresenterOps mPresenter;
    /**
     * Badge count: read from shared preferences in onCreate, raised by one per Notification event
     * and reset to 0 when the notification button is clicked. Nothing here writes it back to
     * preferences.
     */
    private int notificationCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because setNotificationCount reads this value there.
        getNotificationCountFromSharedPreferences();
        setupMVP();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_view_profile, container, false);
        // Fills the @BindView fields and wires the @OnClick methods; the toolbar calls below
        // depend on the toolbar field being bound.
        ButterKnife.bind(this, v);
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.menu_profile);
        toolbar.setOnMenuItemClickListener(this);
        setupNotificationButton();
        setNotificationCount();
        // Called last, so any presenter callback lands on views that are already bound.
        mPresenter.init();
        return v;
    }

    @Override
    public void setArcPercentage(int percentage) {
        arcView.setArcPercentage(percentage);
    }

    /**
     * The notification item uses an action view, and this listener receives the clicks on it, so
     * it forwards each click itself. The bus event resets the badge through
     * notificationButtonClickedEventRecieved while the fragment is registered, and onMenuItemClick
     * hands the item to the presenter.
     */
    private void setupNotificationButton() {
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_notifications);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBus().post(new NotificationButtonClickedEvent());
                onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_notifications));
            }
        });
    }

    /**
     * Needs the toolbar menu already inflated, so it only works after onCreateView. A count of 0
     * or less hides the bubble with INVISIBLE, which keeps its space in the layout.
     */
    public void setNotificationCount() {
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_notifications);
        NotificationBubble mBubble = menuItem.getActionView().findViewById(R.id.bubble);
        if (notificationCount > 0) {
            mBubble.setVisibility(View.VISIBLE);
            mBubble.setNumberOfNotifications(notificationCount);
        } else {
            mBubble.setVisibility(View.INVISIBLE);
        }
    }

    private void getNotificationCountFromSharedPreferences() {
        SharedPreferenceHelper sp = new SharedPreferenceHelper(getContext());
        notificationCount = sp.getNotificationCount();
    }

    /**
     * The presenter and model point at each other. The presenter is built first with this view,
     * the API and the bus, and then receives a model that reports back to it.
     */
    private void setupMVP() {
        ProfilePresenter presenter = new ProfilePresenter(
                this, getRoarApi(), getBus());
        presenter.setModel(new ProfileModel(presenter));
        mPresenter = presenter;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public Context getFragmentContext() {
        return getActivity();
    }

    @Override
    public Context getAppContext() {
        return getRoarApplication().getApplicationContext();
    }

    @Override
    public RoarApplication getRoarApplication() {
        // Casts the host activity's application to RoarApplication. This getter and the ones built
        // on it need the fragment attached, because getActivity() is null otherwise.
        return ((RoarApplication) getActivity().getApplication());
    }

    @Override
    public RoarApi getRoarApi() {
        return getRoarApplication().getApi();
    }

    @Override
    public Bus getBus() {
        return getRoarApplication().getBus();
    }

    @OnClick(R.id.button_share_location)
    void shareLocation() {
        showShareLocationScreen();
    }

    /**
     * The extras pass the current sharing state to ShareLocationActivity. The from and to times
     * are added only when tracking is on; they come from the model's last profile response.
     */
    private void showShareLocationScreen() {
        Intent intent = new Intent(getContext(), ShareLocationActivity.class);
        boolean tracking = mPresenter.isTrackingEnabled();
        intent.putExtra("tracking_enabled", tracking);
        if (tracking) {
            long from = mPresenter.getTrackingFrom();
            long to = mPresenter.getTrackingTo();
            intent.putExtra("tracking_enabled_from", from);
            intent.putExtra("tracking_enabled_to", to);
        }
        startActivity(intent);
    }

    @Override
    public void showFriendCount(int count) {
        // Only a count of exactly 1 uses the singular, so 0 shows "0 Friends".
        if (count == 1) {
            textViewFriendCount.setText(count + " Friend");
        } else {
            textViewFriendCount.setText(count + " Friends");
        }
    }

    @Override
    public void showFollowingCount(int count) {
        textViewFollowingCount.setText(count + " Following");
    }

    @Override
    public void showItineraryCount(int count) {
        if (count == 1) {
            textViewItineraryCount.setText(count + " Plan");
        } else {
            textViewItineraryCount.setText(count + " Plans");
        }
    }

    @Override
    public void showProfilePicture(String url) {
        // A null or empty URL falls back to the bundled avatar. Both paths crop the image to a
        // circle that fits the view.
        if (url != null && !url.isEmpty()) {
            Picasso.with(getContext()).load(url).transform(new CircleTransform()).fit().centerCrop().into(imageViewProfilePicture);
        } else {
            Picasso.with(getContext()).load(R.drawable.avatar).transform(new CircleTransform()).fit().centerCrop().into(imageViewProfilePicture);
        }
    }

    @Override
    public void showName(String name) {
        userName.setText(name);
    }

    @Override
    public void showInfo(Integer age, String gender) {
        // With an age of 25 and gender "female" this shows "25 years old, female", and with no
        // gender "25 years old". If both are null, the text is left as it was.
        if (age != null) {
            String toDisplay = age + " ";
            toDisplay += (age == 1) ? "year old" : "years old";
            if (gender != null) toDisplay += ", " + gender;
            userInfo.setText(toDisplay);
        } else if (gender != null) {
            userInfo.setText(gender);
        }
    }

    @Override
    public void setButtonTextTracking() {
        buttonShareLocation.setText(getString(R.string.stop_sharing_my_location));
    }

    @Override
    public void setButtonTextNotTracking() {
        buttonShareLocation.setText(getString(R.string.share_location));
    }

    @OnClick(R.id.settings_button)
    void settingsButton() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.textview_profile_item_friend_count)
    void showFriends() {
        Intent intent = new Intent(getActivity(), FriendsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.textview_profile_item_itinerary_count)
    void showItineraries() {
        Intent intent = new Intent(getActivity(), ItinerariesActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.textview_profile_item_following_count)
    void showFollowed() {
        Intent intent = new Intent(getActivity(), FollowingActivity.class);
        startActivity(intent);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void showHistoryHeading() {
        checkinsHeading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHistoryHeading() {
        checkinsHeading.setVisibility(View.GONE);
    }

    @Subscribe
    public void handleNotification(Notification notification) {
        // Each Notification event adds one and redraws the badge, so two events after a count of 3
        // show 5.
        notificationCount++;
        setNotificationCount();
    }

    @Subscribe
    public void notificationButtonClickedEventRecieved(NotificationButtonClickedEvent e) {
        // Posted by this fragment's own notification button, so a click clears the badge while the
        // fragment is registered on the bus.
        notificationCount = 0;
        setNotificationCount();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return mPresenter.onMenuItemClick(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means the @Subscribe handlers run only
        // while the fragment is resumed.
        getBus().register(this);
        mPresenter.onResume();
        // Builds the screen-view parameters from the profile page label and this class name.
        Bundle eventParams = new LoggingEvent().setupFirebaseEvent(getAppContext().getString(R.string.profile_page), TAG);

        // Firebase Analytics
        Event.ScreenView event = new Event.ScreenView(eventParams);
        new SurgeAnalyticsFirebase().logEvent(event);
    }

    @Override
    public void onPause() {
        getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the presenter whether the activity is being destroyed for a configuration change,
        // such as a rotation.
        mPresenter.onDestroy(getActivity().isChangingConfigurations());
    }

    @Subscribe
    public void getVenuesForLocationEventReceived(GetVenuesForLocationEvent e) {
        mPresenter.getVenuesForLocationEventReceived(e);
    }

    @Subscribe
    public void locationUpdated(LocationUpdateEvent e) {
        getVenuesForLocationEventReceived(new GetVenuesForLocationEvent());
    }

}
