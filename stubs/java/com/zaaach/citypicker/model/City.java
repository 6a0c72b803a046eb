// Stand-in for citypicker 2.x model.City (library's city types joined to the in-tree CityInfo): a small working replacement.
package com.zaaach.citypicker.model;

public class City extends CityInfo {

    public City(String name, String province, String pinyin, String code) {
        super(name, province, pinyin, code);
    }
}
