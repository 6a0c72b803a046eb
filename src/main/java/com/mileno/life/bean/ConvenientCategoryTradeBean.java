/*
 * Two-level trade category: a key and a value with a list of Secondlist entries, each an id and
 * value string. All fields are read-only, and secondlist is null when absent.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientCategoryTradeBean {

    private String key;
    private String value;
    private List<Secondlist> secondlist;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public List<Secondlist> getSecondlist() {
        return secondlist;
    }

    public static class Secondlist {

        private String id;
        private String value;

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
