/*
 * Binds the four views of one venue row to the adapter's row holder, and releases them again. The
 * constructor looks up each view by id in the inflated row and casts it to the field's type.
 * unbind clears the same four fields and the stored target.
 */
package com.obvirix.app.modules.following;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class FollowedListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowedListAdapter.ViewHolder target;

  public FollowedListAdapter$ViewHolder_ViewBinding(FollowedListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout that lacks one of these ids fails here instead of
    // leaving a field null.
    target.imageViewVenuePicture = Utils.findRequiredViewAsType(source, R.id.row_location_imageview, "field 'imageViewVenuePicture'", ImageView.class);
    target.textViewVenueName = Utils.findRequiredViewAsType(source, R.id.row_location_textview_location_name, "field 'textViewVenueName'", TextView.class);
    target.relativeLayoutBackground = Utils.findRequiredViewAsType(source, R.id.row_location_frame, "field 'relativeLayoutBackground'", RelativeLayout.class);
    target.textViewVenueDistance = Utils.findRequiredViewAsType(source, R.id.row_location_textview_distance, "field 'textViewVenueDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowedListAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewVenuePicture = null;
    target.textViewVenueName = null;
    target.relativeLayoutBackground = null;
    target.textViewVenueDistance = null;
  }
}
