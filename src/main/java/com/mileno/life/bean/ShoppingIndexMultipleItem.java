/*
 * Marks a list entry with the item type that a BaseRecyclerViewAdapterHelper multi-type adapter
 * reads through getItemType; the constants 1 and 2 name the grid and linear types.
 */
package com.mileno.life.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShoppingIndexMultipleItem implements MultiItemEntity {
    public static final int SHOPPING_GRID = 1;
    public static final int SHOPPING_LINEAR = 2;
    private int itemType;
    public ShoppingIndexMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
