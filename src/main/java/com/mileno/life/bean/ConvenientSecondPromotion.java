/*
 * Models a paged listing: page wraps a Page with an int total and a rows list, and each Rows entry
 * holds one item's fields, including a double price, string lists for images and flag, and several
 * code/label string pairs. All members are private and getter-only, assigned nowhere here, so
 * reflection fills them, and unset ones read null, 0 or 0.0.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientSecondPromotion {

    private Page page;

    public Page getPage() {
        return page;
    }

    public static class Page {

        /**
         * total is separate from rows, and nothing ties it to rows.size(); for example, a page of
         * 10 rows can report a total of 250.
         */
        private int total;
        private List<Rows> rows;

        public int getTotal() {
            return total;
        }

        public List<Rows> getRows() {
            return rows;
        }

        public static class Rows {

            private String id;
            /**
             * images and flag may be null, not just empty.
             */
            private List<String> images;
            private String title;
            /**
             * price is a double, so a sum such as 0.1 + 0.2 is not exact and display code must
             * round; an unset price reads 0.0.
             */
            private double price;
            private String showtime;
            private String tel;
            /**
             * categoryid/categoryidvalue, rate/ratevalue, transporttype/transporttypevalue and the
             * three location pairs are each two independent strings; this class never maps one to
             * the other.
             */
            private String categoryidvalue;
            private String categoryid;
            private String name;
            private String cityvalue;
            private String provincevalue;
            private String countyvalue;
            private String county;
            private String city;
            private String province;
            private String address;
            private String brand;
            private String ratevalue;
            private String rate;
            private String transporttypevalue;
            private String transporttype;
            private List<String> flag;
            private String content;

            public String getId() {
                return id;
            }

            public List<String> getImages() {
                return images;
            }

            public String getTitle() {
                return title;
            }

            public double getPrice() {
                return price;
            }

            public String getShowtime() {
                return showtime;
            }

            public String getTel() {
                return tel;
            }

            public String getCategoryidvalue() {
                return categoryidvalue;
            }

            public String getCategoryid() {
                return categoryid;
            }

            public String getName() {
                return name;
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

            public String getAddress() {
                return address;
            }

            public String getBrand() {
                return brand;
            }

            public String getRatevalue() {
                return ratevalue;
            }

            public String getRate() {
                return rate;
            }

            public String getTransporttypevalue() {
                return transporttypevalue;
            }

            public String getTransporttype() {
                return transporttype;
            }

            public List<String> getFlag() {
                return flag;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
