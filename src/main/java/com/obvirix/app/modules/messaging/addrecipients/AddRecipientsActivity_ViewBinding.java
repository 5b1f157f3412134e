/*
 * Binds the activity's toolbar and recycler view by id and clears them on unbind. The one-argument
 * constructor searches the window's decor view; the two-argument one searches any given root. A
 * missing or mistyped view throws during construction.
 */
package com.obvirix.app.modules.messaging.addrecipients;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class AddRecipientsActivity_ViewBinding implements Unbinder {
  private AddRecipientsActivity target;

  public AddRecipientsActivity_ViewBinding(AddRecipientsActivity target) {
    // The decor view is the root of the whole window, so both ids are found anywhere in the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddRecipientsActivity_ViewBinding(AddRecipientsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddRecipientsActivity target = this.target;
    // Unbinding a second time throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
