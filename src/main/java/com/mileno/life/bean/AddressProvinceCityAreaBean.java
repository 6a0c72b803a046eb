/*
 * Three-level region tree: each province holds a list of Citys, and each city holds a list of
 * Areas. Every level's toString returns its name, so anything that renders items through toString
 * shows the bare name; with no name it returns null.
 */
package com.mileno.life.bean;

import java.util.List;

/**
 * Province / city / area tree of the address picker; pickers show each entry by its name.
 */
public class AddressProvinceCityAreaBean {

    private int id;
    private String code;
    private String name;
    /**
     * Null when the reply has no citys key, so callers walking the tree must check each list.
     */
    private List<Citys> citys;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<Citys> getCitys() {
        return citys;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class Citys {

        private String code;
        private String name;
        private int id;
        private List<Areas> areas;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public List<Areas> getAreas() {
            return areas;
        }

        /**
         * Returns the same text as toString, for widgets that ask for picker text through this
         * method.
         */
        public String getPickerViewText() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Areas, unlike the upper levels, have setters, so entries can also be built in code; id
         * can be set but has no getter.
         */
        public static class Areas {

            private int id;
            private String code;
            private String name;

            public void setId(int id) {
                this.id = id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return name;
            }
        }
    }
}
