/*
 * Holds a shopping-cart style response as a three-level tree: the outer object carries an int
 * code, a message, a double sumtotal and a list of Data entries, and each Data carries shop fields
 * and its own list of Productlist items. Every class is a plain holder whose setters store the
 * argument and whose getters return the stored value, with no validation or computation between
 * levels. Data and Productlist are non-static inner classes, so each instance is tied to an
 * enclosing instance and must be created through one, as in outer.new Data().
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeShopCarListBean {

	/**
	 * Primitive fields default to 0 when never set, so a missing code reads as 0 rather than null.
	 */
	private int code;
	private String msg;
	private List<Data> data;
	/**
	 * Nothing here adds up the per-shop or per-item totals into this value, so it holds only what
	 * was set.
	 */
	private double sumtotal;
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code=code;
	}
	public int getCode() {
		return code;
	}
	public void setData(List<Data> data) {
		this.data = data;
	}
	/**
	 * Returns the stored list itself, not a copy, and null until setData is called, so edits made
	 * through it change this bean.
	 */
	public List<Data> getData() {
		return data;
	}
	public void setSumtotal(int sumtotal) {
		this.sumtotal = sumtotal;
	}
	public double getSumtotal() {
		return sumtotal;
	}
	public class Data {
		private String productid;
		private String shopname;
		private int shopid;
		/**
		 * A String, unlike the outer double sumtotal, so any arithmetic on it needs parsing first.
		 */
		private String shopsumtotal;
		private String shopicon;
		private List<Productlist> productlist;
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
		public void setShopid(int shopid) {
			this.shopid = shopid;
		}
		public int getShopid() {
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
		public void setProductlist(List<Productlist> productlist) {
			this.productlist = productlist;
		}
		public List<Productlist> getProductlist() {
			return productlist;
		}
		/**
		 * Inner class of Data, so an item needs an enclosing Data instance, e.g. data.new
		 * Productlist().
		 */
		public class Productlist {

			/**
			 * Both productid and id are long here, wider than the int fields of the same names in
			 * the order bean's Productlist.
			 */
			private long productid;
			private String sku;
			private double price;
			private int qty;
			private String productimg;
			private String productname;
			private int ischecked;
			private int selected;
			private String remark;
			private int shopid;
			private double total;
			private int accountid;
			private long id;
			/**
			 * The int fields isFirst and isLast and the boolean fields shopSelected and
			 * itemSelected are separate from ischecked and selected, and no setter keeps any of
			 * them in step with another.
			 */
			private int isFirst;
			private int isLast;
			private boolean shopSelected;
			private  boolean itemSelected;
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
			public void setProductid(long productid) {
				this.productid = productid;
			}
			public long getProductid() {
				return productid;
			}
			public void setPrice(double price) {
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
			public void setShopid(int shopid) {
				this.shopid = shopid;
			}
			public int getShopid() {
				return shopid;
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
			public int getSelected() {
				return selected;
			}
		}
	}
}
