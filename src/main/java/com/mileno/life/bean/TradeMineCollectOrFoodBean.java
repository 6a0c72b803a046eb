/*
 * Holds one paged product-list response: a code and msg status pair and a Page whose rows each
 * describe a product. Each row carries price, stock, sales, images and the ids named browseid and
 * collectionid. The class only stores and returns what its setters receive, and no value is
 * checked or derived. Page and Rows are non-static inner classes, so building them needs an
 * enclosing bean and an enclosing Page respectively, as in bean.new Page() and page.new Rows().
 * Unset ints read 0, and unset strings and lists read null.
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeMineCollectOrFoodBean {


    /**
     * code and msg are set independently; an unset response reads as code 0 with a null msg.
     */
    private int code;
    private String msg;
    private Page page;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    /**
     * Inner class tied to its enclosing bean instance; it holds the paging counters and the row
     * list.
     */
    public class Page {

        /**
         * total, pages, limit and offset are stored as given, with no check that pages matches
         * total divided by limit.
         */
        private int total;
        private int pages;
        private int limit;
        private int offset;
        /**
         * Null until setRows; setRows keeps the caller's list object rather than copying it.
         */
        private List<Rows> rows;

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public int getPages() {
            return pages;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getLimit() {
            return limit;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getOffset() {
            return offset;
        }

        public void setRows(List<Rows> rows) {
            this.rows = rows;
        }

        public List<Rows> getRows() {
            return rows;
        }


        /**
         * One product entry. As an inner class of Page it can only be created through an existing
         * Page instance.
         */
        public class Rows {

            /**
             * browseid, id and collectionid are longs, but setBrowseid and setCollectionid accept
             * an int, so values set through them stay within the int range, at most 2147483647.
             * Only setId takes a full long.
             */
            private long browseid;
            private String browsetime;
            private long id;
            private String productname;
            private String unit;
            /**
             * recommend is a string while recommendnum is an int; the two are set independently
             * and never compared here.
             */
            private String recommend;
            /**
             * issell and inventory are plain ints with no range check; an unset field reads 0.
             */
            private int issell;
            private int inventory;
            private double grade;
            private int sell;
            private int shopid;
            /**
             * cost is an int while price is a double, so the two use different numeric types and
             * neither is computed from the other here.
             */
            private int cost;
            private String flag;
            private String createtime;
            private int categoryid;
            private String producttitle;
            private double price;
            private int recommendnum;
            private String tempurl;
            private long collectionid;
            /**
             * List of image strings stored by reference as received. It is null until
             * setProductimgs is called, so check it before taking the first image.
             */
            private List<String> productimgs;
            private String desc;

            public long getBrowseid() {
                return browseid;
            }

            public String getBrowsetime() {
                return browsetime;
            }

            /**
             * The int argument is widened to long on assignment, so a caller holding a long must
             * cast it. That drops the high bits: 4294967297L cast to int gives 1, and 1 is what
             * getBrowseid then returns.
             */
            public void setBrowseid(int browseid) {
                this.browseid = browseid;
            }

            public void setBrowsetime(String browsetime) {
                this.browsetime = browsetime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getFlag() {
                return flag;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            public int getCost() {
                return cost;
            }

            public void setSell(int sell) {
                this.sell = sell;
            }

            public int getSell() {
                return sell;
            }

            public void setRecommend(String recommend) {
                this.recommend = recommend;
            }

            public String getRecommend() {
                return recommend;
            }

            public void setIssell(int issell) {
                this.issell = issell;
            }

            public int getIssell() {
                return issell;
            }

            public void setInventory(int inventory) {
                this.inventory = inventory;
            }

            public int getInventory() {
                return inventory;
            }

            public void setRecommendnum(int recommendnum) {
                this.recommendnum = recommendnum;
            }

            public int getRecommendnum() {
                return recommendnum;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getUnit() {
                return unit;
            }

            public void setProducttitle(String producttitle) {
                this.producttitle = producttitle;
            }

            public String getProducttitle() {
                return producttitle;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getPrice() {
                return price;
            }

            public void setGrade(double grade) {
                this.grade = grade;
            }

            public double getGrade() {
                return grade;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }

            public String getProductname() {
                return productname;
            }

            public void setShopid(int shopid) {
                this.shopid = shopid;
            }

            public int getShopid() {
                return shopid;
            }

            public void setTempurl(String tempurl) {
                this.tempurl = tempurl;
            }

            public String getTempurl() {
                return tempurl;
            }

            /**
             * Unlike the browseid and collectionid setters, this one takes a long, so the full
             * range of id survives a set and get.
             */
            public void setId(long id) {
                this.id = id;
            }

            public long getId() {
                return id;
            }

            /**
             * Like setBrowseid, this widens an int to the long field, so a long collection id cast
             * down to int comes back changed once it exceeds the int range.
             */
            public void setCollectionid(int collectionid) {
                this.collectionid = collectionid;
            }

            public long getCollectionid() {
                return collectionid;
            }

            /**
             * categoryid is an int here and in the store beans, read back unchanged by
             * getCategoryid.
             */
            public void setCategoryid(int categoryid) {
                this.categoryid = categoryid;
            }

            public int getCategoryid() {
                return categoryid;
            }

            public void setProductimgs(List<String> productimgs) {
                this.productimgs = productimgs;
            }

            public List<String> getProductimgs() {
                return productimgs;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
