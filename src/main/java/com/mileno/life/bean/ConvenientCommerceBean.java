/*
 * Paged commerce listings: page holds a total and a list of RecordsBean, each a listing with text,
 * images and location fields. All fields are private with getters only, so they are set by
 * reflection and read as null or 0 when absent.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientCommerceBean {

    /**
     * Null when the reply lacks page, so check it before calling getRecords.
     */
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        /**
         * Nothing here ties total to records.size().
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String id;
            /**
             * Image list; null rather than empty when absent.
             */
            private List<String> images;
            private String title;
            private String introduce;
            private String tel;
            /**
             * type and typevalue are separate strings, with no link kept between them.
             */
            private String type;
            /**
             * collectionflag is a string, not a boolean, so callers compare its text.
             */
            private String collectionflag;
            private String createtime;
            /**
             * browsing is text; parse it before any arithmetic.
             */
            private String browsing;
            private String address;
            private String typevalue;
            /**
             * cityvalue, provincevalue and countyvalue sit beside city, province and county; all
             * six are independent strings, so either member of a pair may be null alone.
             */
            private String cityvalue;
            private String city;
            private String provincevalue;
            private String countyvalue;
            private String county;
            private String province;

            public String getId() {
                return id;
            }

            public List<String> getImages() {
                return images;
            }

            public String getTitle() {
                return title;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getTel() {
                return tel;
            }

            public String getType() {
                return type;
            }

            public String getCollectionflag() {
                return collectionflag;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getBrowsing() {
                return browsing;
            }

            public String getAddress() {
                return address;
            }

            public String getTypevalue() {
                return typevalue;
            }

            public String getCityvalue() {
                return cityvalue;
            }

            public String getCity() {
                return city;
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

            public String getProvince() {
                return province;
            }
        }
    }
}
