/*
 * Connects an AlertDialog to its inflated views. The constructor looks up both text views and the
 * button, failing if any is absent, and routes button clicks to buttonClicked. unbind reverses
 * this, and it can run only once.
 */
package com.obvirix.app.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;

/**
 * @noinspection all
 */
public class AlertDialog_ViewBinding implements Unbinder {
  private AlertDialog target;

  private View view2131230813;

  /**
   * Uses the dialog window's decor view as the search root, so it works only after the content
   * view has been set.
   */
  public AlertDialog_ViewBinding(AlertDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlertDialog_ViewBinding(final AlertDialog target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'messageTextView'", TextView.class);
    // This is a required lookup, so a missing R.id.button makes construction throw rather than
    // leaving a silent null.
    view = Utils.findRequiredView(source, R.id.button, "method 'buttonClicked'");
    view2131230813 = view;
    // The debouncing listener collapses rapid repeated taps into one call, so a double tap does
    // not dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlertDialog target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.messageTextView = null;

    // Dropping the listener, which holds the dialog, stops the button from keeping the dialog
    // reachable.
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
  }
}
