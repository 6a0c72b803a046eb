/*
 * Category tree four levels deep: data, then a list of Position, each with a Secondlist list, each
 * of those with a Thirdlist list. All lists are read-only and null when absent.
 */
package com.mileno.life.bean;

import java.util.List;

public class ConvenientCategoryPosition {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Position> position;

        public List<Position> getPosition() {
            return position;
        }

        public static class Position {

            private List<Secondlist> secondlist;

            public List<Secondlist> getSecondlist() {
                return secondlist;
            }

            public static class Secondlist {

                private List<Thirdlist> thirdlist;

                public List<Thirdlist> getThirdlist() {
                    return thirdlist;
                }

                /**
                 * Thirdlist declares no members, so its entries carry no data here.
                 */
                public static class Thirdlist {
                }
            }
        }
    }
}
