/*
 * Holds one response made of a msg string, an int code and a single Data record, whose own fields
 * live in the inner class Data. Every member is a plain field with a getter and a setter, so an
 * object is filled through the setters or by a mapper that writes the private fields, and is then
 * read back through the getters. Nothing is checked or derived: int fields start at 0, String and
 * List fields start at null, and each value stays whatever was last set.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientRecruitInfoBean {
    /**
     * msg and code are only stored and returned; the class never reads or compares them, so any
     * meaning of a given code value lives with the caller.
     */
    private String msg;
    private int code;
    /**
     * Stays null until setData is called, so a chained read such as getData().getTitle() throws
     * NullPointerException on a response without a record.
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
     * Data is an inner class, not static, so each instance is tied to an enclosing
     * ConvenientRecruitInfoBean, and code outside the class creates one as outer.new Data(). Its
     * int, String and List<String> fields are independent; no setter touches any other field.
     */
    public class Data {

        private String accounticon;
        /**
         * The int fields from bed onward read 0 when never set, so through these getters a stored
         * 0 and a missing value look the same.
         */
        private int bed;
        /**
         * flag and houseimgs are the only list fields, and they start as null, not as empty lists.
         */
        private List<String> flag;
        private int waterheater;
        private String city;
        private String county;
        /**
         * rentnum is an int while rent is a String; they are stored separately, and neither is
         * computed from the other.
         */
        private int rentnum;
        private String rent;
        private String title;
        private String accounttel;
        private int accountid;
        private int washer;
        private String accountname;
        private String province;
        private List<String> houseimgs;
        private int gas;
        private int id;
        private int wardrobe;
        private String floor;
        private int heating;
        private String traffic;
        private String area;
        private int browsing;
        private String createtime;
        private int sofa;
        private int wifi;
        private String address;
        /**
         * coordinate is kept as one String; nothing here parses it into numbers.
         */
        private String coordinate;
        private int cook;
        private int television;
        private int aircondition;
        private String qrientation;
        private String way;
        private String housetype;
        private String updatetime;
        private int refrigerator;
        private int type;
        private String introduce;
        private String showtime;
        private String tel;
        /**
         * collectionflag is a String, unlike the int fields above, so an unset value reads as null
         * rather than 0.
         */
        private String collectionflag;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setCollectionflag(String collectionflag) {
            this.collectionflag = collectionflag;
        }

        public String getCollectionflag() {
            return collectionflag;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getShowtime() {
            return showtime;
        }

        public void setShowtime(String showtime) {
            this.showtime = showtime;
        }

        public void setAccounticon(String accounticon) {
            this.accounticon = accounticon;
        }

        public String getAccounticon() {
            return accounticon;
        }

        public void setBed(int bed) {
            this.bed = bed;
        }

        public int getBed() {
            return bed;
        }

        /**
         * Keeps the caller's list reference itself, with no copy, so later changes made to that
         * list through either side show up here.
         */
        public void setFlag(List<String> flag) {
            this.flag = flag;
        }

        /**
         * Returns the stored reference, so a caller that modifies the list changes this object's
         * state; returns null if nothing was set.
         */
        public List<String> getFlag() {
            return flag;
        }

        public void setWaterheater(int waterheater) {
            this.waterheater = waterheater;
        }

        public int getWaterheater() {
            return waterheater;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getCounty() {
            return county;
        }

        public void setRentnum(int rentnum) {
            this.rentnum = rentnum;
        }

        public int getRentnum() {
            return rentnum;
        }

        public void setRent(String rent) {
            this.rent = rent;
        }

        public String getRent() {
            return rent;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setAccounttel(String accounttel) {
            this.accounttel = accounttel;
        }

        public String getAccounttel() {
            return accounttel;
        }

        public void setAccountid(int accountid) {
            this.accountid = accountid;
        }

        public int getAccountid() {
            return accountid;
        }

        public void setWasher(int washer) {
            this.washer = washer;
        }

        public int getWasher() {
            return washer;
        }

        public void setAccountname(String accountname) {
            this.accountname = accountname;
        }

        public String getAccountname() {
            return accountname;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvince() {
            return province;
        }

        /**
         * Like setFlag, keeps the given list reference as it is, with no copy and no null check.
         */
        public void setHouseimgs(List<String> houseimgs) {
            this.houseimgs = houseimgs;
        }

        /**
         * Returns the stored reference or null; empty and missing can be told apart only if the
         * source supplies an empty list.
         */
        public List<String> getHouseimgs() {
            return houseimgs;
        }

        public void setGas(int gas) {
            this.gas = gas;
        }

        public int getGas() {
            return gas;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setWardrobe(int wardrobe) {
            this.wardrobe = wardrobe;
        }

        public int getWardrobe() {
            return wardrobe;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getFloor() {
            return floor;
        }

        public void setHeating(int heating) {
            this.heating = heating;
        }

        public int getHeating() {
            return heating;
        }

        public void setTraffic(String traffic) {
            this.traffic = traffic;
        }

        public String getTraffic() {
            return traffic;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getArea() {
            return area;
        }

        public void setBrowsing(int browsing) {
            this.browsing = browsing;
        }

        public int getBrowsing() {
            return browsing;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setSofa(int sofa) {
            this.sofa = sofa;
        }

        public int getSofa() {
            return sofa;
        }

        public void setWifi(int wifi) {
            this.wifi = wifi;
        }

        public int getWifi() {
            return wifi;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCook(int cook) {
            this.cook = cook;
        }

        public int getCook() {
            return cook;
        }

        public void setTelevision(int television) {
            this.television = television;
        }

        public int getTelevision() {
            return television;
        }

        public void setAircondition(int aircondition) {
            this.aircondition = aircondition;
        }

        public int getAircondition() {
            return aircondition;
        }

        /**
         * The field and both accessors use the spelling qrientation, so any mapping by name,
         * whether through the field or the accessor, sees that exact key.
         */
        public void setQrientation(String qrientation) {
            this.qrientation = qrientation;
        }

        public String getQrientation() {
            return qrientation;
        }

        public void setWay(String way) {
            this.way = way;
        }

        public String getWay() {
            return way;
        }

        public void setHousetype(String housetype) {
            this.housetype = housetype;
        }

        public String getHousetype() {
            return housetype;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setRefrigerator(int refrigerator) {
            this.refrigerator = refrigerator;
        }

        public int getRefrigerator() {
            return refrigerator;
        }

    }

}
