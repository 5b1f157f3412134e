/*
 * Attaches a ConfirmationDialog to its layout. The constructor fills the text view and both button
 * fields and sends each button's clicks to its handler. It keeps the button views so unbind can
 * detach the listeners and clear every field. Each lookup is required, so a layout missing any of
 * the three ids fails at construction.
 */
package com.obvirix.app.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;

/**
 * @noinspection all
 */
public class ConfirmationDialog_ViewBinding implements Unbinder {
  private ConfirmationDialog target;

  private View view2131230814;

  private View view2131230815;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  public ConfirmationDialog_ViewBinding(ConfirmationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmationDialog_ViewBinding(final ConfirmationDialog target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    // One lookup serves both the field and the click handler; castView then throws if the view is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.button1, "field 'button1' and method 'button1Clicked'");
    target.button1 = Utils.castView(view, R.id.button1, "field 'button1'", Button.class);
    view2131230814 = view;
    // The listener is debounced, so a quick double tap reaches button1Clicked once and the
    // callback is not told twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'button2Clicked'");
    target.button2 = Utils.castView(view, R.id.button2, "field 'button2'", Button.class);
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button2Clicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmationDialog target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.button1 = null;
    target.button2 = null;

    // Removing the listeners ends the buttons' references to the dialog, and nulling the fields
    // means the binding holds no views either.
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
  }
}
