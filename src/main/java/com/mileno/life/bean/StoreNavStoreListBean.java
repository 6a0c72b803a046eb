/*
 * Holds one response for the store-navigation shop list: code and msg as status, and a Page with
 * paging counters plus a list of Rows, one per shop. Each Rows carries address, coordinates,
 * contact, rating, sales and display fields. Data flows in only through the setters and back out
 * through the getters, with no checks or conversions. The layout matches StoreNavCustomBean except
 * that Rows here has no lasttime field. Page and Rows are non-static inner classes, so each Page
 * is bound to a StoreNavStoreListBean instance and each Rows to a Page instance.
 */
package com.mileno.life.bean;

import java.util.List;

/**
 * 导览页商家列表
 */

public class StoreNavStoreListBean {

    /**
     * msg defaults to null and code to 0, so a response whose fields were never set reads as code
     * 0 with no message.
     */
    private String msg;
    private int code;
    /**
     * Null until setPage runs. Until then getPage returns null, and a chained call such as
     * getPage().getRows() throws a NullPointerException.
     */
    private Page page;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public Page getPage() {
        return page;
    }

    /**
     * Non-static inner class: creating one needs an outer instance, as in listBean.new Page(), and
     * the Page keeps a reference to that outer object.
     */
    public class Page {

        /**
         * total, pages, offset and limit are each set on their own with no cross-check, so nothing
         * keeps pages consistent with total and limit.
         */
        private int total;
        private int pages;
        private int offset;
        /**
         * feedid is a string that sits beside the counters; no method here reads or uses it.
         */
        private String feedid;
        private int limit;
        /**
         * The row list stays null until setRows. setRows keeps the passed list object itself, so
         * edits to it after the call appear through getRows.
         */
        private List<Rows> rows;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setFeedid(String feedid) {
            this.feedid = feedid;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setRows(List<Rows> rows) {
            this.rows = rows;
        }

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public int getOffset() {
            return offset;
        }

        public String getFeedid() {
            return feedid;
        }

        public int getLimit() {
            return limit;
        }

        public List<Rows> getRows() {
            return rows;
        }

        /**
         * One shop entry, bound to the Page that created it; build it as page.new Rows().
         */
        public class Rows {

            private String province;
            private int sex;
            private int id;
            private String shopicon;
            private int credit;
            private int categoryid;
            private String email;
            /**
             * longitude and latitude are doubles and read 0.0 if never set, whereas
             * account_latitude and account_longitude further down are strings.
             */
            private double longitude;
            private String createtime;
            private double latitude;
            /**
             * Address, mobile and contactor are raw strings with no format checks, and null when
             * absent.
             */
            private String shopaddress;
            private String mobile;
            private int sell;
            private int marketplaceid;
            private String city;
            private String showimage;
            /**
             * No lasttime field sits among these text fields, unlike the Rows of
             * StoreNavCustomBean, so code moving from one bean to the other cannot read that value
             * here.
             */
            private String shopdesc;
            private String shopname;
            /**
             * grade is a double, while sell, credit and categoryid are ints defaulting to 0.
             */
            private double grade;
            private String contactor;
            private String showaddr;
            private String county;
            private String account_latitude;
            private String consume;
            private String account_longitude;
            /**
             * distance is kept as text, so sorting or comparing shops by distance needs the caller
             * to parse it first.
             */
            private String distance;

            /**
             * flag is an opaque string that this class never inspects.
             */
            private String flag;

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getFlag() {
                return flag;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getDistance() {
                return distance;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setShopicon(String shopicon) {
                this.shopicon = shopicon;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public void setCategoryid(int categoryid) {
                this.categoryid = categoryid;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setShopaddress(String shopaddress) {
                this.shopaddress = shopaddress;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setSell(int sell) {
                this.sell = sell;
            }

            public void setMarketplaceid(int marketplaceid) {
                this.marketplaceid = marketplaceid;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setShowimage(String showimage) {
                this.showimage = showimage;
            }

            public void setShopdesc(String shopdesc) {
                this.shopdesc = shopdesc;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public void setGrade(double grade) {
                this.grade = grade;
            }

            public void setContactor(String contactor) {
                this.contactor = contactor;
            }

            public void setShowaddr(String showaddr) {
                this.showaddr = showaddr;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public void setAccount_latitude(String account_latitude) {
                this.account_latitude = account_latitude;
            }

            public void setConsume(String consume) {
                this.consume = consume;
            }

            public void setAccount_longitude(String account_longitude) {
                this.account_longitude = account_longitude;
            }

            public String getProvince() {
                return province;
            }

            public int getSex() {
                return sex;
            }

            public int getId() {
                return id;
            }

            public String getShopicon() {
                return shopicon;
            }

            public int getCredit() {
                return credit;
            }

            public int getCategoryid() {
                return categoryid;
            }

            public String getEmail() {
                return email;
            }

            public double getLongitude() {
                return longitude;
            }

            public String getCreatetime() {
                return createtime;
            }

            public double getLatitude() {
                return latitude;
            }

            public String getShopaddress() {
                return shopaddress;
            }

            public String getMobile() {
                return mobile;
            }

            public int getSell() {
                return sell;
            }

            public int getMarketplaceid() {
                return marketplaceid;
            }

            public String getCity() {
                return city;
            }

            public String getShowimage() {
                return showimage;
            }

            public String getShopdesc() {
                return shopdesc;
            }

            public String getShopname() {
                return shopname;
            }

            public double getGrade() {
                return grade;
            }

            public String getContactor() {
                return contactor;
            }

            public String getShowaddr() {
                return showaddr;
            }

            public String getCounty() {
                return county;
            }

            public String getAccount_latitude() {
                return account_latitude;
            }

            public String getConsume() {
                return consume;
            }

            public String getAccount_longitude() {
                return account_longitude;
            }
        }
    }
}
