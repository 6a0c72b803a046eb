/*
 * Carries one message, code and payload record whose payload groups product, shop, pricing,
 * timing, group-listing and review values as plain mutable state. No method validates, converts or
 * computes anything: each getter returns its field as stored and each setter overwrites it, so
 * values come out exactly as whatever filled them put them in. Data owns lists of Promotions,
 * Stores, Evaluteflags and Evalutes, plus one Grouplist whose Records list sits one level deeper.
 * No call order is needed, but unset fields keep Java defaults: null for strings, lists and nested
 * objects, 0 or false for primitives.
 */
package com.mileno.life.bean;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Outer envelope around one Data payload. It holds no logic, so a caller must inspect getCode and
 * getData itself before reading the payload.
 */
public class TradeProductInfoBean {

    private String msg;
    /**
     * An int, so a record whose code was never set reads as 0 rather than as an absent value;
     * callers cannot tell an explicit 0 from a missing one.
     */
    private int code;
    /**
     * Stays null until setData is called, so a chain such as getData().getPrice() throws
     * NullPointerException on a record that carried no payload.
     */
    private Data data;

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

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so it can be created as new TradeProductInfoBean.Data() without an outer
     * instance. Grouplist, Evaluteflags and Evalutes, declared inside it without static, are inner
     * classes and cannot be created this way.
     */
    public static class Data {
        /**
         * Like every list field here, this is null until set rather than empty, so code that
         * iterates it needs a null check first.
         */
        private List<Promotions> promotions;
        private int post;

        /**
         * Kept as a String while original and price are doubles, so a caller comparing or
         * combining them must convert this one first, and a blank or non-numeric value will fail
         * that conversion.
         */
        private String discount;

        /**
         * Amounts in Data are binary doubles, so sums can carry rounding noise: adding 0.1 and 0.2
         * yields 0.30000000000000004. Format or round before display or comparison.
         */
        private double original;
        private int categoryid;
        private String createtime;
        private double cost;
        private List<Evaluteflags> evaluteflags;
        private String freight;
        private List<Stores> stores;
        private String flag;
        /**
         * The width differs between IDs: id is a long here, but shopid and categoryid are ints. A
         * value such as 3000000000 fits id but would overflow an int field, wrapping to a negative
         * number.
         */
        private long id;
        private String img;
        /**
         * A list of plain strings with no element checks, so entries may be null or empty. The
         * bean keeps whatever list object it is given.
         */
        private List<String> productimgs;
        private String producttitle;
        private double price;
        private double shopgrade;
        private String url;
        private String recommend;
        private String productname;
        private String shopicon;
        /**
         * A long, unlike inventory and post, which are ints, so counts stored in those other
         * fields stop at 2147483647.
         */
        private long sell;
        private String shopname;
        private double grade;
        /**
         * An int here, while Promotions and Stores declare shopid as long. Copying a Promotions or
         * Stores shopid into this field needs an explicit narrowing cast that silently drops high
         * bits.
         */
        private int shopid;

        /**
         * The accessor pair sits above the moduletype field it uses. Java resolves fields
         * regardless of declaration order, so moving the field does not change behaviour.
         */
        public String getModuletype() {
            return moduletype;
        }

        public void setModuletype(String moduletype) {
            this.moduletype = moduletype;
        }

        private String moduletype;

        private String title;
        private String facilitatortel;
        private List<Evalutes> evalutes;
        private int collectionflag;
        private String tempurl;
        private String showaddr;

        private String desc;
        private String shopshowimage;
        private String unit;
        private int ispostage;
        private int inventory;
        private int issell;

        /**
         * A single nested object rather than a list. It is null until set, and since Grouplist is
         * an inner class, any instance built by hand must be created through an existing Data
         * object.
         */
        private Grouplist grouplist;

        /**
         * These activity values are strings, so a numeric one such as bargainmoney must be parsed
         * by the caller before any arithmetic.
         */
        private String bargainid;

        private String begintime;

        private String shareurl;

        private String activityrule;

        private String bargainmoney;

        private String residuenmoney;

        private String bargaincount;

        private String content;

        /**
         * Returned and stored by reference with no copy, so adding to the list obtained from
         * getDiscountList changes this bean's contents too.
         */
        private List<ProductCouponInfo> discountList;

        private String people;

        private String groupprice;

        private String seckillprice;

        /**
         * The time values are plain strings with no parsing or format check here, so ordering them
         * or measuring intervals requires the caller to convert them with a known format.
         */
        private String endtime;
        private String starttime;
        private String timenow;
        private String qtybuy;
        private String qtyremain;
        /**
         * Primitive ints defaulting to 0. The bean gives no meaning to particular values, so any
         * state mapping lives in the code that reads them.
         */
        private int seckill;
        private int seckillstate;

        public String getBargainid() {
            return bargainid;
        }

        public void setBargainid(String bargainid) {
            this.bargainid = bargainid;
        }

        public String getBegintime() {
            return begintime;
        }

        public void setBegintime(String begintime) {
            this.begintime = begintime;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getActivityrule() {
            return activityrule;
        }

        public void setActivityrule(String activityrule) {
            this.activityrule = activityrule;
        }

        public String getBargainmoney() {
            return bargainmoney;
        }

        public String getResiduenmoney() {
            return residuenmoney;
        }

        public String getBargaincount() {
            return bargaincount;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public void setBargainmoney(String bargainmoney) {
            this.bargainmoney = bargainmoney;
        }

        public void setResiduenmoney(String residuenmoney) {
            this.residuenmoney = residuenmoney;
        }

        public void setBargaincount(String bargaincount) {
            this.bargaincount = bargaincount;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the stored list itself, possibly null, so callers see later changes made through
         * setDiscountList only if they fetch it again.
         */
        public List<ProductCouponInfo> getDiscountList() {
            return discountList;
        }

        public void setDiscountList(List<ProductCouponInfo> discountList) {
            this.discountList = discountList;
        }

        public String getPeople() {
            return people;
        }

        public void setPeople(String people) {
            this.people = people;
        }

        public String getGroupprice() {
            return groupprice;
        }

        public void setGroupprice(String groupprice) {
            this.groupprice = groupprice;
        }

        public String getSeckillprice() {
            return seckillprice;
        }

        public void setSeckillprice(String seckillprice) {
            this.seckillprice = seckillprice;
        }

        /**
         * Returns the raw stored string, which may be null if never set. Nothing here checks that
         * it is not earlier than getStarttime.
         */
        public String getEndtime() {
            return this.endtime;
        }

        public String getStarttime() {
            return this.starttime;
        }

        public String getTimenow() {
            return this.timenow;
        }

        public String getQtybuy() {
            return this.qtybuy;
        }

        public String getQtyremain() {
            return this.qtyremain;
        }

        public int getSeckill() {
            return this.seckill;
        }

        public int getSeckillstate() {
            return this.seckillstate;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setTimenow(String timenow) {
            this.timenow = timenow;
        }

        public void setQtybuy(String qtybuy) {
            this.qtybuy = qtybuy;
        }

        public void setQtyremain(String qtyremain) {
            this.qtyremain = qtyremain;
        }

        public void setSeckill(int seckill) {
            this.seckill = seckill;
        }

        public void setSeckillstate(int seckillstate) {
            this.seckillstate = seckillstate;
        }

        public String getFacilitatortel() {
            return facilitatortel;
        }

        public void setFacilitatortel(String facilitatortel) {
            this.facilitatortel = facilitatortel;
        }

        /**
         * Returns a primitive, so an unset original reads as 0.0. A caller computing a saving as
         * original minus price would get a negative number for such a record.
         */
        public double getOriginal() {
            return original;
        }

        public String getDiscount() {
            return discount;
        }

        public void setOriginal(double original) {
            this.original = original;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        /**
         * A primitive int defaulting to 0, so a record that never set post cannot be told apart
         * from one that set it to 0.
         */
        public int getPost() {
            return post;
        }

        public void setPost(int post) {
            this.post = post;
        }

        public void setCollectionflag(int collectionflag) {
            this.collectionflag = collectionflag;
        }

        public int getCollectionflag() {
            return collectionflag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFlag() {
            return flag;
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

        /**
         * Stores the caller's list reference directly. Reusing the same list for two Data objects
         * makes them share review entries.
         */
        public void setEvalutes(List<Evalutes> evalutes) {
            this.evalutes = evalutes;
        }

        public List<Evalutes> getEvalutes() {
            return evalutes;
        }

        public void setIspostage(int ispostage) {
            this.ispostage = ispostage;
        }

        public int getIspostage() {
            return ispostage;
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

        /**
         * Reads the double set by setPrice. Unlike Stores, whose price is a String, no parsing is
         * involved.
         */
        public double getPrice() {
            return price;
        }


        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getProductname() {
            return productname;
        }

        public void setShopicon(String shopicon) {
            this.shopicon = shopicon;
        }

        public String getShopicon() {
            return shopicon;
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

        /**
         * Returns the live list. Clearing it through this getter empties the bean's image list as
         * well.
         */
        public List<String> getProductimgs() {
            return productimgs;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public double getCost() {
            return cost;
        }

        public void setEvaluteflags(List<Evaluteflags> evaluteflags) {
            this.evaluteflags = evaluteflags;
        }

        public List<Evaluteflags> getEvaluteflags() {
            return evaluteflags;
        }

        public void setStores(List<Stores> stores) {
            this.stores = stores;
        }

        /**
         * Gives direct access to the per-store entries. Each Stores item keeps its own prices as
         * strings, independent of the double price on Data.
         */
        public List<Stores> getStores() {
            return stores;
        }

        public void setSell(long sell) {
            this.sell = sell;
        }

        public long getSell() {
            return sell;
        }

        public void setShopgrade(double shopgrade) {
            this.shopgrade = shopgrade;
        }

        public double getShopgrade() {
            return shopgrade;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnit() {
            return unit;
        }

        public void setPromotions(List<Promotions> promotions) {
            this.promotions = promotions;
        }

        public List<Promotions> getPromotions() {
            return promotions;
        }

        public void setGrade(double grade) {
            this.grade = grade;
        }

        public double getGrade() {
            return grade;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getShopname() {
            return shopname;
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

        public void setShowaddr(String showaddr) {
            this.showaddr = showaddr;
        }

        public String getShowaddr() {
            return showaddr;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setShopshowimage(String shopshowimage) {
            this.shopshowimage = shopshowimage;
        }

        public String getShopshowimage() {
            return shopshowimage;
        }

        public Grouplist getGrouplist() {
            return grouplist;
        }

        public void setGrouplist(Grouplist grouplist) {
            this.grouplist = grouplist;
        }

        /**
         * A non-static inner class, so every instance holds a hidden reference to a Data object
         * and must be created as data.new Grouplist(). Tools that build objects through a
         * no-argument constructor cannot create it without that outer instance.
         */
        public class Grouplist {

            private boolean asc;
            private String condition;
            private int current;
            /**
             * The only long among the paging counters; current, offset, pages, size and total are
             * ints.
             */
            private long limit;
            private int offset;
            private int offsetCurrent;
            private boolean openSort;
            private String orderByField;
            private int pages;
            /**
             * Null until set. The Records entries inside it are inner objects tied to a particular
             * Grouplist.
             */
            private List<Records> records;
            private boolean searchCount;
            private int size;
            private int total;

            /**
             * Nested one level deeper as another inner class, so creating one by hand needs a
             * Grouplist instance: grouplist.new Records(), which in turn needs a Data.
             */
            public class Records {

                /**
                 * A long, wider than the int IDs used in Evaluteflags and Evalutes.
                 */
                private long orderid;
                private String nickname;
                private String avatar;
                /**
                 * A primitive int defaulting to 0 when unset. Nothing here keeps it non-negative.
                 */
                private int peoplepoor;

                public void setOrderid(long orderid) {
                    this.orderid = orderid;
                }

                public long getOrderid() {
                    return orderid;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setPeoplepoor(int peoplepoor) {
                    this.peoplepoor = peoplepoor;
                }

                public int getPeoplepoor() {
                    return peoplepoor;
                }
            }

            public void setAsc(boolean asc) {
                this.asc = asc;
            }

            /**
             * Uses a get prefix for a boolean rather than is, like getOpenSort and getSearchCount.
             * Code that looks for isAsc will not find an accessor.
             */
            public boolean getAsc() {
                return asc;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public String getCondition() {
                return condition;
            }

            public void setCurrent(int current) {
                this.current = current;
            }

            public int getCurrent() {
                return current;
            }

            public void setLimit(long limit) {
                this.limit = limit;
            }

            public long getLimit() {
                return limit;
            }

            public void setOffset(int offset) {
                this.offset = offset;
            }

            public int getOffset() {
                return offset;
            }

            public void setOffsetCurrent(int offsetCurrent) {
                this.offsetCurrent = offsetCurrent;
            }

            public int getOffsetCurrent() {
                return offsetCurrent;
            }

            public void setOpenSort(boolean openSort) {
                this.openSort = openSort;
            }

            public boolean getOpenSort() {
                return openSort;
            }

            public void setOrderByField(String orderByField) {
                this.orderByField = orderByField;
            }

            public String getOrderByField() {
                return orderByField;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public int getPages() {
                return pages;
            }

            /**
             * Replaces the whole list reference; no merging with earlier records takes place.
             */
            public void setRecords(List<Records> records) {
                this.records = records;
            }

            public List<Records> getRecords() {
                return records;
            }

            public void setSearchCount(boolean searchCount) {
                this.searchCount = searchCount;
            }

            public boolean getSearchCount() {
                return searchCount;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getSize() {
                return size;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getTotal() {
                return total;
            }

        }

        /**
         * Static nested and implements the BaseRecyclerViewAdapterHelper MultiItemEntity
         * interface, which lets promotion entries go straight into that library's multi-type
         * adapters. It repeats many Data field names, but its values are stored separately and
         * never synchronised with Data.
         */
        public static class Promotions implements MultiItemEntity {


            /**
             * Plain long IDs defaulting to 0 when unset, so 0 cannot be told apart from a missing
             * value.
             */
            private long browseid;
            private long collectionid;

            public long getBrowseid() {
                return browseid;
            }

            public long getCollectionid() {
                return collectionid;
            }

            public void setBrowseid(long browseid) {
                this.browseid = browseid;
            }

            public void setCollectionid(long collectionid) {
                this.collectionid = collectionid;
            }

            /**
             * Required by MultiItemEntity. The adapter asks each item for this value to choose
             * which registered layout to use.
             */
            @Override
            public int getItemType() {
                // A constant, so every Promotions instance reports the same view type, and a
                // multi-type adapter renders all of them with the layout registered for 0.
                return 0;
            }

            private String createtime;
            private String flag;
            private double cost;
            private long sell;
            private String recommend;
            private int issell;
            private int inventory;
            private String unit;
            private String producttitle;
            private double price;
            private double grade;
            private String productname;
            /**
             * A long here, while Data.shopid is an int, so the two must not be assumed
             * interchangeable without a cast.
             */
            private long shopid;
            private String tempurl;
            private long id;
            private int categoryid;
            /**
             * A list reference shared with whoever set it. It is null on an instance where it was
             * never set.
             */
            private List<String> productimgs;
            private String desc;
            private String category;

            /**
             * An extra string with no counterpart on Data.
             */
            private String imageurl;

            /**
             * Its accessors again sit above the field, which Java allows, so the position does not
             * change behaviour.
             */
            public String getModuletype() {
                return moduletype;
            }

            public void setModuletype(String moduletype) {
                this.moduletype = moduletype;
            }

            private String moduletype;

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getCategory() {
                return category;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getFlag() {
                return flag;
            }

            public double getCost() {
                return cost;
            }

            public long getSell() {
                return sell;
            }

            public String getRecommend() {
                return recommend;
            }

            public int getIssell() {
                return issell;
            }

            public int getInventory() {
                return inventory;
            }

            public String getUnit() {
                return unit;
            }

            public String getProducttitle() {
                return producttitle;
            }

            public double getPrice() {
                return price;
            }

            public double getGrade() {
                return grade;
            }

            public String getProductname() {
                return productname;
            }

            public long getShopid() {
                return shopid;
            }

            public String getTempurl() {
                return tempurl;
            }

            public long getId() {
                return id;
            }

            public int getCategoryid() {
                return categoryid;
            }

            public List<String> getProductimgs() {
                return productimgs;
            }

            public String getDesc() {
                return desc;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public void setCost(double cost) {
                this.cost = cost;
            }

            public void setSell(long sell) {
                this.sell = sell;
            }

            public void setRecommend(String recommend) {
                this.recommend = recommend;
            }

            public void setIssell(int issell) {
                this.issell = issell;
            }

            public void setInventory(int inventory) {
                this.inventory = inventory;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setProducttitle(String producttitle) {
                this.producttitle = producttitle;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setGrade(double grade) {
                this.grade = grade;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }

            public void setShopid(long shopid) {
                this.shopid = shopid;
            }

            public void setTempurl(String tempurl) {
                this.tempurl = tempurl;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setCategoryid(int categoryid) {
                this.categoryid = categoryid;
            }

            public void setProductimgs(List<String> productimgs) {
                this.productimgs = productimgs;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            /**
             * Added after the accessors; these trailing primitive fields default to 0 or 0.0 when
             * never set.
             */
            private int specification;

            public int getSpecification() {
                return specification;
            }

            public void setSpecification(int specification) {
                this.specification = specification;
            }

            private int post;

            public int getPost() {
                return post;
            }

            public void setPost(int post) {
                this.post = post;
            }

            private double original;

            public double getOriginal() {
                return original;
            }

            public void setOriginal(double original) {
                this.original = original;
            }

            /**
             * A String while original on this class is a double, matching the mix used on Data.
             */
            private String discount;

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            /**
             * A primitive int, so a promotion whose quantity was never set reads as 0.
             */
            private int qty;

            public int getQty() {
                return qty;
            }

            public void setQty(int qty) {
                this.qty = qty;
            }

        }

        /**
         * The annotation only silences an Android lint check and has no effect at runtime.
         * Serializable lets a Stores object pass through Java serialization, for example as a
         * Bundle extra. No serialVersionUID is declared, so the JVM derives one from the class
         * shape, and adding or removing a field makes earlier serialized copies fail to
         * deserialize.
         */
        @SuppressLint("ParcelCreator")
        public static class Stores implements Serializable {

            /**
             * Every price-like field in Stores is a String, unlike the double amounts on Data, so
             * callers must parse them and handle null or non-numeric text.
             */
            private String bargainprice;

            public String getBargainprice() {
                return bargainprice;
            }

            public void setBargainprice(String bargainprice) {
                this.bargainprice = bargainprice;
            }

            private String sku;

            /**
             * Named like Data's original but typed String here, so code moving a value between the
             * two must convert it explicitly.
             */
            private String original;
            private String seckillprice;

            public String getSeckillprice() {
                return seckillprice;
            }

            public void setSeckillprice(String seckillprice) {
                this.seckillprice = seckillprice;
            }

            /**
             * A long, consistent with Promotions.shopid but wider than Data.shopid.
             */
            private long shopid;

            private String groupprice;

            public String getGroupprice() {
                return groupprice;
            }

            public void setGroupprice(String groupprice) {
                this.groupprice = groupprice;
            }

            /**
             * A String price, so sorting stores by price as text gives "10.00" before "9.00".
             * Numeric ordering needs parsing first.
             */
            private String price;
            private String createtime;
            /**
             * A long id. Like every primitive in this class, it reads as 0 when unset.
             */
            private long id;
            private String cost;

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            /**
             * A long, while Evaluteflags and Evalutes declare productid as int. An ID above
             * 2147483647 fits here but not there.
             */
            private long productid;
            /**
             * A primitive int defaulting to 0. Nothing here stops a negative quantity from being
             * stored.
             */
            private int qty;

            public String getOriginal() {
                return original;
            }

            public void setOriginal(String original) {
                this.original = original;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public long getProductid() {
                return productid;
            }

            public void setProductid(long productid) {
                this.productid = productid;
            }

            public int getQty() {
                return qty;
            }

            public void setQty(int qty) {
                this.qty = qty;
            }

            public long getShopid() {
                return shopid;
            }

            public void setShopid(long shopid) {
                this.shopid = shopid;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

        }

        /**
         * Another non-static inner class of Data, so creating one by hand needs data.new
         * Evaluteflags(), and each instance keeps a hidden reference to that Data.
         */
        public class Evaluteflags {

            /**
             * An int count defaulting to 0. It is independent of how many Evalutes entries the
             * Data holds.
             */
            private int count;
            private String createtime;
            /**
             * Both IDs are ints in this class, narrower than the long IDs in Data, Promotions and
             * Stores.
             */
            private int id;
            private int productid;
            private String title;

            public void setCount(int count) {
                this.count = count;
            }

            public int getCount() {
                return count;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setProductid(int productid) {
                this.productid = productid;
            }

            public int getProductid() {
                return productid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

        }

        /**
         * A non-static inner class of Data like Evaluteflags, so instances need an enclosing Data
         * object. The fields declared both before and after the first accessors all belong to the
         * same object.
         */
        public class Evalutes {

            /**
             * An int, so an account number above 2147483647 cannot be held here without overflow.
             */
            private int accountid;
            private String nickname;
            private String shopcontent;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getShopcontent() {
                return shopcontent;
            }

            public void setShopcontent(String shopcontent) {
                this.shopcontent = shopcontent;
            }

            public void setAccountid(int accountid) {
                this.accountid = accountid;
            }

            public int getAccountid() {
                return accountid;
            }

            /**
             * The time is again an unparsed string, so any sorting of entries by date depends on
             * the caller parsing it.
             */
            private String createtime;
            private String content;
            /**
             * Stored and returned by reference, possibly null. Callers should check it before
             * showing images.
             */
            private List<String> images;
            private int productid;
            /**
             * A primitive int defaulting to 0. Nothing here limits its range, so any bounds check
             * belongs to the code that displays or stores it.
             */
            private int star;
            private String title;
            private String accountname;
            /**
             * Held as given with no masking or formatting, so any display rules for it are up to
             * the caller.
             */
            private String mobile;
            private String avatar;
            /**
             * An int id, distinct from the long id used on Data.
             */
            private int id;

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent() {
                return content;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }

            public List<String> getImages() {
                return images;
            }

            public void setProductid(int productid) {
                this.productid = productid;
            }

            public int getProductid() {
                return productid;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public int getStar() {
                return star;
            }

            public void setAccountname(String accountname) {
                this.accountname = accountname;
            }

            public String getAccountname() {
                return accountname;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMobile() {
                return mobile;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

        }
    }
}
