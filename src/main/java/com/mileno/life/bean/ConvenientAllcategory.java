/*
 * Namespace for two option types: the outer classes declare no fields, and Education and
 * Salaryrange each hold read-only name and num strings.
 */
package com.mileno.life.bean;

public class ConvenientAllcategory {

    public static class Data {

        /**
         * Education does not override toString, so wherever it is rendered through toString it
         * shows Object's class-name-and-hash text instead of its name.
         */
        public static class Education {

            private String name;
            private String num;

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }
        }

        public static class Salaryrange {

            private String num;
            private String name;

            public String getNum() {
                return num;
            }

            public String getName() {
                return name;
            }

            /** Option pickers show the entry's text. */
            @Override
            public String toString() {
                return name;
            }
        }
    }
}
