/*
 * A list of DataBean groups, each with a seller id and name and a list of ListBean entries.
 * ListBean exposes only setters for its isFirst and isLast int fields, which default to 0 until
 * set.
 */
package com.mileno.life.bean;

import java.util.List;

public class ShopCarBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String sellerid;
        private String sellerName;
        private List<ListBean> list;

        public String getSellerid() {
            return sellerid;
        }

        public String getSellerName() {
            return sellerName;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int isFirst;
            private int isLast;

            public void setIsFirst(int isFirst) {
                this.isFirst = isFirst;
            }

            public void setIsLast(int isLast) {
                this.isLast = isLast;
            }
        }
    }
}
