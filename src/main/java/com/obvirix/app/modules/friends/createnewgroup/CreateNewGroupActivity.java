/*
 * Runs the create-group screen: it inflates the layout, binds the toolbar, name field and friends
 * list, and registers with the application's event bus. It then wires a presenter and model
 * together and hands control to the presenter. The presenter reaches back only through the view
 * interface to get widgets, contexts and the API. If an unauthorized event arrives on the bus, the
 * activity logs out.
 */
package com.obvirix.app.modules.friends.createnewgroup;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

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

public class CreateNewGroupActivity extends BaseActivity implements CreateNewGroupMVP.RequiredViewOps {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.group_name)
    EditText groupName;

    @BindView(R.id.friends_recycler_view)
    RecyclerView friendsRecyclerView;

    CreateNewGroupMVP.ProvidedPresenterOps mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_new_group);

        // Binding must come before setupMVP and init, because init reads the toolbar and recycler
        // view fields straight away and they are null until bound.
        ButterKnife.bind(this);
        getBus().register(this);
        setupMVP();

        mPresenter.init();
    }

    private void setupMVP() {
        // The presenter is built first so the model can take it in its constructor, and setModel
        // closes the loop before init touches the model.
        CreateNewGroupPresenter presenter = new CreateNewGroupPresenter(this);
        CreateNewGroupModel model = new CreateNewGroupModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public EditText getGroupName() {
        return groupName;
    }

    @Override
    public RecyclerView getFriendsRecyclerView() {
        return friendsRecyclerView;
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
    protected void onDestroy() {
        // Paired with the register call in onCreate, so a destroyed activity gets no further bus
        // events.
        getBus().unregister(this);
        super.onDestroy();
        // Passing the configuration-change flag lets the model keep its presenter link across a
        // rotation, while the presenter drops its view and cancels its requests in both cases.
        mPresenter.onDestroy(isChangingConfigurations());
    }

    @Subscribe
    public void handleUnauthorized(UnauthorizedEvent event) {
        logout(false);
    }

    private Bus getBus() {
        return getRoarApplication().getBus();
    }
}
