/*
 * City name with its sortLetters key; both are read-only strings.
 */
package com.mileno.life.bean;

public class CityBean {

    private String sortLetters;
    private String name;

    public String getSortLetters() {
        return sortLetters;
    }

    public String getName() {
        return name;
    }
}
