/*
 * Screen for creating a new itinerary. In onCreate it binds its views, registers on the
 * application's event bus, builds the presenter and model, and starts the presenter. Afterwards it
 * serves the presenter through the view interface by handing out its widgets, contexts and API,
 * showing or hiding the friends and groups headings, and going back on request. An unauthorized
 * event on the bus logs the user out, and onDestroy unregisters and passes the destroy on to the
 * presenter.
 */
package com.obvirix.app.modules.itineraries.createnew;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.UnauthorizedEvent;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class CreateNewItineraryActivity  extends BaseActivity implements CreateNewItineraryMVP.RequiredViewOps {

    CreateNewItineraryMVP.ProvidedPresenterOps mPresenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.itinerary_name)
    EditText itineraryName;

    @BindView(R.id.friends_recycler_view)
    RecyclerView friendsRecyclerView;

    @BindView(R.id.groups_recycler_view)
    RecyclerView groupsRecyclerView;

    @BindView(R.id.textview_friends_label)
    TextView friendsHeading;

    @BindView(R.id.textview_groups_label)
    TextView groupsHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps run in this order because the getters the presenter uses return the bound
        // fields, which are null until bind runs. The presenter and model must also exist before
        // init.
        setContentView(R.layout.activity_create_new_itinerary);
        ButterKnife.bind(this);
        getBus().register(this);
        setupMVP();
        mPresenter.init();
    }

    /**
     * The presenter takes the view, the model takes the presenter, and then the presenter is given
     * the model. This closes the cycle before init is called.
     */
    private void setupMVP() {
        CreateNewItineraryPresenter presenter = new CreateNewItineraryPresenter(this);
        CreateNewItineraryModel model = new CreateNewItineraryModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public void hideFriendsHeading() {
        friendsHeading.setVisibility(View.GONE);
    }

    @Override
    public void showFriendsHeading() {
        friendsHeading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGroupsHeading() {
        groupsHeading.setVisibility(View.GONE);
    }

    @Override
    public void showGroupsHeading() {
        groupsHeading.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public EditText getItineraryName() {
        return itineraryName;
    }

    @Override
    public RecyclerView getFriendsRecyclerView() {
        return friendsRecyclerView;
    }

    @Override
    public RecyclerView getGroupsRecyclerView() {
        return groupsRecyclerView;
    }

    @Override
    public Context getAppContext() {
        return this.getApplicationContext();
    }

    @Override
    public RoarApplication getRoarApplication() {
        return (RoarApplication) getApplication();
    }

    @Override
    public RoarApi getApi() {
        return getRoarApplication().getApi();
    }

    /**
     * Unregistering first stops bus events from reaching an activity that is being destroyed. The
     * presenter is told whether this is a recreation for a configuration change.
     */
    @Override
    protected void onDestroy() {
        getBus().unregister(this);
        super.onDestroy();
        mPresenter.onDestroy(isChangingConfigurations());
    }

    /**
     * Called for each UnauthorizedEvent posted while the activity is registered, which is between
     * onCreate and onDestroy.
     */
    @Subscribe
    public void handleUnauthorized(UnauthorizedEvent event) {
        logout(false);
    }

    /**
     * The bus belongs to the application object, so registration here shares it with the rest of
     * the app.
     */
    private Bus getBus() {
        return getRoarApplication().getBus();
    }

}
