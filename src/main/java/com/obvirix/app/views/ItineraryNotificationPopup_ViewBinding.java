/*
 * Connects ItineraryNotificationPopup's fields and click handlers to views found in a given source
 * view, and unbind undoes both. The mask view serves both as a field and as the clickBackground
 * trigger; the button is kept only to carry the clickViewItinerary listener.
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

public class ItineraryNotificationPopup_ViewBinding implements Unbinder {
  private ItineraryNotificationPopup target;

  /**
   * Kept so unbind can remove the click listener set on the mask view.
   */
  private View view7f080051;

  /**
   * Kept so unbind can remove the click listener set on the view-itinerary button.
   */
  private View view7f080083;

  public ItineraryNotificationPopup_ViewBinding(final ItineraryNotificationPopup target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.background_mask, "field 'mask' and method 'clickBackground'");
    target.mask = Utils.castView(view, R.id.background_mask, "field 'mask'", FrameLayout.class);
    view7f080051 = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackground();
      }
    });
    target.imageViewNotification = Utils.findRequiredViewAsType(source, R.id.imageView_notification, "field 'imageViewNotification'", ImageView.class);
    target.textViewNotification = Utils.findRequiredViewAsType(source, R.id.textView_notification, "field 'textViewNotification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_view_itinerary, "method 'clickViewItinerary'");
    view7f080083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewItinerary();
      }
    });
  }

  @Override
  public void unbind() {
    ItineraryNotificationPopup target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mask = null;
    target.imageViewNotification = null;
    target.textViewNotification = null;

    view7f080051.setOnClickListener(null);
    view7f080051 = null;
    view7f080083.setOnClickListener(null);
    view7f080083 = null;
  }
}
