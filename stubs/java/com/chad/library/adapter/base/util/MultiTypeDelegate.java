// Stand-in for BRVAH 2.x MultiTypeDelegate (library not served for the support library): picks a row's view type from its item.
package com.chad.library.adapter.base.util;

import java.util.List;

public abstract class MultiTypeDelegate<T> {

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    protected abstract int getItemType(T t);
}
