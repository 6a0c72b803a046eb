/*
 * Carries an item type for the adapter library's MultiItemEntity; getItemType returns 0 until
 * setItemType runs.
 */
package com.mileno.life.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItemEntity implements MultiItemEntity {
    private int ItemType;
    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }
}
