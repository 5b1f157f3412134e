/*
 * Connects MessagingThreadUserListActivity's toolbar, recycler view and leave button fields, and
 * its leaveButtonClicked handler, to views found in a given root, and clears them again on unbind.
 */
package com.obvirix.app.modules.messaging.thread.list;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class MessagingThreadUserListActivity_ViewBinding implements Unbinder {
  private MessagingThreadUserListActivity target;

  private View view7f080123;

  public MessagingThreadUserListActivity_ViewBinding(MessagingThreadUserListActivity target) {
    // With only the activity given, the window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public MessagingThreadUserListActivity_ViewBinding(final MessagingThreadUserListActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The leave button is looked up once and used both for the field and for the click listener;
    // it is kept in view7f080123 so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.leave_button, "field 'leaveButton' and method 'leaveButtonClicked'");
    target.leaveButton = Utils.castView(view, R.id.leave_button, "field 'leaveButton'", Button.class);
    view7f080123 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one double tap opens the
    // confirmation dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaveButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessagingThreadUserListActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.leaveButton = null;

    view7f080123.setOnClickListener(null);
    view7f080123 = null;
  }
}
