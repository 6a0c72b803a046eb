/*
 * Holds a list of category entries, each with an int id, a name and a code string; Data overrides
 * toString to return the name.
 */
package com.mileno.life.bean;

import java.util.List;

public class CovenientSecondCategoryBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private int id;
        private String categoryname;
        private String code;

        public int getId() {
            return id;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public String getCode() {
            return code;
        }

        /** Option pickers show the entry's text. */
        @Override
        public String toString() {
            // Returns null when categoryname is unset, rather than the default Object text.
            return categoryname;
        }
    }
}
