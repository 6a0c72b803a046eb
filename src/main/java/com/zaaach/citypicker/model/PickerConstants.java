/*
 * Request codes for location, permission and city-pick results, plus a source-only annotation for
 * marking request-code values.
 */
package com.zaaach.citypicker.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PickerConstants {

    public static final int REQUEST_LOCATION = 123;
    public static final int REQUEST_PERMISSION = 132;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestCodeType {}
    public static final int REQUEST_CITY_PICK = 321;
}
