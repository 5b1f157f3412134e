/*
 * Screen showing an itinerary's name and members, with an editing mode for renaming the itinerary
 * and selecting members. onCreate links the activity to a presenter and model, passes the name, id
 * and friend ids from the launching intent to the presenter, and then calls init. Through
 * RequiredViewOps the presenter can reach the toolbar, list, name and APIs. Toolbar actions go to
 * the presenter. The view's enable and disable methods each call the presenter's toggleCheckboxes
 * and swap the menu items, navigation icon and title widget. The activity also listens on the
 * application's event bus and logs out on an unauthorized event.
 */
package com.obvirix.app.modules.itineraries.members;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.UnauthorizedEvent;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ItineraryMembersActivity extends BaseActivity
        implements ItineraryMembersMVP.RequiredViewOps, View.OnClickListener {

    /**
     * Intent extra keys a caller sets; a missing extra reaches the presenter as null.
     */
    public static final String EXTRA_ITINERARY_UUID = "itinerary_uuid";
    public static final String EXTRA_ITINERARY_NAME = "itinerary_name";
    ItineraryMembersMVP.ProvidedPresenterOps mPresenter;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.itinerary_name) TextView textViewItineraryName;
    @BindView(R.id.itinerary_name_edit) EditText editTextItineraryName;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itinerary_members);
        // Plays the slide-in pair; onBackPressed plays the matching exit pair.
        this.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy; handleUnauthorized receives events only
        // while registered.
        getBus().register(this);

        // The presenter must exist before loadDataFromIntent hands it data, and init runs only
        // after the name, friend ids and id are set.
        setupMVP();
        loadDataFromIntent();
        mPresenter.init();
    }

    @Override public void inflateMenu() {
        mToolbar.inflateMenu(R.menu.menu_edit);
        // Edit enters editing through the presenter, while save calls saveChanges first and only
        // then leaves editing.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_edit) {
                    mPresenter.enableEditingMode();
                } else if (item.getItemId() == R.id.menu_save) {
                    mPresenter.saveChanges();
                    mPresenter.disableEditingMode();
                }
                return false;
            }
        });
    }

    @Override public void disableEditingMode() {
        // toggleCheckboxes flips the mode rather than setting it, so enable and disable must
        // alternate for the checkboxes to match the toolbar.
        mPresenter.toggleCheckboxes();
        mToolbar.getMenu().findItem(R.id.menu_edit).setVisible(true);
        mToolbar.getMenu().findItem(R.id.menu_save).setVisible(false);
        // Outside editing the navigation icon goes back; in editing it becomes a close icon that
        // leaves editing through the presenter.
        mToolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        setNotEditableTitle();

        // Closes the keyboard that the name field may have opened.
        hideKeyboardIfPresent();
    }

    @Override public void enableEditingMode() {
        mPresenter.toggleCheckboxes();
        mToolbar.getMenu().findItem(R.id.menu_edit).setVisible(false);
        mToolbar.getMenu().findItem(R.id.menu_save).setVisible(true);
        mToolbar.setNavigationIcon(R.drawable.icon_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mPresenter.disableEditingMode();
            }
        });
        setEditableTitle();
    }

    private void setEditableTitle() {
        // Seeds the field with the name currently shown, so saving an untouched field keeps the
        // same name.
        editTextItineraryName.setText(textViewItineraryName.getText().toString());
        textViewItineraryName.setVisibility(View.GONE);
        editTextItineraryName.setVisibility(View.VISIBLE);
    }

    private void setNotEditableTitle() {
        editTextItineraryName.setVisibility(View.GONE);
        textViewItineraryName.setVisibility(View.VISIBLE);
    }

    /**
     * Returns whatever was last typed, even after editing has ended.
     */
    @Override public String getNewName() {
        return editTextItineraryName.getText().toString();
    }

    @Override public void setName(String name) {
        textViewItineraryName.setText(name);
    }

    @Override public Bundle getExtras() {
        return getIntent().getExtras();
    }

    private void loadDataFromIntent() {
        String itineraryName = getIntent().getStringExtra(EXTRA_ITINERARY_NAME);
        final String itineraryUuid = getIntent().getStringExtra(EXTRA_ITINERARY_UUID);
        // Read under a literal key rather than one of the public constants; if absent it is null.
        ArrayList<Integer> friendIds =
                getIntent().getIntegerArrayListExtra("friend_ids_extra");

        //Pass in current data
        mPresenter.setItineraryName(itineraryName);
        mPresenter.setFriendIds(friendIds);
        mPresenter.setItineraryId(itineraryUuid);
    }

    /**
     * The presenter is built with this view and the model with that presenter, and the model is
     * then handed to the presenter, so both directions are linked before any data arrives.
     */
    private void setupMVP() {
        // Create and store the presenter
        ItineraryMembersPresenter presenter = new ItineraryMembersPresenter(this);
        ItineraryMembersModel model = new ItineraryMembersModel(presenter);
        presenter.setModel(model);

        mPresenter = presenter;
    }

    @Override public void navigateBack() {
        onBackPressed();
    }

    @Override public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override public void updateFriendList(ArrayList<ProfileResponse> friends) {
    }

    /**
     * Delivered through the bus registered in onCreate.
     */
    @Subscribe public void handleUnauthorized(UnauthorizedEvent event) {
        logout(false);
    }

    @Override public RoarApplication getRoarApplication() {
        return (RoarApplication) getApplication();
    }

    @Override public RoarApi getApi() {
        return getRoarApplication().getApi();
    }

    @Override public Context getAppContext() {
        return this.getApplicationContext();
    }

    private Bus getBus() {
        return this.getRoarApplication().getBus();
    }

    @Override protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    /**
     * Unregisters first. isChangingConfigurations is passed to the presenter; the model's
     * onDestroy takes the same flag and drops its presenter only when it is false.
     */
    @Override protected void onDestroy() {
        getBus().unregister(this);
        super.onDestroy();
        mPresenter.onDestroy(isChangingConfigurations());
    }

    @Override public void onClick(View v) {
    }

    @Override public void displayItineraryName(String name) {
        textViewItineraryName.setText(name);
    }

    private void hideKeyboardIfPresent() {
        View view = this.getCurrentFocus();
        // With no focused view there is no keyboard to close; the focused view's window token
        // identifies the window to the input method manager.
        if (view != null) {
            editTextItineraryName.clearFocus();
            InputMethodManager imm =
                    (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override public void onBackPressed() {
        // super finishes the activity, and the override after it replaces the default exit
        // animation with the right-slide pair.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override public Context getActivityContext() {
        return this;
    }
}
