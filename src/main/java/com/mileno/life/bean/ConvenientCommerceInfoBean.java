/*
 * Detail of a commerce entry: data holds lists of Reason and Plans plus introduce and tel strings,
 * all read-only and null when absent.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientCommerceInfoBean {

    /**
     * Null when the reply has no data, so check it before reading deeper.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Reason> reason;
        private List<Plans> plans;
        private String introduce;
        private String tel;

        public List<Reason> getReason() {
            return reason;
        }

        public List<Plans> getPlans() {
            return plans;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getTel() {
            return tel;
        }

        public static class Plans {

            /**
             * images is one string, not a list like the listing images in ConvenientCommerceBean.
             */
            private String images;
            private String title;
            private String content;

            public String getImages() {
                return images;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Reason entries are icon, name and introduce strings; introduce here is separate from
         * Data's own introduce.
         */
        public static class Reason {

            private String icon;
            private String name;
            private String introduce;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getIntroduce() {
                return introduce;
            }
        }
    }
}
