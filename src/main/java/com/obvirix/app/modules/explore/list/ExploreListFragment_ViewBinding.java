/*
 * Points the list fragment's three view fields at views found by id in the inflated layout, and
 * clears them on unbind. findRequiredViewAsType throws when a view is missing or of the wrong
 * type, so the layout must contain all three ids.
 */
package com.obvirix.app.modules.explore.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;

public class ExploreListFragment_ViewBinding implements Unbinder {
    private ExploreListFragment target;

    public ExploreListFragment_ViewBinding(ExploreListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.friends_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", PullToRefreshView.class);
        target.noVenues = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_text, "field 'noVenues'", TextView.class);
    }

    @Override
    public void unbind() {
        ExploreListFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views it was bound to.
        target.mRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.noVenues = null;
    }
}
