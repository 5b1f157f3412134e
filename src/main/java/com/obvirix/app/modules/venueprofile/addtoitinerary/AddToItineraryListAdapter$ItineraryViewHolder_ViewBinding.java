/*
 * Fills in the five view fields of an itinerary row holder by looking up ids in the row view, and
 * nulls them on unbind. Unlike the activity binding it has no base binding and implements Unbinder
 * directly. The adapter's holder starts it through ButterKnife.bind(this, v). All five ids must
 * exist in the row layout with the stated types, or the lookup fails when the holder is created.
 */
package com.obvirix.app.modules.venueprofile.addtoitinerary;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class AddToItineraryListAdapter$ItineraryViewHolder_ViewBinding implements Unbinder {
  private AddToItineraryListAdapter.ItineraryViewHolder target;

  public AddToItineraryListAdapter$ItineraryViewHolder_ViewBinding(
      AddToItineraryListAdapter.ItineraryViewHolder target, View source) {
    // The holder is kept so unbind can null the same fields later.
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.itinerary_content, "field 'content'", RelativeLayout.class);
    target.textViewItineraryName = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_name, "field 'textViewItineraryName'", TextView.class);
    target.textViewItineraryLocationCount = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_location_count, "field 'textViewItineraryLocationCount'", TextView.class);
    target.textViewItineraryFriendCount = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_friend_count, "field 'textViewItineraryFriendCount'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AddToItineraryListAdapter.ItineraryViewHolder target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.textViewItineraryName = null;
    target.textViewItineraryLocationCount = null;
    target.textViewItineraryFriendCount = null;
    target.checkBox = null;
  }
}
