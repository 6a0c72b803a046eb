package com.mileno.life.bean;

public class OrderlistCategoryBean {

    private String category;
    private String categoryName;

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
