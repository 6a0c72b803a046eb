/*
 * Holds one work-experience record as plain fields with getters and setters, and makes it a
 * Parcelable so it can travel inside Intents or Bundles. writeToParcel writes ten values in a
 * fixed sequence, and the protected Parcel constructor, invoked by CREATOR, reads them back in
 * that exact sequence. toString lists every field for debugging.
 */
package com.mileno.life.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BfExperienceInfo implements Parcelable {

    /**
     * The int fields default to 0 and cannot be null; the String fields default to null when an
     * instance comes from the no-arg constructor.
     */
    private int accountid;
    private String createtime;
    private String enddate;
    private String remit;
    private String companyname;
    private String remitname;
    private int id;
    private String job;
    private String jobdesc;
    private String statedate;

    public int getAccountid() {
        return accountid;
    }

    public void setAccountid(int accountid) {
        this.accountid = accountid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getRemit() {
        return remit;
    }

    public void setRemit(String remit) {
        this.remit = remit;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getRemitname() {
        return remitname;
    }

    public void setRemitname(String remitname) {
        this.remitname = remitname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJobdesc() {
        return jobdesc;
    }

    public void setJobdesc(String jobdesc) {
        this.jobdesc = jobdesc;
    }

    public String getStatedate() {
        return statedate;
    }

    public void setStatedate(String statedate) {
        this.statedate = statedate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the layout: accountid first, id seventh, and the other eight values
        // as Strings. Any reorder here must be copied into the Parcel constructor, or fields would
        // silently receive each other's values. The flags parameter is ignored.
        dest.writeInt(this.accountid);
        dest.writeString(this.createtime);
        dest.writeString(this.enddate);
        dest.writeString(this.remit);
        dest.writeString(this.companyname);
        dest.writeString(this.remitname);
        dest.writeInt(this.id);
        dest.writeString(this.job);
        dest.writeString(this.jobdesc);
        dest.writeString(this.statedate);
    }

    public BfExperienceInfo() {
    }

    /**
     * Reads the ten values in the same order writeToParcel wrote them. For example, the third read
     * lands in enddate because enddate was the third value written.
     */
    protected BfExperienceInfo(Parcel in) {
        this.accountid = in.readInt();
        this.createtime = in.readString();
        this.enddate = in.readString();
        this.remit = in.readString();
        this.companyname = in.readString();
        this.remitname = in.readString();
        this.id = in.readInt();
        this.job = in.readString();
        this.jobdesc = in.readString();
        this.statedate = in.readString();
    }

    /**
     * This public static CREATOR is required for the framework to rebuild instances.
     * createFromParcel delegates to the protected constructor, and newArray only allocates empty
     * slots.
     */
    public static final Creator<BfExperienceInfo> CREATOR = new Creator<BfExperienceInfo>() {
        @Override
        public BfExperienceInfo createFromParcel(Parcel source) {
            return new BfExperienceInfo(source);
        }

        @Override
        public BfExperienceInfo[] newArray(int size) {
            return new BfExperienceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parceled form contains no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Quotes surround String values so that a null field appears as 'null', while accountid
        // and id print as bare numbers.
        return "BfExperienceInfo{" +
                "accountid=" + accountid +
                ", createtime='" + createtime + '\'' +
                ", enddate='" + enddate + '\'' +
                ", remit='" + remit + '\'' +
                ", companyname='" + companyname + '\'' +
                ", remitname='" + remitname + '\'' +
                ", id=" + id +
                ", job='" + job + '\'' +
                ", jobdesc='" + jobdesc + '\'' +
                ", statedate='" + statedate + '\'' +
                '}';
    }
}
