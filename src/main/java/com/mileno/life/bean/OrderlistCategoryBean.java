/*
 * Pairs a category key with its display name, both set once by the constructor and exposed with
 * getters only, so an instance keeps the values it was built with.
 */
package com.mileno.life.bean;

public class OrderlistCategoryBean {

    private String category;
    private String categoryName;

    public OrderlistCategoryBean(String category, String categoryName) {
        this.category = category;
        this.categoryName = categoryName;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
