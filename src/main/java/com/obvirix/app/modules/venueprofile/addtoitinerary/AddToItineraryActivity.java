/*
 * Runs the add-to-itinerary screen: it inflates the layout, binds views through ButterKnife, joins
 * a presenter to a model and then hands control to the presenter's init. The presenter gets this
 * activity in its constructor, and the RequiredViewOps getters here give it views, intent extras,
 * contexts and the API. The activity registers on the application's event bus in onCreate and
 * unregisters in onDestroy, logging out on an UnauthorizedEvent. Leaving plays the right-hand
 * transition, the mirror of the left-hand one used on entry.
 */
package com.obvirix.app.modules.venueprofile.addtoitinerary;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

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

public class AddToItineraryActivity extends BaseActivity implements AddToItineraryMVP.RequiredViewOps {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.create_new_button) RelativeLayout addButton;
    @BindView(R.id.recyclerview_add_to_itinerary) RecyclerView recyclerView;
    private AddToItineraryMVP.ProvidedPresenterOps mPresenter;
    Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_to_itinerary);

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Binding has to follow setContentView, because the bound ids only exist once the layout
        // is inflated.
        ButterKnife.bind(this);

        getBus().register(this);

        // mPresenter stays null until setupMVP runs, so init has to come after it.
        setupMVP();
        mPresenter.init();
    }

    private void setupMVP() {
        // set up MVP
        AddToItineraryPresenter presenter = new AddToItineraryPresenter(this);
        // The model holds the presenter so that its setters can push itineraries and friend ids
        // back, and setModel gives the presenter the other direction.
        AddToItineraryMVP.ProvidedModelOps model = new AddToItineraryModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public RelativeLayout getAddButton() {
        return addButton;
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
    public RoarApi getApi() {
        return getRoarApplication().getApi();
    }

    @Override
    protected void onDestroy(){
        // This matches the register call in onCreate, so the bus stops delivering events to an
        // activity that is going away.
        getBus().unregister(this);
        super.onDestroy();
        // The flag is true when the activity is being recreated rather than finished, and the
        // model drops its presenter reference only when it is false.
        mPresenter.onDestroy(isChangingConfigurations());
    }

    @Override
    protected void onResume(){
        super.onResume();
        mPresenter.onResume();
    }

    @Subscribe public void handleUnauthorized(UnauthorizedEvent event) {
        logout(false);
    }

    private Bus getBus() {
        return getRoarApplication().getBus();
    }

    @Override
    public Bundle getIntentExtras() {
        // The extras are read once and cached. If the intent has no extras the field stays null,
        // so getIntent is asked again on every later call.
        if (intentExtras == null) intentExtras = getIntent().getExtras();
        return intentExtras;
    }
}
