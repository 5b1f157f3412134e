/*
 * Looks up the thread screen's toolbar, avatar, message box, send button, add-recipients button
 * and message list inside a root view, stores them in the activity's fields, and routes the two
 * buttons' clicks to the activity's handlers. Each lookup throws, naming the field, if the view is
 * missing or has the wrong type. The two clickable views are kept in fields so unbind can detach
 * their listeners. unbind clears the activity's fields and works only once.
 */
package com.obvirix.app.modules.messaging.thread;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.views.MessageThreadAvatarView;

public class MessageThreadActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private MessageThreadActivity target;

  private View sendButtonView;
  private View addRecipientsButtonView;

  public MessageThreadActivity_ViewBinding(MessageThreadActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MessageThreadActivity_ViewBinding(final MessageThreadActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", MessageThreadAvatarView.class);
    target.messageBox = Utils.findRequiredViewAsType(source, R.id.message_box, "field 'messageBox'", EditText.class);
    // One lookup serves both the field and the click handler, so the description names both.
    View send_buttonView = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'sendButtonClicked'");
    target.sendButton = Utils.castView(send_buttonView, R.id.send_button, "field 'sendButton'", Button.class);
    sendButtonView = send_buttonView;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap calls
    // sendButtonClicked once.
    send_buttonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendButtonClicked();
      }
    });
    View add_recipients_buttonView = Utils.findRequiredView(source, R.id.add_recipients_button, "field 'addRecipientsButton' and method 'onAddRecipientsClicked'");
    target.addRecipientsButton = Utils.castView(add_recipients_buttonView, R.id.add_recipients_button, "field 'addRecipientsButton'", RelativeLayout.class);
    addRecipientsButtonView = add_recipients_buttonView;
    add_recipients_buttonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddRecipientsClicked();
      }
    });
    target.messageStreamRecyclerView = Utils.findRequiredViewAsType(source, R.id.messages_recycler_view, "field 'messageStreamRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageThreadActivity target = this.target;
    // target is cleared before the fields are, so a second unbind call fails here instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.avatarView = null;
    target.messageBox = null;
    target.sendButton = null;
    target.addRecipientsButton = null;
    target.messageStreamRecyclerView = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    addRecipientsButtonView.setOnClickListener(null);
    addRecipientsButtonView = null;
  }
}
