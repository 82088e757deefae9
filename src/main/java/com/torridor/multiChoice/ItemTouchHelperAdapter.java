/*
 * Declares position-based move, drop and dismiss callbacks for a list adapter.
 */
package com.torridor.multiChoice;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onDrop(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
