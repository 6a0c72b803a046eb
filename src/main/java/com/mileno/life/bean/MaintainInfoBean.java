package com.mileno.life.bean;

/**
 * Holds one record as flat fields with getters and setters and no logic. Several ints (repairtime,
 * executor, initiator, state) each sit beside a String field whose name adds "value", and typeid
 * sits beside typename. Setters store exactly what they receive, so the class does not keep each
 * int in step with its String; whoever fills it must set both.
 */
public class MaintainInfoBean {

    private String createtime;
    private String executorvalue;
    private String initiatorvalue;
    private int repairtime;
    private int executor;
    private String typeid;
    private String repairtimevalue;
    private String tel;
    /**
     * id is a long, unlike the int fields, so it holds values above 2147483647 without overflow.
     */
    private long id;
    private String address;
    /**
     * describe, address and tel are free Strings with no length or format check.
     */
    private String describe;
    /**
     * starttime, endtime and createtime are kept as Strings, not dates, so comparing or sorting
     * them depends on the text format of the source.
     */
    private String starttime;
    private String endtime;
    private int initiator;
    private String statevalue;
    private int state;
    /**
     * isdelete is an int rather than a boolean, so any value, not only 0 or 1, can be stored and
     * read back.
     */
    private int isdelete;
    private String typename;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getInitiatorvalue() {
        return initiatorvalue;
    }

    public void setInitiatorvalue(String initiatorvalue) {
        this.initiatorvalue = initiatorvalue;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getInitiator() {
        return initiator;
    }

    public void setInitiator(int initiator) {
        this.initiator = initiator;
    }

    public int getRepairtime() {
        return repairtime;
    }

    public void setRepairtime(int repairtime) {
        this.repairtime = repairtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStatevalue() {
        return statevalue;
    }

    public void setStatevalue(String statevalue) {
        this.statevalue = statevalue;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getExecutorvalue() {
        return executorvalue;
    }

    public void setExecutorvalue(String executorvalue) {
        this.executorvalue = executorvalue;
    }

    public String getRepairtimevalue() {
        return repairtimevalue;
    }

    public void setRepairtimevalue(String repairtimevalue) {
        this.repairtimevalue = repairtimevalue;
    }

    public int getExecutor() {
        return executor;
    }

    public void setExecutor(int executor) {
        this.executor = executor;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores any int and leaves statevalue as it was, so changing state alone can leave the two
     * disagreeing.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

}
