/*
 * Describes a shop record, with lists of promotions and ProductCouponInfo entries, and lets it
 * travel between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor form a pair that must stay in step. The first writes 28 fields in a fixed order, the
 * second reads them back in exactly that order, and CREATOR connects the constructor to the
 * platform. productlist, discountList and minPrice are not part of that pair, so a ShopBean
 * rebuilt from a Parcel has them null. The inner Productlist class is a separate holder for one
 * product's fields.
 */
package com.mileno.life.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商家
 */
public class ShopBean extends MultipleItemEntity implements Parcelable {
    /**
     * Held by reference: getProductlist returns this same list, so changes made through it show up
     * here. It is neither written to a Parcel nor printed by toString.
     */
    private List<TradeProductInfoBean.Data.Promotions> productlist;
    /**
     * Treated the same way as productlist: stored and returned by reference, and left out of both
     * parceling and toString.
     */
    private List<ProductCouponInfo> discountList;
    private String shopicon;
    private String bankno;
    private String shopdesc;
    /**
     * Parceled with writeInt/readInt like the other four int fields (id, categoryid, sell and
     * credit); an unset value reads and travels as 0.
     */
    private int focusflag;
    private String shopname;
    private String bankusername;
    private String lawperson;
    private String consume;
    private String city;
    /**
     * An int, so an id above 2,147,483,647 cannot be stored here.
     */
    private int id;
    private String createtime;
    private String showaddr;
    private int categoryid;
    private String flag;
    private String county;
    private int sell;
    private String province;
    private String grade;
    private String areas;
    private String showimage;
    private String bank;
    private String shopaddress;
    private int credit;
    private String license;
    private String mobile;
    private String facilitatortel;
    /**
     * Kept as text and not computed here; parceling carries it over as the 27th value.
     */
    private String distance;
    private String moduletype;
    /**
     * Set and read only through its accessors; since writeToParcel skips it, a copy made by
     * parceling has minPrice null.
     */
    private String minPrice;

    public List<TradeProductInfoBean.Data.Promotions> getProductlist() {
        return productlist;
    }

    public List<ProductCouponInfo> getDiscountList() {
        return discountList;
    }

    /**
     * Stores the given list itself, not a copy; passing null simply clears it.
     */
    public void setDiscountList(List<ProductCouponInfo> discountList) {
        this.discountList = discountList;
    }

    public void setProductlist(List<TradeProductInfoBean.Data.Promotions> productlist) {
        this.productlist = productlist;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getModuletype() {
        return moduletype;
    }

    public void setModuletype(String moduletype) {
        this.moduletype = moduletype;
    }

    public String getShopicon() {
        return shopicon;
    }

    public void setShopicon(String shopicon) {
        this.shopicon = shopicon;
    }

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getShopdesc() {
        return shopdesc;
    }

    public void setShopdesc(String shopdesc) {
        this.shopdesc = shopdesc;
    }

    public int getFocusflag() {
        return focusflag;
    }

    public void setFocusflag(int focusflag) {
        this.focusflag = focusflag;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getBankusername() {
        return bankusername;
    }

    public void setBankusername(String bankusername) {
        this.bankusername = bankusername;
    }

    public String getLawperson() {
        return lawperson;
    }

    public void setLawperson(String lawperson) {
        this.lawperson = lawperson;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getShowaddr() {
        return showaddr;
    }

    public void setShowaddr(String showaddr) {
        this.showaddr = showaddr;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public int getSell() {
        return sell;
    }

    public void setSell(int sell) {
        this.sell = sell;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public String getShowimage() {
        return showimage;
    }

    public void setShowimage(String showimage) {
        this.showimage = showimage;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getShopaddress() {
        return shopaddress;
    }

    public void setShopaddress(String shopaddress) {
        this.shopaddress = shopaddress;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getFacilitatortel() {
        return facilitatortel;
    }

    public void setFacilitatortel(String facilitatortel) {
        this.facilitatortel = facilitatortel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Builds a one-line dump of the 28 parceled fields. String values are wrapped in single quotes
     * and ints are not, and a null String appears as the text null inside the quotes, for example
     * shopname='null'. The two lists and minPrice do not appear.
     */
    @Override
    public String toString() {
        return "ShopBean{" +
                "shopicon='" + shopicon + '\'' +
                ", bankno='" + bankno + '\'' +
                ", shopdesc='" + shopdesc + '\'' +
                ", focusflag=" + focusflag +
                ", shopname='" + shopname + '\'' +
                ", bankusername='" + bankusername + '\'' +
                ", lawperson='" + lawperson + '\'' +
                ", consume='" + consume + '\'' +
                ", city='" + city + '\'' +
                ", id=" + id +
                ", createtime='" + createtime + '\'' +
                ", showaddr='" + showaddr + '\'' +
                ", categoryid=" + categoryid +
                ", flag='" + flag + '\'' +
                ", county='" + county + '\'' +
                ", sell=" + sell +
                ", province='" + province + '\'' +
                ", grade='" + grade + '\'' +
                ", areas='" + areas + '\'' +
                ", showimage='" + showimage + '\'' +
                ", bank='" + bank + '\'' +
                ", shopaddress='" + shopaddress + '\'' +
                ", credit=" + credit +
                ", license='" + license + '\'' +
                ", mobile='" + mobile + '\'' +
                ", facilitatortel='" + facilitatortel + '\'' +
                ", distance='" + distance + '\'' +
                ", moduletype='" + moduletype + '\'' +
                '}';
    }

    /**
     * Needed because declaring the protected Parcel constructor removes Java's implicit
     * no-argument constructor; without this line, new ShopBean() would not compile.
     */
    public ShopBean(){}

    /**
     * Returns 0, the bit mask meaning the parceled data contains no special objects such as file
     * descriptors; none of the written values are of that kind.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores values back to back with no field names, so position alone identifies each
     * value. The 28 writes here, from shopicon to moduletype, must match the reads in
     * ShopBean(Parcel) one for one. Adding a field therefore needs a write and a read at the same
     * position in both methods. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopicon);
        dest.writeString(this.bankno);
        dest.writeString(this.shopdesc);
        // First int in the stream. If this write were moved after shopname while the read stayed
        // in place, the constructor would read the start of shopname's data as focusflag, and
        // every later field would be shifted.
        dest.writeInt(this.focusflag);
        dest.writeString(this.shopname);
        dest.writeString(this.bankusername);
        dest.writeString(this.lawperson);
        dest.writeString(this.consume);
        dest.writeString(this.city);
        dest.writeInt(this.id);
        dest.writeString(this.createtime);
        dest.writeString(this.showaddr);
        dest.writeInt(this.categoryid);
        dest.writeString(this.flag);
        dest.writeString(this.county);
        dest.writeInt(this.sell);
        dest.writeString(this.province);
        dest.writeString(this.grade);
        dest.writeString(this.areas);
        dest.writeString(this.showimage);
        dest.writeString(this.bank);
        dest.writeString(this.shopaddress);
        dest.writeInt(this.credit);
        dest.writeString(this.license);
        dest.writeString(this.mobile);
        dest.writeString(this.facilitatortel);
        dest.writeString(this.distance);
        // Last value written; anything appended after it must also be read after moduletype in the
        // constructor.
        dest.writeString(this.moduletype);
    }

    /**
     * Rebuilds a ShopBean from a Parcel by reading values in the exact order writeToParcel wrote
     * them. productlist, discountList and minPrice are never assigned, so they stay null.
     */
    protected ShopBean(Parcel in) {
        // Reading starts at the Parcel's current position, so the Parcel must be positioned at the
        // first written value, shopicon.
        this.shopicon = in.readString();
        this.bankno = in.readString();
        this.shopdesc = in.readString();
        this.focusflag = in.readInt();
        this.shopname = in.readString();
        this.bankusername = in.readString();
        this.lawperson = in.readString();
        this.consume = in.readString();
        this.city = in.readString();
        // Read as an int in the tenth slot, matching writeInt(this.id) in writeToParcel.
        this.id = in.readInt();
        this.createtime = in.readString();
        this.showaddr = in.readString();
        this.categoryid = in.readInt();
        this.flag = in.readString();
        this.county = in.readString();
        this.sell = in.readInt();
        this.province = in.readString();
        this.grade = in.readString();
        this.areas = in.readString();
        this.showimage = in.readString();
        this.bank = in.readString();
        this.shopaddress = in.readString();
        this.credit = in.readInt();
        this.license = in.readString();
        this.mobile = in.readString();
        this.facilitatortel = in.readString();
        this.distance = in.readString();
        // Ends the read sequence at the same field writeToParcel ends with, so both methods handle
        // exactly 28 values.
        this.moduletype = in.readString();
    }

    /**
     * The platform looks up this public static final field named CREATOR to rebuild ShopBean
     * objects. createFromParcel delegates to the protected constructor, and newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<ShopBean> CREATOR = new Creator<ShopBean>() {
        @Override
        public ShopBean createFromParcel(Parcel source) {
            return new ShopBean(source);
        }

        @Override
        public ShopBean[] newArray(int size) {
            return new ShopBean[size];
        }
    };

    /**
     * An inner, non-static class, so each instance holds a reference to an enclosing ShopBean and
     * is created through one, for example shop.new Productlist(). It is not Parcelable, and none
     * of its values are written by writeToParcel. Prices such as original, price and cost are
     * Strings here, while counts such as inventory and sell are ints that read 0 when unset.
     */
    public class Productlist {

        private int categoryid;
        private String cost;
        private String createtime;
        private int deleted;
        private String desc;
        private String flag;
        private String grade;
        private int id;
        private int inventory;
        private int irregularity;
        private int issell;
        private String original;
        private String price;
        /**
         * Stored and returned by reference through setProductimgs and getProductimgs; no copy is
         * made.
         */
        private List<String> productimgs;
        private String productname;
        private int producttype;
        private int ranking;
        private String recommend;
        private int recommendnum;
        private int review;
        private int second;
        private int sell;
        private int shopid;
        private int stair;
        private String tempurl;
        private String unit;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getStair() {
            return stair;
        }

        public void setStair(int stair) {
            this.stair = stair;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public int getIssell() {
            return issell;
        }

        public void setIssell(int issell) {
            this.issell = issell;
        }

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public int getProducttype() {
            return producttype;
        }

        public void setProducttype(int producttype) {
            this.producttype = producttype;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public int getReview() {
            return review;
        }

        public void setReview(int review) {
            this.review = review;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public int getSell() {
            return sell;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public int getIrregularity() {
            return irregularity;
        }

        public void setIrregularity(int irregularity) {
            this.irregularity = irregularity;
        }

        public int getRecommendnum() {
            return recommendnum;
        }

        public void setRecommendnum(int recommendnum) {
            this.recommendnum = recommendnum;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        /**
         * An int shop id; nothing in this class checks it against the enclosing ShopBean's id.
         */
        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public String getTempurl() {
            return tempurl;
        }

        public void setTempurl(String tempurl) {
            this.tempurl = tempurl;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<String> getProductimgs() {
            return productimgs;
        }

        public void setProductimgs(List<String> productimgs) {
            this.productimgs = productimgs;
        }
    }
}
