/*
 * Declares a callback that is handed the row whose drag should begin.
 */
package com.torridor.multiChoice;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    public void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
