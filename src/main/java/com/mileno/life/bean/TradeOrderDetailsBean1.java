/*
 * Holds an order-details result with the same outer shape as TradeOrderDetailsBean: a code, a msg,
 * one Addresslist and a list of Data entries, each with a Waybill and a list of items. Several
 * field types differ from that class, and every nested class here is an inner, non-static class.
 * Each setter stores its argument, and each getter returns the stored value or reference as is, so
 * lists are shared with the caller. A Data needs an enclosing TradeOrderDetailsBean1, and a
 * Waybill or Orderdetaillist needs an enclosing Data. Unset fields read 0, false or null.
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeOrderDetailsBean1 {

    private String msg;
    /**
     * Addresslist is an inner class, so it can only be created through an existing
     * TradeOrderDetailsBean1 instance.
     */
    private Addresslist addresslist;
    private int code;
    /**
     * Null until setData is called; getData returns this same list, so changes made through either
     * reference are shared.
     */
    private List<Data> data;

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setAddresslist(Addresslist addresslist) {
        this.addresslist = addresslist;
    }
    public Addresslist getAddresslist() {
        return addresslist;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
    public List<Data> getData() {
        return data;
    }

    /**
     * Inner class, so each Data is created through an outer instance (outer.new Data()) and holds
     * a reference to it.
     */
    public class Data {

        /**
         * Unlike the Data in TradeOrderDetailsBean, freight here is an int and id a long, so
         * values cannot be moved between the two classes' setters without conversion.
         */
        private double total;
        private String shopname;
        private int delflag;
        private int orderstatus;
        private long id;
        private String message;
        private int accountid;
        private int freight;
        private String shopicon;
        private String createtime;
        private long orderid;
        private String orderstatusname;
        /**
         * paytype exists only in this Data; it reads 0 until setPaytype is called.
         */
        private int paytype;
        private long shopid;
        private int paystatus;
        private String waybillid;
        /**
         * waybill and waybillid are set independently; nothing checks that they agree.
         */
        private Waybill waybill;
        private List<Orderdetaillist> orderdetaillist;

        public String getShopicon() {
            return shopicon;
        }

        public void setShopicon(String shopicon) {
            this.shopicon = shopicon;
        }

        public void setCreatetime(String createtime){
            this.createtime=createtime;
        }
        public String getCreatetime(){
            return this.createtime;
        }
        public void setOrderstatus(int orderstatus) {
            this.orderstatus = orderstatus;
        }
        public int getOrderstatus() {
            return orderstatus;
        }

        public void setOrderid(long orderid) {
            this.orderid = orderid;
        }
        public long getOrderid() {
            return orderid;
        }

        public void setFreight(int freight){
            this.freight=freight;
        }
        public int getFreight(){
            return this.freight;
        }

        public void setMessage(String message) {
            this.message = message;
        }
        public String getMessage() {
            return message;
        }

        public void setAccountid(int accountid) {
            this.accountid = accountid;
        }
        public int getAccountid() {
            return accountid;
        }

        public void setTotal(double total) {
            this.total = total;
        }
        public double getTotal() {
            return total;
        }

        public void setWaybill(Waybill waybill) {
            this.waybill = waybill;
        }
        public Waybill getWaybill() {
            return waybill;
        }

        public void setOrderdetaillist(List<Orderdetaillist> orderdetaillist) {
            this.orderdetaillist = orderdetaillist;
        }
        public List<Orderdetaillist> getOrderdetaillist() {
            return orderdetaillist;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }
        public String getShopname() {
            return shopname;
        }

        public void setPaystatus(int paystatus) {
            this.paystatus = paystatus;
        }
        public int getPaystatus() {
            return paystatus;
        }

        public void setWaybillid(String waybillid) {
            this.waybillid = waybillid;
        }
        public String getWaybillid() {
            return waybillid;
        }

        public void setShopid(long shopid) {
            this.shopid = shopid;
        }
        public long getShopid() {
            return shopid;
        }

        public void setId(long id) {
            this.id = id;
        }
        public long getId() {
            return id;
        }

        public void setOrderstatusname(String orderstatusname) {
            this.orderstatusname = orderstatusname;
        }
        public String getOrderstatusname() {
            return orderstatusname;
        }

        public void setPaytype(int paytype) {
            this.paytype = paytype;
        }
        public int getPaytype() {
            return paytype;
        }

        public void setDelflag(int delflag) {
            this.delflag = delflag;
        }
        public int getDelflag() {
            return delflag;
        }

        /**
         * Inner class of Data, so a Waybill needs an existing Data to be created.
         */
        public class Waybill {
            private String number;
            private String expName;
            private String expSite;
            private String expPhone;
            private String type;
            private String deliverystatus;
            private String issign;
            /**
             * No nested List class is declared in this Waybill, so List<List> means a
             * java.util.List whose elements are raw java.util.List values; their contents are
             * untyped and must be cast by whoever reads them.
             */
            private List<List> list;

            public void setIssign(String issign) {
                this.issign = issign;
            }
            public String getIssign() {
                return this.issign;
            }

            public void setNumber(String number) {
                this.number = number;
            }
            public String getNumber() {
                return number;
            }

            public void setExpName(String expName) {
                this.expName = expName;
            }
            public String getExpName() {
                return expName;
            }

            public void setDeliverystatus(String deliverystatus) {
                this.deliverystatus = deliverystatus;
            }
            public String getDeliverystatus() {
                return deliverystatus;
            }

            public void setExpSite(String expSite) {
                this.expSite = expSite;
            }
            public String getExpSite() {
                return expSite;
            }

            public void setExpPhone(String expPhone) {
                this.expPhone = expPhone;
            }
            public String getExpPhone() {
                return expPhone;
            }

            public void setType(String type) {
                this.type = type;
            }
            public String getType() {
                return type;
            }

            /**
             * Stores the given list as is, with no copy or element check; getList returns the same
             * reference.
             */
            public void setList(List<List> list) {
                this.list = list;
            }
            public List<List> getList() {
                return list;
            }

        }

        /**
         * Inner class of Data and not Serializable, unlike the static Orderdetaillist in
         * TradeOrderDetailsBean.
         */
        public class Orderdetaillist {

            /**
             * total, price and count are all ints, and nothing computes total from them: with
             * price 3 and count 2, total stays 0 until setTotal(6) is called.
             */
            private int total;
            private long orderid;
            /**
             * productid and id are ints here, while orderid is a long.
             */
            private int productid;
            private int price;
            private int count;
            private String productimg;
            private String productname;
            private int id;
            private String sku;

            /**
             * isFirst and isLast are int flags; no code in this class assigns them, so they read 0
             * unless set.
             */
            private int isFirst;
            private int isLast;

            public int getIsFirst() {
                return isFirst;
            }

            public int getIsLast() {
                return isLast;
            }

            /**
             * Boolean getters use the is prefix; both flags read false until their setters are
             * called.
             */
            public boolean isShopSelected() {
                return shopSelected;
            }

            public boolean isItemSelected() {
                return itemSelected;
            }

            public void setIsFirst(int isFirst) {
                this.isFirst = isFirst;
            }

            public void setIsLast(int isLast) {
                this.isLast = isLast;
            }

            public void setShopSelected(boolean shopSelected) {
                this.shopSelected = shopSelected;
            }

            public void setItemSelected(boolean itemSelected) {
                this.itemSelected = itemSelected;
            }

            /**
             * shopSelected and itemSelected are declared after their accessors and default to
             * false; they are changed only through their setters.
             */
            private boolean shopSelected;
            private boolean itemSelected;

            public void setTotal(int total) {
                this.total = total;
            }
            public int getTotal() {
                return total;
            }

            public void setProductid(int productid) {
                this.productid = productid;
            }
            public int getProductid() {
                return productid;
            }

            public void setOrderid(long orderid) {
                this.orderid = orderid;
            }
            public long getOrderid() {
                return orderid;
            }

            public void setPrice(int price) {
                this.price = price;
            }
            public int getPrice() {
                return price;
            }

            public void setCount(int count) {
                this.count = count;
            }
            public int getCount() {
                return count;
            }

            public void setProductimg(String productimg) {
                this.productimg = productimg;
            }
            public String getProductimg() {
                return productimg;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }
            public String getProductname() {
                return productname;
            }

            public void setId(int id) {
                this.id = id;
            }
            public int getId() {
                return id;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }
            public String getSku() {
                return sku;
            }
        }
    }

    /**
     * Inner class of TradeOrderDetailsBean1, so an outer instance is required to create one.
     */
    public  class Addresslist {

        private String address;
        private String createtime;
        private String postcode;
        private String name;
        private String area;
        private String mobile;
        /**
         * id is an int here but a long in TradeOrderDetailsBean.Addresslist, so ids above
         * 2147483647 fit only in the other class.
         */
        private int id;
        private int flag;
        private int accountid;

        public void setAccountid(int accountid){
            this.accountid=accountid;
        }
        public int getAccountid(){
            return accountid;
        }

        public void setAddress(String address) {
            this.address = address;
        }
        public String getAddress() {
            return address;
        }

        public void setArea(String area) {
            this.area = area;
        }
        public String getArea() {
            return area;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
        public String getCreatetime() {
            return createtime;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
        public int getFlag() {
            return flag;
        }

        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
        public String getMobile() {
            return mobile;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }
        public String getPostcode() {
            return postcode;
        }

    }
}
