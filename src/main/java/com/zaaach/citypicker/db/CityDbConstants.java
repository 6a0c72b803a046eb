/*
 * Names of the city database files, the cities table and its name, province, pinyin and code
 * columns, kept as shared constants.
 */
package com.zaaach.citypicker.db;

public class CityDbConstants {

    public static final String DB_NAME = "china_cities.db";
    /**
     * DB_NAME_V2 and DB_V2_FILE hold the same string.
     */
    public static final String DB_NAME_V2 = "china_cities_v2.db";
    public static final String DB_V2_FILE = "china_cities_v2.db";
    public static final String TABLE_NAME = "cities";

    public static final String COLUMN_NAME = "c_name";
    public static final String COLUMN_PROVINCE = "c_province";
    public static final String COLUMN_PINYIN = "c_pinyin";
    public static final String COLUMN_CODE = "c_code";


}
