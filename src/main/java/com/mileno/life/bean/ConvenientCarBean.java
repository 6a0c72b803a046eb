/*
 * Car listing model. ConvenientCarBean and Data declare no fields and only nest the types. Zulist
 * holds one listing, and Companyinfos holds the company attached to it. All fields are private
 * with getters only, so they are filled by reflection and default to null, 0 or 0.0 when absent.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientCarBean {

    public static class Data {

        public static class Zulist {

            /**
             * Image list; null, not empty, when the reply has no carimgs.
             */
            private List<String> carimgs;
            /**
             * size, displacement, year, buytype and gearbox each have a twin with a value suffix
             * further down; the two are independent fields, and nothing here keeps them
             * consistent.
             */
            private String size;
            private String displacement;
            private String year;
            private String buytype;
            /**
             * browsing is text, not a number, so it needs parsing before any arithmetic.
             */
            private String browsing;
            private String title;
            /**
             * The only double field: absent reads as 0.0. Binary floating point holds a price such
             * as 0.1 only approximately, so format or round it before showing it.
             */
            private double price;
            private String remarks;
            private String accounttel;
            /**
             * Nested company object; null when the listing carries none, so callers must check it
             * before reading its fields.
             */
            private Companyinfos companyinfos;
            private String showtime;
            private String introduce;
            /**
             * The only int in the listing; absent reads as 0.
             */
            private int type;
            private String id;
            private String createname;
            /**
             * tel and accounttel are distinct fields, and either may be null on its own.
             */
            private String tel;
            /**
             * cityvalue, provincevalue and countyvalue pair with county, city and province below;
             * each of the six is read independently.
             */
            private String cityvalue;
            private String provincevalue;
            private String countyvalue;
            private String county;
            private String city;
            private String province;
            private String displacementvalue;
            private String buytypevalue;
            private String yearvalue;
            private String gearboxvalue;
            private String gearbox;
            /**
             * Flag list; null when absent.
             */
            private List<String> carflag;

            public List<String> getCarimgs() {
                return carimgs;
            }

            public String getSize() {
                return size;
            }

            public String getDisplacement() {
                return displacement;
            }

            public String getYear() {
                return year;
            }

            public String getBuytype() {
                return buytype;
            }

            public String getBrowsing() {
                return browsing;
            }

            public String getTitle() {
                return title;
            }

            public double getPrice() {
                return price;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getAccounttel() {
                return accounttel;
            }

            public Companyinfos getCompanyinfos() {
                return companyinfos;
            }

            public String getShowtime() {
                return showtime;
            }

            public String getIntroduce() {
                return introduce;
            }

            public int getType() {
                return type;
            }

            public String getId() {
                return id;
            }

            public String getCreatename() {
                return createname;
            }

            public String getTel() {
                return tel;
            }

            public String getCityvalue() {
                return cityvalue;
            }

            public String getProvincevalue() {
                return provincevalue;
            }

            public String getCountyvalue() {
                return countyvalue;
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

            public String getDisplacementvalue() {
                return displacementvalue;
            }

            public String getBuytypevalue() {
                return buytypevalue;
            }

            public String getYearvalue() {
                return yearvalue;
            }

            public String getGearboxvalue() {
                return gearboxvalue;
            }

            public String getGearbox() {
                return gearbox;
            }

            public List<String> getCarflag() {
                return carflag;
            }

            /**
             * Company fields are all strings, including isfinance, so callers test its text rather
             * than a boolean. id, tel, type and size here are separate from the listing's fields
             * of the same names.
             */
            public static class Companyinfos {

                private String id;
                private String product;
                private String name;
                private String isfinance;
                private String tel;
                private String type;
                private String size;
                private String icon;

                public String getId() {
                    return id;
                }

                public String getProduct() {
                    return product;
                }

                public String getName() {
                    return name;
                }

                public String getIsfinance() {
                    return isfinance;
                }

                public String getTel() {
                    return tel;
                }

                public String getType() {
                    return type;
                }

                public String getSize() {
                    return size;
                }

                public String getIcon() {
                    return icon;
                }
            }
        }
    }
}
