/*
 * Connects a ShareLocationActivity to its layout: each bound field is looked up by id and cast to
 * its type, and the share, plan-select and back buttons get click listeners that call the matching
 * activity methods. The clickable views are also kept in fields so unbind can detach their
 * listeners. unbind reverses everything and may run only once.
 */
package com.obvirix.app.modules.sharing;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;
import com.obvirix.app.views.ShareLocationClock;

public class ShareLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShareLocationActivity target;

  private View view2131230846;

  private View view2131230842;

  private View view2131230800;

  public ShareLocationActivity_ViewBinding(ShareLocationActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ShareLocationActivity_ViewBinding(final ShareLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is absent or the
    // view has another type.
    target.clock = Utils.findRequiredViewAsType(source, R.id.share_location_clock, "field 'clock'", ShareLocationClock.class);
    target.textViewCountdownTime = Utils.findRequiredViewAsType(source, R.id.textview_countdown_time, "field 'textViewCountdownTime'", TextView.class);
    target.textViewRemainingTime = Utils.findRequiredViewAsType(source, R.id.textview_remaining, "field 'textViewRemainingTime'", TextView.class);
    target.textViewShareStatus = Utils.findRequiredViewAsType(source, R.id.textview_share_status, "field 'textViewShareStatus'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.button_share_location, "field 'buttonShareLocation' and method 'shareLocation'");
    target.buttonShareLocation = Utils.castView(view, R.id.button_share_location, "field 'buttonShareLocation'", Button.class);
    view2131230846 = view;
    // DebouncingOnClickListener debounces rapid repeat clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareLocation();
      }
    });
    target.safetyAlertsLayout = Utils.findRequiredViewAsType(source, R.id.safety_alerts, "field 'safetyAlertsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_plan_select, "field 'buttonPlanSelect' and method 'planSelectClicked'");
    target.buttonPlanSelect = Utils.castView(view, R.id.button_plan_select, "field 'buttonPlanSelect'", Button.class);
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.planSelectClicked();
      }
    });
    target.textViewSafetyInfo = Utils.findRequiredViewAsType(source, R.id.textview_safety_info, "field 'textViewSafetyInfo'", TextView.class);
    // The back button has no field; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backButtonPressed'");
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ShareLocationActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clock = null;
    target.textViewCountdownTime = null;
    target.textViewRemainingTime = null;
    target.textViewShareStatus = null;
    target.buttonShareLocation = null;
    target.safetyAlertsLayout = null;
    target.buttonPlanSelect = null;
    target.textViewSafetyInfo = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // activity.
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;

    super.unbind();
  }
}
