/*
 * Read-only record of a collected item: private fields with getters only, so values can only
 * arrive by reflection, as from a JSON mapper, and stay null (or 0 for collectiontype) when
 * absent. images is one string rather than a list, and price and createtime stay unparsed text.
 */
package com.mileno.life.bean;

public class BfCollectInfo {

    private String collectionid;
    private int collectiontype;
    private String id;
    private String title;
    private String address;
    private String createtime;
    private String housetype;
    private String price;
    private String images;

    public String getCollectionid() {
        return collectionid;
    }

    public int getCollectiontype() {
        return collectiontype;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getHousetype() {
        return housetype;
    }

    public String getPrice() {
        return price;
    }

    public String getImages() {
        return images;
    }
}
