/*
 * Pairs a display name for an order state with its integer code. Both are set in the constructor
 * and remain changeable through setters, and nothing checks that the name and the code match.
 */
package com.mileno.life.bean;

public class CommonOrderTabBean {
    private String orderDes;    //订单状态名称
    private int orderState;   //订单状态

    public CommonOrderTabBean(String orderDes, int orderState) {
        this.orderDes = orderDes;
        this.orderState = orderState;
    }

    public void setOrderDes(String orderDes) {
        this.orderDes = orderDes;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderDes() {
        return orderDes;
    }

    public int getOrderState() {
        return orderState;
    }
}
