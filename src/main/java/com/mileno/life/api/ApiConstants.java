/*
 * Response JSON keys and the code values they carry; SUCCESS_CODE 1000 marks success, and
 * StatusCode fields are implicitly static final interface constants.
 */
package com.mileno.life.api;

public class ApiConstants {
    /*默认参数key*/
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_DATA = "data";
    /*请求成功*/
    public static final int SUCCESS_CODE = 1000;
    /*状态码*/
    public interface StatusCode {
        int ERROR_CODE_500 = 500;
        int ERROR_CODE_1010 = 1010;
        int ERROR_CODE_1008 = 1008;
        int ERROR_CODE_1009 = 1009;
    }
}
