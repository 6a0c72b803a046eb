/*
 * Maps each listed kind of store-navigation entry to an int layout type, then turns a View and
 * such a type back into a view holder. Implementations need both sides to agree on the same
 * values.
 */
package com.mileno.life.storenavigation;

import android.view.View;

import com.mileno.life.bean.StoreNavigationBean;
import com.mileno.life.holder.StoreNavigationMainViewHolder;

public interface StoreNavigationMainTypeVisitor {

    int getNearByLayoutType(StoreNavigationBean.NearByList bean);

    int getBrandLayoutType(StoreNavigationBean.BrandList brandList);

    int getBenefitsLayoutType(StoreNavigationBean.BenefitsList hot2List);

    int getCustomLayoutType(StoreNavigationBean.CustomList customList);

    int getHotListLayoutType(StoreNavigationBean.HotList2 hotList);

    int getCategoryLayoutType(StoreNavigationBean.StoreNavigationCategory categoryName);

    // Creates the view holder for the given layout type
    StoreNavigationMainViewHolder createViewHolder(View view, int viewType);

}
