/*
 * Binds MessagesFragment's five @BindView fields to views found in a root view, and clears them
 * again on unbind. The constructor looks up each id and casts it; findRequiredViewAsType throws
 * when a view is missing or of another type, naming the field in its message. unbind works once:
 * it drops the target and nulls each field so the fragment stops holding the views.
 */
package com.obvirix.app.modules.messaging;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.views.RoarLoadingSpinner;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;

public class MessagesFragment_ViewBinding implements Unbinder {
  private MessagesFragment target;

  public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_messages, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.loading_lion, "field 'loadingOverlay'", RoarLoadingSpinner.class);
    target.noMessagesText = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_text, "field 'noMessagesText'", TextView.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'pullToRefreshView'", PullToRefreshView.class);
  }

  @Override
  public void unbind() {
    MessagesFragment target = this.target;
    // Clearing target right after this check means a second unbind call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object lives on.
    target.toolbar = null;
    target.recyclerView = null;
    target.loadingOverlay = null;
    target.noMessagesText = null;
    target.pullToRefreshView = null;
  }
}
