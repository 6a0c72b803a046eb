/*
 * Paged product list response: a code and a Page whose rows each describe one product with its
 * image list, name, price and shop details. Unlike most other list beans here it has no msg field.
 * Every field is read-only through a getter.
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeProductListBean {

    private int code;
    private Page page;

    public int getCode() {
        return code;
    }

    public Page getPage() {
        return page;
    }

    public static class Page {

        /**
         * limit and offset are Strings but total is an int, so paging math must parse the first
         * two.
         */
        private String limit;
        private String offset;
        private int total;
        private List<Rows> rows;

        public String getLimit() {
            return limit;
        }

        public String getOffset() {
            return offset;
        }

        public int getTotal() {
            return total;
        }

        public List<Rows> getRows() {
            return rows;
        }

        public static class Rows {

            private long id;
            /**
             * Callers picking a first image must handle a null or empty productimgs list.
             */
            private List<String> productimgs;
            private String productname;
            private String recommend;
            private double price;
            /**
             * sell is a String while price is a double.
             */
            private String sell;
            private String shopname;
            private String showaddr;
            private String flag;

            public long getId() {
                return id;
            }

            public List<String> getProductimgs() {
                return productimgs;
            }

            public String getProductname() {
                return productname;
            }

            public String getRecommend() {
                return recommend;
            }

            public double getPrice() {
                return price;
            }

            public String getSell() {
                return sell;
            }

            public String getShopname() {
                return shopname;
            }

            public String getShowaddr() {
                return showaddr;
            }

            public String getFlag() {
                return flag;
            }
        }
    }
}
