/*
 * Runs the screen for viewing and editing one friend group. It binds its views, builds a
 * GroupPresenter wired to a GroupModel, and forwards lifecycle calls and the delete-button click
 * to the presenter. The presenter drives the screen back through the RequiredViewOps callbacks: it
 * swaps the toolbar between edit and save, changes the navigation icon and makes the name field
 * editable or read-only. The activity registers on the app's event bus in onCreate and unregisters
 * in onDestroy, and any UnauthorizedEvent logs the user out.
 */
package com.obvirix.app.modules.friends.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

public class GroupActivity extends BaseActivity implements GroupMVP.RequiredViewOps, View.OnClickListener {

    /**
     * The activity holds the only strong reference to the presenter; the presenter keeps just a
     * weak reference back, so this field keeps it alive while the activity exists.
     */
    GroupMVP.ProvidedPresenterOps mPresenter;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.group_name) EditText groupName;
    @BindView(R.id.friends_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.delete_button) Button deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Binding must come before setupMVP and init, because init reads the toolbar and recycler
        // view through getToolbar and getRecyclerView.
        ButterKnife.bind(this);

        // This registration is what lets handleUnauthorized receive events; it is undone in
        // onDestroy.
        getBus().register(this);
        setupMVP();
        // init sets up the toolbar, starts fetching the group, builds the friend list adapter and
        // puts the screen into read-only mode.
        mPresenter.init();

        setListeners();
    }

    private void setupMVP() {
        // The model takes the presenter as its callback target and is then handed to the
        // presenter, so the two reference each other.
        GroupPresenter presenter  = new GroupPresenter(this);
        presenter.setModel(new GroupModel(presenter));
        mPresenter = presenter;
    }

    private void setListeners() {
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The close transition slides right, mirroring the left slide used when opening.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public Bundle getExtras() {
        // The presenter reads the group id from these extras under the key "group_id_extra".
        return getIntent().getExtras();
    }

    @Override
    public void setTitle(String title) {
        groupName.setText(title);
    }

    @Override
    public String getNewTitle() {
        return groupName.getText().toString();
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Subscribe
    public void handleUnauthorized(UnauthorizedEvent unauthorizedEvent) {
        logout(false);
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
    public Context getAppContext() {
        return getApplicationContext();
    }

    private Bus getBus() {
        return getRoarApplication().getBus();
    }

    @Override
    public void enableEditMode() {
        // Shows save instead of edit and a close icon; tapping close goes through the presenter,
        // which also refetches the group and so drops unsaved changes.
        mToolbar.getMenu().findItem(R.id.menu_edit).setVisible(false);
        mToolbar.getMenu().findItem(R.id.menu_save).setVisible(true);
        mToolbar.setNavigationIcon(R.drawable.icon_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.disableEditMode();
            }
        });
        setNameEditable();
    }

    @Override
    public void disableEditMode() {
        mToolbar.getMenu().findItem(R.id.menu_save).setVisible(false);
        mToolbar.getMenu().findItem(R.id.menu_edit).setVisible(true);
        mToolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        // In read-only mode the navigation icon goes back instead of cancelling edits.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });
        // The keyboard is hidden before the field is made unfocusable, while the focused view's
        // window token is still at hand.
        hideKeyboardIfPresent();
        setNameNotEditable();
    }

    private void hideKeyboardIfPresent() {
        View focus = getCurrentFocus();
        if(focus != null) {
            groupName.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    focus.getWindowToken(), 0
            );
        }
    }

    private void setNameEditable() {
        groupName.setClickable(true);
        groupName.setCursorVisible(true);
        groupName.setFocusable(true);
        groupName.setFocusableInTouchMode(true);
    }

    /**
     * All four flags are turned off so the EditText behaves like a read-only label until edit mode
     * turns them back on.
     */
    private void setNameNotEditable() {
        groupName.setClickable(false);
        groupName.setCursorVisible(false);
        groupName.setFocusable(false);
        groupName.setFocusableInTouchMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        getBus().unregister(this);
        super.onDestroy();
        // Passing isChangingConfigurations lets the model keep its presenter reference across a
        // rotation and drop it only on a real finish.
        mPresenter.onDestroy(isChangingConfigurations());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen leaves edit mode, which refetches the group and discards any unsaved
        // edits.
        mPresenter.onStop();
    }

    @Override
    public void onClick(View view) {
        // The delete button is the only view given this listener; the presenter checks the id
        // itself.
        mPresenter.onClick(view);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

}
