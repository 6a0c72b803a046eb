/*
 * Logistics response: code and msg plus a Data part with delivery and courier strings and a list
 * of time and status entries, all read through getters only.
 */
package com.mileno.life.bean;

public class TradeOrderLogisticsBean {

    private Data data;
    private int code;
    private String msg;

    public Data getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class Data {

        private String deliverystatus;
        private String expName;
        private String number;
        private String expPhone;
        private String type;
        /**
         * The nested class is named List, which hides java.util.List inside Data, so the
         * collection type must be written fully qualified here and in the getter.
         */
        private java.util.List<List> list;

        public String getDeliverystatus() {
            return deliverystatus;
        }

        public String getExpName() {
            return expName;
        }

        public String getNumber() {
            return number;
        }

        public String getExpPhone() {
            return expPhone;
        }

        public String getType() {
            return type;
        }

        public java.util.List<List> getList() {
            return list;
        }

        public static class List {

            private String time;
            private String status;

            public String getTime() {
                return time;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
