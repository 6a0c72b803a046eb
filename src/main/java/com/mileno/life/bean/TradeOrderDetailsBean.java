/*
 * Holds one order-details result as nested plain objects. The outer bean carries a status code, a
 * message, one Addresslist and a list of Data entries; each Data has its own list of
 * Orderdetaillist items and a Waybill, whose entries are Waybill.List status/time pairs. No method
 * computes anything: each setter stores its argument, and each getter returns the stored value or
 * reference unchanged, so a list passed in or read out is the same object the caller holds. Data
 * and Orderdetaillist are static nested classes, while Waybill, Waybill.List and Addresslist are
 * inner classes that need an enclosing instance. Unset fields keep Java defaults: 0 or 0.0 for
 * numbers and null for strings, lists and objects.
 */
package com.mileno.life.bean;

import java.io.Serializable;
import java.util.List;

public class TradeOrderDetailsBean {

    /**
     * msg and code are stored independently; nothing here ties a code value to a message or checks
     * either one.
     */
    private String msg;
    /**
     * Addresslist is an inner class, so a value for this field has to be created through an
     * existing outer instance, as in bean.new Addresslist().
     */
    private Addresslist addresslist;
    /**
     * Reads 0 when setCode was never called, which a caller cannot tell apart from a code of 0
     * that was actually set.
     */
    private int code;
    /**
     * Null until setData is called, so callers must check for null before iterating; getData
     * returns this same list object, so changes made through either reference show up in both.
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
     * Static nested, so a Data can be built without a TradeOrderDetailsBean instance and holds no
     * reference to one; each element of the outer data list is a separate Data with its own items.
     */
    public static class Data {

        /**
         * total is the only order amount here stored as a double; discountmoney,
         * shopdiscountmoney, freight, sumtotal, lunchboxtotal and totalvalue are Strings, so any
         * arithmetic on them needs parsing by the caller, which must also handle null or
         * non-numeric text.
         */
        private double total;
        private String shopname;
        private int delflag;
        private String discountmoney;
        private String shopdiscountmoney;
        private int orderstatus;
        /**
         * id is an int while orderid is a long, so the two are separate values with different
         * ranges; nothing here derives one from the other.
         */
        private int id;
        private String message;
        private int accountid;
        private String freight;
        private String shopicon;
        private String createtime;
        private long orderid;
        private String orderstatusname;
        private String sumtotal;

        /**
         * Orderdetaillist declares its own isreserve, freightendtime, reservetime and
         * freightstatus fields; the values in a Data and in its items are stored separately and
         * never copied between them.
         */
        private String isreserve;
        private String freightendtime;
        private String reservetime;

        private String freightstatus;
        private String peoplepoor;
        private int grouptype;

        public String getSumtotal() {
            return sumtotal;
        }

        public void setSumtotal(String sumtotal) {
            this.sumtotal = sumtotal;
        }

        /**
         * The lunchboxtotal accessors come before the field declaration below them; Java resolves
         * fields regardless of their position in the class, so the order has no effect.
         */
        public String getLunchboxtotal() {
            return lunchboxtotal;
        }

        public void setLunchboxtotal(String lunchboxtotal) {
            this.lunchboxtotal = lunchboxtotal;
        }

        private String lunchboxtotal;
        public String getIsreserve() {
            return isreserve;
        }

        public void setIsreserve(String isreserve) {
            this.isreserve = isreserve;
        }

        public String getFreightendtime() {
            return freightendtime;
        }

        public String getReservetime() {
            return reservetime;
        }

        public String getFreightstatus() {
            return freightstatus;
        }

        public void setFreightendtime(String freightendtime) {
            this.freightendtime = freightendtime;
        }

        public void setReservetime(String reservetime) {
            this.reservetime = reservetime;
        }

        public void setFreightstatus(String freightstatus) {
            this.freightstatus = freightstatus;
        }

        /**
         * totalvalue is independent of total and sumtotal; none of the three is computed from the
         * others.
         */
        private String totalvalue;

        public String getTotalvalue() {
            return totalvalue;
        }

        public void setTotalvalue(String totalvalue) {
            this.totalvalue = totalvalue;
        }

        public String getDiscountmoney() {
            return discountmoney;
        }

        public String getShopdiscountmoney() {
            return shopdiscountmoney;
        }

        public void setDiscountmoney(String discountmoney) {
            this.discountmoney = discountmoney;
        }

        public void setShopdiscountmoney(String shopdiscountmoney) {
            this.shopdiscountmoney = shopdiscountmoney;
        }

        public String getPeoplepoor() {
            return peoplepoor;
        }

        public void setPeoplepoor(String peoplepoor) {
            this.peoplepoor = peoplepoor;
        }


        public int getGrouptype() {
            return grouptype;
        }

        public void setGrouptype(int grouptype) {
            this.grouptype = grouptype;
        }

        /**
         * waybillid holds a String, and waybill holds a whole Waybill object; the two are set by
         * separate setters and nothing links them.
         */
        private String waybillid;
        private Waybill waybill;
        private long shopid;
        /**
         * paystatus and orderstatus are plain ints that read 0 when never set; orderstatusname and
         * orderstatusvalue are separate Strings, not derived from orderstatus.
         */
        private int paystatus;

        private String facilitatortel;
        private String shoptel;

        public String getFacilitatortel() {
            return facilitatortel;
        }

        /**
         * One of two setTotal overloads; this one and setTotal(int) both write the same double
         * field.
         */
        public void setTotal(double total) {
            this.total = total;
        }

        public void setFacilitatortel(String facilitatortel) {
            this.facilitatortel = facilitatortel;
        }

        public String getShoptel() {
            return shoptel;
        }

        public void setShoptel(String shoptel) {
            this.shoptel = shoptel;
        }

        public String getPaytime() {
            return paytime;
        }

        public String getSendtime() {
            return sendtime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public void setSendtime(String sendtime) {
            this.sendtime = sendtime;
        }

        /**
         * paytime and sendtime are declared after their accessors and are set only through those
         * setters.
         */
        private String paytime;
        private String sendtime;//订单派送时间

        public Waybill getWaybill() {
            return waybill;
        }

        public String getWaybillid() {
            return waybillid;
        }

        public void setWaybill(Waybill waybill) {
            this.waybill = waybill;
        }

        public void setWaybillid(String waybillid) {
            this.waybillid = waybillid;
        }

        /**
         * Null until setOrderdetaillist is called; the getter hands back the same list reference.
         */
        private List<Orderdetaillist> orderdetaillist;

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

        public void setFreight(String freight){
            this.freight=freight;
        }
        public String getFreight(){
            return this.freight;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setOrderstatusvalue(String orderstatusvalue) {
            this.orderstatusvalue = orderstatusvalue;
        }

        public String getOrderstatusvalue() {
            return orderstatusvalue;
        }

        /**
         * orderstatusvalue is declared after its accessors; no method here fills it from
         * orderstatus or orderstatusname.
         */
        private String orderstatusvalue;
        public void setAccountid(int accountid) {
            this.accountid = accountid;
        }

        public int getAccountid() {
            return accountid;
        }

        /**
         * Widens its int argument to double, so setTotal(3) stores 3.0 in the same field that
         * setTotal(double) writes; with an int argument Java picks this overload.
         */
        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Only getter for total, so whichever overload set it last, the value comes back as a
         * double.
         */
        public double getTotal() {
            return total;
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

        public void setShopid(long shopid) {
            this.shopid = shopid;
        }

        public long getShopid() {
            return shopid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setShopicon(String shopicon) {
            this.shopicon = shopicon;
        }

        public String getShopicon() {
            return shopicon;
        }

        public void setOrderstatusname(String orderstatusname) {
            this.orderstatusname = orderstatusname;
        }

        public String getOrderstatusname() {
            return orderstatusname;
        }

        public void setDelflag(int delflag) {
            this.delflag = delflag;
        }

        public int getDelflag() {
            return delflag;
        }

        /**
         * Static nested and Serializable; since it holds no reference to an enclosing Data and all
         * its fields are primitives or Strings, one item can be serialized on its own even though
         * Data and the outer bean are not Serializable.
         */
        public static class Orderdetaillist implements Serializable {
            private int count;
            private long productid;
            private long orderid;
            /**
             * total and price are doubles and count an int; nothing computes total from them, so
             * price 2.5 with count 4 leaves total at 0.0 until a caller sets 10.0.
             */
            private double total;
            private String productimg;
            private String productname;
            private long id;
            private String sku;
            private double price;

            /**
             * lunchboxtotal, isreserve, freightendtime, reservetime and freightstatus repeat the
             * same-named Data fields but are stored per item.
             */
            private String lunchboxtotal;
            public String getLunchboxtotal() {
                return lunchboxtotal;
            }

            public void setLunchboxtotal(String lunchboxtotal) {
                this.lunchboxtotal = lunchboxtotal;
            }

            public String getIsreserve() {
                return isreserve;
            }

            public void setIsreserve(String isreserve) {
                this.isreserve = isreserve;
            }

            public String getFreightendtime() {
                return freightendtime;
            }

            public String getReservetime() {
                return reservetime;
            }

            public String getFreightstatus() {
                return freightstatus;
            }

            public void setFreightendtime(String freightendtime) {
                this.freightendtime = freightendtime;
            }

            public void setReservetime(String reservetime) {
                this.reservetime = reservetime;
            }

            public void setFreightstatus(String freightstatus) {
                this.freightstatus = freightstatus;
            }

            private String isreserve;
            private String freightendtime;
            private String reservetime;

            private String freightstatus;

            /**
             * These fields have getters and setters only; their values pass through unchanged.
             */
            private String endtime;
            private int freighttype;
            private int invalid;
            private String qrcode;
            private String refundid;
            private long tknum;
            private String refundflag;
            /**
             * isFirst and isLast are ints, not booleans; this class never assigns them, so they
             * stay 0 unless a caller calls the setters.
             */
            private int isFirst;
            private int isLast;

            private String sumtotal;
            private String productdeleted;

                public String getSumtotal() {
                    return sumtotal;
                }

                public void setSumtotal(String sumtotal) {
                    this.sumtotal = sumtotal;
                }

                public String getProductdeleted() {
                    return productdeleted;
                }

                public void setProductdeleted(String productdeleted) {
                    this.productdeleted = productdeleted;
                }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public int getFreighttype() {
                return freighttype;
            }

            public void setFreighttype(int freighttype) {
                this.freighttype = freighttype;
            }

            public int getInvalid() {
                return invalid;
            }

            public void setInvalid(int invalid) {
                this.invalid = invalid;
            }

            public String getQrcode() {
                return qrcode;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public String getRefundid() {
                return refundid;
            }

            public String getRefundflag() {
                return refundflag;
            }

            public long getTknum() {
                return tknum;
            }

            /**
             * One of two setPrice overloads; both store into the same double field.
             */
            public void setPrice(double price) {
                this.price = price;
            }

            public void setRefundid(String refundid) {
                this.refundid = refundid;
            }

            public void setRefundflag(String refundflag) {
                this.refundflag = refundflag;
            }

            public void setTknum(long tknum) {
                this.tknum = tknum;
            }

            public void setIsFirst(int isFirst) {
                this.isFirst = isFirst;
            }

            public int getIsFirst() {
                return isFirst;
            }

            public int getIsLast() {
                return isLast;
            }

            public void setIsLast(int isLast) {
                this.isLast = isLast;
            }

            public void setTotal(double total) {
                this.total = total;
            }

            public double getTotal() {
                return total;
            }

            public void setProductid(long productid) {
                this.productid = productid;
            }

            public long getProductid() {
                return productid;
            }

            public void setOrderid(long orderid) {
                this.orderid = orderid;
            }

            public long getOrderid() {
                return orderid;
            }

            /**
             * Widens the int to double, so setPrice(5) stores 5.0; getPrice always returns a
             * double.
             */
            public void setPrice(int price) {
                this.price = price;
            }

            public double getPrice() {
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

            public void setId(long id) {
                this.id = id;
            }

            public long getId() {
                return id;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public String getSku() {
                return sku;
            }
        }
        /**
         * Inner, not static, so a Waybill can only be created from a Data instance, as in data.new
         * Waybill(), and keeps a hidden reference to that Data.
         */
        public  class Waybill {

            private String number;
            private String expName;
            private String expSite;
            private String expPhone;
            private String type;
            private String deliverystatus;
            private String issign;
            /**
             * Inside Waybill the simple name List refers to the nested Waybill.List class declared
             * below, which shadows java.util.List; for this reason the collection type is written
             * as java.util.List.
             */
            private java.util.List<List> list;

            public void setIssign(String issign){
                this.issign=issign;
            }
            public String getIssign(){
                return  this.issign;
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
                 * Takes a TradeOrderLogisticsBean.Data.List rather than the element type getList
                 * returns, and casts it to a raw java.util.List before storing; the cast succeeds
                 * only when the object passed implements java.util.List at runtime, and otherwise
                 * throws ClassCastException.
                 */
                public void setList(TradeOrderLogisticsBean.Data.List list) {
                    this.list = (java.util.List) list;
                }

                /**
                 * Returns the stored reference unchanged, or null if setList was never called.
                 */
                public java.util.List<List> getList() {
                    return list;
                }

                /**
                 * Inner class of Waybill, so each instance needs a Waybill to be created; it pairs
                 * one status string with one time string.
                 */
                public class List {
                    private String status;
                    private String time;

                    public void setTime(String time) {
                        this.time = time;
                    }
                    public String getTime() {
                        return time;
                    }

                    public void setStatus(String status) {
                        this.status = status;
                    }
                    public String getStatus() {
                        return status;
                    }

                }
            }
    }

    /**
     * Inner class of TradeOrderDetailsBean, so creating one requires an outer instance; a single
     * Addresslist is attached to the whole result, not to each Data.
     */
    public  class Addresslist {

        private String address;
        private String createtime;
        private String postcode;
        private String name;
        private String area;
        private String mobile;
        /**
         * id is a long while accountid and flag are ints; all three read 0 until set.
         */
        private long id;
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

        public void setId(long id) {
            this.id = id;
        }
        public long getId() {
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
