package com.mileno.life.mian.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;

import java.util.List;

/**
 * Lists AMap PoiItem search results.
 */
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
     * The POI title goes in the keyword line and its snippet in the address line below it.
     */
    protected void bindPoi(BaseViewHolder helper, PoiItem goods) {
        helper.setText(R.id.tv_search_address_keywork, goods.getTitle())
                .setText(R.id.tv_search_address, goods.getSnippet());
    }
}
