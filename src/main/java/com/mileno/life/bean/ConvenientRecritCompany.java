/*
 * Wraps a response with an int code and a Data object describing one company: its name, type,
 * introduction, id and a list of entries.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientRecritCompany {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String name;
        private String type;
        private String introduction;
        /**
         * The elements use ConvenientHomeBean.Data.Recruitinfos, the same element type as
         * recommendlist in ConvenientRecritInfoBean; the list may be null.
         */
        private List<ConvenientHomeBean.Data.Recruitinfos> recruitinfolist;
        private String id;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getIntroduction() {
            return introduction;
        }

        public List<ConvenientHomeBean.Data.Recruitinfos> getRecruitinfolist() {
            return recruitinfolist;
        }

        public String getId() {
            return id;
        }
    }
}
