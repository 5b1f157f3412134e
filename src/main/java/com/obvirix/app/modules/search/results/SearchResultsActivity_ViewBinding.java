/*
 * Connects SearchResultsActivity's toolbar, tabs and pager fields to the views with matching ids,
 * looked up in the window's decor view unless another root is given, and sets them back to null on
 * unbind.
 */
package com.obvirix.app.modules.search.results;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class SearchResultsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchResultsActivity target;

  public SearchResultsActivity_ViewBinding(SearchResultsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultsActivity_ViewBinding(SearchResultsActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when no view has that id or the view has another type, naming
    // the quoted field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchResultsActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is dropped on the first
    // call before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabs = null;
    target.pager = null;

    // The parent unbind clears the fields bound by BaseActivity_ViewBinding.
    super.unbind();
  }
}
