/*
 * Binds the four views of a message row, by id, into the fields of a MessageViewHolder, and clears
 * them again on unbind.
 */
package com.obvirix.app.modules.messaging.thread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class MessageStreamAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessageStreamAdapter.MessageViewHolder target;

  public MessageStreamAdapter$MessageViewHolder_ViewBinding(MessageStreamAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another view type, so both the sent and the
    // received row layouts must contain all four ids. The quoted text names the field in that
    // error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageStreamAdapter.MessageViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.time = null;
    target.message = null;
    target.name = null;
  }
}
