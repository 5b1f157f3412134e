package com.obvirix.app.modules.itineraries.detail.touchhelper;

/**
 * An interface to notify an adapter when an item has been moved
 */
public interface ItemTouchHelperAdapter {
    /**
     * Reports one move step between two positions; the end of the whole drag is signalled
     * separately by onItemMoveCompleted.
     */
    void onItemMove(int fromPosition, int toPosition);
    void onItemMoveCompleted();
}
