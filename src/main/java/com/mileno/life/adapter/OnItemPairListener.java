/*
 * Callback that reports a row position together with an int type value.
 */
package com.mileno.life.adapter;

public interface OnItemPairListener {
    void onItemPairChanged(int position, int type);
}
