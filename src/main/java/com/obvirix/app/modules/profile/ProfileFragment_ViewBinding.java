/*
 * Connects ProfileFragment's fields to the views of an inflated layout and sends clicks to its
 * handler methods, using ButterKnife's helpers. The constructor finds each required view by id,
 * casts it to the field's type and assigns it on the fragment. Five clickable views also get a
 * DebouncingOnClickListener and are kept in fields so unbind can detach them later. unbind clears
 * the fragment's view fields and those listeners, and can run only once.
 */
package com.obvirix.app.modules.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.views.ArcView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind checks for null to reject a second call.
   */
  private ProfileFragment target;

  private View view2131230846;

  private View view2131231182;

  private View view2131231260;

  private View view2131231261;

  private View view2131231259;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each clickable view; its value is copied into the matching field before the next
    // lookup overwrites it.
    View view;
    // findRequiredViewAsType throws, naming the field in the message, if the id is missing from
    // the layout or the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_profile, "field 'toolbar'", Toolbar.class);
    target.imageViewProfilePicture = Utils.findRequiredViewAsType(source, R.id.image_profile_picture, "field 'imageViewProfilePicture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textview_profile_item_friend_count, "field 'textViewFriendCount' and method 'showFriends'");
    target.textViewFriendCount = Utils.castView(view, R.id.textview_profile_item_friend_count, "field 'textViewFriendCount'", TextView.class);
    view2131231260 = view;
    // The debouncing listener drops clicks that arrive before the first click's re-enable step has
    // run, so a fast double tap calls showFriends once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_profile_item_itinerary_count, "field 'textViewItineraryCount' and method 'showItineraries'");
    target.textViewItineraryCount = Utils.castView(view, R.id.textview_profile_item_itinerary_count, "field 'textViewItineraryCount'", TextView.class);
    view2131231261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showItineraries();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_profile_item_following_count, "field 'textViewFollowingCount' and method 'showFollowed'");
    target.textViewFollowingCount = Utils.castView(view, R.id.textview_profile_item_following_count, "field 'textViewFollowingCount'", TextView.class);
    view2131231259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFollowed();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share_location, "field 'buttonShareLocation' and method 'shareLocation'");
    target.buttonShareLocation = Utils.castView(view, R.id.button_share_location, "field 'buttonShareLocation'", Button.class);
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLocation();
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", TextView.class);
    target.arcView = Utils.findRequiredViewAsType(source, R.id.arc_view, "field 'arcView'", ArcView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.checkins_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.checkinsHeading = Utils.findRequiredViewAsType(source, R.id.textview_checkins_label, "field 'checkinsHeading'", TextView.class);
    // The settings button has no field in the fragment, only a click handler, so the view is kept
    // here just so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.settings_button, "method 'settingsButton'");
    view2131231182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsButton();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws instead of failing on the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageViewProfilePicture = null;
    target.textViewFriendCount = null;
    target.textViewItineraryCount = null;
    target.textViewFollowingCount = null;
    target.buttonShareLocation = null;
    target.userName = null;
    target.userInfo = null;
    target.arcView = null;
    target.recyclerView = null;
    target.checkinsHeading = null;

    // Removing the listeners drops the anonymous listeners that hold a reference to the fragment.
    view2131231260.setOnClickListener(null);
    view2131231260 = null;
    view2131231261.setOnClickListener(null);
    view2131231261 = null;
    view2131231259.setOnClickListener(null);
    view2131231259 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    view2131231182.setOnClickListener(null);
    view2131231182 = null;
  }
}
