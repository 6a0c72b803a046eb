/*
 * Paged shop list response: a code and a Page whose rows each describe one shop by id, image,
 * title, hours, phone and address, all as strings read through getters.
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeShopListBean {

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
         * limit and offset are Strings but total is an int, the same page layout as the product
         * list bean.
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

            /**
             * id is a String here, unlike the long ids in the order and product rows.
             */
            private String id;
            private String imageurl;
            private String title;
            private String hours;
            private String phone;
            private String address;

            public String getId() {
                return id;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getTitle() {
                return title;
            }

            public String getHours() {
                return hours;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
