/*
 * Connects a member row's views to an ItineraryMemberListAdapter.ViewHolder. The constructor finds
 * each required view by id in the row and stores it in the holder's matching field, and routes the
 * checkbox's checked changes to the holder's checkChanged. unbind undoes this by clearing the
 * fields and the checkbox listener, and it may run only once per binding.
 */
package com.obvirix.app.modules.itineraries.members;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class ItineraryMemberListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItineraryMemberListAdapter.ViewHolder target;

  /**
   * Keeps the checkbox view so unbind can detach its listener, since the holder's own field is
   * nulled before that happens.
   */
  private View view2131231131;

  @UiThread
  public ItineraryMemberListAdapter$ViewHolder_ViewBinding(final ItineraryMemberListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.row_friend_profile_picture, "field 'avatar'", ImageView.class);
    target.friendName = Utils.findRequiredViewAsType(source, R.id.row_friend_name, "field 'friendName'", TextView.class);
    target.friendFrame = Utils.findRequiredViewAsType(source, R.id.container, "field 'friendFrame'", RelativeLayout.class);
    // The checkbox is fetched as a plain View because it serves both the friendCheckbox field and
    // the listener below; the description names both uses in the error raised when the id is
    // missing from the row.
    view = Utils.findRequiredView(source, R.id.row_friend_checkbox, "field 'friendCheckbox' and method 'checkChanged'");
    target.friendCheckbox = Utils.castView(view, R.id.row_friend_checkbox, "field 'friendCheckbox'", CheckBox.class);
    view2131231131 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every check or uncheck reaches the holder, including one caused by setChecked during
        // binding, and the holder copies it onto its current profile.
        target.checkChanged(isChecked);
      }
    });
    target.caret = Utils.findRequiredViewAsType(source, R.id.imageview_right_caret, "field 'caret'", ImageView.class);
    target.trackingIndicator = Utils.findRequiredViewAsType(source, R.id.tracking_indicator, "field 'trackingIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItineraryMemberListAdapter.ViewHolder target = this.target;
    // A second unbind fails loudly instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.friendName = null;
    target.friendFrame = null;
    target.friendCheckbox = null;
    target.caret = null;
    target.trackingIndicator = null;

    ((CompoundButton) view2131231131).setOnCheckedChangeListener(null);
    view2131231131 = null;
  }
}
