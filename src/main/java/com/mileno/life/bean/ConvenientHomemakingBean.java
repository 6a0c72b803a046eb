/*
 * Holds a paged list of listing records: the top object wraps a Page, which wraps a List of
 * Records, and each Records entry is a flat set of strings plus two string lists. Every field is
 * private with a getter only, and nothing here assigns them, so values can only arrive by
 * reflection and each getter returns null until then. Callers walking getPage().getRecords() must
 * expect null at each level.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientHomemakingBean {

    private Page page;

    public Page getPage() {
        return page;
    }

    public static class Page {

        /**
         * The list may be null or empty, and no sorting or filtering happens here.
         */
        private List<Records> records;

        public List<Records> getRecords() {
            return records;
        }

        public static class Records {

            private String id;
            private String tel;
            /**
             * imgs and flag may be null rather than empty, since nothing here defaults them to an
             * empty list.
             */
            private List<String> imgs;
            private String title;
            private String scope;
            private List<String> flag;
            private String browsing;
            private String standard;
            private String reference;
            /**
             * typevalue and type are likewise two separate strings with no link kept between them.
             */
            private String typevalue;
            private String type;
            private String companyname;
            /**
             * cityvalue/city, provincevalue/province and countyvalue/county are pairs of
             * independent strings; this class never derives one from the other, so each must be
             * read separately.
             */
            private String cityvalue;
            private String city;
            private String provincevalue;
            private String countyvalue;
            private String county;
            private String province;
            private String address;

            public String getId() {
                return id;
            }

            public String getTel() {
                return tel;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public String getTitle() {
                return title;
            }

            public String getScope() {
                return scope;
            }

            public List<String> getFlag() {
                return flag;
            }

            public String getBrowsing() {
                return browsing;
            }

            public String getStandard() {
                return standard;
            }

            public String getReference() {
                return reference;
            }

            public String getTypevalue() {
                return typevalue;
            }

            public String getType() {
                return type;
            }

            public String getCompanyname() {
                return companyname;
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

            public String getAddress() {
                return address;
            }
        }
    }
}
