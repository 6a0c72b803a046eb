/*
 * Holds one entry with its own id, category, type fields and image path, plus a nested Productinfo
 * record that carries the product's fields. Both levels are plain data with getters and setters
 * and no checks, so values read back exactly as they were set; unset numbers read as 0, and unset
 * objects and Strings read as null. The outer id is a long while Productinfo's id is an int, so
 * they are separate values that are never copied into each other here.
 */
package com.mileno.life.bean;

public class MainProductBean {

    private String createtime;
    /**
     * fktype and fkval are stored side by side, one as an int and one as a String; this class
     * never combines them or checks one against the other.
     */
    private int fktype;
    private long id;
    private int category;
    /**
     * Null until setProductinfo is called, so a chained read such as getProductinfo().getPrice()
     * throws NullPointerException on an entry that has none.
     */
    private Productinfo productinfo;
    private String typename;
    private String fkval;
    private String imageurl;//图片路径

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setFkval(String fkval) {
        this.fkval = fkval;
    }

    public String getFkval() {
        return fkval;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setFktype(int fktype) {
        this.fktype = fktype;
    }

    public int getFktype() {
        return fktype;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public void setProductinfo(Productinfo productinfo) {
        this.productinfo = productinfo;
    }

    public Productinfo getProductinfo() {
        return productinfo;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTypename() {
        return typename;
    }

    /**
     * Productinfo is an inner class, not static, so each instance belongs to a MainProductBean,
     * and outside code creates it with outer.new Productinfo().
     */
    public class Productinfo {
        private int categoryid;
        private String createtime;
        /**
         * discount and original are Strings while price is a double and cost is an int; nothing
         * here converts between them or derives one from another.
         */
        private String discount;
        private int id;
        private String flag;
        /**
         * productimgs is a single String rather than a list, and this class does no splitting of
         * it.
         */
        private String productimgs;
        private String original;
        /**
         * A double cannot hold most decimal fractions exactly, so a price such as 0.1 is stored as
         * the nearest binary value, and a sum of several prices can show tiny rounding errors
         * unless it is formatted.
         */
        private double price;
        private String productname;
        /**
         * sell, inventory, recommendnum, issell and grade are plain ints with no range check, so a
         * negative value passed to a setter is stored as it is.
         */
        private int sell;
        private String tempurl;
        private int inventory;
        private int shopid;
        private int recommendnum;
        private String specification;
        private String recommend;
        private int issell;
        private String post;
        private String desc;
        private String unit;
        private int grade;
        private int cost;
        private int producttype;
        /**
         * producttitle and productname are two separate Strings; setting one leaves the other
         * unchanged.
         */
        private String producttitle;

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
        }

        public int getCategoryid() {
            return categoryid;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public int getCost() {
            return cost;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount() {
            return discount;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFlag() {
            return flag;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getGrade() {
            return grade;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public int getInventory() {
            return inventory;
        }

        public void setIssell(int issell) {
            this.issell = issell;
        }

        public int getIssell() {
            return issell;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getOriginal() {
            return original;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getPost() {
            return post;
        }

        /**
         * Stores the value unrounded, so any two-decimal formatting has to happen where the price
         * is shown.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        public double getPrice() {
            return price;
        }

        public void setProductimgs(String productimgs) {
            this.productimgs = productimgs;
        }

        public String getProductimgs() {
            return productimgs;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getProductname() {
            return productname;
        }

        public void setProducttitle(String producttitle) {
            this.producttitle = producttitle;
        }

        public String getProducttitle() {
            return producttitle;
        }

        public void setProducttype(int producttype) {
            this.producttype = producttype;
        }

        public int getProducttype() {
            return producttype;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommendnum(int recommendnum) {
            this.recommendnum = recommendnum;
        }

        public int getRecommendnum() {
            return recommendnum;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public int getSell() {
            return sell;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public int getShopid() {
            return shopid;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getSpecification() {
            return specification;
        }

        public void setTempurl(String tempurl) {
            this.tempurl = tempurl;
        }

        public String getTempurl() {
            return tempurl;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnit() {
            return unit;
        }

    }

}
