/*
 * Mutable Serializable holder of three strings with a getter and setter each; no serialVersionUID
 * is declared, so Java derives one from the class shape and changing its members alters it.
 */
package com.mileno.life.bean;

public class ConvenientPublishCaseBean implements java.io.Serializable {

    private String tittle;
    private String des;
    private String pic;

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
