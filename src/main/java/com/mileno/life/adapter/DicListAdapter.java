/*
 * Abstract list-adapter contract: it exposes the backing items, the text of a row chosen by a tag,
 * the selected position and the highlight colour.
 */
package com.mileno.life.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class DicListAdapter extends BaseAdapter {

    public abstract List<?> getItems();

    public abstract String getDisplayText(int position, String tag);
    
    public abstract void setSelectedPosition(int position);
    
    public abstract void setHighlightColor(int highlightColor);

}
