/*
 * Screen showing one itinerary's summary (title, location and friend counts, creator, member
 * avatars) with its edit, leave and message actions, acting as the view of a presenter and model
 * pair. onCreate binds views, registers on the application's event bus, builds the presenter and
 * model, then calls init. From then on the presenter drives the screen through the view methods
 * here and receives the lifecycle and click events this activity forwards. An unauthorized event
 * on the bus logs the user out.
 */
package com.obvirix.app.modules.itineraries.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.UnauthorizedEvent;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.itineraries.members.ItineraryMembersActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.MessageThreadAvatarView;
import com.obvirix.app.views.RoarLoadingSpinner;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ItineraryDetailActivity extends BaseActivity implements ItineraryDetailMVP.RequiredViewOps, View.OnClickListener {

	//region View Binding
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	// Recycler View
	@BindView(R.id.recyclerview)
	RecyclerView recyclerView;
	// Progress Bar
	@BindView(R.id.loading_spinner)
	RoarLoadingSpinner loadingSpinner;
	// Text view
	@BindView(R.id.textview_itinerary_name)
	TextView titleTextView;
	@BindView(R.id.textview_itinerary_location_count)
	TextView numberOfLocationsTextView;
	@BindView(R.id.textview_itinerary_friend_count)
	TextView numberOfFriendsTextView;
	@BindView(R.id.textview_itinerary_created_by)
	TextView createdByTextView;
	// Button
	@BindView(R.id.leave_button)
	Button leaveButton;
	@BindView(R.id.avatar_view)
	MessageThreadAvatarView avatarView;
	@BindView(R.id.caret)
	ImageView caret;
	@BindView(R.id.message_friends_button)
	Button messageFriendsButton;
	//endregion

	ItineraryDetailMVP.ProvidedPresenterOps mPresenter;

	//region Lifecycle Callbacks
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itinerary_detail);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		ButterKnife.bind(this);
		// Registered here and unregistered in onDestroy, so handleUnauthorized receives events
		// only between those two callbacks.
		getBus().register(this);

		// mPresenter is null until setupMVP runs, so this has to come before init and before any
		// lifecycle callback forwards to the presenter.
		setupMVP();
		caret.setVisibility(View.VISIBLE);
		avatarView.setPlusCircleViewColor(R.color.genderRed);
		mPresenter.init();
		setListeners();
	}

	/**
	 * The presenter gets this activity as its view and the model gets the presenter, then the
	 * model is handed back to the presenter, linking all three before use.
	 */
	private void setupMVP() {
		ItineraryDetailPresenter presenter = new ItineraryDetailPresenter(this);
		ItineraryDetailModel model = new ItineraryDetailModel(presenter);
		presenter.setModel(model);
		mPresenter = presenter;
	}

	private void setListeners() {
		// Leave button clicks go to onClick below, which passes the view to the presenter to
		// decide the action.
		leaveButton.setOnClickListener(this);
	}

	//endregion

	//region View Ops
	@Override
	public void navigateBack() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the right-slide transition on every back navigation, including navigateBack,
		// mirroring the left-slide set in onCreate.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	public Bundle getExtras() {
		return getIntent().getExtras();
	}

	@Override
	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	@Override
	public void setNumberOfLocations(int number) {
		// Uses the singular only for exactly 1: 0 gives "0 locations" and 3 gives "3 locations".
		String numberLocations = number == 1 ? "1 location" : "" + number + " locations";
		numberOfLocationsTextView.setText(numberLocations);
	}

	@Override
	public void setNumberOfFriends(int number) {
		String numberFriends = number == 1 ? "1 friend" : "" + number + " friends";
		numberOfFriendsTextView.setText(numberFriends);
	}

	@Override
	public void setCreatedBy(String name) {
		String createdByString = "Created by " + name;
		createdByTextView.setText(createdByString);
	}

	@Override
	public void setLeaveButtonText(String text) {
		leaveButton.setText(text);
	}

	@Override
	public void showLeaveButton() {
		leaveButton.setVisibility(View.VISIBLE);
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
	public MessageThreadAvatarView getAvatarView() {
		return avatarView;
	}

	@Subscribe
	public void handleUnauthorized(UnauthorizedEvent e) {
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
	public RoarLoadingSpinner getLoadingSpinner() {
		return loadingSpinner;
	}

	@Override
	public void enableEditMode() {
		// Swaps the edit item for save and turns the navigation icon into a close button that asks
		// the presenter to leave edit mode instead of navigating back.
		mToolbar.getMenu().findItem(R.id.menu_edit).setVisible(false);
		mToolbar.getMenu().findItem(R.id.menu_save).setVisible(true);
		mToolbar.setNavigationIcon(R.drawable.icon_close);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.disableEditMode();
			}
		});
	}

	@Override
	public void disableEditMode() {
		// Restores back navigation, replacing the close handler set by enableEditMode.
		mToolbar.getMenu().findItem(R.id.menu_save).setVisible(false);
		mToolbar.getMenu().findItem(R.id.menu_edit).setVisible(true);
		mToolbar.setNavigationIcon(R.drawable.icon_back_arrow);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateBack();
			}
		});
	}

	@Override
	public void setEditable() {
		mToolbar.getMenu().findItem(R.id.menu_edit).setVisible(true);
	}

	@Override
	public void showMessageFriendsButton() {
		messageFriendsButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideMessageFriendsButton() {
		messageFriendsButton.setVisibility(View.GONE);
	}

	//endregion

	//region Activity Lifecycle

	@Override
	protected void onResume() {
		super.onResume();
		mPresenter.onResume();
	}

	@Override
	protected void onDestroy() {
		getBus().unregister(this);
		super.onDestroy();
		// isChangingConfigurations is passed down the chain; the model keeps its presenter
		// reference on a configuration change and drops it otherwise.
		mPresenter.onDestroy(isChangingConfigurations());
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPresenter.onStop();
	}

	@Override
	public void onClick(View view) {
		mPresenter.onClick(view);
	}

	//endregion

	@OnClick(R.id.itinerary_panel)
	void itineraryPanelClicked() {
		// Hands the members screen the itinerary's uuid, its name, the itinerary object and the
		// presenter's user id list as extras, so the presenter must already hold an itinerary when
		// the panel is clicked.
		Intent intent = new Intent(this, ItineraryMembersActivity.class);
		intent.putExtra("itinerary_uuid", mPresenter.getItinerary().getUuid());
		intent.putExtra("itinerary_name", mPresenter.getItinerary().getName());
		intent.putExtra("selected_itinerary_extra", mPresenter.getItinerary());
		intent.putExtra("friend_ids_extra", mPresenter.getUserIds());
		startActivity(intent);
	}

	@OnClick(R.id.message_friends_button)
	void messageFriendsButtonClicked() {
		mPresenter.onMessageFriendsButtonClicked();
	}

	@Override
	public Context getActivityContext() {
		return this;
	}
}
