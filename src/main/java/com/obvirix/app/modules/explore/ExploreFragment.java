/*
 * Shows the Explore screen: a toolbar with a notification bubble, category tabs over a ViewPager,
 * and a fallback page when location permission or GPS is missing. A presenter built in onCreate
 * makes the decisions, and this fragment only carries out view operations and forwards clicks, tab
 * changes, permission results and settings results to it. The notification count is restored from
 * shared preferences in onCreate, changed by bus events while the fragment is resumed, and saved
 * again in onDestroy. Categories reach showCategories, which fills the pager adapter and appends
 * an "Edit Categories" tab that works like a button instead of a page.
 */
package com.obvirix.app.modules.explore;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import co.mimelia.internal.analytics.core.Event;
import co.mimelia.internal.analytics.firebase.SurgeAnalyticsFirebase;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.events.LoggingEvent;
import com.obvirix.app.events.Notification;
import com.obvirix.app.events.NotificationButtonClickedEvent;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.NotificationBubble;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ExploreFragment extends Fragment implements ExploreMVP.RequiredViewOps
        , Toolbar.OnMenuItemClickListener, View.OnClickListener,
        TabLayout.OnTabSelectedListener{

    /**
     * Passed to the Firebase screen-view event built in onResume.
     */
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.no_service_page) FrameLayout noServicePage;
    @BindView(R.id.button_no_service) Button buttonNoService;
    @BindView(R.id.textView_no_service_message) TextView textViewNoService;

    @BindView(R.id.toolbar_explore) Toolbar toolbar;

    @BindString(R.string.button_no_permission) String buttonNoPermissionText;
    @BindString(R.string.button_direct_setting) String buttonDirectSettingText;
    @BindString(R.string.no_location_permission_message) String messageNoLocationPermission;
    @BindString(R.string.no_gps_service_message) String messageNoGPSService;

    private Context context;
    private ExploreFragmentPagerAdapter pagerAdapter;

    /**
     * Request code for the location permission prompt, which comes back through
     * onRequestPermissionsResult to the presenter.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 111;

    /**
     * Rises by one per Notification event and returns to 0 when the notification button is
     * pressed. It is kept in shared preferences between instances.
     */
    private int notificationCount = 0;

    /**
     * Index of the last real category tab left by the user. -1 means none has been recorded yet,
     * and in that case the Edit Categories tab stays selected.
     */
    private int lastSelectedTabIndex = -1;

    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_GPS_SETTING = 113;

    /**
     * Created in onCreate, so it already exists when onCreateView calls setupViews.
     */
    ExploreMVP.ProvidedPresenterOps mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        getNotificationCountFromSharedPreferences();
        setupMVP();
    }

    @Override
    public void onDestroy() {
        // save the notification count so we can recover from it
        saveNotificationCountToSharedPrefs();
        super.onDestroy();
        mPresenter.onDestroy(getActivity().isChangingConfigurations());
    }

    private void saveNotificationCountToSharedPrefs() {
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(getContext());
        prefs.saveNotificationCount(notificationCount);
    }

    private void getNotificationCountFromSharedPreferences() {
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(getContext());
        notificationCount = prefs.getNotificationCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_explore, container, false);
        setupViews(v);
        TinyLogger.Log("USER ID IS : "+new SharedPreferenceHelper(getAppContext()).getUser().getId());
        return v;
    }

    /**
     * The presenter is built with this view and the model with the presenter, and then the model
     * is attached, so each side can reach the other.
     */
    private void setupMVP() {
        ExplorePresenter presenter = new ExplorePresenter(this);
        presenter.setModel(new ExploreModel(presenter));
        mPresenter = presenter;
    }

    /**
     * ButterKnife.bind must run first because every later step uses bound views.
     * setNotificationCount at the end reads the toolbar's notifications item, so the menu must
     * already be inflated by then (setupToolbar does that).
     */
    private void setupViews(View v) {
        ButterKnife.bind(this, v);

        mPresenter.init();

        mPresenter.checkPermissionAndGps();

        pagerAdapter = new ExploreFragmentPagerAdapter(getChildFragmentManager());

        pager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        pager.setOffscreenPageLimit(2);

        // Makes the Edit Categories tab act as a button. For example, from tab 2 a tap on it first
        // unselects tab 2, which records 2, then selects it, which reselects tab 2 and opens
        // category editing.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getText() != null) {
                    if (tab.getText().equals("Edit Categories")) {
                        if (lastSelectedTabIndex != -1){
                            TabLayout.Tab tabSelect = tabs.getTabAt(lastSelectedTabIndex);
                            if (tabSelect != null)
                                tabSelect.select();
                        }
                        mPresenter.onAddCategoriesClicked();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The Edit Categories tab is never recorded, so lastSelectedTabIndex only ever
                // points at a category tab.
                if (!tab.getText().equals("Edit Categories")) {
                    lastSelectedTabIndex = tab.getPosition();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Links the tabs to the pager so that they are built from the adapter's page titles and
        // follow swipes.
        tabs.setupWithViewPager(pager);

        // Setup no service button
        buttonNoService.setOnClickListener(this);

        setNotificationCount();
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle("Explore");

        toolbar.inflateMenu(R.menu.menu_explore);

        // Setup the various buttons.
        toolbar.setOnMenuItemClickListener(this);

        // Hooks the custom action view separately, because clicks on an action view do not reach
        // the toolbar's menu listener.
        setupNotificationButton();
    }

    private void setupNotificationButton() {
        toolbar.getMenu().findItem(R.id.menu_notifications).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event reaches notificationButtonClickedEventRecieved in this fragment, which
                // resets the count. The click is then forwarded to the presenter as a menu click.
                getBus().post(new NotificationButtonClickedEvent());
                onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_notifications));
            }
        });
    }

    /**
     * Otto delivers this only between onResume and onPause, while the fragment is registered on
     * the bus.
     */
    @Subscribe
    public void handleNotification(Notification event) {
        notificationCount++;
        setNotificationCount();
    }

    @Subscribe
    public void notificationButtonClickedEventRecieved(NotificationButtonClickedEvent event) {
        notificationCount = 0;
        setNotificationCount();
    }

    /**
     * A count of 0 or less hides the bubble. INVISIBLE keeps its space in the toolbar layout.
     */
    private void setNotificationCount() {
        NotificationBubble notificationBubble = toolbar.getMenu().findItem(R.id.menu_notifications).getActionView().findViewById(R.id.bubble);

        if (notificationCount > 0) {
            notificationBubble.setVisibility(View.VISIBLE);
            notificationBubble.setNumberOfNotifications(notificationCount);
        } else {
            notificationBubble.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        mPresenter.onClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showToast(String toastString) {
        Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
    }

    /**
     * The answer comes back to onRequestPermissionsResult with request code 111.
     */
    @Override
    public void requestLocationPermission() {
        this.requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_PERMISSION_REQUEST);
    }

    @Override
    public void setCurrentFragment(int itemPos) {
        pager.setCurrentItem(itemPos);
    }

    @Override
    public Context getFragmentContext() {
        return this.getContext();
    }

    /**
     * Adds the fragment itself as a second tab listener next to the one from setupViews, so every
     * tab change, including the Edit Categories tab, also reaches the presenter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs.addOnTabSelectedListener(this);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return mPresenter.onMenuItemClick(item);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mPresenter.tabSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        mPresenter.tabUnselected(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        mPresenter.tabReselected(tab);
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the register call in onResume, so bus events stop while
        // the fragment is not visible.
        getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // A screen-view event is logged on every resume, not only the first one.
        super.onResume();
        getBus().register(this);
        mPresenter.onResume();

        /**
         * Firebase logging
         */
        String screenName = getAppContext().getString(R.string.explore_page);
        Bundle bundle = new LoggingEvent().setupFirebaseEvent(screenName,TAG);
        Event.ScreenView event = new Event.ScreenView(bundle);
        new SurgeAnalyticsFirebase().logEvent(event);
    }

    @Override
    public Bus getBus() {
        return getRoarApplication().getBus();
    }

    @Override
    public RoarApi getRoarApi() {
        return getRoarApplication().getApi();
    }

    /**
     * Relies on getActivity(), so it must only be called while the fragment is attached.
     */
    @Override
    public RoarApplication getRoarApplication() {
        return (RoarApplication) getActivity().getApplication();
    }

    @Override
    public void showRelevantErrorMessagePage(boolean locationPermissionGranted, boolean gpsEnabled) {
        if (!locationPermissionGranted) {
            textViewNoService.setText(messageNoLocationPermission);
            buttonNoService.setText(buttonNoPermissionText);

            noServicePage.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
        } else if (!gpsEnabled) {
            textViewNoService.setText(messageNoGPSService);
            buttonNoService.setText(buttonDirectSettingText);

            noServicePage.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
        } else {
            noServicePage.setVisibility(View.GONE);
            tabs.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the location settings request is forwarded, and resultCode is not consulted.
        if (requestCode == REQUEST_GPS_SETTING) {
            mPresenter.returnFromSettings();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the label that showRelevantErrorMessagePage last set, either the permission text or
     * the settings text.
     */
    @Override
    public String getButtonNoServiceText() {
        return buttonNoService.getText().toString();
    }

    @Override
    public void directToGPSSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_GPS_SETTING);
    }

    @Override
    public void showCategories(List<Category> categories) {
        // setCategories changes the adapter data, and the linked TabLayout rebuilds its tabs from
        // it. That is why the Edit Categories tab is appended after this call and ends up last.
        pagerAdapter.setCategories(categories);
        tabs.addTab(tabs.newTab().setText("Edit Categories"));
    }

    @Override
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }
}
