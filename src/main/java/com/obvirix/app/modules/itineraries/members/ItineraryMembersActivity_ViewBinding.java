/*
 * Binds the members screen's toolbar, list and both name views into ItineraryMembersActivity
 * fields, after the BaseActivity binding has run on the same root view. The one-argument
 * constructor uses the window's decor view as that root. unbind clears these fields, then lets the
 * base class clear its own, and throws if called twice.
 */
package com.obvirix.app.modules.itineraries.members;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class ItineraryMembersActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ItineraryMembersActivity target;

  @UiThread
  public ItineraryMembersActivity_ViewBinding(ItineraryMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItineraryMembersActivity_ViewBinding(ItineraryMembersActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each view is required, so a layout missing any of these ids fails at bind time instead of
    // later with a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.textViewItineraryName = Utils.findRequiredViewAsType(source, R.id.itinerary_name, "field 'textViewItineraryName'", TextView.class);
    target.editTextItineraryName = Utils.findRequiredViewAsType(source, R.id.itinerary_name_edit, "field 'editTextItineraryName'", EditText.class);
  }

  @Override
  public void unbind() {
    ItineraryMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.recyclerView = null;
    target.textViewItineraryName = null;
    target.editTextItineraryName = null;

    // Runs after this class's fields are cleared, so the base binding is released last.
    super.unbind();
  }
}
