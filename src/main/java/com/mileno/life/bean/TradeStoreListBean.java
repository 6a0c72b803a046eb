/*
 * Holds a three-level result. At the top are a message, an integer code and one Page. The Page
 * holds paging and filter values plus a list of Rows, and each Rows can carry its own list of
 * Productlist entries. Every class is a mutable holder of private fields with one getter and one
 * setter each, with no checks, so values come back exactly as they were stored. Page, Rows and
 * Productlist are non-static inner classes, so each instance is bound to an instance of its
 * enclosing class. Callers reach the nested data through getPage, then getRows, then
 * getProductlist.
 */
package com.mileno.life.bean;

import java.util.List;

/**
 * Top-level container. The code and msg values are stored independently of page, so a caller must
 * check page for null separately from checking code.
 */
public class TradeStoreListBean {

    private String msg;
    /**
     * Primitive int, so an unset code reads as 0 rather than null and cannot be told apart from a
     * real zero.
     */
    private int code;
    /**
     * Stays null until setPage is called, because no default Page is created.
     */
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
     * Non-static inner class, so a Page can only be constructed through an existing bean, as in
     * bean.new Page(), and it keeps a hidden reference to that bean.
     */
    public class Page {
        /**
         * total, offset and limit are separate ints with no check between them. For example,
         * offset 20, limit 10 and total 25 are all stored as given, and nothing here ensures that
         * offset plus the size of rows stays within total.
         */
        private int total;
        private int offset;
        /**
         * keywords, feedid and categoryid are Strings here, while Rows and Productlist keep
         * categoryid as an int, so any conversion between the levels is up to the caller.
         */
        private String keywords;
        private String feedid;
        private int limit;
        /**
         * Stays null until setRows is called.
         */
        private List<Rows> rows;
        /**
         * type has no range enforced here and defaults to 0 when never set.
         */
        private int type;
        private String categoryid;

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getOffset() {
            return offset;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setFeedid(String feedid) {
            this.feedid = feedid;
        }

        public String getFeedid() {
            return feedid;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getLimit() {
            return limit;
        }

        /**
         * Keeps the reference passed in rather than a copy, so later changes to that list show
         * through getRows. Both an empty list and null are accepted and remain distinguishable.
         */
        public void setRows(List<Rows> rows) {
            this.rows = rows;
        }

        public List<Rows> getRows() {
            return rows;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setCategoryid(String categoryid) {
            this.categoryid = categoryid;
        }

        public String getCategoryid() {
            return categoryid;
        }

        /**
         * Inner class of Page, so creating one needs a Page instance, as in page.new Rows(). Most
         * of its fields are declared after the first two accessor pairs, which has no effect on
         * behaviour in Java.
         */
        public class Rows {
            /**
             * distance, latitude and longitude are kept as Strings, so any numeric use needs
             * parsing by the caller, and that parsing can fail on empty or malformed text.
             */
            private String distance;
            private String moduletype;

            public String getDistance() {
                return distance;
            }

            public String getModuletype() {
                return moduletype;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setModuletype(String moduletype) {
                this.moduletype = moduletype;
            }

            private String shopicon;
            private long followid;
            private String latitude;
            private String longitude;
            private int sex;
            private String createtime;
            private String lasttime;
            /**
             * grade is a double and reads 0.0 if it was never set.
             */
            private double grade;
            private String shopdesc;
            private String showaddr;
            private String userid;
            /**
             * credit and sex default to 0 when unset, and so do the long fields followid, id, sell
             * and marketplaceid. A zero can therefore mean either unset or a real value.
             */
            private int credit;
            /**
             * This int categoryid is separate from the String categoryid of the enclosing Page.
             * Inside Rows the plain name resolves to this field, and Page.this.categoryid reaches
             * the outer one.
             */
            private int categoryid;
            private String contactor;
            private String showimage;
            private String email;
            private long id;
            private long sell;
            private String shopaddress;
            private String shopname;
            private long marketplaceid;
            private String mobile;

            /**
             * Stays null until setProductlist is called. The stored list is the caller's own
             * reference, not a copy.
             */
            private List<Productlist> productlist;

            public void setShopicon(String shopicon) {
                this.shopicon = shopicon;
            }

            public String getShopicon() {
                return shopicon;
            }

            public void setFollowid(long followid) {
                this.followid = followid;
            }

            public long getFollowid() {
                return followid;
            }

            public void setCategoryid(int categoryid) {
                this.categoryid = categoryid;
            }

            public int getCategoryid() {
                return categoryid;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setContactor(String contactor) {
                this.contactor = contactor;
            }

            public String getContactor() {
                return contactor;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getSex() {
                return sex;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setLasttime(String lasttime) {
                this.lasttime = lasttime;
            }

            public String getLasttime() {
                return lasttime;
            }

            public void setGrade(double grade) {
                this.grade = grade;
            }

            public double getGrade() {
                return grade;
            }

            public void setShopdesc(String shopdesc) {
                this.shopdesc = shopdesc;
            }

            public String getShopdesc() {
                return shopdesc;
            }

            public void setShowaddr(String showaddr) {
                this.showaddr = showaddr;
            }

            public String getShowaddr() {
                return showaddr;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUserid() {
                return userid;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public int getCredit() {
                return credit;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMobile() {
                return mobile;
            }

            public void setShowimage(String showimage) {
                this.showimage = showimage;
            }

            public String getShowimage() {
                return showimage;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getEmail() {
                return email;
            }

            public void setId(long id) {
                this.id = id;
            }

            public long getId() {
                return id;
            }

            public void setSell(long sell) {
                this.sell = sell;
            }

            public long getSell() {
                return sell;
            }

            public void setShopaddress(String shopaddress) {
                this.shopaddress = shopaddress;
            }

            public String getShopaddress() {
                return shopaddress;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public String getShopname() {
                return shopname;
            }

            public void setMarketplaceid(long marketplaceid) {
                this.marketplaceid = marketplaceid;
            }

            public long getMarketplaceid() {
                return marketplaceid;
            }

            public void setProductlist(List<Productlist> productlist) {
                this.productlist = productlist;
            }

            public List<Productlist> getProductlist() {
                return productlist;
            }

            /**
             * Inner class of Rows, so each Productlist holds a reference to its Rows and, through
             * that, to the Page and the top-level bean.
             */
            public class Productlist {

                /**
                 * shopid is a plain long, and nothing here ties it to the id of the enclosing
                 * Rows.
                 */
                private long shopid;
                /**
                 * grade, sell, id and categoryid shadow the same-named fields of the enclosing
                 * Rows. Inside this class those names resolve to these fields, and Rows.this is
                 * needed to reach the outer ones.
                 */
                private double grade;
                private String createtime;
                private String producttitle;
                /**
                 * cost and price are doubles, so values such as 0.1 are stored with binary
                 * rounding, and sums of many prices can drift by small fractions.
                 */
                private double cost;
                private String recommend;
                private String desc;
                private long id;
                private String tempurl;
                private String flag;
                /**
                 * inventory and issell are ints with no range check, so negative values are stored
                 * as given.
                 */
                private int inventory;
                private int issell;
                private String productname;
                private String unit;
                private double price;
                private long sell;
                private int categoryid;

                /**
                 * Stays null until setProductimgs is called, and it shares the caller's list
                 * rather than copying it.
                 */
                private List<String> productimgs;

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

                public void setCost(double cost) {
                    this.cost = cost;
                }

                public double getCost() {
                    return cost;
                }

                public void setSell(long sell) {
                    this.sell = sell;
                }

                public long getSell() {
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

                public void setShopid(long shopid) {
                    this.shopid = shopid;
                }

                public long getShopid() {
                    return shopid;
                }

                public void setTempurl(String tempurl) {
                    this.tempurl = tempurl;
                }

                public String getTempurl() {
                    return tempurl;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public long getId() {
                    return id;
                }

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
}
