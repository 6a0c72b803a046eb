/*
 * Five body measurements kept as strings, getter-only and never assigned here; units and numeric
 * parsing are left entirely to callers, and unset values read null.
 */
package com.mileno.life.bean;

public class FigureInfo {

    private String height;
    private String weight;
    private String bust;
    private String waistline;
    private String hipline;

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getBust() {
        return bust;
    }

    public String getWaistline() {
        return waistline;
    }

    public String getHipline() {
        return hipline;
    }
}
