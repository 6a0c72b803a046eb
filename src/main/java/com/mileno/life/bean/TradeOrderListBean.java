/*
 * Paged order-list response: code and msg sit beside a Page, whose rows are orders, and each order
 * row carries its own list of Saleorderdetaillist line items. Every field is read through a getter
 * with no setter, so the structure is filled from outside and read top-down as page, row, item.
 * Getters hand back the stored lists themselves, not copies, so editing a returned list edits the
 * bean.
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeOrderListBean {

    private Page page;
    private int code;
    private String msg;

    public Page getPage() {
        return page;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class Page {

        /**
         * total and offset are plain ints, so a missing value reads as 0 rather than null.
         */
        private int total;
        private int offset;
        private List<Rows> rows;

        public int getTotal() {
            return total;
        }

        public int getOffset() {
            return offset;
        }

        public List<Rows> getRows() {
            return rows;
        }

        public static class Rows {

            /**
             * orderid and id are separate long fields; nothing in this class ties one to the
             * other.
             */
            private long orderid;
            private String moduletype;
            private int orderstatus;
            /**
             * total is a double while freight below is a String, so combining the two needs
             * freight parsed first.
             */
            private double total;
            private int grouptype;
            private long id;
            private String waybillid;
            private String shopname;
            private String freight;
            private List<Saleorderdetaillist> saleorderdetaillist;
            private String orderstatusvalue;
            private String shopicon;

            public long getOrderid() {
                return orderid;
            }

            public String getModuletype() {
                return moduletype;
            }

            public int getOrderstatus() {
                return orderstatus;
            }

            public double getTotal() {
                return total;
            }

            public int getGrouptype() {
                return grouptype;
            }

            public long getId() {
                return id;
            }

            public String getWaybillid() {
                return waybillid;
            }

            public String getShopname() {
                return shopname;
            }

            public String getFreight() {
                return freight;
            }

            public List<Saleorderdetaillist> getSaleorderdetaillist() {
                return saleorderdetaillist;
            }

            public String getOrderstatusvalue() {
                return orderstatusvalue;
            }

            public String getShopicon() {
                return shopicon;
            }

            public static class Saleorderdetaillist {

                private int count;
                private String productimg;
                private String productname;
                private String sku;
                /**
                 * price is a double and count an int per item; nothing here multiplies them, so
                 * any line total is left to the caller.
                 */
                private double price;

                public int getCount() {
                    return count;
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

                public double getPrice() {
                    return price;
                }
            }
        }
    }
}
