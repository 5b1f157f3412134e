/*
 * Wires the views of one venue row into the adapter's ViewHolder fields and later releases them.
 * The constructor looks up each view by id inside the row's root view and assigns it to its field
 * with the type checked. unbind nulls every field and drops its reference to the holder, so it can
 * run only once.
 */
package com.obvirix.app.modules.itineraries.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class ItineraryVenueListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private ItineraryVenueListAdapter.ViewHolder target;

  public ItineraryVenueListAdapter$ViewHolder_ViewBinding(ItineraryVenueListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the row's view tree for the id and checks the view's type; a missing id
    // or a wrong type fails at once with an error quoting the field description.
    target.name = Utils.findRequiredViewAsType(source, R.id.row_location_textview_location_name, "field 'name'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.row_location_textview_distance, "field 'distance'", TextView.class);
    target.males = Utils.findRequiredViewAsType(source, R.id.row_location_textview_males, "field 'males'", TextView.class);
    target.females = Utils.findRequiredViewAsType(source, R.id.row_location_textview_females, "field 'females'", TextView.class);
    target.locationImage = Utils.findRequiredViewAsType(source, R.id.row_location_imageview, "field 'locationImage'", ImageView.class);
    target.locationFrame = Utils.findRequiredViewAsType(source, R.id.row_location_frame, "field 'locationFrame'", RelativeLayout.class);
    target.male_textView = Utils.findRequiredViewAsType(source, R.id.row_textview_males, "field 'male_textView'", TextView.class);
    target.female_textView = Utils.findRequiredViewAsType(source, R.id.row_textview_females, "field 'female_textView'", TextView.class);
    target.dragHandle = Utils.findRequiredViewAsType(source, R.id.drag_icon, "field 'dragHandle'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItineraryVenueListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.distance = null;
    target.males = null;
    target.females = null;
    target.locationImage = null;
    target.locationFrame = null;
    target.male_textView = null;
    target.female_textView = null;
    target.dragHandle = null;
  }
}
