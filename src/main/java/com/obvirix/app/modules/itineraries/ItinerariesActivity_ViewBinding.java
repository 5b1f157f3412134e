/*
 * Fills the four view fields of ItinerariesActivity by resource id and clears them on unbind. The
 * base binding runs its own part first when binding and last when unbinding.
 */
package com.obvirix.app.modules.itineraries;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class ItinerariesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ItinerariesActivity target;

  public ItinerariesActivity_ViewBinding(ItinerariesActivity target) {
    // Uses the window's decor view as the root when searching for the views.
    this(target, target.getWindow().getDecorView());
  }

  public ItinerariesActivity_ViewBinding(ItinerariesActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field it was meant for.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.create_new_button, "field 'addButton'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_itineraries, "field 'recyclerView'", RecyclerView.class);
    target.noItineraries = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_text, "field 'noItineraries'", TextView.class);
  }

  @Override
  public void unbind() {
    ItinerariesActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.addButton = null;
    target.recyclerView = null;
    target.noItineraries = null;

    super.unbind();
  }
}
