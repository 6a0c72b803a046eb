/*
 * Carries only a code and msg at the top level; the nested Data type has no fields of its own and
 * just groups the Orderdetaillist item type.
 */
package com.mileno.life.bean;

public class TradeOrderListStateBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class Data {

        public static class Orderdetaillist {

            private String productimg;
            private String productname;
            /**
             * count is a String here, unlike the int count in the order list's item type, so it
             * must be parsed before arithmetic.
             */
            private String count;
            private String sku;
            private double price;

            public String getProductimg() {
                return productimg;
            }

            public String getProductname() {
                return productname;
            }

            public String getCount() {
                return count;
            }

            public String getSku() {
                return sku;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
