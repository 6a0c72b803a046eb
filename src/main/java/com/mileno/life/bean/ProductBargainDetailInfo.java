/*
 * Describes one product detail: a module type, a nested Address, product images and name, a double
 * price and a stores list whose element type is TradeProductInfoBean.Data.Stores. Fields are
 * private and getter-only with no assignment here, so address and stores may be null when unset.
 */
package com.mileno.life.bean;

import java.util.List;

public class ProductBargainDetailInfo {

    private String moduletype;
    private Address address;
    private List<String> productimgs;
    private String productname;
    /**
     * price is a double and reads 0.0 when unset, so a zero price cannot be told apart from a
     * missing one.
     */
    private double price;
    private List<TradeProductInfoBean.Data.Stores> stores;

    public String getModuletype() {
        return moduletype;
    }

    public Address getAddress() {
        return address;
    }

    public List<String> getProductimgs() {
        return productimgs;
    }

    public String getProductname() {
        return productname;
    }

    public double getPrice() {
        return price;
    }

    public List<TradeProductInfoBean.Data.Stores> getStores() {
        return stores;
    }

    /**
     * Address holds five strings, including its own id, which is separate from anything on the
     * product.
     */
    public static class Address {

        private String name;
        private String id;
        private String mobile;
        private String area;
        private String address;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }
    }
}
