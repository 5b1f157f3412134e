/*
 * Connects the dialog's buttons to its field and handlers. It stores the remove button in
 * removeButton and sets click listeners that call removeVenue and goToVenue, and unbind later
 * detaches both listeners and clears the field. The one-argument constructor searches the window's
 * decor view, so it works only after the layout has been set.
 */
package com.obvirix.app.modules.itineraries.detail;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class VenueClickedDialog_ViewBinding implements Unbinder {
  private VenueClickedDialog target;

  private View removeVenueView;

  private View goToVenueView;

  public VenueClickedDialog_ViewBinding(VenueClickedDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public VenueClickedDialog_ViewBinding(final VenueClickedDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws an error naming both the field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.button_remove_venue, "field 'removeButton' and method 'removeVenue'");
    target.removeButton = Utils.castView(view, R.id.button_remove_venue, "field 'removeButton'", Button.class);
    removeVenueView = view;
    // A debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.removeVenue();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_go_to_venue, "method 'goToVenue'");
    goToVenueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToVenue();
      }
    });
  }

  @Override
  public void unbind() {
    VenueClickedDialog target = this.target;
    // A second call to unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.removeButton = null;

    removeVenueView.setOnClickListener(null);
    removeVenueView = null;
    goToVenueView.setOnClickListener(null);
    goToVenueView = null;
  }
}
