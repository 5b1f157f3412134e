/*
 * Shows one friend's position on a map screen. onCreate inflates the layout, binds the toolbar,
 * finds the map fragment, builds a presenter and model, and hands the toolbar and fragment to the
 * presenter. The activity registers on the application's event bus, so each
 * FriendLocationUpdateEvent reaches updateLocation and is passed on to the presenter as a latitude
 * and longitude. Resume and destroy are forwarded to the presenter, and the presenter reads intent
 * extras and the contexts back through the RequiredViewOps methods.
 */
package com.obvirix.app.modules.friends.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.SupportMapFragment;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.FriendLocationUpdateEvent;
import com.obvirix.app.modules.base.BaseActivity;
import com.squareup.otto.Subscribe;

public class FriendMapActivity extends BaseActivity implements FriendMapMVP.RequiredViewOps {

    FriendMapMVP.ProvidedPresenterOps mPresenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private Bundle extras;

    private SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_map);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Binding fills mToolbar, so it has to run before mPresenter.init, which would otherwise
        // receive a null toolbar.
        ButterKnife.bind(this);

        // This registration pairs with the unregister in onDestroy; only while it is in place can
        // the bus call updateLocation.
        getRoarApplication().getBus().register(this);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment);

        // mPresenter stays null until setupMVP runs, so this has to come before init.
        setupMVP();
        mPresenter.init(mToolbar,mapFragment); // Hand the toolbar and map fragment to the presenter
    }

    /**
     * The presenter holds this activity only weakly and the model gets the presenter, while the
     * activity keeps only the presenter. setModel has to run before init, because init makes the
     * presenter fill the model.
     */
    private void setupMVP() {
        FriendMapPresenter presenter = new FriendMapPresenter(this);
        FriendMapModel model = new FriendMapModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }

    @Override
    public Bundle getIntentExtras() {
        // The extras are read once and cached. They can still be null when the intent carried
        // none, and the presenter then substitutes an empty Bundle.
        if (this.extras == null) {
            extras = getIntent().getExtras();
        }
        return this.extras;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        getRoarApplication().getBus().unregister(this);
        super.onDestroy();
        // The flag tells the presenter whether this destroy is only a configuration change, which
        // decides if it drops its model.
        mPresenter.onDestroy(isChangingConfigurations());
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // These play the reverse of the slide animations set in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Context getAppContext() {
        return this.getApplicationContext();
    }

    @Override
    public RoarApplication getRoarApplication() {
        return (RoarApplication) this.getApplication();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The bus invokes this for each posted location event. Only latitude and longitude go on to
     * the presenter, which ignores them until the map marker exists.
     */
    @Subscribe
    public void updateLocation(FriendLocationUpdateEvent update) {
        mPresenter.updateLocation(update.getLat(),update.getLng());
    }
}
