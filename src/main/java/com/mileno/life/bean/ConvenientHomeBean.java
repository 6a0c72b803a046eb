/*
 * Models a response made of a msg, an int code and a Data payload, where Data holds three lists:
 * promotions, recruitment posts and rental listings. Each class only stores and returns values.
 * Nothing is validated or converted, so codes, flags and times stay in the raw form they were
 * given. Data and its three element classes are inner, non-static classes, so creating one with
 * new needs an enclosing instance: a ConvenientHomeBean for Data, and a Data for each element.
 */
package com.mileno.life.bean;

import java.util.List;

/**
 * code is an int and msg a String; the class does not interpret either, so any success check
 * belongs to the caller.
 */
public class ConvenientHomeBean {


    private String msg;

    private int code;
    /**
     * data stays null until setData is called, and getData returns it without a null check.
     */
    private Data data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * setCode stores any int; nothing here maps codes to outcomes.
     */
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
     * Non-static inner class: creating one with new needs an outer instance, as in outer.new
     * Data().
     */
    public class Data {
        /**
         * The three lists are stored by reference: the setters keep the caller's list and the
         * getters hand back the same object, so changes made on either side show in the bean. Each
         * list is null until set.
         */
        private List<Proms> proms;

        private List<Recruitinfos> recruitinfos;

        private List<Rentinginfos> rentinginfos;


        /**
         * setProms replaces the whole list; there is no method to add a single entry.
         */
        public void setProms(List<Proms> proms) {
            this.proms = proms;
        }

        public List<Proms> getProms() {
            return proms;
        }


        public void setRecruitinfos(List<Recruitinfos> recruitinfos) {
            this.recruitinfos = recruitinfos;
        }

        public List<Recruitinfos> getRecruitinfos() {
            return recruitinfos;
        }

        public void setRentinginfos(List<Rentinginfos> rentinginfos) {
            this.rentinginfos = rentinginfos;
        }

        public List<Rentinginfos> getRentinginfos() {
            return rentinginfos;
        }
        /**
         * Proms is inner to Data, so each instance holds a reference to its Data and is built as
         * data.new Proms().
         */
        public class Proms {
            /**
             * 促销ID
             */
            private int id;

            /**
             * 创建时间
             */
            private String createtime;

            /**
             * 促销主题
             */
            private String title;

            /**
             * 促销活动内容
             */
            private String content;

            /**
             * 促销分类
             */
            private int category;

            /**
             * 促销分类名称
             */
            private String typename;
            /**
             * 对应类型
             */
            private String fktype;

            /**
             * 对应ID
             */
            private String fkval;

            /**
             * 图片地址
             */
            private String imageurl;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent() {
                return content;
            }

            /**
             * category is an int code while typename holds a name for it; the bean stores them
             * separately and never checks that they agree.
             */
            public void setCategory(int category) {
                this.category = category;
            }

            public int getCategory() {
                return category;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

            public String getTypename() {
                return typename;
            }

            /**
             * fktype and fkval are both Strings, so a numeric value in fkval is not parsed here.
             */
            public void setFktype(String fktype) {
                this.fktype = fktype;
            }

            public String getFktype() {
                return fktype;
            }

            public void setFkval(String fkval) {
                this.fkval = fkval;
            }

            public String getFkval() {
                return fkval;
            }

            /**
             * imageurl is kept exactly as given; no URL check or loading happens in the bean.
             */
            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public String getImageurl() {
                return imageurl;
            }

        }

        /**
         * One recruitment post. Several attributes come as a pair of a base field and a matching
         * ...value field, such as trade and tradevalue, education and educationvalue, seniority
         * and seniorityvalue, city and cityvalue, position and positionvalue. The bean stores the
         * two sides independently and never keeps them in sync.
         */
        public class Recruitinfos {
            /**
             * ID
             */
            private int id;

            /**
             * 职位代码
             */
            private int position;

            /**
             * 职位描述
             */
            private String title;

            /**
             * 公司ID
             */
            private int companyid;

            /**
             * 公司名称
             */
            private String companyname;

            /**
             * hremail is stored as a plain String with no format check.
             */
            private String hremail;

    /**
     * 公司行业代码
     */
    private String trade;
    /**
     * 公司行业名称
     */
    private String tradevalue;


            /**
             * 职位描述
             */
            private String desc;

            /**
             * desc is independent of title; setting one leaves the other unchanged.
             */
            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            /*
             * 最小月薪
             */
    private int salaryrangemix;

    /*
     *最大月薪
     */
            private int salaryrangemax;

    /*
     *月薪区间描述
     */
            private String salaryrangedesc;

    /*
     *工作地区名称
     */
            private String city;

    /*
     *工作地区CODE码
     */
            private String province,provincevalue,countyvalue;


            /*
             *工作区县
             */
            private String county;

            /*
             *学历要求名称
             */
            private String education;

    /*
     *学历要求代码
     */
            private String educationvalue;
    /**
     * 工作经验 名称
     */
    private String seniority,seniorityvalue,cityvalue,positionvalue;


    /*
     *其它要求
     */
            private String qualification;

    /*
     *岗位职责
     */
            private String postduties;

            /**
             * These accessors use createtime, which is declared further down; Java lets methods
             * refer to a field declared later in the class.
             */
            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getCreatetime() {
                return createtime;
            }

            /*
             *福利描述
             */
            private String welfare;

    /*
     *创建时间
     */
            private String showtime;

            /**
             * jobtime, showtime and createtime are three separate String times; none is parsed or
             * derived from another.
             */
            private String jobtime;

            public String getJobtime() {
                return jobtime;
            }

            public void setJobtime(String jobtime) {
                this.jobtime = jobtime;
            }

            public void setShowtime(String showtime) {
                this.showtime = showtime;
            }

            public String getShowtime() {
                return showtime;
            }
            private String createtime;

            /**
             * did is a String here, while ConvenientMyDeliverBean keeps its did as an int, so a
             * value copied between the two needs converting.
             */
            private String did;

            public String getDid() {
                return did;
            }

            public void setDid(String did) {
                this.did = did;
            }

            /**
             * salaryrangedesc is stored apart from the int bounds salaryrangemix and
             * salaryrangemax and is not built from them, so setting the bounds does not update the
             * text.
             */
            public String getSalaryrangedesc() {
                return salaryrangedesc;
            }

            public void setSalaryrangedesc(String salaryrangedesc) {
                this.salaryrangedesc = salaryrangedesc;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            /**
             * position is an int while positionvalue is a String; the two are set through separate
             * setters.
             */
            public void setPosition(int position) {
                this.position = position;
            }

            public int getPosition() {
                return position;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            /**
             * companyid is an int and companyname a String; they are set separately, so a change
             * of company needs both setters.
             */
            public void setCompanyid(int companyid) {
                this.companyid = companyid;
            }

            public int getCompanyid() {
                return companyid;
            }

            public void setCompanyname(String companyname) {
                this.companyname = companyname;
            }

            public String getCompanyname() {
                return companyname;
            }

            /**
             * trade is a String here, unlike the int trade in ConvenientMyDeliverBean, so copying
             * between the two beans needs a conversion.
             */
            public void setTrade(String trade) {
                this.trade = trade;
            }

            public String getTrade() {
                return trade;
            }

            /**
             * salaryrangemix is the lower bound and salaryrangemax the upper; no setter checks
             * that the lower bound stays at or below the upper.
             */
            public void setSalaryrangemix(int salaryrangemix) {
                this.salaryrangemix = salaryrangemix;
            }

            public int getSalaryrangemix() {
                return salaryrangemix;
            }

            public void setSalaryrangemax(int salaryrangemax) {
                this.salaryrangemax = salaryrangemax;
            }

            public int getSalaryrangemax() {
                return salaryrangemax;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCity() {
                return city;
            }

            /**
             * province has its accessors here, while provincevalue and countyvalue, declared on
             * the same line, have theirs at the end of the class.
             */
            public void setProvince(String province) {
                this.province = province;
            }

            public String getProvince() {
                return province;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public String getCounty() {
                return county;
            }

            /**
             * education here is a String, while ConvenientMyDeliverBean keeps education as an int.
             */
            public void setEducation(String education) {
                this.education = education;
            }

            public String getEducation() {
                return education;
            }

            public void setQualification(String qualification) {
                this.qualification = qualification;
            }

            public String getQualification() {
                return qualification;
            }

            /**
             * welfare is one free-text String; no list of benefits is built from it.
             */
            public void setWelfare(String welfare) {
                this.welfare = welfare;
            }

            public String getWelfare() {
                return welfare;
            }

            public void setSeniority(String seniority) {
                this.seniority = seniority;
            }

            public String getSeniority() {
                return seniority;
            }

            public String getEducationvalue() {
                return educationvalue;
            }

            public void setEducationvalue(String educationvalue) {
                this.educationvalue = educationvalue;
            }

            public String getSeniorityvalue() {
                return seniorityvalue;
            }

            public String getCityvalue() {
                return cityvalue;
            }

            public String getPositionvalue() {
                return positionvalue;
            }

            public void setPositionvalue(String positionvalue) {
                this.positionvalue = positionvalue;
            }

            public void setCityvalue(String cityvalue) {
                this.cityvalue = cityvalue;
            }

            public void setSeniorityvalue(String seniorityvalue) {
                this.seniorityvalue = seniorityvalue;
            }

            public String getTradevalue() {
                return tradevalue;
            }

            public void setTradevalue(String tradevalue) {
                this.tradevalue = tradevalue;
            }

            /**
             * postduties and qualification are separate free-text Strings.
             */
            public String getPostduties() {
                return postduties;
            }

            public void setPostduties(String postduties) {
                this.postduties = postduties;
            }

            public String getHremail() {
                return hremail;
            }

            public void setHremail(String hremail) {
                this.hremail = hremail;
            }

            public String getProvincevalue() {
                return provincevalue;
            }

            public String getCountyvalue() {
                return countyvalue;
            }

            public void setProvincevalue(String provincevalue) {
                this.provincevalue = provincevalue;
            }

            public void setCountyvalue(String countyvalue) {
                this.countyvalue = countyvalue;
            }
        }

        /**
         * 出租房屋
         */
        public class Rentinginfos {

            /**
             * 维护人ID
             */
            private int id;

            /**
             * 发布人ID
             */
            private int accountid;

            /**
             * 标题
             */
            private String title;

            /**
             * 价格(单位：百）
             */
            private String rent;

            /**
             * 房屋类型 多选框：排队（0x01，单卧；0x02，双卧；0x04，一室；0x08，二室；0x10，一室一厅；0x20，二室一厅；0x40，三室一厅）
             */
            private String housetype;

            /**
             * 租赁方式（1000各租赁；1001，按月；1002，按季度；1003，一年）
             */
            private String way;

            /**
             * 照片集合
             */
            private List<String> houseimgs;

            /**
             * 楼层（1001,高楼层；1002,中楼层；1003,底楼层；）
             */
            private String floor;

            /**
             * 面积
             */
            private int area;

            /**
             * 交通信息
             */
            private String traffic;

            /**
             * 发布时间
             */
            private String createtime;

            /**
             * 维护时间
             */
            private String updatetime;

            /**
             * 洗衣机（0或者1）
             */
            private int washer;

            /**
             * 燃气灶（0或者1）
             */
            private int gas;

            /**
             * 衣柜（0或者1）
             */
            private int wardrobe;

            /**
             * 冰箱（0或者1）
             */
            private int refrigerator;

            /**
             * 床（0或者1）
             */
            private int bed;

            /**
             * 沙发（0或者1）
             */
            private int sofa;

            /**
             * 电视（0或者1）
             */
            private int television;

            /**
             * wifi（0或者1）
             */
            private int wifi;

            /**
             * 取暖（0或者1）
             */
            private int heating;

            /**
             * 油烟机（0或者1）
             */
            private int cook;

            /**
             * 空调（0或者1）
             */
            private int aircondition;

            /**
             * 热水器（0或者1）
             */
            private int waterheater;

            /**
             * 地址
             */
            private String address;

            /**
             * 坐标
             */
            private String coordinate;

            /**
             * 朝向（1001：东南；1002：西南,
             * 1003：东北；1004：西北;1005：东西；1006：南北）
             */
            private String qrientation;

            /**
             * 浏览量
             */
            private int browsing;
            /**
             * 几室几厅
             */
            private List<String> flag;

    /**
     * 市
     */
    private String city;

    /**
     * 区县
     */
    private String county;

    /**
     * 省
     */
    private String province;

    /**
     * 维护人名称
     */
    private String accountname;

            /**
             * bed and the other amenity fields (washer, gas, wardrobe, refrigerator, sofa,
             * television, wifi, heating, cook, aircondition, waterheater) are ints that their
             * field comments describe as 0 or 1. The setters accept any int, and an amenity that
             * is never set reads as 0.
             */
            public void setBed(int bed) {
                this.bed = bed;
            }

            public int getBed() {
                return bed;
            }

            public void setWaterheater(int waterheater) {
                this.waterheater = waterheater;
            }

            public int getWaterheater() {
                return waterheater;
            }

            /**
             * setFlag stores the given list and getFlag returns that same object, so edits made
             * through it change the bean; flag is null until set.
             */
            public void setFlag(List<String> flag) {
                this.flag = flag;
            }

            public List<String> getFlag() {
                return flag;
            }

            /**
             * city, county and province are Strings stored apart from address; none of them is
             * built from the others.
             */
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

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            /**
             * rent is a String even though its comment gives the unit as hundreds, so a numeric
             * amount needs parsing first; for example, a rent of "25" would mean 25 × 100 = 2500
             * in that unit.
             */
            public void setRent(String rent) {
                this.rent = rent;
            }

            public String getRent() {
                return rent;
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

            public void setProvince(String province) {
                this.province = province;
            }

            public String getProvince() {
                return province;
            }

            public void setAccountname(String accountname) {
                this.accountname = accountname;
            }

            public String getAccountname() {
                return accountname;
            }

            /**
             * setHouseimgs keeps the caller's list as given, so an empty list and null are both
             * possible, and readers must handle both.
             */
            public void setHouseimgs(List<String> houseimgs) {
                this.houseimgs = houseimgs;
            }

            public List<String> getHouseimgs() {
                return houseimgs;
            }

            public void setGas(int gas) {
                this.gas = gas;
            }

            public int getGas() {
                return gas;
            }

            public void setWardrobe(int wardrobe) {
                this.wardrobe = wardrobe;
            }

            public int getWardrobe() {
                return wardrobe;
            }

            /**
             * id and accountid are separate ints, both 0 until set.
             */
            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            /**
             * floor, way and qrientation hold four-digit codes as Strings, per their field
             * comments; for example, "1002" for way means by the quarter. They compare as text
             * unless parsed.
             */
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

            /**
             * area is an int, so a fractional area cannot be held.
             */
            public void setArea(int area) {
                this.area = area;
            }

            public int getArea() {
                return area;
            }

            /**
             * browsing is a plain value set from outside; nothing here increments it.
             */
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

            /**
             * coordinate is one String, so any split into separate numbers has to happen outside
             * the bean.
             */
            public void setCoordinate(String coordinate) {
                this.coordinate = coordinate;
            }

            public String getCoordinate() {
                return coordinate;
            }

            public void setTelevision(int television) {
                this.television = television;
            }

            public int getTelevision() {
                return television;
            }

            public void setCook(int cook) {
                this.cook = cook;
            }

            public int getCook() {
                return cook;
            }

            public void setAircondition(int aircondition) {
                this.aircondition = aircondition;
            }

            public int getAircondition() {
                return aircondition;
            }

            /**
             * qrientation keeps the same spelling in the field and in both accessors, so renaming
             * one without the others breaks callers.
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

            /**
             * Per its comment, housetype's values are distinct powers of two, so several choices
             * can be summed into one number, e.g. 0x01 + 0x08 = 9; because the field is a String,
             * it has to be parsed before any bit test.
             */
            public void setHousetype(String housetype) {
                this.housetype = housetype;
            }

            public String getHousetype() {
                return housetype;
            }

            /**
             * updatetime and createtime are independent Strings; setting one does not touch the
             * other.
             */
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
}
