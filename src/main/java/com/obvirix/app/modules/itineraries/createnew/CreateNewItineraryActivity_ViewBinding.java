/*
 * Fills the create-itinerary activity's view fields by id from a root view, after the base class
 * has bound its own fields. unbind reverses this: it clears the target, nulls this class's fields
 * and then lets the base class release its bindings. Each lookup fails when its id is missing or
 * the view has a different type.
 */
package com.obvirix.app.modules.itineraries.createnew;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class CreateNewItineraryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreateNewItineraryActivity target;

  public CreateNewItineraryActivity_ViewBinding(CreateNewItineraryActivity target) {
    // Uses the window's decor view as the root, so it only finds views once the content layout has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public CreateNewItineraryActivity_ViewBinding(CreateNewItineraryActivity target, View source) {
    // The base class binds its fields first, so both sets exist before the constructor returns.
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.itineraryName = Utils.findRequiredViewAsType(source, R.id.itinerary_name, "field 'itineraryName'", EditText.class);
    target.friendsRecyclerView = Utils.findRequiredViewAsType(source, R.id.friends_recycler_view, "field 'friendsRecyclerView'", RecyclerView.class);
    target.groupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.groups_recycler_view, "field 'groupsRecyclerView'", RecyclerView.class);
    target.friendsHeading = Utils.findRequiredViewAsType(source, R.id.textview_friends_label, "field 'friendsHeading'", TextView.class);
    target.groupsHeading = Utils.findRequiredViewAsType(source, R.id.textview_groups_label, "field 'groupsHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateNewItineraryActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.itineraryName = null;
    target.friendsRecyclerView = null;
    target.groupsRecyclerView = null;
    target.friendsHeading = null;
    target.groupsHeading = null;

    // This class's fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}
