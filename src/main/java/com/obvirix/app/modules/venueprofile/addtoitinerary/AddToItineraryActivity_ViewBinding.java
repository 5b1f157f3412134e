/*
 * Fills in the activity's toolbar, create-new button and itinerary list fields by looking up views
 * by id, on top of the base class binding. unbind nulls these fields and then clears the base
 * bindings.
 */
package com.obvirix.app.modules.venueprofile.addtoitinerary;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class AddToItineraryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddToItineraryActivity target;

  public AddToItineraryActivity_ViewBinding(AddToItineraryActivity target) {
    // With no view given, lookups start from the window's decor view, which covers the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddToItineraryActivity_ViewBinding(AddToItineraryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.create_new_button, "field 'addButton'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_add_to_itinerary, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddToItineraryActivity target = this.target;
    // Clearing the target means a second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.addButton = null;
    target.recyclerView = null;

    // This class's fields are cleared before the base class clears its own.
    super.unbind();
  }
}
