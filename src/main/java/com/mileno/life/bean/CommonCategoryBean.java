/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.mileno.life.bean;

public class CommonCategoryBean {
}
