/*
 * A callback that reports a tapped item by its list position.
 */
package com.mileno.life.location.common;

public interface AddressClickListener {
    void onItemClick(int position);
}
