package com.mileno.life.bean;

/**
 * Holds one wallet snapshot as fields with getters and setters and no logic: money amounts as
 * doubles (with all as an int), account details, and withdrawal and linked Alipay and WeChat
 * fields as Strings and ints. Values are stored exactly as given, with no range or format check,
 * so every rule in the field notes holds only if whoever fills the object keeps it.
 */
public class MineWalletInfo {

    //账户余额默认为0
    private double availablebalance;
    //已提现总额
    private int all;
    //账户余额，累计账户余额
    private double balance;
    //用户等级
    private String grade;
    //用户昵称
    private String nickname;
    //提现状态值（表示以开通提现）
    private int withdraw;
    /**
     * practical is a String, unlike the double balances, so any arithmetic on it needs parsing
     * first.
     */
    private String practical;
    //每次提现后，从新计算本次余额
    private double residueaward;
    //用户手机号码
    private String mobile;
    //0待审批，1审批通过，2审批不过
    private int state;
    //每笔提现的日期
    private String withdrawdate;
    //申请提现的创建时间
    private String createtime;
    //支付宝的账号
    private String zfbid;
    //支付宝昵称
    private String zfbnickname;
    //微信昵称
    private String wxnickname;
    //微信的OpenId
    private String wxopenid;
    //是否已经绑定微信的标记
    private String wxlimit;

    public String getWxnickname() {
        return wxnickname;
    }

    public void setWxnickname(String wxnickname) {
        this.wxnickname = wxnickname;
    }

    public String getWxopenid() {
        return wxopenid;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public String getWxlimit() {
        return wxlimit;
    }

    public void setWxlimit(String wxlimit) {
        this.wxlimit = wxlimit;
    }

    public String getZfbid() {
        return zfbid;
    }

    public void setZfbid(String zfbid) {
        this.zfbid = zfbid;
    }

    public String getWithdrawdate() {
        return withdrawdate;
    }

    /**
     * The parameter is an int, so a double total has to be cast before it can be passed, which
     * drops the fraction; for example, 12.75 becomes 12.
     */
    public void setAll(int all) {
        this.all = all;
    }

    public void setWithdrawdate(String withdrawdate) {
        this.withdrawdate = withdrawdate;
    }

    public double getAvailablebalance() {
        return availablebalance;
    }

    /**
     * A double cannot store most decimal amounts exactly; 0.1 + 0.2 gives 0.30000000000000004, so
     * amounts need rounding when they are displayed.
     */
    public void setAvailablebalance(double availablebalance) {
        this.availablebalance = availablebalance;
    }

    public int getAll() {
        return all;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public double getResidueaward() {
        return residueaward;
    }

    /**
     * Only stores the given amount; nothing in this class recalculates it after a withdrawal.
     */
    public void setResidueaward(double residueaward) {
        this.residueaward = residueaward;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setPractical(String practical) {
        this.practical = practical;
    }

    /**
     * Accepts any int; the 0, 1 and 2 meanings in the field note are not enforced, so 3 or -1 is
     * stored as well.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getPractical() {
        return practical;
    }

    public int getState() {
        return state;
    }

    public int getWithdraw() {
        return withdraw;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setZfbnickname(String zfbnickname) {
        this.zfbnickname = zfbnickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getZfbnickname() {
        return zfbnickname;
    }

}
