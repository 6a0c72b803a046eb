package com.mileno.life.bean;

public class MaintainTypeBean {

    private String pickerViewText;
    private int num;
    private String name;

    public String getPickerViewText() {
        return pickerViewText;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }
}
