/*
 * Read-only response holder: a code and msg beside a Data part with a numeric grade and a list of
 * Evaluteflags, each pairing a title with a count; no setter or constructor here assigns any
 * field.
 */
package com.mileno.life.bean;

import java.util.List;

public class StoreNavStoreValuateFlagBean {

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

        private double grade;
        private List<Evaluteflags> evaluteflags;

        public double getGrade() {
            return grade;
        }

        public List<Evaluteflags> getEvaluteflags() {
            return evaluteflags;
        }

        public static class Evaluteflags {

            private String title;
            /**
             * count is kept as a String, not a number, so callers must parse it before any
             * arithmetic.
             */
            private String count;

            public String getTitle() {
                return title;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
