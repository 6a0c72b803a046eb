/*
 * Holds one job application record as plain fields with getters and setters: the application's own
 * id, creation time and handling state, plus the details of the job post it was sent for. Nothing
 * is computed or checked, and each setter stores its value as given.
 */
package com.mileno.life.bean;

/**
 * Several fields share names with ConvenientHomeBean's recruitment entries but use other types:
 * did, trade and education are ints here, where there they are Strings, so values copied across
 * need conversion.
 */
public class ConvenientMyDeliverBean {

    /**
     * 投递ID
     */
    private int id;

    /**
     * 所投递的招聘简历ID
     */
    private int did;

    //职位
    private int position;

    /**
     * 创建时间
     */
    private String createtime;
    /**
     * 处理状态（0x01：未处理，0x02：已拒绝，0x04：已通过）
     */
    private String dealflag;

    /**
     * 职位描述
     */
    private String title;

    /**
     * 行业
     */
    private int trade;

    /**
     * 最小月薪
     */
    private int salaryrangemix;

    //最大月薪
    private int salaryrangemax;

    /**
     * 月薪区间描述
     */
    private String salaryrangedesc;


    /**
     * 资质要求
     */
    private String qualification;
    //工作地区
    private String province, city, county, postduties;
    /**
     * education is an int code while educationvalue is a String; the two are set separately and
     * nothing keeps them matched.
     */
    private int education;
    //hr邮箱
    private String hremail;
    /**
     * 公司id
     */
    private int companyid;

    /**
     * 福利
     */
    private String welfare;

    /**
     * 职位描述
     */
    private String desc;
    /**
     * 投递时间
     */
    private String jobtime;
    /*
     *创建时间
     */
    private String showtime;
    /**
     * 投递状态
     */
    private int state;

//公司名
    private String companyname;

    /**
     * 工作经验
     */
    private String seniority;
    //学历要求
    private String educationvalue;

    /**
     * hremail is stored as given, with no format check.
     */
    public String getHremail() {
        return hremail;
    }

    public void setHremail(String hremail) {
        this.hremail = hremail;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostduties() {
        return postduties;
    }

    public void setPostduties(String postduties) {
        this.postduties = postduties;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    /**
     * jobtime, showtime and createtime are separate Strings; none is parsed or filled in from
     * another.
     */
    public String getJobtime() {
        return jobtime;
    }

    public void setJobtime(String jobtime) {
        this.jobtime = jobtime;
    }


    /**
     * province, city, county and postduties are declared on one line, but each has its own
     * accessors.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    /**
     * state is an int that reads 0 when never set; this class does not link it to dealflag.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * dealflag is a String even though its comment lists hex codes; 0x01, 0x02 and 0x04 are 1, 2
     * and 4, so a value must be parsed before it can be compared as a number.
     */
    public String getDealflag() {
        return dealflag;
    }

    public void setDealflag(String dealflag) {
        this.dealflag = dealflag;
    }


    /**
     * salaryrangemax and salaryrangemix are not checked against each other, and salaryrangedesc is
     * not derived from them.
     */
    public int getSalaryrangemax() {
        return salaryrangemax;
    }

    public void setSalaryrangemax(int salaryrangemax) {
        this.salaryrangemax = salaryrangemax;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public int getTrade() {
        return trade;
    }

    public void setTrade(int trade) {
        this.trade = trade;
    }

    public int getSalaryrangemix() {
        return salaryrangemix;
    }

    public void setSalaryrangemix(int salaryrangemix) {
        this.salaryrangemix = salaryrangemix;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSalaryrangedesc() {
        return salaryrangedesc;
    }

    public void setSalaryrangedesc(String salaryrangedesc) {
        this.salaryrangedesc = salaryrangedesc;
    }

    /**
     * did reads 0 until set, so 0 cannot be told apart from a missing value.
     */
    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public String getEducationvalue() {
        return educationvalue;
    }

    public void setEducationvalue(String educationvalue) {
        this.educationvalue = educationvalue;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
