package com.obvirix.app.modules.itineraries.detail.touchhelper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by whatever starts a drag for a given row holder.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
