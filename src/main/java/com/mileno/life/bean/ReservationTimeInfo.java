/*
 * One day entry: a date, a name and a list of TimeBean key/value string pairs for that day.
 */
package com.mileno.life.bean;

import java.util.List;

public class ReservationTimeInfo {

    private String date;
    private String name;
    /**
     * time may be null rather than empty.
     */
    private List<TimeBean> time;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public List<TimeBean> getTime() {
        return time;
    }

    public static class TimeBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
