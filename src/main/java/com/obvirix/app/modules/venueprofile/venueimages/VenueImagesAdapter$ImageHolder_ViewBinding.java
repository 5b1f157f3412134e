/*
 * Binds a thumbnail holder's square image view from the cell layout, and clears it again on
 * unbind.
 */
package com.obvirix.app.modules.venueprofile.venueimages;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.views.SquareImageView;

public class VenueImagesAdapter$ImageHolder_ViewBinding implements Unbinder {
  private VenueImagesAdapter.ImageHolder target;

  public VenueImagesAdapter$ImageHolder_ViewBinding(VenueImagesAdapter.ImageHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SquareImageView.class);
  }

  @Override
  public void unbind() {
    VenueImagesAdapter.ImageHolder target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
