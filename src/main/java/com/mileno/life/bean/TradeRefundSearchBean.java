/*
 * Single refund detail response: only a Data part, with no code or msg at the top level, holding
 * refund, shop and contact fields plus a Refunddetaillist of product lines. Every field is reached
 * through a getter with no setter. Id types are mixed: orderid and shopid are longs, while id,
 * saleorderdetailsid and tknum are Strings.
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeRefundSearchBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String saleorderdetailsid;
        private String shopaddress;
        private String shopmsg;
        private String id;
        private long orderid;
        private long shopid;
        private String shopname;
        private int status;
        /**
         * shoptel and servicetel are plain strings with no format check here.
         */
        private String shoptel;
        private String servicetel;
        private String statusname;
        /**
         * validtime and createtime stay raw strings; no date parsing happens in this class.
         */
        private String validtime;
        /**
         * goodsstatus is an int here; an unset value reads as 0, which cannot be told apart from a
         * real 0.
         */
        private int goodsstatus;
        private List<Refunddetaillist> refunddetaillist;
        private String remarks;
        /**
         * total is a double, and each Refunddetaillist line has its own total; this class does not
         * sum the lines into it.
         */
        private double total;
        private String createtime;
        private String tknum;

        public String getSaleorderdetailsid() {
            return saleorderdetailsid;
        }

        public String getShopaddress() {
            return shopaddress;
        }

        public String getShopmsg() {
            return shopmsg;
        }

        public String getId() {
            return id;
        }

        public long getOrderid() {
            return orderid;
        }

        public long getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public int getStatus() {
            return status;
        }

        public String getShoptel() {
            return shoptel;
        }

        public String getServicetel() {
            return servicetel;
        }

        public String getStatusname() {
            return statusname;
        }

        public String getValidtime() {
            return validtime;
        }

        public int getGoodsstatus() {
            return goodsstatus;
        }

        public List<Refunddetaillist> getRefunddetaillist() {
            return refunddetaillist;
        }

        public String getRemarks() {
            return remarks;
        }

        public double getTotal() {
            return total;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getTknum() {
            return tknum;
        }

        public static class Refunddetaillist {

            /**
             * productid is a long and count an int; price and total per line are both stored, not
             * computed.
             */
            private long productid;
            private int count;
            private double price;
            private String productimg;
            private String productname;
            private String sku;
            private double total;

            public long getProductid() {
                return productid;
            }

            public int getCount() {
                return count;
            }

            public double getPrice() {
                return price;
            }

            public String getProductimg() {
                return productimg;
            }

            public String getProductname() {
                return productname;
            }

            public String getSku() {
                return sku;
            }

            public double getTotal() {
                return total;
            }
        }
    }
}
