package com.mileno.life.bean;

/**
 * A repair type or time slot for the picker, which shows the name.
 */
public class MaintainTypeBean {

    private int num;
    private String name;

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
