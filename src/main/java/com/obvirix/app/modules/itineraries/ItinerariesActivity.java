/*
 * Shows the itineraries list screen. It binds its views and wires a presenter and model through
 * MvpStateMaintainer. It then hands control to the presenter, which reads widgets, contexts and
 * the API back through the RequiredViewOps getters. When the maintainer reports that the screen is
 * being entered again, the stored presenter is reattached to this instance instead of building a
 * new pair. The activity also registers on the application's Otto bus, so an UnauthorizedEvent
 * logs the user out, and it unregisters when destroyed.
 */
package com.obvirix.app.modules.itineraries;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.base.MvpStateMaintainer;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.UnauthorizedEvent;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ItinerariesActivity extends BaseActivity implements ItinerariesMVP.RequiredViewOps {
    /**
     * The key is this class name, so a recreated instance of the activity looks up the same stored
     * presenter and model.
     */
    private final MvpStateMaintainer mStateMaintainer = new MvpStateMaintainer(getSupportFragmentManager(), ItinerariesActivity.class.getName());
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view_itineraries)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view_empty_text)
    TextView noItineraries;
    @BindView(R.id.create_new_button)
    RelativeLayout addButton;
    private ItinerariesMVP.ProvidedPresenterOps mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itineraries);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Binding must come before setupMVP and init, because the presenter reads the toolbar,
        // recycler view and add button straight away; unbound, those fields would still be null.
        ButterKnife.bind(this);
        // Register with Otto
        getBus().register(this);

        setupMVP();
        // Runs only after setupMVP has assigned mPresenter. It sets up the toolbar and list,
        // starts the first fetch, and wires the add button.
        mPresenter.init();
    }

    private void setupMVP() {
        if (mStateMaintainer.firstTimeIn()) {
            ItinerariesPresenter presenter = new ItinerariesPresenter(this);
            ItinerariesModel model = new ItinerariesModel(presenter);
            presenter.setModel(model);
            mStateMaintainer.put(presenter);
            mStateMaintainer.put(model);
            mPresenter = presenter;
        } else {
            // Restores the presenter stored on the first entry. setView swaps its weak reference
            // from the destroyed activity to this one.
            mPresenter = (ItinerariesMVP.ProvidedPresenterOps) mStateMaintainer.get(ItinerariesPresenter.class.getName());
            mPresenter.setView(this);
        }
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-hand animation pair, the reverse of the left-hand pair used on entry in
        // onCreate.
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
    public void showNoItinerariesText() {
        noItineraries.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoItinerariesText() {
        noItineraries.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Leaves the bus first, so no UnauthorizedEvent reaches an activity that is going away.
        getBus().unregister(this);
        super.onDestroy();

        // Passing true during a configuration change keeps the model's link to the presenter for
        // the next instance. Passing false releases the model. In both cases the presenter drops
        // its view and unsubscribes its requests.
        mPresenter.onDestroy(isChangingConfigurations());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The presenter skips the first resume because init has already fetched. Later resumes,
        // such as coming back from the detail or create screen, load the list again.
        mPresenter.onResume();
    }

    @Subscribe
    public void handleUnauthorized(UnauthorizedEvent event) {
        // Any UnauthorizedEvent posted while this activity is registered leads to logout(false)
        // from the base activity.
        logout(false);
    }

    private Bus getBus() {
        return getRoarApplication().getBus();
    }
}
