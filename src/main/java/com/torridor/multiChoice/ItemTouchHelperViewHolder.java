/*
 * Declares notifications a row view receives when selected and when cleared.
 */
package com.torridor.multiChoice;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
