// Stand-in for BRVAH 2.x MultiItemEntity (library not served for the support library).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
