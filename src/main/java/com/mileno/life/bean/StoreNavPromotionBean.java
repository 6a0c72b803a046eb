/*
 * Acts only as a namespace: the outer class and its Data class declare no fields, and Data groups
 * three nested types, Benefits, Brands and Nearbyshops, each a getter-only set of strings.
 */
package com.mileno.life.bean;

public class StoreNavPromotionBean {

    /**
     * Data has no fields of its own, so any content lives in instances of the nested types.
     */
    public static class Data {

        public static class Benefits {

            /**
             * Nothing here assigns these fields, so each getter returns null until reflection
             * fills the instance.
             */
            private String imageurl;
            private String title;
            private String content;

            public String getImageurl() {
                return imageurl;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Brands and Nearbyshops hold the same four strings in a different order, while Benefits
         * has no typename.
         */
        public static class Brands {

            private String imageurl;
            private String title;
            private String typename;
            private String content;

            public String getImageurl() {
                return imageurl;
            }

            public String getTitle() {
                return title;
            }

            public String getTypename() {
                return typename;
            }

            public String getContent() {
                return content;
            }
        }

        public static class Nearbyshops {

            private String imageurl;
            private String title;
            private String content;
            private String typename;

            public String getImageurl() {
                return imageurl;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getTypename() {
                return typename;
            }
        }
    }
}
