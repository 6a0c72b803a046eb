/*
 * Groups four lists for one resume, each readable and replaceable through its getter and setter,
 * and toString prints them all.
 */
package com.mileno.life.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the stored lists, and every element in them,
 * are serializable too.
 */
public class MyResumeBean implements Serializable {

    private List<BfExperienceInfo> experienceinfolist;
    private List<BfJobInfo> joblist;
    private List<BfTalentInfo> basiclist;
    /**
     * The field name starts with a capital B, but the accessors derive the property name
     * bfeducationinfolist, so field-based and accessor-based mapping see different keys.
     */
    private List<BfEducationInfo> Bfeducationinfolist;

    public List<BfExperienceInfo> getExperienceinfolist() {
        return experienceinfolist;
    }

    public void setExperienceinfolist(List<BfExperienceInfo> experienceinfolist) {
        this.experienceinfolist = experienceinfolist;
    }

    public List<BfJobInfo> getJoblist() {
        return joblist;
    }

    public void setJoblist(List<BfJobInfo> joblist) {
        this.joblist = joblist;
    }

    public List<BfTalentInfo> getBasiclist() {
        return basiclist;
    }

    public void setBasiclist(List<BfTalentInfo> basiclist) {
        this.basiclist = basiclist;
    }

    public List<BfEducationInfo> getBfeducationinfolist() {
        return Bfeducationinfolist;
    }

    public void setBfeducationinfolist(List<BfEducationInfo> bfeducationinfolist) {
        Bfeducationinfolist = bfeducationinfolist;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, and a list that was never set prints as null.
        return "MyResumeBean{" +
                "experienceinfolist=" + experienceinfolist +
                ", joblist=" + joblist +
                ", basiclist=" + basiclist +
                ", Bfeducationinfolist=" + Bfeducationinfolist +
                '}';
    }
}
