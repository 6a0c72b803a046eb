/*
 * Payment-submit response with an outer code and an inner Data holding its own status int, a
 * message and resultObject as one string; the two status values are separate, read-only fields.
 */
package com.mileno.life.bean;

public class TradeOrderSubmitAliPayBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String message;
        private int status;
        private String resultObject;

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public String getResultObject() {
            return resultObject;
        }
    }
}
