/*
 * Points the header row's title field at the view with id title, and clears the field on unbind.
 * Construction throws if that view is missing or is not a TextView.
 */
package com.obvirix.app.modules.explore.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class ExploreListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private ExploreListAdapter.HeaderViewHolder target;

    public ExploreListAdapter$HeaderViewHolder_ViewBinding(ExploreListAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        ExploreListAdapter.HeaderViewHolder target = this.target;
        // unbind may run only once. A second call throws because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
    }
}
