/*
 * Connects FriendRequestDialog's avatar and text fields and its accept and decline buttons to
 * views in the dialog's window. Each button gets a debouncing click listener that calls the
 * matching handler on the dialog. unbind removes those listeners and clears every reference, so
 * the dialog's views can be released.
 */
package com.obvirix.app.modules.notifications.friendrequests;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class FriendRequestDialog_ViewBinding implements Unbinder {
  private FriendRequestDialog target;

  /**
   * Kept only so unbind can detach the accept button's listener.
   */
  private View view7f0800c4;

  /**
   * Kept only so unbind can detach the decline button's listener.
   */
  private View view7f0800c5;

  @UiThread
  public FriendRequestDialog_ViewBinding(FriendRequestDialog target) {
    // Searches the dialog window's decor view, so the dialog's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendRequestDialog_ViewBinding(final FriendRequestDialog target, View source) {
    this.target = target;

    View view;
    target.imageViewAvatar = Utils.findRequiredViewAsType(source, R.id.dialog_friend_request_avatar, "field 'imageViewAvatar'", ImageView.class);
    target.textViewTextContent = Utils.findRequiredViewAsType(source, R.id.dialog_friend_request_text_content, "field 'textViewTextContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_friend_request_button_accept, "method 'acceptFriendRequest'");
    view7f0800c4 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread. A fast double tap therefore calls acceptFriendRequest only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptFriendRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_friend_request_button_decline, "method 'declineFriendRequest'");
    view7f0800c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declineFriendRequest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestDialog target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewAvatar = null;
    target.textViewTextContent = null;

    // Removing the listeners stops the anonymous listeners, which hold the dialog, from keeping it
    // reachable through the button views.
    view7f0800c4.setOnClickListener(null);
    view7f0800c4 = null;
    view7f0800c5.setOnClickListener(null);
    view7f0800c5 = null;
  }
}
