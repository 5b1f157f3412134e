/*
 * Binds the seven view fields of a thread row holder to views looked up by id under a row's root
 * view, and clears them again on unbind. The constructor fills every field, and a view that is
 * missing or of the wrong type makes the lookup throw. unbind nulls the same fields and may run
 * only once per binding.
 */
package com.obvirix.app.modules.messaging;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class ThreadListAdapter$ThreadViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder; set to null by the first unbind.
   */
  private ThreadListAdapter.ThreadViewHolder target;

  public ThreadListAdapter$ThreadViewHolder_ViewBinding(ThreadListAdapter.ThreadViewHolder target,
      View source) {
    this.target = target;

    // Each lookup checks both presence and class, so a layout change that drops or retypes one of
    // these ids fails here rather than at first use.
    target.layout = Utils.findRequiredViewAsType(source, R.id.row_thread_frame, "field 'layout'", RelativeLayout.class);
    target.backgroundCircle = Utils.findRequiredViewAsType(source, R.id.group_chat_icon_background_circle, "field 'backgroundCircle'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.threadSizeText = Utils.findRequiredViewAsType(source, R.id.thread_size_text, "field 'threadSizeText'", TextView.class);
    target.threadName = Utils.findRequiredViewAsType(source, R.id.thread_name, "field 'threadName'", TextView.class);
    target.threadDateText = Utils.findRequiredViewAsType(source, R.id.thread_date_text, "field 'threadDateText'", TextView.class);
    target.threadDescription = Utils.findRequiredViewAsType(source, R.id.thread_description, "field 'threadDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadListAdapter.ThreadViewHolder target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.backgroundCircle = null;
    target.avatar = null;
    target.threadSizeText = null;
    target.threadName = null;
    target.threadDateText = null;
    target.threadDescription = null;
  }
}
