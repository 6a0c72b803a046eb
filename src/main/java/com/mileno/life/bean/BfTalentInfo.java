/*
 * Holds one talent profile of thirty fields, five of them ints and the rest Strings, with a getter
 * and setter for each, and implements Parcelable. writeToParcel writes the fields in its own fixed
 * order, which is not the declaration order, and the protected Parcel constructor, called through
 * CREATOR, reads them back in that same order. isopen is the only field with a non-default initial
 * value. No toString is overridden, so logging shows the Object default.
 */
package com.mileno.life.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BfTalentInfo implements Parcelable {

    /**
     * Fields are split between this block and a later one, after the first getters. Java allows
     * methods to use fields declared further down, so their position affects neither behaviour nor
     * the Parcel layout.
     */
    private String birthday;
    private String jobstatusvalue;
    private String createtime;
    private String address;
    private String education;
    private String jobstatus;
    private String desc;
    /**
     * sex is an int, so an unset value is 0 rather than null, unlike the String fields around it.
     */
    private int sex;
    private String mobile;
    private String workyear;
    private String avatar;
    private String addressname;
    private String qzcity;
    private String realname;
    private String jobstart;
    private int accountid;
    private String idcard;
    private String cardtype;
    private int id;
    private String lastcompany;
    private String position;
    private String categoryid;
    private String email;
    private int age;
    /**
     * The initializer runs in every constructor, so new objects start with isopen 1. The Parcel
     * constructor then overwrites it with the parceled int, so a received object keeps the
     * sender's value, including 0.
     */
    private int isopen = 1;
    private String jobintension;

    private String educationvalue;

    /**
     * Leaves every String null and every int 0, except isopen, which the field initializer sets to
     * 1.
     */
    public BfTalentInfo() {
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public void setEducationvalue(String educationvalue) {
        this.educationvalue = educationvalue;
    }

    public String getEducationvalue() {
        return educationvalue;
    }

    public String getJobintension() {
        return jobintension;
    }

    public String getWorkexperience() {
        return workexperience;
    }

    public String getWorkdesc() {
        return workdesc;
    }

    public String getEduexperience() {
        return eduexperience;
    }

    /**
     * These three Strings are declared after their getters but are still parceled, at positions 27
     * to 29.
     */
    private String workexperience;
    private String workdesc;
    private String eduexperience;

    public void setJobintension(String jobintension) {
        this.jobintension = jobintension;
    }

    public void setWorkexperience(String workexperience) {
        this.workexperience = workexperience;
    }

    public void setWorkdesc(String workdesc) {
        this.workdesc = workdesc;
    }

    public void setEduexperience(String eduexperience) {
        this.eduexperience = eduexperience;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getJobstatusvalue() {
        return jobstatusvalue;
    }

    public void setJobstatusvalue(String jobstatusvalue) {
        this.jobstatusvalue = jobstatusvalue;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getJobstatus() {
        return jobstatus;
    }

    public void setJobstatus(String jobstatus) {
        this.jobstatus = jobstatus;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWorkyear() {
        return workyear;
    }

    public void setWorkyear(String workyear) {
        this.workyear = workyear;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddressname() {
        return addressname;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getQzcity() {
        return qzcity;
    }

    public void setQzcity(String qzcity) {
        this.qzcity = qzcity;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getJobstart() {
        return jobstart;
    }

    public void setJobstart(String jobstart) {
        this.jobstart = jobstart;
    }

    public int getAccountid() {
        return accountid;
    }

    public void setAccountid(int accountid) {
        this.accountid = accountid;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastcompany() {
        return lastcompany;
    }

    public void setLastcompany(String lastcompany) {
        this.lastcompany = lastcompany;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the thirty values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirty values are written, with ints at positions 7 (sex), 15 (accountid), 18 (id), 24
        // (age) and 25 (isopen). The order differs from declaration order: desc follows email, and
        // the later-declared fields come last. The constructor follows this write order, not the
        // field list. The flags argument is not used.
        dest.writeString(this.birthday);
        dest.writeString(this.jobstatusvalue);
        dest.writeString(this.createtime);
        dest.writeString(this.address);
        dest.writeString(this.education);
        dest.writeString(this.jobstatus);
        dest.writeInt(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.workyear);
        dest.writeString(this.avatar);
        dest.writeString(this.addressname);
        dest.writeString(this.qzcity);
        dest.writeString(this.realname);
        dest.writeString(this.jobstart);
        dest.writeInt(this.accountid);
        dest.writeString(this.idcard);
        dest.writeString(this.cardtype);
        dest.writeInt(this.id);
        dest.writeString(this.lastcompany);
        dest.writeString(this.position);
        dest.writeString(this.categoryid);
        dest.writeString(this.email);
        // desc is written here, between email and age, although it is declared near the top. The
        // read side takes it at the same 23rd position.
        dest.writeString(this.desc);
        dest.writeInt(this.age);
        // isopen is written explicitly so the receiving object does not keep its initializer value
        // of 1.
        dest.writeInt(this.isopen);
        dest.writeString(this.jobintension);
        dest.writeString(this.workexperience);
        dest.writeString(this.workdesc);
        dest.writeString(this.eduexperience);
        // educationvalue is the last value. A new field can be appended after it, provided a
        // matching read is appended at the end of the constructor.
        dest.writeString(this.educationvalue);
    }

    /**
     * Reads the thirty values in exactly the order writeToParcel wrote them. A missing or swapped
     * read shifts every later field; for example, dropping the desc read would put age's int into
     * the next String read. String reads may return null, and those nulls are stored unchanged.
     */
    protected BfTalentInfo(Parcel in) {
        this.birthday = in.readString();
        this.jobstatusvalue = in.readString();
        this.createtime = in.readString();
        this.address = in.readString();
        this.education = in.readString();
        this.jobstatus = in.readString();
        this.sex = in.readInt();
        this.mobile = in.readString();
        this.workyear = in.readString();
        this.avatar = in.readString();
        this.addressname = in.readString();
        this.qzcity = in.readString();
        this.realname = in.readString();
        this.jobstart = in.readString();
        this.accountid = in.readInt();
        this.idcard = in.readString();
        this.cardtype = in.readString();
        this.id = in.readInt();
        this.lastcompany = in.readString();
        this.position = in.readString();
        this.categoryid = in.readString();
        this.email = in.readString();
        this.desc = in.readString();
        this.age = in.readInt();
        // The initializer has already set isopen to 1 by this point, and this read replaces it
        // with the parceled value.
        this.isopen = in.readInt();
        this.jobintension = in.readString();
        this.workexperience = in.readString();
        this.workdesc = in.readString();
        this.eduexperience = in.readString();
        this.educationvalue = in.readString();
    }

    /**
     * The framework locates this public static CREATOR by name to rebuild instances. newArray
     * returns a typed array with every slot null.
     */
    public static final Creator<BfTalentInfo> CREATOR = new Creator<BfTalentInfo>() {
        @Override
        public BfTalentInfo createFromParcel(Parcel source) {
            return new BfTalentInfo(source);
        }

        @Override
        public BfTalentInfo[] newArray(int size) {
            return new BfTalentInfo[size];
        }
    };
}
