/*
 * One page of browse history: a total plus RecordsBean entries, all read-only and set only through
 * reflection.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientBrowseHistoryBean {

    private List<RecordsBean> records;
    private int total;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public static class RecordsBean {

        private String id;
        /**
         * typeid and businessid are ints, so a missing value reads as 0; in ContactHistoryBean, by
         * contrast, businessid is a string.
         */
        private int typeid;
        private int businessid;
        private String title;
        private String typevalue;
        private String createtime;

        public String getId() {
            return id;
        }

        public int getTypeid() {
            return typeid;
        }

        public int getBusinessid() {
            return businessid;
        }

        public String getTitle() {
            return title;
        }

        public String getTypevalue() {
            return typevalue;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
