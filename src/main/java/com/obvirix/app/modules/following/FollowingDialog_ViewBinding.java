/*
 * Attaches click handlers to the dialog's two buttons, routing each to the dialog method for that
 * action. It keeps both views so unbind can detach them. Only listeners are bound: none of the
 * dialog's fields are set.
 */
package com.obvirix.app.modules.following;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class FollowingDialog_ViewBinding implements Unbinder {
  private FollowingDialog target;

  private View goToVenueView;

  private View unfollowView;

  public FollowingDialog_ViewBinding(FollowingDialog target) {
    // With no root given, lookups search the dialog window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FollowingDialog_ViewBinding(final FollowingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_go_to_venue, "method 'goToVenue'");
    goToVenueView = view;
    // Debouncing drops rapid repeat clicks, so one quick double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToVenue();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_unfollow, "method 'unfollow'");
    unfollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unfollow();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed so the buttons no longer call into the dialog.
    goToVenueView.setOnClickListener(null);
    goToVenueView = null;
    unfollowView.setOnClickListener(null);
    unfollowView = null;
  }
}
