/*
 * Holds one job-intention record of eleven fields with getters and setters, and implements
 * Parcelable so it can be passed between Android components. Data leaves through writeToParcel and
 * returns through CREATOR, which calls the protected Parcel constructor. That constructor must
 * read the values with the same types and in the same order they were written. toString renders
 * every field for logging.
 */
package com.mileno.life.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BfJobInfo implements Parcelable {

    /**
     * accountid and id are ints, defaulting to 0. Every other field is a String that stays null
     * until set.
     */
    private int accountid;
    private String createtime;
    /**
     * remit and remitname, salary and salaryname, and jobaddress and jobaddressname are stored as
     * separate Strings. No code here keeps each pair consistent with the other.
     */
    private String remit;
    private String jobaddress;
    private String jobaddressname;
    private String salaryname;
    private String remitname;
    private int id;
    private String salarytype;
    private String job;
    private String salary;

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

    public String getRemit() {
        return remit;
    }

    public void setRemit(String remit) {
        this.remit = remit;
    }

    public String getJobaddress() {
        return jobaddress;
    }

    public void setJobaddress(String jobaddress) {
        this.jobaddress = jobaddress;
    }

    public String getJobaddressname() {
        return jobaddressname;
    }

    public void setJobaddressname(String jobaddressname) {
        this.jobaddressname = jobaddressname;
    }

    public String getSalaryname() {
        return salaryname;
    }

    public void setSalaryname(String salaryname) {
        this.salaryname = salaryname;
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

    public String getSalarytype() {
        return salarytype;
    }

    public void setSalarytype(String salarytype) {
        this.salarytype = salarytype;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven values are written, with ints at positions 1 (accountid) and 8 (id). Because a
        // Parcel is read positionally, this order is a contract with the constructor below. The
        // flags argument is unused.
        dest.writeInt(this.accountid);
        dest.writeString(this.createtime);
        dest.writeString(this.remit);
        dest.writeString(this.jobaddress);
        dest.writeString(this.jobaddressname);
        dest.writeString(this.salaryname);
        dest.writeString(this.remitname);
        dest.writeInt(this.id);
        dest.writeString(this.salarytype);
        dest.writeString(this.job);
        dest.writeString(this.salary);
    }

    public BfJobInfo() {
    }

    /**
     * Reads back in write order: an int, six Strings, an int, then three Strings. If one read were
     * missing, for example jobaddress, every later field would take the value meant for its
     * predecessor. readInt at position 8 would then consume String data.
     */
    protected BfJobInfo(Parcel in) {
        this.accountid = in.readInt();
        this.createtime = in.readString();
        this.remit = in.readString();
        this.jobaddress = in.readString();
        this.jobaddressname = in.readString();
        this.salaryname = in.readString();
        this.remitname = in.readString();
        this.id = in.readInt();
        this.salarytype = in.readString();
        this.job = in.readString();
        this.salary = in.readString();
    }

    /**
     * The framework finds this public static CREATOR by name when unparceling. newArray returns an
     * array of null references of the requested size.
     */
    public static final Creator<BfJobInfo> CREATOR = new Creator<BfJobInfo>() {
        @Override
        public BfJobInfo createFromParcel(Parcel source) {
            return new BfJobInfo(source);
        }

        @Override
        public BfJobInfo[] newArray(int size) {
            return new BfJobInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public String toString() {
        // Each String is quoted so that null values read as 'null'. The two ints appear without
        // quotes.
        return "BfJobInfo{" +
                "accountid=" + accountid +
                ", createtime='" + createtime + '\'' +
                ", remit='" + remit + '\'' +
                ", jobaddress='" + jobaddress + '\'' +
                ", jobaddressname='" + jobaddressname + '\'' +
                ", salaryname='" + salaryname + '\'' +
                ", remitname='" + remitname + '\'' +
                ", id=" + id +
                ", salarytype='" + salarytype + '\'' +
                ", job='" + job + '\'' +
                ", salary='" + salary + '\'' +
                '}';
    }
}
