/*
 * Connects the itinerary row holder's fields to the views of one row and sends taps on the row
 * content to the holder's onClick, then undoes this in unbind. The constructor finds each required
 * view by id, casts it to the field's type and stores it on the holder. It also keeps the content
 * view so that unbind can later detach the listener. unbind clears the target first, nulls every
 * bound field and then removes that click listener.
 */
package com.obvirix.app.modules.itineraries;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.views.MessageThreadAvatarView;

public class ItineraryListAdapter$ItineraryViewHolder_ViewBinding implements Unbinder {
  private ItineraryListAdapter.ItineraryViewHolder target;

  /**
   * Holds the content view, which is the only view given a listener, so that unbind can remove the
   * listener after the holder's fields are cleared.
   */
  private View view7f080118;

  public ItineraryListAdapter$ItineraryViewHolder_ViewBinding(final ItineraryListAdapter.ItineraryViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method so that a failed lookup
    // reports everything that depends on this id; the same view is then cast, stored and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.itinerary_content, "field 'content' and method 'onClick'");
    target.content = Utils.castView(view, R.id.itinerary_content, "field 'content'", RelativeLayout.class);
    view7f080118 = view;
    // The listener calls the holder's no-argument onClick, so the tapped view itself is not passed
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.textViewItineraryName = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_name, "field 'textViewItineraryName'", TextView.class);
    target.textViewItineraryLocationCount = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_location_count, "field 'textViewItineraryLocationCount'", TextView.class);
    target.textViewItineraryFriendCount = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_friend_count, "field 'textViewItineraryFriendCount'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", MessageThreadAvatarView.class);
    target.textViewItineraryCreatedBy = Utils.findRequiredViewAsType(source, R.id.textview_itinerary_created_by, "field 'textViewItineraryCreatedBy'", TextView.class);
  }

  @Override
  public void unbind() {
    ItineraryListAdapter.ItineraryViewHolder target = this.target;
    // Clearing target first makes unbind single-use, so a second call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.textViewItineraryName = null;
    target.textViewItineraryLocationCount = null;
    target.textViewItineraryFriendCount = null;
    target.avatarView = null;
    target.textViewItineraryCreatedBy = null;

    // Removing the listener drops the anonymous listener's reference to the holder, so the row
    // view no longer keeps it alive.
    view7f080118.setOnClickListener(null);
    view7f080118 = null;
  }
}
