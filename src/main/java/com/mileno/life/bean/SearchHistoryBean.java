/*
 * Wraps one search text string, read through its getter only.
 */
package com.mileno.life.bean;

public class SearchHistoryBean {

    private String content;

    public String getContent() {
        return content;
    }
}
