/*
 * Describes one detail response: data wraps a Data with text fields, an int salary range, a nested
 * BfCompanyInfo and a recommendlist of entries. Fields are private, getter-only and never assigned
 * here, so reflection fills them; unset strings read null and unset ints read 0.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientRecritInfoBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String deliverystatus;
        private String title;
        /**
         * salaryrangemix and salaryrangemax are independent ints; nothing here checks that the
         * first is at most the second, and an absent range reads as 0 and 0 rather than null.
         */
        private int salaryrangemix;
        private int salaryrangemax;
        private String createtime;
        private String postduties;
        private String qualification;
        private String jobtime;
        /**
         * salaryrangedesc is a separate string, not built from the two ints, so it can differ from
         * them.
         */
        private String salaryrangedesc;
        private BfCompanyInfo bfCompanyInfo;
        private List<ConvenientHomeBean.Data.Recruitinfos> recommendlist;
        private String welfare;

        public String getDeliverystatus() {
            return deliverystatus;
        }

        public String getTitle() {
            return title;
        }

        public int getSalaryrangemix() {
            return salaryrangemix;
        }

        public int getSalaryrangemax() {
            return salaryrangemax;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getPostduties() {
            return postduties;
        }

        public String getQualification() {
            return qualification;
        }

        public String getJobtime() {
            return jobtime;
        }

        public String getSalaryrangedesc() {
            return salaryrangedesc;
        }

        public BfCompanyInfo getBfCompanyInfo() {
            return bfCompanyInfo;
        }

        public List<ConvenientHomeBean.Data.Recruitinfos> getRecommendlist() {
            return recommendlist;
        }

        public String getWelfare() {
            return welfare;
        }

        public static class BfCompanyInfo {

            /**
             * This id is an int, unlike the String id in ConvenientRecritCompany.Data.
             */
            private int id;
            private String name;
            private String type;
            private String address;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
