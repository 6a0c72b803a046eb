/*
 * Models a paged result of people rows: data wraps a Data holding the rows list together with
 * total and pages counts, and each Rows entry holds one person's fields. All fields are private,
 * getter-only and unassigned here, so they stay null or 0 until filled by reflection.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientPersonnelBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Rows> rows;
        /**
         * total and pages are plain ints, so a missing value reads as 0 rather than null; nothing
         * here checks that rows.size() agrees with total.
         */
        private int total;
        private int pages;

        public List<Rows> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public static class Rows {

            private String avatar;
            /**
             * sex is the only int in Rows, so it reads 0 when unset, which callers cannot tell
             * apart from a real 0.
             */
            private int sex;
            private String realname;
            private String title;
            private String jobintension;
            private String workyear;
            private String educationvalue;
            private String id;
            private String accountid;
            private String did;

            public String getAvatar() {
                return avatar;
            }

            public int getSex() {
                return sex;
            }

            public String getRealname() {
                return realname;
            }

            public String getTitle() {
                return title;
            }

            public String getJobintension() {
                return jobintension;
            }

            public String getWorkyear() {
                return workyear;
            }

            public String getEducationvalue() {
                return educationvalue;
            }

            public String getId() {
                return id;
            }

            public String getAccountid() {
                return accountid;
            }

            public String getDid() {
                return did;
            }
        }
    }
}
