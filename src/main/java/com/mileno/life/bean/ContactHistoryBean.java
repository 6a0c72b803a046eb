/*
 * One page of contact history: a total plus a list of RecordsBean, all read-only. total and
 * records are separate fields, and nothing here keeps total equal to records.size().
 */
package com.mileno.life.bean;

import java.util.List;

public class ContactHistoryBean {

    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String id;
        private String type;
        private String businessid;
        /**
         * cartype is the only int in a record and reads as 0 when absent, while the string fields
         * read as null.
         */
        private int cartype;
        private String title;
        private String createtime;
        private String typevalue;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getBusinessid() {
            return businessid;
        }

        public int getCartype() {
            return cartype;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getTypevalue() {
            return typevalue;
        }
    }
}
