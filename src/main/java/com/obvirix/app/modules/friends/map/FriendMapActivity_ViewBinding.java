/*
 * Fills and clears FriendMapActivity's toolbar field on top of the base class bindings. The
 * single-argument constructor uses the window's decor view as the root to search. unbind nulls its
 * target before clearing, so a second call throws IllegalStateException.
 */
package com.obvirix.app.modules.friends.map;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class FriendMapActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FriendMapActivity target;

  public FriendMapActivity_ViewBinding(FriendMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendMapActivity_ViewBinding(FriendMapActivity target, View source) {
    super(target, source);

    this.target = target;

    // This throws if no view with this id exists or it isn't a Toolbar, and the quoted field name
    // appears in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FriendMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the null check above rejects a repeated unbind.
    this.target = null;

    target.mToolbar = null;

    super.unbind();
  }
}
