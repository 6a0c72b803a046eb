/*
 * Orders CityBean items by their sort letter, putting "@" before everything and "#" after
 * everything. All other letters compare in plain string order, and sort letters must be non-null.
 */
package com.mileno.life.utils;

import com.mileno.life.bean.CityBean;

import java.util.Comparator;

/**
 * 比较
 */

public class PinyinComparator implements Comparator<CityBean> {

    @Override
    public int compare(CityBean o1, CityBean o2) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序

        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            // Gives -1 when "@" is on the left or "#" is on the right, so "@" vs "B" and "A" vs
            // "#" both put o1 first.
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            // Ordinary letters fall through to this line, so "A" vs "C" gives a negative value.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
