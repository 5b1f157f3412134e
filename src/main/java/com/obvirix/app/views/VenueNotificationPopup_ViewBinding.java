/*
 * ButterKnife binding for VenueNotificationPopup. The constructor looks up each required view in
 * the inflated source and assigns the target's fields. Clicks on the mask and on the view-location
 * button are routed to the target's handlers through debouncing listeners. unbind clears those
 * fields and listeners, and it may run only once per binding.
 */
package com.obvirix.app.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class VenueNotificationPopup_ViewBinding implements Unbinder {
  private VenueNotificationPopup target;

  private View viewBackgroundMask;

  private View viewButtonViewLocation;

  public VenueNotificationPopup_ViewBinding(final VenueNotificationPopup target, View source) {
    this.target = target;

    View view;
    // The description string serves only the error message raised when the view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.background_mask, "field 'mask' and method 'clickBackground'");
    target.mask = Utils.castView(view, R.id.background_mask, "field 'mask'", FrameLayout.class);
    viewBackgroundMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackground();
      }
    });
    target.imageViewNotification = Utils.findRequiredViewAsType(source, R.id.imageView_notification, "field 'imageViewNotification'", ImageView.class);
    target.textViewNotification = Utils.findRequiredViewAsType(source, R.id.textView_notification, "field 'textViewNotification'", TextView.class);
    // The button is not stored on the target; only this binding keeps it, so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.button_view_location, "method 'clickViewLocation'");
    viewButtonViewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewLocation();
      }
    });
  }

  @Override
  public void unbind() {
    VenueNotificationPopup target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mask = null;
    target.imageViewNotification = null;
    target.textViewNotification = null;

    viewBackgroundMask.setOnClickListener(null);
    viewBackgroundMask = null;
    viewButtonViewLocation.setOnClickListener(null);
    viewButtonViewLocation = null;
  }
}
