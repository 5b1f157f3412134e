/*
 * Connects a VenueListAdapter.ViewHolder to its row layout. The constructor finds each child view
 * of the row by id and assigns it to the matching holder field, and unbind clears those fields
 * again.
 */
package com.obvirix.app.modules.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class VenueListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as already cleared.
   */
  private VenueListAdapter.ViewHolder target;

  public VenueListAdapter$ViewHolder_ViewBinding(VenueListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or has another view type, and
    // the quoted field description goes into the message.
    target.name = Utils.findRequiredViewAsType(source, R.id.row_location_textview_location_name, "field 'name'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.row_location_textview_distance, "field 'distance'", TextView.class);
    target.males = Utils.findRequiredViewAsType(source, R.id.row_location_textview_males, "field 'males'", TextView.class);
    target.females = Utils.findRequiredViewAsType(source, R.id.row_location_textview_females, "field 'females'", TextView.class);
    target.locationImage = Utils.findRequiredViewAsType(source, R.id.row_location_imageview, "field 'locationImage'", ImageView.class);
    target.locationFrame = Utils.findRequiredViewAsType(source, R.id.row_location_frame, "field 'locationFrame'", RelativeLayout.class);
    target.male_textView = Utils.findRequiredViewAsType(source, R.id.row_textview_males, "field 'male_textView'", TextView.class);
    target.female_textView = Utils.findRequiredViewAsType(source, R.id.row_textview_females, "field 'female_textView'", TextView.class);
    target.historyTimeText = Utils.findRequiredViewAsType(source, R.id.history_time_text, "field 'historyTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    VenueListAdapter.ViewHolder target = this.target;
    // unbind can succeed only once; a second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so any later unbind call sees it as
    // already cleared.
    this.target = null;

    target.name = null;
    target.distance = null;
    target.males = null;
    target.females = null;
    target.locationImage = null;
    target.locationFrame = null;
    target.male_textView = null;
    target.female_textView = null;
    target.historyTimeText = null;
  }
}
