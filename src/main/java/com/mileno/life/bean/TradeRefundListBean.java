/*
 * Refund list response: code and msg plus a list of Data entries, each one refund with order, shop
 * and status fields and its own list of ResultRefundDetaillList product lines. There is no Page
 * wrapper, so the list comes whole with no total or offset. Fields are reached only through
 * getters, which return stored lists directly.
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeRefundListBean {

    private List<Data> data;
    private int code;
    private String msg;

    public List<Data> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class Data {

        private long id;
        private String moduletype;
        /**
         * saleorderdetailsid and orderid are longs here, whereas the refund search bean keeps
         * saleorderdetailsid and tknum as Strings.
         */
        private long saleorderdetailsid;
        private List<ResultRefundDetaillList> resultRefundDetaillList;
        private long orderid;
        private String shopname;
        private String freight;
        private double total;
        /**
         * goodsstatus is a String in this class but an int in the refund search bean; code moving
         * values between them must convert.
         */
        private String goodsstatus;
        private long tknum;
        /**
         * status is stored as a number and statusname as text, separately; nothing here keeps them
         * consistent.
         */
        private int status;
        private String statusname;
        private String shopicon;

        public long getId() {
            return id;
        }

        public String getModuletype() {
            return moduletype;
        }

        public long getSaleorderdetailsid() {
            return saleorderdetailsid;
        }

        public List<ResultRefundDetaillList> getResultRefundDetaillList() {
            return resultRefundDetaillList;
        }

        public long getOrderid() {
            return orderid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getFreight() {
            return freight;
        }

        public double getTotal() {
            return total;
        }

        public String getGoodsstatus() {
            return goodsstatus;
        }

        public long getTknum() {
            return tknum;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusname() {
            return statusname;
        }

        public String getShopicon() {
            return shopicon;
        }

        public static class ResultRefundDetaillList {

            private long productid;
            private String sku;
            private int count;
            private double price;
            /**
             * Each line stores both price and total as doubles; the class does not derive total
             * from price and count.
             */
            private double total;
            private String productimg;
            private String productname;

            public long getProductid() {
                return productid;
            }

            public String getSku() {
                return sku;
            }

            public int getCount() {
                return count;
            }

            public double getPrice() {
                return price;
            }

            public double getTotal() {
                return total;
            }

            public String getProductimg() {
                return productimg;
            }

            public String getProductname() {
                return productname;
            }
        }
    }
}
