/*
 * Lists map POI search results in item_search_address rows, showing each POI's title and snippet.
 * setData swaps in a new result list. Item clicks are converted from the library's click callback
 * into AddressClickListener calls that carry only the position.
 */
package com.mileno.life.mian.adapter;

import android.content.Context;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.location.common.AddressClickListener;

import java.util.List;

public class SearchAddressAdapter extends BaseQuickAdapter {
    private Context context;


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPoi(helper, (PoiItem) item);
    }

    public SearchAddressAdapter(Context context, List<PoiItem> data) {
        super(R.layout.item_search_address, data);
        this.context = context;
    }

    /**
     * The title goes into the keyword view and the snippet goes into the address line below it.
     */
    protected void bindPoi(BaseViewHolder helper, PoiItem goods) {
        helper.setText(R.id.tv_search_address_keywork, goods.getTitle())
                .setText(R.id.tv_search_address, goods.getSnippet());
    }

    /** Shows these results (the list the adapter was made with, refilled, or a new one). */
    public void setData(List<PoiItem> data, String keyword) {
        setNewData(data);
    }

    /**
     * Wraps the listener so that the caller receives only the clicked position. The listener must
     * be non-null by the time a row is clicked.
     */
    public void setOnItemClickListener(final AddressClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onItemClick(position);
            }
        });
    }
}
