/*
 * Describes one item detail: data wraps a Data with the item's text fields, a double price, an
 * image list, seller fields and a nested Accountinfo that carries only an avatar. Fields are
 * private, getter-only and assigned nowhere here, so reflection fills them.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientSecondSearchOne {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * collectionflag is a string, not a boolean, so callers compare its text, and it is null
         * when unset.
         */
        private String collectionflag;
        private List<String> images;
        private String showtime;
        private String title;
        private String browsing;
        private String address;
        private String rate;
        private String transporttype;
        private double price;
        private String content;
        private Accountinfo accountinfo;
        private String name;
        /**
         * onsalenum, like browsing, is a string, so any numeric use needs parsing and null
         * handling.
         */
        private String onsalenum;
        private String tel;

        public String getCollectionflag() {
            return collectionflag;
        }

        public List<String> getImages() {
            return images;
        }

        public String getShowtime() {
            return showtime;
        }

        public String getTitle() {
            return title;
        }

        public String getBrowsing() {
            return browsing;
        }

        public String getAddress() {
            return address;
        }

        public String getRate() {
            return rate;
        }

        public String getTransporttype() {
            return transporttype;
        }

        public double getPrice() {
            return price;
        }

        public String getContent() {
            return content;
        }

        /**
         * This may return null, so getAccountinfo().getAvatar() needs a null check first.
         */
        public Accountinfo getAccountinfo() {
            return accountinfo;
        }

        public String getName() {
            return name;
        }

        public String getOnsalenum() {
            return onsalenum;
        }

        public String getTel() {
            return tel;
        }

        public static class Accountinfo {

            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
