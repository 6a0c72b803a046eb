/*
 * Holds one education record as plain fields with getters and setters, and lets it pass between
 * Android components as a Parcelable. writeToParcel flattens the fields into a Parcel, and the
 * protected Parcel constructor, reached through CREATOR, rebuilds them by reading the same types
 * back in the same order. The two lists therefore have to change together. toString gives a
 * readable dump of every field for logging.
 */
package com.mileno.life.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BfEducationInfo implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * With the no-arg constructor, the int fields start at 0 and the String fields at null. Null
     * strings survive the Parcel round trip because writeString and readString both accept null.
     */
    private int accountid;
    private String educationname;
    private String createtime;
    private String education;
    private String enddate;
    private String major;
    private String school;
    private int id;
    private String statedate;

    public int getAccountid() {
        return accountid;
    }

    public void setAccountid(int accountid) {
        this.accountid = accountid;
    }

    public String getEducationname() {
        return educationname;
    }

    public void setEducationname(String educationname) {
        this.educationname = educationname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatedate() {
        return statedate;
    }

    public void setStatedate(String statedate) {
        this.statedate = statedate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, since a Parcel carries no field names. Reading an int
        // where a String was written would shift every later value. The flags argument is not
        // consulted.
        dest.writeInt(this.accountid);
        dest.writeString(this.educationname);
        dest.writeString(this.createtime);
        dest.writeString(this.education);
        dest.writeString(this.enddate);
        dest.writeString(this.major);
        dest.writeString(this.school);
        dest.writeInt(this.id);
        dest.writeString(this.statedate);
    }

    public BfEducationInfo() {
    }

    /**
     * Mirrors writeToParcel value for value, with ints at positions 1 (accountid) and 8 (id) and
     * Strings everywhere else. A new field needs a matching write and read at the same position.
     */
    protected BfEducationInfo(Parcel in) {
        this.accountid = in.readInt();
        this.educationname = in.readString();
        this.createtime = in.readString();
        this.education = in.readString();
        this.enddate = in.readString();
        this.major = in.readString();
        this.school = in.readString();
        this.id = in.readInt();
        this.statedate = in.readString();
    }

    /**
     * The framework looks up a public static field named CREATOR to unparcel this type. newArray
     * returns an array whose slots are all null, for typed array reads.
     */
    public static final Parcelable.Creator<BfEducationInfo> CREATOR = new Parcelable.Creator<BfEducationInfo>() {
        @Override
        public BfEducationInfo createFromParcel(Parcel source) {
            return new BfEducationInfo(source);
        }

        @Override
        public BfEducationInfo[] newArray(int size) {
            return new BfEducationInfo[size];
        }
    };

    @Override
    public String toString() {
        // String values are wrapped in single quotes, so an unset field shows as 'null'. The two
        // int fields print bare.
        return "BfEducationInfo{" +
                "accountid=" + accountid +
                ", educationname='" + educationname + '\'' +
                ", createtime='" + createtime + '\'' +
                ", education='" + education + '\'' +
                ", enddate='" + enddate + '\'' +
                ", major='" + major + '\'' +
                ", school='" + school + '\'' +
                ", id=" + id +
                ", statedate='" + statedate + '\'' +
                '}';
    }
}
