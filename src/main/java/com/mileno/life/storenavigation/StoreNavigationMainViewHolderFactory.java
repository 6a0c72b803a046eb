/*
 * Returns a layout resource id for most entry kinds and reuses that id as the view type, and
 * createViewHolder switches on those same ids to build the matching holder for a View. Four of the
 * holders each wrap a nested RecyclerView with its own adapter and grid span. Their bind casts the
 * entry to its expected subtype, passes its products list to that adapter and refreshes it. The
 * category title holder instead changes the background and the visibility of its title, more text
 * and tab row according to the entry's type. Each holder must only be bound with entries of the
 * kind whose layout created it.
 */
package com.mileno.life.storenavigation;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.adapter.StoreNavigationMainAdapterInner;
import com.mileno.life.adapter.StoreNavigationMainAdapterInner_List;
import com.mileno.life.adapter.StoreNavigationMainAdapterInner_Net;
import com.mileno.life.adapter.StoreNavigationMainAdapterInner_Perferential;
import com.mileno.life.bean.StoreNavCustomBean;
import com.mileno.life.bean.StoreNavPromotionBean;
import com.mileno.life.bean.StoreNavigationBean;
import com.mileno.life.bean.StroeNavigationMainEntity;
import com.mileno.life.holder.StoreNavigationMainViewHolder;

import java.util.List;

public class StoreNavigationMainViewHolderFactory implements StoreNavigationMainTypeVisitor {



    @Override
    public int getNearByLayoutType(StoreNavigationBean.NearByList bean) {
        return R.layout.item_storenavigation_main_rc0;
    }

    @Override
    public int getBrandLayoutType(StoreNavigationBean.BrandList brandList) {
        return R.layout.item_storenavigation_main_rc1;
    }

    @Override
    public int getBenefitsLayoutType(StoreNavigationBean.BenefitsList hot2List) {
        return R.layout.item_storenavigation_main_rc2;
    }

    @Override
    public int getCustomLayoutType(StoreNavigationBean.CustomList customList) {
        return R.layout.item_storenavigation_main_rc3;
    }

    @Override
    public int getHotListLayoutType(StoreNavigationBean.HotList2 hotList) {
        return 0;
    }

    @Override
    public int getCategoryLayoutType(StoreNavigationBean.StoreNavigationCategory categoryName) {
        return  R.layout.item_storenavigation_main_tittle;
    }



    /**
     * The layout id itself serves as the view type, so these cases must list the same constants
     * the getters return. Any other viewType matches no case, and null is returned.
     */
    @Override
    public StoreNavigationMainViewHolder createViewHolder(View view, int viewType) {
        StoreNavigationMainViewHolder viewHolder = null;
        switch (viewType){
            case R.layout.item_storenavigation_main_rc0:    //nearby shops
                viewHolder = new NearByListViewHolder(view);
                break;
            case R.layout.item_storenavigation_main_rc1:    //brands
                viewHolder = new BrandListViewHolder(view);
                break;
            case R.layout.item_storenavigation_main_rc2:    //benefits
                viewHolder = new PerferentialListViewHolder(view);
                break;
            case R.layout.item_storenavigation_main_rc3:    //custom list
                viewHolder = new CustomListViewHolder(view);
                break;
            case R.layout.item_storenavigation_main_tittle:
                viewHolder = new CategoryTitleViewHolder(view);
                break;
        }
        return viewHolder;
    }
    /**
     * Shows nearby shops in a two-column grid. The inner adapter is created once per holder and
     * reused on every bind, so binding only replaces its data.
     */
    class  NearByListViewHolder extends  StoreNavigationMainViewHolder{

        private RecyclerView recyclerView;
        private StoreNavigationMainAdapterInner adapter;

        public NearByListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            // Tells RecyclerView that adapter changes do not alter its own size, which lets it
            // skip relayout of itself on updates.
            recyclerView.setHasFixedSize(true);
            adapter = new StoreNavigationMainAdapterInner();
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bind(StroeNavigationMainEntity data) {
            // Throws ClassCastException unless the entry is a NearByList, so this holder must only
            // receive entries that were given the rc0 layout.
            StoreNavigationBean.NearByList mData = (StoreNavigationBean.NearByList) data;
            List<StoreNavPromotionBean.Data .Nearbyshops > products =  mData.products;
            adapter.setNearbyShops(products);
            // Refreshes every inner item, because the new list may differ entirely from the one
            // shown before.
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Follows the same create-once, swap-data pattern as the nearby holder, with four columns and
     * the brand adapter.
     */
    class  BrandListViewHolder extends  StoreNavigationMainViewHolder{

        private RecyclerView recyclerView;
        private StoreNavigationMainAdapterInner_Net adapter;

        public BrandListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            recyclerView.setHasFixedSize(true);
            adapter = new StoreNavigationMainAdapterInner_Net();
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bind(StroeNavigationMainEntity data) {
            StoreNavigationBean.BrandList mData = (StoreNavigationBean.BrandList) data;
            List<StoreNavPromotionBean.Data .Brands > products =  mData.products;
            adapter.setBrands(products);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Follows the same pattern with three columns, the benefits adapter and BenefitsList entries.
     */
    class  PerferentialListViewHolder extends  StoreNavigationMainViewHolder{

        private RecyclerView recyclerView;
        private StoreNavigationMainAdapterInner_Perferential adapter;

        public PerferentialListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            recyclerView.setHasFixedSize(true);
            adapter = new StoreNavigationMainAdapterInner_Perferential();
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bind(StroeNavigationMainEntity data) {
            StoreNavigationBean.BenefitsList mData = (StoreNavigationBean.BenefitsList) data;
            List<StoreNavPromotionBean.Data .Benefits > products =  mData.products;
            adapter.setBenefits(products);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A one-column grid lays the custom rows out like a vertical list.
     */
    class  CustomListViewHolder extends  StoreNavigationMainViewHolder{

        private RecyclerView recyclerView;
        private StoreNavigationMainAdapterInner_List adapter;

        public CustomListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 1));
            recyclerView.setHasFixedSize(true);
            adapter = new StoreNavigationMainAdapterInner_List();
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bind(StroeNavigationMainEntity data) {
            StoreNavigationBean.CustomList mData = (StoreNavigationBean.CustomList) data;
            List<StoreNavCustomBean.Page.Rows> products =  mData.products;
            adapter.loadCustomRows(products,0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Header row for a section. Its look switches between a white title bar and a grey tab strip.
     */
    class  CategoryTitleViewHolder extends  StoreNavigationMainViewHolder{

        private TextView titleView;
        private TextView moreView;
        private RelativeLayout centerTabLayout;
        private RelativeLayout backgroundLayout;

        public CategoryTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_center);
            moreView = (TextView) itemView.findViewById(R.id.tv_nearbyBrand_more);
            centerTabLayout = (RelativeLayout) itemView.findViewById(R.id.rl_center_tab);
            // The views are looked up once here and reused on every bind.
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bg);


        }

        @Override
        public void bind(StroeNavigationMainEntity data) {
            StoreNavigationBean.StoreNavigationCategory mData= (StoreNavigationBean.StoreNavigationCategory) data;
            // The title is set before the type check, so it is applied even when type 3 then hides
            // the title view.
            titleView.setText(mData.title);
            int type = mData.type;
            // Types 0, 1 and 2 give identical results: a white background, the title shown, the
            // more text invisible but still taking space, and the tab row removed from the layout.
            if(type==0){
                backgroundLayout.setBackgroundColor(Color.WHITE);
                titleView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.INVISIBLE);
                centerTabLayout.setVisibility(View.GONE);
            }else if(type==1){
                backgroundLayout.setBackgroundColor(Color.WHITE);
                titleView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.INVISIBLE);
                centerTabLayout.setVisibility(View.GONE);
            }else if(type==2){
                backgroundLayout.setBackgroundColor(Color.WHITE);
                titleView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.INVISIBLE);
                centerTabLayout.setVisibility(View.GONE);
            }else if(type==3){

                // Type 3 uses a light grey background, shows the tab row and removes both text
                // views from the layout. Any other type changes nothing, so a recycled holder
                // keeps the colour and visibility from its previous bind.
                backgroundLayout.setBackgroundColor(Color.parseColor("#F1F2F3"));
                titleView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                centerTabLayout.setVisibility(View.VISIBLE);
            }



        }
    }
}
