/*
 * Located city: passes the fixed label 定位城市 to City between province and code.
 */
package com.zaaach.citypicker.model;

/**
 * 定位城市
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
