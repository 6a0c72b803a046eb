/*
 * Flat holder of one rental listing: identity and title, location strings, rent and time strings,
 * image and flag lists, contact fields, and a run of int fields, one per amenity. Everything is
 * private, getter-only and never assigned here, so the object is read-only to callers and relies
 * on reflection to be filled; missing strings and lists read null, missing ints 0.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientRentingBean {

    private String id;
    private String title;
    private String housetype;
    private String area;
    private String county;
    private String city;
    private String province;
    private String address;
    private List<String> flag;
    /**
     * type is an int while housetype and housetypevalue are strings; the three are independent
     * fields with no conversion between them.
     */
    private int type;
    /**
     * rent is kept as a string, so any arithmetic or sorting by it needs the caller to parse it
     * first and handle a null or non-numeric value.
     */
    private String rent;
    private String showtime;
    private String createtime;
    private String updatetime;
    /**
     * houseimgs may be null as well as empty; nothing defaults it to an empty list.
     */
    private List<String> houseimgs;
    private String accountname;
    private String tel;
    private String provincevalue;
    private String cityvalue;
    private String countyvalue;
    private String housetypevalue;
    private String floor;
    private String qrientation;
    private String introduce;
    /**
     * Each amenity from bed through gas is a separate int with no meaning given here beyond the
     * number; an unset one reads as 0, the same as an explicit 0.
     */
    private int bed;
    private int wardrobe;
    private int sofa;
    private int television;
    private int aircondition;
    private int washer;
    private int refrigerator;
    private int wifi;
    private int waterheater;
    private int heating;
    private int cook;
    private int gas;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHousetype() {
        return housetype;
    }

    public String getArea() {
        return area;
    }

    public String getCounty() {
        return county;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }

    public String getRent() {
        return rent;
    }

    public String getShowtime() {
        return showtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public List<String> getHouseimgs() {
        return houseimgs;
    }

    public String getAccountname() {
        return accountname;
    }

    public String getTel() {
        return tel;
    }

    public String getProvincevalue() {
        return provincevalue;
    }

    public String getCityvalue() {
        return cityvalue;
    }

    public String getCountyvalue() {
        return countyvalue;
    }

    public String getHousetypevalue() {
        return housetypevalue;
    }

    public String getFloor() {
        return floor;
    }

    public String getQrientation() {
        return qrientation;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getBed() {
        return bed;
    }

    public int getWardrobe() {
        return wardrobe;
    }

    public int getSofa() {
        return sofa;
    }

    public int getTelevision() {
        return television;
    }

    public int getAircondition() {
        return aircondition;
    }

    public int getWasher() {
        return washer;
    }

    public int getRefrigerator() {
        return refrigerator;
    }

    public int getWifi() {
        return wifi;
    }

    public int getWaterheater() {
        return waterheater;
    }

    public int getHeating() {
        return heating;
    }

    public int getCook() {
        return cook;
    }

    public int getGas() {
        return gas;
    }
}
