/*
 * Wires the three duration buttons of SharingLocationTimeSelectionDialog to their handlers and
 * keeps each button view so unbind can later remove the listeners. No dialog fields are filled, so
 * unbind only clears target and the stored views.
 */
package com.obvirix.app.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;

/**
 * @noinspection all
 */
public class SharingLocationTimeSelectionDialog_ViewBinding implements Unbinder {
  private SharingLocationTimeSelectionDialog target;

  private View view2131230818;

  private View view2131230817;

  private View view2131230835;

  /**
   * Uses the dialog window's decor view as the root, which requires the content view to have been
   * set.
   */
  public SharingLocationTimeSelectionDialog_ViewBinding(SharingLocationTimeSelectionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SharingLocationTimeSelectionDialog_ViewBinding(final SharingLocationTimeSelectionDialog target,
      View source) {
    this.target = target;

    View view;
    // This is a required lookup, so a layout without R.id.button_8_hours makes construction throw.
    view = Utils.findRequiredView(source, R.id.button_8_hours, "method 'button8HoursClicked'");
    view2131230818 = view;
    // The debouncing listener merges rapid taps, so a burst of taps calls the handler, and hence
    // the callback, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button8HoursClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_12_hours, "method 'button12HoursClicked'");
    view2131230817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button12HoursClicked();
      }
    });
    // Follows the same pattern for the indefinite option, with view2131230835 keeping this button
    // for unbind.
    view = Utils.findRequiredView(source, R.id.button_indefinitely, "method 'buttonIndefinitelyClicked'");
    view2131230835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonIndefinitelyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks target directly; after the first unbind it is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners ends the buttons' references to the dialog held through the anonymous
    // listeners.
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
  }
}
