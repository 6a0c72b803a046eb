/*
 * Paged review list: code and msg beside a Page whose rows each describe one review with text, a
 * star score, a creation time and a list of image strings. Fields are only read through getters,
 * and lists are returned as stored, not copied.
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeProductEvaluateListBean {

    private Page page;
    private int code;
    private String msg;

    public Page getPage() {
        return page;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class Page {

        /**
         * limit, offset and total are ints here, whereas the product and shop list beans keep
         * limit and offset as Strings.
         */
        private int limit;
        private int offset;
        private int total;
        private List<Rows> rows;

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        public int getTotal() {
            return total;
        }

        public List<Rows> getRows() {
            return rows;
        }

        public static class Rows {

            private String productid;
            private String avatar;
            /**
             * If nothing assigns images, the getter returns null rather than an empty list.
             */
            private List<String> images;
            private String nickname;
            private String createtime;
            private String content;
            private String shopcontent;
            /**
             * star is a double, so fractional scores are kept.
             */
            private double star;

            public String getProductid() {
                return productid;
            }

            public String getAvatar() {
                return avatar;
            }

            public List<String> getImages() {
                return images;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getContent() {
                return content;
            }

            public String getShopcontent() {
                return shopcontent;
            }

            public double getStar() {
                return star;
            }
        }
    }
}
