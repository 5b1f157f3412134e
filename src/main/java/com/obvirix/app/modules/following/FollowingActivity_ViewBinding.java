/*
 * Binds FollowingActivity's toolbar, list, empty-text view and back button from the activity's
 * view tree, on top of the bindings made by the base activity's binder. The back button gets a
 * debouncing click listener that calls buttonBack. unbind clears the three fields and detaches
 * that listener before the base binder unbinds.
 */
package com.obvirix.app.modules.following;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class FollowingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FollowingActivity target;

  private View buttonBackView;

  public FollowingActivity_ViewBinding(FollowingActivity target) {
    // With no root given, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FollowingActivity_ViewBinding(final FollowingActivity target, View source) {
    // The base binder runs first, so its bindings are in place before this class binds its own
    // views.
    super(target, source);

    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friends_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noVenues = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_text, "field 'noVenues'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'buttonBack'");
    buttonBackView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not go back
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonBack();
      }
    });
  }

  @Override
  public void unbind() {
    FollowingActivity target = this.target;
    // A cleared target means the bindings were already released, so repeating unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.noVenues = null;

    // The back button's listener is detached so it no longer calls into the activity.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;

    // Base bindings are released last, after this class's own fields and listener.
    super.unbind();
  }
}
