/*
 * Hosts a three-tab notifications screen made of a toolbar, a TabLayout and a ViewPager whose
 * pages come from the presenter. onCreate wires the view, presenter and model together before the
 * pager adapter is set, because the adapter's getItem asks mPresenter for every page. It then
 * reads the launching Intent to jump to a venue, an itinerary or the friend-request tab. Tab
 * events go to the presenter. While the activity is registered on the application bus, an
 * UnauthorizedEvent logs the user out.
 */
package com.obvirix.app.modules.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.UnauthorizedEvent;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.itineraries.detail.ItineraryDetailActivity;
import com.obvirix.app.modules.venueprofile.VenueProfileActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class NotificationsActivity extends BaseActivity
        implements NotificationsMVP.RequiredViewOps,
        TabLayout.OnTabSelectedListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.pager) ViewPager pager;
    /**
     * Assigned in setupMVP. It must be set before setupTabLayoutWithViewPager, because both the
     * adapter and the tab listener call it.
     */
    NotificationsMVP.ProvidedPresenterOps mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);
        // Registered until onDestroy so that handleUnauthorized receives UnauthorizedEvent from the
        // application bus.
        getBus().register(this);
        // ButterKnife.bind has to run before this, because init reads the toolbar through
        // getToolbar, and that field stays null until binding.
        setupMVP();
        mPresenter.init();
        setupTabLayoutWithViewPager();
        // Runs after the pager is set up, because the itinerary and friend-request branches switch
        // pages on it.
        checkForAction();
    }

    private void setupMVP() {
        NotificationsPresenter presenter = new NotificationsPresenter(this);
        NotificationsModel model = new NotificationsModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }

    private void setupTabLayoutWithViewPager() {
        pager.setAdapter(new CustomAdapter(getSupportFragmentManager(), this));
        // With three pages, a limit of 2 keeps every other page within range of the visible one.
        // For example, from page 0 both page 1 and page 2 stay attached, so switching tabs does
        // not rebuild them.
        pager.setOffscreenPageLimit(2);
        // The tab labels come from the adapter's getPageTitle.
        tabs.setupWithViewPager(pager);
        tabs.addOnTabSelectedListener(this);
    }

    /**
     * Only the first matching extra is acted on, checked in the order venue_id,
     * itinerary_id_extra, friend_request_id_extra. An Intent with none of them leaves the pager on
     * page 0.
     */
    private void checkForAction() {
        Intent intent = this.getIntent();
        if (intent.hasExtra("venue_id")) {
            goToVenue(intent);
        } else if (intent.hasExtra("itinerary_id_extra")) {
            goToItinerary(intent);
        } else if (intent.hasExtra("friend_request_id_extra")) {
            goToFriendRequestTab();
        }
    }

    private void goToVenue(Intent intent) {
        Intent venuePageIntent = new Intent(this, VenueProfileActivity.class);
        // Forwards the id string under the same key. The pager itself is left on its current page.
        venuePageIntent.putExtra("venue_id", intent.getStringExtra("venue_id"));
        startActivity(venuePageIntent);
    }

    private void goToItinerary(Intent intent) {
        // Selects the Plans page (index 1) without animation before opening the detail screen, so
        // going back lands on itinerary notifications.
        pager.setCurrentItem(1, false);
        Intent itineraryIntent = new Intent(this, ItineraryDetailActivity.class);
        itineraryIntent.putExtra("itinerary_id_extra", intent.getStringExtra("itinerary_id_extra"));
        startActivity(itineraryIntent);
    }

    private void goToFriendRequestTab() {
        // Index 2 is Friend Requests in the adapter's title order.
        pager.setCurrentItem(2, false);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public RoarApplication getRoarApplication() {
        return (RoarApplication) getApplication();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void navigateBack() {
        // Reached from the presenter when the toolbar's back menu item is clicked.
        onBackPressed();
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
    public void setCurrentFragment(int position) { }

    /**
     * getCount is the length of the title array. The titles and the model's switch in getFragment
     * must therefore cover the same positions: 0 Venues, 1 Plans, 2 Friend Requests.
     */
    private class CustomAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = new String[]{"Venues", "Plans", "Friend Requests"};

        public CustomAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The model keeps one instance per page, so the same position always yields the same
            // fragment object.
            return mPresenter.getFragment(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown continues. The presenter then drops its view, and it drops
        // its model too unless a configuration change is under way.
        getBus().unregister(this);
        super.onDestroy();
        mPresenter.onDestroy(isChangingConfigurations());
    }

    @Subscribe
    public void handleUnauthorized(UnauthorizedEvent event) {
        // Ends the session through BaseActivity's logout whenever the bus delivers an unauthorized
        // event.
        this.logout(false);
    }

    private Bus getBus() {
        // register and unregister both go through this method, so they reach the same Bus held by
        // RoarApplication.
        return getRoarApplication().getBus();
    }
}
