/*
 * Callback that carries a single int value when an item is selected.
 */
package com.mileno.life.adapter;

public interface OnItemSelectListener {
    void onItemSelected(int selected);
}
