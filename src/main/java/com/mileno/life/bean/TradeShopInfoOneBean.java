/*
 * Holds a shop-detail style response whose data field is a single Data object rather than a list,
 * next to an int code and a String message. Data is a flat record of shop attributes with one
 * getter and one setter per field and no logic; it is a non-static inner class, so an instance
 * needs an enclosing TradeShopInfoOneBean, as in bean.new Data().
 */
package com.mileno.life.bean;

public class TradeShopInfoOneBean {
	/**
	 * Null until setData is called, so callers reading nested fields need a null check first.
	 */
	private Data data;
	private int code;
	private String msg;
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
	public void setData(Data data) {
		this.data = data;
	}
	public Data getData() {
		return data;
	}
	public class Data {
		/**
		 * categoryid, id, marketplaceid, credit, focusflag and sell are ints that read as 0 when
		 * unset; grade is the only double.
		 */
		private int categoryid;
		/**
		 * flag is a String here, unlike the int flag in the order bean's Addresslist.
		 */
		private String flag;
		private String city;
		/**
		 * latitude and longitude are stored as Strings, so distance or map math needs
		 * Double.parseDouble or similar first, and an empty or malformed value fails at that parse
		 * rather than here.
		 */
		private String latitude;
		private int id;
		private String county;
		private String consume;
		private int marketplaceid;
		private String province;
		private String shopicon;
		private int credit;
		private String email;
		private String longitude;
		private int focusflag;
		/**
		 * createtime and lasttime are plain Strings; no date parsing or format check happens in
		 * this class.
		 */
		private String createtime;
		private String showimage;
		private int sell;
		private String mobile;
		private String sex;
		private String shopaddress;
		private String lasttime;
		private String shopdesc;
		private String contactor;
		/**
		 * A double, so a value such as 4.5 keeps its fraction, unlike the int credit.
		 */
		private double grade;
		private String shopname;
		private String showaddr;
		public void setFlag(String flag) {
			this.flag = flag;
		}
		public String getFlag() {
			return flag;
		}
		public void setCity(String city) {
			this.city = city;
		}
		public String getCity() {
			return city;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public String getLatitude() {
			return latitude;
		}
		public void setCounty(String county) {
			this.county = county;
		}
		public String getCounty() {
			return county;
		}
		public void setConsume(String consume) {
			this.consume = consume;
		}
		public String getConsume() {
			return consume;
		}
		public void setMarketplaceid(int marketplaceid) {
			this.marketplaceid = marketplaceid;
		}
		public int getMarketplaceid() {
			return marketplaceid;
		}
		public void setProvince(String province) {
			this.province = province;
		}
		public String getProvince() {
			return province;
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
		public void setCredit(int credit) {
			this.credit = credit;
		}
		public int getCredit() {
			return credit;
		}
		public void setCategoryid(int categoryid) {
			this.categoryid = categoryid;
		}
		public int getCategoryid() {
			return categoryid;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getEmail() {
			return email;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getLongitude() {
			return longitude;
		}
		public void setFocusflag(int focusflag) {
			this.focusflag = focusflag;
		}
		public int getFocusflag() {
			return focusflag;
		}
		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}
		public String getCreatetime() {
			return createtime;
		}
		public void setSell(int sell) {
			this.sell = sell;
		}
		public int getSell() {
			return sell;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public String getSex() {
			return sex;
		}
		public void setShopaddress(String shopaddress) {
			this.shopaddress = shopaddress;
		}
		public String getShopaddress() {
			return shopaddress;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public String getMobile() {
			return mobile;
		}
		public void setShowimage(String showimage) {
			this.showimage = showimage;
		}
		public String getShowimage() {
			return showimage;
		}
		public void setLasttime(String lasttime) {
			this.lasttime = lasttime;
		}
		public String getLasttime() {
			return lasttime;
		}
		public void setShopdesc(String shopdesc) {
			this.shopdesc = shopdesc;
		}
		public String getShopdesc() {
			return shopdesc;
		}
		/**
		 * Stores the value as given with no range clamp, so any double, including a negative value
		 * or NaN, is kept.
		 */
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
		public void setContactor(String contactor) {
			this.contactor = contactor;
		}
		public String getContactor() {
			return contactor;
		}
		public void setShowaddr(String showaddr) {
			this.showaddr = showaddr;
		}
		public String getShowaddr() {
			return showaddr;
		}
		
	}
}
