/*
 * Holds a single orderids string, read through its getter; nothing here assigns it.
 */
package com.mileno.life.bean;

public class TradeOrderCreateBean {

    private String orderids;

    public String getOrderids() {
        return orderids;
    }
}
