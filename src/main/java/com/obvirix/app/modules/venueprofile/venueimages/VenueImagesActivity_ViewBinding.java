/*
 * Binds the venue images activity's toolbar and grid view to its fields, looking each up by id
 * under a root view. unbind nulls them again. Each lookup requires the view to exist and have the
 * stated type.
 */
package com.obvirix.app.modules.venueprofile.venueimages;

import android.view.View;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class VenueImagesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VenueImagesActivity target;

  /**
   * With no root given, the window's decor view is searched, so the whole activity layout is
   * covered.
   */
  public VenueImagesActivity_ViewBinding(VenueImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VenueImagesActivity_ViewBinding(VenueImagesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    VenueImagesActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.gridView = null;

    // The parent class's bindings are cleared only after this class's own fields.
    super.unbind();
  }
}
