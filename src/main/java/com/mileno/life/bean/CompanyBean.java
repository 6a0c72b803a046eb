/*
 * Holds one company certification record as plain fields with getters and setters, and makes it
 * Parcelable so Android can pass it between components inside a Parcel. writeToParcel writes every
 * field in a fixed order, and the Parcel constructor reads them back in exactly that order. The
 * two must always change together, because Parcel values carry no names: a shift of one position
 * makes every later read take the wrong value or type. CREATOR is the entry Android looks up to
 * rebuild instances and arrays.
 */
package com.mileno.life.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 企业认证表
 */
public class CompanyBean implements Parcelable{
    private int id;
    /**
     * Most attributes are Strings, including flag-like ones such as isfinance, while id, accountid
     * and isauth are ints; each field's type decides whether writeString or writeInt is used for
     * it in the Parcel.
     */
    private String product,address,lpname,icon,isfinance,
            type,lpid;
    private int accountid;
    private String lptel,size,name,tel,idfiles;
    /**
     * isauth is an int, not a String like isfinance, so an unset value reads as 0 rather than
     * null.
     */
    private int isauth;
    private String introduction,remarks,createtime,idpositive,idnegative;


    //身份证正反面图片
    public String getIdpositive() {
        return idpositive;
    }

    public String getIdnegative() {
        return idnegative;
    }

    public void setIdpositive(String idpositive) {
        this.idpositive = idpositive;
    }

    public void setIdnegative(String idnegative) {
        this.idnegative = idnegative;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLpname() {
        return lpname;
    }

    public void setLpname(String lpname) {
        this.lpname = lpname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsfinance() {
        return isfinance;
    }

    public void setIsfinance(String isfinance) {
        this.isfinance = isfinance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLpid() {
        return lpid;
    }

    public void setLpid(String lpid) {
        this.lpid = lpid;
    }

    public int getAccountid() {
        return accountid;
    }

    public void setAccountid(int accountid) {
        this.accountid = accountid;
    }

    public String getLptel() {
        return lptel;
    }

    public void setLptel(String lptel) {
        this.lptel = lptel;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdfiles() {
        return idfiles;
    }

    public void setIdfiles(String idfiles) {
        this.idfiles = idfiles;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    @Override
    public String toString() {
        // Prints every field except idpositive and idnegative; null Strings appear as the text
        // null through string concatenation.
        return "CompanyBean{" +
                "id=" + id +
                ", product='" + product + '\'' +
                ", address='" + address + '\'' +
                ", lpname='" + lpname + '\'' +
                ", icon='" + icon + '\'' +
                ", isfinance='" + isfinance + '\'' +
                ", type='" + type + '\'' +
                ", lpid='" + lpid + '\'' +
                ", accountid=" + accountid +
                ", lptel='" + lptel + '\'' +
                ", size='" + size + '\'' +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", idfiles='" + idfiles + '\'' +
                ", isauth=" + isauth +
                ", introduction='" + introduction + '\'' +
                ", remarks='" + remarks + '\'' +
                ", createtime='" + createtime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 reports that the Parcel holds no file descriptors, since only ints and Strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence holds 20 values. id, accountid and isauth are the only ints, at positions
        // 1, 9 and 15.
        dest.writeInt(this.id);
        // writeString accepts null, so an unset String field survives the round trip and reads
        // back as null.
        dest.writeString(this.product);
        dest.writeString(this.address);
        dest.writeString(this.lpname);
        dest.writeString(this.icon);
        dest.writeString(this.isfinance);
        dest.writeString(this.type);
        dest.writeString(this.lpid);
        dest.writeInt(this.accountid);
        dest.writeString(this.lptel);
        dest.writeString(this.size);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeString(this.idfiles);
        dest.writeInt(this.isauth);
        dest.writeString(this.introduction);
        dest.writeString(this.remarks);
        dest.writeString(this.createtime);
        // The two ID-card image fields go last; a new field has to be added at the same position
        // in both writeToParcel and the Parcel constructor.
        dest.writeString(this.idpositive);
        dest.writeString(this.idnegative);
    }

    /**
     * Leaves all ints at 0 and all Strings at null; callers fill the bean through the setters.
     */
    public CompanyBean() {
    }

    /**
     * Reads the values in the same order writeToParcel wrote them; each read advances the Parcel
     * position, so reordering or dropping one line misaligns every field after it.
     */
    protected CompanyBean(Parcel in) {
        this.id = in.readInt();
        this.product = in.readString();
        this.address = in.readString();
        this.lpname = in.readString();
        this.icon = in.readString();
        this.isfinance = in.readString();
        this.type = in.readString();
        this.lpid = in.readString();
        // Second int in the sequence; reading this slot with readString would take the wrong bytes
        // for this field and for all that follow.
        this.accountid = in.readInt();
        this.lptel = in.readString();
        this.size = in.readString();
        this.name = in.readString();
        this.tel = in.readString();
        this.idfiles = in.readString();
        this.isauth = in.readInt();
        this.introduction = in.readString();
        this.remarks = in.readString();
        this.createtime = in.readString();
        this.idpositive = in.readString();
        this.idnegative = in.readString();
    }

    /**
     * Must be public static final and named CREATOR for Android to find it; createFromParcel hands
     * the Parcel to the protected constructor above.
     */
    public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
        @Override
        public CompanyBean createFromParcel(Parcel source) {
            return new CompanyBean(source);
        }

        @Override
        public CompanyBean[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new CompanyBean[size];
        }
    };
}
