/*
 * Holds an order-confirmation style response: an Addresslist object, an int code, type and message
 * strings, a double sumtotal, discount fields, an int addresssituation and a list of Data entries,
 * each with shop, delivery and discount fields plus its own list of Productlist items. All members
 * are plain stored values with getters and setters and no derived logic. Data, Productlist and
 * Addresslist are non-static inner classes, so each needs an enclosing instance to be constructed.
 * Several names repeat across levels, such as shopid and addresssituation, but each level stores
 * its own value and nothing here copies values between levels.
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeShopCarSureOrderBean {
	/**
	 * A single Addresslist object, not a List, and null until setAddresslist is called.
	 */
	private Addresslist addresslist;
	private int code;
	private String type;
	private String msg;
	private List<Data> data;
	private double sumtotal;
	private String discountid;
	private String discountconditon;
	/**
	 * discountid and discountconditon are Strings while discountcount is an int that reads as 0
	 * when unset.
	 */
	private int discountcount;
	/**
	 * Outer-level field; Data declares its own field of the same name further down, and the two
	 * hold separate values.
	 */
	private int addresssituation;

	public int getAddresssituation() {
		return addresssituation;
	}

	public void setAddresssituation(int addresssituation) {
		this.addresssituation = addresssituation;
	}

	public String getDiscountid() {
		return discountid;
	}

	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}

	public String getDiscountconditon() {
		return discountconditon;
	}

	public void setDiscountconditon(String discountconditon) {
		this.discountconditon = discountconditon;
	}

	public int getDiscountcount() {
		return discountcount;
	}

	public void setDiscountcount(int discountcount) {
		this.discountcount = discountcount;
	}

	public String getType() {
		return type;
	}

	/**
	 * setSumtotal is overloaded, with this double version and an int version below both writing
	 * the same double field; an int argument binds to the int overload and widens, e.g. 12 is
	 * stored as 12.0.
	 */
	public void setSumtotal(double sumtotal) {
		this.sumtotal = sumtotal;
	}

	public void setType(String type) {
		this.type = type;
	}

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
	 * Int overload of setSumtotal; Java picks it over the double version for an int argument
	 * because it is an exact match.
	 */
	public void setSumtotal(int sumtotal) {
		this.sumtotal = sumtotal;
	}

	public double getSumtotal() {
		return sumtotal;
	}

	public class Data {
		private String productid;
		private String shopname;
		/**
		 * shopid is a long here, whereas TradeShopCarListBean.Data uses an int for the same name.
		 */
		private long shopid;
		private String shopsumtotal;
		private String shopicon;
		private String delivery;
		private int shopdiscountcount;
		private String shopdiscountid;
		private String shopdiscountconditon;
		private String reservestate;
		private String sendtime;
		/**
		 * The shop-level amounts shopsumtotal and shoplunchboxtotalsum are Strings, so comparing
		 * or adding them needs parsing.
		 */
		private String shoplunchboxtotalsum;

		public String getShoplunchboxtotalsum() {
			return shoplunchboxtotalsum;
		}

		public void setShoplunchboxtotalsum(String shoplunchboxtotalsum) {
			this.shoplunchboxtotalsum = shoplunchboxtotalsum;
		}

		public String getReservestate() {
			return reservestate;
		}

		public void setReservestate(String reservestate) {
			this.reservestate = reservestate;
		}

		/**
		 * Reads Data's own addresssituation declared below, which inside this class hides the
		 * outer bean's field of the same name; the outer value is reached as
		 * TradeShopCarSureOrderBean.this.addresssituation.
		 */
		public int getAddresssituation() {
			return addresssituation;
		}

		public void setAddresssituation(int addresssituation) {
			this.addresssituation = addresssituation;
		}

		public String getShopdiscountconditon() {
			return shopdiscountconditon;
		}

		public void setShopdiscountconditon(String shopdiscountconditon) {
			this.shopdiscountconditon = shopdiscountconditon;
		}

		public String getShopdiscountid() {
			return shopdiscountid;
		}

		public void setShopdiscountid(String shopdiscountid) {
			this.shopdiscountid = shopdiscountid;
		}

		public int getShopdiscountcount() {
			return shopdiscountcount;
		}

		public void setShopdiscountcount(int shopdiscountcount) {
			this.shopdiscountcount = shopdiscountcount;
		}

		/**
		 * Declared after the accessors that use it; field order inside a class does not limit
		 * access from its methods.
		 */
		private int addresssituation;

		public void setDelivery(String delivery) {
			this.delivery = delivery;
		}

		public String getDelivery() {
			return delivery;
		}

		public void setProductid(String productid) {
			this.productid = productid;
		}

		public String getProductid() {
			return productid;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public String getShopname() {
			return shopname;
		}

		public void setShopid(long shopid) {
			this.shopid = shopid;
		}

		public long getShopid() {
			return shopid;
		}

		public void setShopsumtotal(String shopsumtotal) {
			this.shopsumtotal = shopsumtotal;
		}

		public String getShopsumtotal() {
			return shopsumtotal;
		}

		public void setShopicon(String shopicon) {
			this.shopicon = shopicon;
		}

		public String getShopicon() {
			return shopicon;
		}

		public void setSendtime(String sendtime) {
			this.sendtime = sendtime;
		}

		public String getSendtime() {
			return sendtime;
		}

		/**
		 * Null until setProductlist is called; the getter hands back this same list reference.
		 */
		private List<Productlist> productlist;

		public void setProductlist(List<Productlist> productlist) {
			this.productlist = productlist;
		}

		public List<Productlist> getProductlist() {
			return productlist;
		}

		/**
		 * Inner class of Data, built as data.new Productlist(); productid, id and total are ints
		 * here, while shopid is a long.
		 */
		public class Productlist {

			private int productid;
			private String sku;
			private double price;
			private int qty;
			private String productimg;
			private String productname;
			private int ischecked;
			private int selected;
			private String remark;
			private long shopid;
			/**
			 * total is an int while price is a double, and no method here computes total from
			 * price and qty, so each holds only what was set.
			 */
			private int total;
			private int accountid;
			private int id;
			private int isFirst;
			private int isLast;
			/**
			 * As in the cart bean, the boolean selection flags and the int selected, ischecked,
			 * isFirst and isLast fields are independent values.
			 */
			private boolean shopSelected;
			private boolean itemSelected;

			public int getSelected() {
				return selected;
			}

			public int getIsFirst() {
				return isFirst;
			}

			public int getIsLast() {
				return isLast;
			}

			public boolean isShopSelected() {
				return shopSelected;
			}

			public boolean isItemSelected() {
				return itemSelected;
			}

			public void setSelected(int selected) {
				this.selected = selected;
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

			public void setAccountid(int accountid) {
				this.accountid = accountid;
			}

			public int getAccountid() {
				return accountid;
			}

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

			public void setPrice(int price) {
				this.price = price;
			}

			public double getPrice() {
				return price;
			}

			public void setQty(int qty) {
				this.qty = qty;
			}

			public int getQty() {
				return qty;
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

			public void setIschecked(int ischecked) {
				this.ischecked = ischecked;
			}

			public int getIschecked() {
				return ischecked;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}

			public String getRemark() {
				return remark;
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

			public void setSku(String sku) {
				this.sku = sku;
			}

			public String getSku() {
				return sku;
			}
		}

	}

	/**
	 * Inner class of the outer bean, not of Data, so an address is created as bean.new
	 * Addresslist(); its id is a String while accountid and flag are ints.
	 */
	public class Addresslist {
		private int accountid;
		private String mobile;
		private String createtime;
		/**
		 * Reads as 0 when never set.
		 */
		private int flag;
		private String area;
		private String id;
		private String address;
		private String postcode;
		private String name;

		public void setAccountid(int accountid) {
			this.accountid = accountid;
		}

		public int getAccountid() {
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

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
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
