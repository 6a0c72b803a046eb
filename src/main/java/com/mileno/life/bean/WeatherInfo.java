/*
 * Holds the current temperature and a weather description, both as plain strings read through
 * getters.
 */
package com.mileno.life.bean;

public class WeatherInfo {

    private String nowtemperature;
    private String weather;

    public String getNowtemperature() {
        return nowtemperature;
    }

    public String getWeather() {
        return weather;
    }
}
