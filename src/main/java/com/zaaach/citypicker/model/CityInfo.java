/*
 * Holds a city's name, province, pinyin and code, all settable, and derives from the pinyin the
 * index label under which the city is grouped.
 */
package com.zaaach.citypicker.model;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 城市实体类
 */

public class CityInfo {

    public CityInfo(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    private String name;
    private String province;
    private String pinyin;
    private String code;

    /**
     * Traces: "beijing" gives "B"; empty or null pinyin gives "#"; pinyin starting with 定 or 热
     * returns the whole pinyin, so "定位城市" forms its own group; "1abc" gives "#".
     */
    public String getSortLetter() {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        } else {
            String letter = pinyin.substring(0, 1);
            // The pattern is compiled again on each call and tests only the first character.
            Pattern p = Pattern.compile("[a-zA-Z]");
            Matcher m = p.matcher(letter);
            if (m.matches()) {
                return letter.toUpperCase();
            } else if (TextUtils.equals(letter, "定") || TextUtils.equals(letter, "热")) {
                // 定位、热门条目以完整标签作为分组
                return pinyin;
            } else {
                return "#";
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
