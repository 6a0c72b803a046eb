/*
 * Holds a paged product-list response: the outer object carries an int code, a message and one
 * Page, and the Page carries offset, limit and total, the filter values feedid, keywords, shopid
 * and categoryid, and a list of Rows, each Row being one product record. Page and Rows are
 * non-static inner classes, so a Rows instance needs an enclosing Page, which in turn needs an
 * enclosing TradeStoreBean. All accessors only store or return values; nothing here checks that
 * the row count matches limit or that offset plus the rows stays within total.
 */
package com.mileno.life.bean;

import java.util.List;

public class TradeStoreBean {
	private int code;
	private String msg;
	/**
	 * Null until setPage is called, so getPage().getRows() needs a null check at both steps.
	 */
	private Page page;
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getCode() {
		return code;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	public Page getPage() {
		return page;
	}
	public class Page {
		/**
		 * offset, limit and total are ints, so an unset page reads as offset 0, limit 0 and total
		 * 0 rather than null.
		 */
		private int offset;
		private String feedid;
		private String keywords;
		private int limit;
		private long shopid;
		private List<Rows> rows;
		private int total;
		/**
		 * categoryid is a String on the Page but an int on each Rows entry, so comparing them
		 * needs a conversion, e.g. Integer.parseInt on this value.
		 */
		private String categoryid;
		public void setTotal(int total) {
			this.total = total;
		}
		public int getTotal() {
			return total;
		}
		public void setOffset(int offset) {
			this.offset = offset;
		}
		public int getOffset() {
			return offset;
		}
		public void setFeedid(String feedid) {
			this.feedid = feedid;
		}
		public String getFeedid() {
			return feedid;
		}
		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}
		public String getKeywords() {
			return keywords;
		}
		public void setLimit(int limit) {
			this.limit = limit;
		}
		public int getLimit() {
			return limit;
		}
		public void setShopid(long shopid) {
			this.shopid = shopid;
		}
		public long getShopid() {
			return shopid;
		}
		public void setRows(List<Rows> rows) {
			this.rows = rows;
		}
		public List<Rows> getRows() {
			return rows;
		}
		public void setCategoryid(String categoryid) {
			this.categoryid = categoryid;
		}
		public String getCategoryid() {
			return categoryid;
		}
		/**
		 * Each entry needs an enclosing Page instance, e.g. page.new Rows().
		 */
		public class Rows {
			private int categoryid;
			private String desc;
			private long id;
			private long shopid;
			/**
			 * cost and price are separate doubles; nothing here derives one from the other.
			 */
			private double cost;
			/**
			 * sell is a long here, whereas the shop detail bean keeps sell as an int.
			 */
			private long sell;
			private String recommend;
			/**
			 * recommend and recommendnum are both Strings, so recommendnum needs parsing before
			 * any numeric use.
			 */
			private String recommendnum;
			private int issell;
			private int inventory;
			private String unit;
			private String producttitle;
			private double price;
			private double grade;
			private String flag;
			private String productname;
			private String shopname;
			private String tempurl;
			private String showaddr;
			private String createtime;
			/**
			 * Null until setProductimgs is called; the getter returns the same list, so adding
			 * images through it changes this row.
			 */
			private List<String> productimgs;
			public void setRecommendnum(String recommendnum) {
				this.recommendnum = recommendnum;
			}
			public String getRecommendnum() {
				return recommendnum;
			}
			public void setCreatetime(String createtime) {
				this.createtime = createtime;
			}
			public String getCreatetime() {
				return createtime;
			}
			public void setFlag(String flag) {
				this.flag = flag;
			}
			public String getFlag() {
				return flag;
			}
			public void setCost(double cost) {
				this.cost = cost;
			}
			public double getCost() {
				return cost;
			}
			public void setSell(long sell) {
				this.sell = sell;
			}
			public long getSell() {
				return sell;
			}
			public void setRecommend(String recommend) {
				this.recommend = recommend;
			}
			public String getRecommend() {
				return recommend;
			}
			public void setIssell(int issell) {
				this.issell = issell;
			}
			public int getIssell() {
				return issell;
			}
			public void setInventory(int inventory) {
				this.inventory = inventory;
			}
			public int getInventory() {
				return inventory;
			}
			public void setUnit(String unit) {
				this.unit = unit;
			}
			public String getUnit() {
				return unit;
			}
			public void setProducttitle(String producttitle) {
				this.producttitle = producttitle;
			}
			public String getProducttitle() {
				return producttitle;
			}
			public void setPrice(double price) {
				this.price = price;
			}
			public double getPrice() {
				return price;
			}
			public void setGrade(double grade) {
				this.grade = grade;
			}
			public double getGrade() {
				return grade;
			}
			public void setShopname(String shopname) {
				this.shopname = shopname;
			}
			public String getShopname() {
				return shopname;
			}
			public void setProductname(String productname) {
				this.productname = productname;
			}
			public String getProductname() {
				return productname;
			}
			public void setShopid(long shopid) {
				this.shopid = shopid;
			}
			public long getShopid() {
				return shopid;
			}
			public void setTempurl(String tempurl) {
				this.tempurl = tempurl;
			}
			public String getTempurl() {
				return tempurl;
			}
			public void setId(long id) {
				this.id = id;
			}
			public long getId() {
				return id;
			}
			public void setShowaddr(String showaddr) {
				this.showaddr = showaddr;
			}
			public String getShowaddr() {
				return showaddr;
			}
			public void setCategoryid(int categoryid) {
				this.categoryid = categoryid;
			}
			public int getCategoryid() {
				return categoryid;
			}
			public void setProductimgs(List<String> productimgs) {
				this.productimgs = productimgs;
			}
			public List<String> getProductimgs() {
				return productimgs;
			}
			public void setDesc(String desc) {
				this.desc = desc;
			}
			public String getDesc() {
				return desc;
			}
		}
	}
}
