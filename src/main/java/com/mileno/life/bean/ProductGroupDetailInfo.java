/*
 * Holds the detail of one group-purchase product, plus a list of team entries that are each a
 * nested PeopleteamBean carrying an end time and an avatar string. The class only stores values.
 * Its prices use different types: original is a String and groupprice is a double, so comparing
 * them requires parsing original first. Both lists are stored and returned by reference, so a
 * caller that changes a list obtained from a getter also changes this object's contents. Unset int
 * fields read as 0 and unset objects as null.
 */
package com.mileno.life.bean;

import java.util.List;

public class ProductGroupDetailInfo {

    private int grouptype;
    private String original;
    private int post;
    /**
     * A double cannot hold most decimal prices exactly, so arithmetic on such values can drift;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double groupprice;
    private String timenow;
    private String productname;
    private String title;
    private String groupendtime;
    /**
     * Kept as an int, unlike people, which is a String; nothing here ties the two together.
     */
    private int peoplepoor;
    private String people;
    private String url;
    private List<String> productimgs;
    private List<PeopleteamBean> peopleteam;
    public int getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(int grouptype) {
        this.grouptype = grouptype;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public double getGroupprice() {
        return groupprice;
    }

    public void setGroupprice(double groupprice) {
        this.groupprice = groupprice;
    }

    public String getTimenow() {
        return timenow;
    }

    public void setTimenow(String timenow) {
        this.timenow = timenow;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupendtime() {
        return groupendtime;
    }

    public void setGroupendtime(String groupendtime) {
        this.groupendtime = groupendtime;
    }

    public int getPeoplepoor() {
        return peoplepoor;
    }

    public void setPeoplepoor(int peoplepoor) {
        this.peoplepoor = peoplepoor;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public void setProductimgs(List<String> productimgs) {
        this.productimgs = productimgs;
    }

    public List<String> getProductimgs() {
        return productimgs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PeopleteamBean> getPeopleteam() {
        return peopleteam;
    }

    public void setPeopleteam(List<PeopleteamBean> peopleteam) {
        this.peopleteam = peopleteam;
    }

    /**
     * Static, so an entry can be created without an enclosing ProductGroupDetailInfo instance.
     */
    public static class PeopleteamBean {

        private String endtime;
        private String avatar;

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
