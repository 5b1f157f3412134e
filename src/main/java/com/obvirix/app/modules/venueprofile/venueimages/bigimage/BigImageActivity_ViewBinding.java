/*
 * Binds BigImageActivity's toolbar, pager and counter fields to views found under a root view, and
 * clears them again on unbind after the base class has done its own binding.
 */
package com.obvirix.app.modules.venueprofile.venueimages.bigimage;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class BigImageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BigImageActivity target;

  public BigImageActivity_ViewBinding(BigImageActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BigImageActivity_ViewBinding(BigImageActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
  }

  @Override
  public void unbind() {
    BigImageActivity target = this.target;
    // A second unbind fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.counter = null;

    super.unbind();
  }
}
