/*
 * A getter-only name and code string pair, null until filled reflectively.
 */
package com.mileno.life.bean;

public class Dic {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
