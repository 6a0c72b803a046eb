/*
 * Category record whose id and icon are read-only, while categoryname also has a setter so a
 * caller can relabel an entry after loading.
 */
package com.mileno.life.bean;

public class CategoryBean {

    private int id;
    private String categoryname;
    private String categoryicon;

    public int getId() {
        return id;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getCategoryicon() {
        return categoryicon;
    }
}
