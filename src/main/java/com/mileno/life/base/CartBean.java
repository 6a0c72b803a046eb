/*
 * Read-only cart model: a list of CartShop entries, each with date and flag strings, and a CartSku
 * type nested in CartShop that holds stock, image and code. Fields are private with getters only,
 * so they can only be set by reflection and read as null or 0 when absent.
 */
package com.mileno.life.base;

import java.util.List;

public class CartBean {

    private List<CartBean.CartShop> shops;

    public List<CartBean.CartShop> getShops() {
        return shops;
    }

    public static class CartShop {

        private String date;
        private String flag;

        public String getDate() {
            return date;
        }

        public String getFlag() {
            return flag;
        }

        public static class CartSku {

            private int stock;
            private String image;
            private String code;

            public int getStock() {
                return stock;
            }

            public String getImage() {
                return image;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
