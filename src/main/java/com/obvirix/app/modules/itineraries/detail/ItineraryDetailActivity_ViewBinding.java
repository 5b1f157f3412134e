/*
 * Binds the itinerary detail activity's views on top of the base activity's bindings. It looks up
 * the eleven fields by id in the source view and attaches click listeners to the message friends
 * button and the itinerary panel, which call the activity's annotated methods. unbind clears the
 * fields and listeners and then lets the base class release its own.
 */
package com.obvirix.app.modules.itineraries.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;
import com.obvirix.app.views.MessageThreadAvatarView;
import com.obvirix.app.views.RoarLoadingSpinner;

public class ItineraryDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ItineraryDetailActivity target;

  private View messageFriendsButtonView;
  private View itineraryPanelView;

  public ItineraryDetailActivity_ViewBinding(ItineraryDetailActivity target) {
    // With no view given, the window's decor view is the search root, so every id must be inside
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public ItineraryDetailActivity_ViewBinding(final ItineraryDetailActivity target, View source) {
    // Passes the target and source to the base binding before any field here is set.
    super(target, source);

    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loading_spinner, "field 'loadingSpinner'", RoarLoadingSpinner.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_name, "field 'titleTextView'", TextView.class);
    target.numberOfLocationsTextView = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_location_count, "field 'numberOfLocationsTextView'", TextView.class);
    target.numberOfFriendsTextView = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_friend_count, "field 'numberOfFriendsTextView'", TextView.class);
    target.createdByTextView = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_created_by, "field 'createdByTextView'", TextView.class);
    target.leaveButton = Utils.findRequiredViewAsType(source, R.id.leave_button, "field 'leaveButton'", Button.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", MessageThreadAvatarView.class);
    target.caret = Utils.findRequiredViewAsType(source, R.id.caret, "field 'caret'", ImageView.class);
    // The button is both a field and a click target, so it is found as a plain view, cast
    // separately for the field, and kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.message_friends_button, "field 'messageFriendsButton' and method 'messageFriendsButtonClicked'");
    target.messageFriendsButton = Utils.castView(view, R.id.message_friends_button, "field 'messageFriendsButton'", Button.class);
    messageFriendsButtonView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.messageFriendsButtonClicked();
      }
    });
    // The panel has no field, only a click method, so its view is kept just to detach the listener
    // in unbind.
    view = Utils.findRequiredView(source, R.id.itinerary_panel, "method 'itineraryPanelClicked'");
    itineraryPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itineraryPanelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ItineraryDetailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.recyclerView = null;
    target.loadingSpinner = null;
    target.titleTextView = null;
    target.numberOfLocationsTextView = null;
    target.numberOfFriendsTextView = null;
    target.createdByTextView = null;
    target.leaveButton = null;
    target.avatarView = null;
    target.caret = null;
    target.messageFriendsButton = null;

    messageFriendsButtonView.setOnClickListener(null);
    messageFriendsButtonView = null;
    itineraryPanelView.setOnClickListener(null);
    itineraryPanelView = null;

    // Base bindings are released last, after this class's fields and listeners.
    super.unbind();
  }
}
