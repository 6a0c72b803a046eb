/*
 * Wraps each kind of store-navigation floor in its own class so that a
 * StoreNavigationMainTypeVisitor can pick a layout type per floor. Each type(visitor) call hands
 * the object back to the visitor method for its own class, a double dispatch that needs no
 * instanceof checks. CustomList and HotList2 hold shop rows from StoreNavCustomBean, BrandList,
 * BenefitsList and NearByList hold items from StoreNavPromotionBean, and StoreNavigationCategory
 * carries a title and an int type. The outer class only groups these static nested classes and has
 * no state of its own.
 */
package com.mileno.life.bean;

import android.support.annotation.NonNull;

import com.mileno.life.storenavigation.StoreNavigationMainTypeVisitor;

import java.util.List;

public class StoreNavigationBean {

    public static class StoreNavigationCategory implements StroeNavigationMainEntity {

        public String title;

        /**
         * The int field type and the type(visitor) method share a name but are separate. The
         * method returns whatever the visitor's getCategoryLayoutType yields for this object.
         */
        public int type;

        public StoreNavigationCategory(String title, int type) {
            this.title = title;
            this.type = type;
        }

        @Override
        public int type(StoreNavigationMainTypeVisitor visitor) {
            return visitor.getCategoryLayoutType(this);
        }
    }

    public static class CustomList implements StroeNavigationMainEntity {

        public List<StoreNavCustomBean.Page.Rows> products;

        public CustomList(@NonNull List<StoreNavCustomBean.Page.Rows> products) {
            this.products = products;
        }

        @Override
        public int type(StoreNavigationMainTypeVisitor visitor) {
            return visitor.getCustomLayoutType(this);
        }

        /**
         * Holds a title and an int coverResId, both set once in the constructor; the products list
         * above uses the Rows type instead.
         */
        public static class Product {
            public String title;
            public int coverResId;

            public Product(String title, int coverResId) {
                this.title = title;
                this.coverResId = coverResId;
            }
        }
    }

    /**
     * Same shape as CustomList and also over StoreNavCustomBean rows, but it dispatches to
     * getHotListLayoutType, so the visitor can give it a different layout.
     */
    public static class HotList2 implements StroeNavigationMainEntity {

        public List<StoreNavCustomBean.Page.Rows> products;

        public HotList2(@NonNull List<StoreNavCustomBean.Page.Rows> products) {
            this.products = products;
        }

        @Override
        public int type(StoreNavigationMainTypeVisitor visitor) {
            return visitor.getHotListLayoutType(this);
        }

        public static class Product {
            public String title;
            public int coverResId;

            public Product(String title, int coverResId) {
                this.title = title;
                this.coverResId = coverResId;
            }
        }
    }

    /**
     * BrandList, BenefitsList and NearByList follow the same pattern over StoreNavPromotionBean
     * item lists, each calling its own visitor method.
     */
    public static class BrandList implements StroeNavigationMainEntity {

        public List<StoreNavPromotionBean.Data.Brands> products;

        public BrandList(@NonNull List<StoreNavPromotionBean.Data.Brands> products) {
            this.products = products;
        }

        @Override
        public int type(StoreNavigationMainTypeVisitor visitor) {
            return visitor.getBrandLayoutType(this);
        }

        public static class Product {
            public String title;
            public int coverResId;

            public Product(String title, int coverResId) {
                this.title = title;
                this.coverResId = coverResId;
            }
        }
    }

    public static class BenefitsList implements StroeNavigationMainEntity {

        public List<StoreNavPromotionBean.Data.Benefits> products;

        public BenefitsList(@NonNull List<StoreNavPromotionBean.Data.Benefits> products) {
            this.products = products;
        }

        @Override
        public int type(StoreNavigationMainTypeVisitor visitor) {
            return visitor.getBenefitsLayoutType(this);
        }

        public static class Product {
            public String title;
            public int coverResId;

            public Product(String title, int coverResId) {
                this.title = title;
                this.coverResId = coverResId;
            }
        }
    }

    public static class NearByList implements StroeNavigationMainEntity {

        public List<StoreNavPromotionBean.Data.Nearbyshops> products;

        public NearByList(@NonNull List<StoreNavPromotionBean.Data.Nearbyshops> products) {
            this.products = products;
        }

        @Override
        public int type(StoreNavigationMainTypeVisitor visitor) {
            return visitor.getNearByLayoutType(this);
        }

        public static class Product {
            public String title;
            public int coverResId;

            public Product(String title, int coverResId) {
                this.title = title;
                this.coverResId = coverResId;
            }
        }
    }
}
