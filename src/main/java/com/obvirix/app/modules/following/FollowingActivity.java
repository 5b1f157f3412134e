/*
 * Screen that lists the venues the user follows, wiring a FollowedListAdapter to a presenter and a
 * model in onCreate. The presenter fetches the venues and reports back through displayVenues and
 * the empty-text methods. Tapping a row opens a FollowingDialog, whose choices either ask the
 * presenter to unfollow the venue or open VenueProfileActivity for it. The API and the event bus
 * are reached through the RoarApplication instance.
 */
package com.obvirix.app.modules.following;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.venue.Venue;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.venueprofile.VenueProfileActivity;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

import java.util.ArrayList;

/**
 * Activity to display list of venues a users is following
 */
public class FollowingActivity extends BaseActivity implements FollowingMVP.RequiredViewOps {
    private FollowingMVP.ProvidedPresenterOps presenter;

    @BindView(R.id.friends_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view_empty_text)
    TextView noVenues;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private FollowedListAdapter mAdapter;

    @OnClick(R.id.button_back)
    void buttonBack() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_following_list);

        // The entry animation slides the screen in from the left, and onBackPressed plays the
        // matching right-side exit.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        ButterKnife.bind(this);

        // setupList runs before setupMVP, so mAdapter exists before the presenter starts fetching
        // and can call displayVenues.
        setupList();

        setupMVP();
    }

    private void setupList(){
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, so no rows show until the first fetch delivers data.
        mAdapter = new FollowedListAdapter(this, new ArrayList<Venue>(), new FollowedListAdapter.VenueClickedCallback() {
            @Override
            public void venueClicked(final Venue venue) {
                // A new dialog is built for each tap and captures the tapped venue as final, so
                // both actions apply to that venue.
                FollowingDialog dialog = new FollowingDialog(getActivityContext(), new FollowingDialog.VenueClickedCallback() {
                    @Override
                    public void unfollow() {
                        // The presenter refetches the list only after the unfollow request
                        // succeeds.
                        presenter.unfollowVenue(venue);
                    }

                    @Override
                    public void goTo() {
                        Intent intent = new Intent(FollowingActivity.this, VenueProfileActivity.class);
                        // The profile screen receives only the venue's id, under the "venue_id"
                        // extra.
                        intent.putExtra("venue_id", venue.getId());
                        getActivityContext().startActivity(intent);
                    }
                });

                dialog.show();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void setupMVP() {
        // The presenter is created first because the model takes it in its constructor. setModel
        // then links the two, and init comes last because the fetched response is handed to the
        // model.
        FollowingPresenter presenter = new FollowingPresenter(this, getRoarApi(), getBus());
        FollowingModel model = new FollowingModel(presenter);
        presenter.setModel(model);
        this.presenter = presenter;
        this.presenter.init();
    }

    /**
     * Getter
     *
     * @return toolbar
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Getter
     *
     * @return the activity context
     */
    @Override
    public Context getActivityContext() {
        return this;
    }

    /**
     * getter
     *
     * @return the application context
     */
    @Override
    public Context getAppContext() {
        return getRoarApplication().getApplicationContext();
    }

    /**
     * getter
     *
     * @return the RoarApplication instance
     */
    @Override
    public RoarApplication getRoarApplication() {
        return ((RoarApplication) getApplication());
    }

    /**
     * getter
     *
     * @return Roar Api instance
     */
    @Override
    public RoarApi getRoarApi() {
        return getRoarApplication().getApi();
    }

    /**
     * getter
     *
     * @return Bus instance
     */
    @Override
    public Bus getBus() {
        return getRoarApplication().getBus();
    }

    @Override
    public void displayVenues(ArrayList<Venue> venues, Location location) {
        // Rebinds every row with the new venues and the user's location.
        mAdapter.setData(venues, location);
    }

    @Override
    public void showNoVenuesText() {
        noVenues.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoVenuesText() {
        noVenues.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super, so both the back button and the system back key play the right-side
        // exit animation.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
