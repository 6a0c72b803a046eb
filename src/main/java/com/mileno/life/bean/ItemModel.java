/*
 * Holds id, title, imgUrl, imgRes and height as public fields.
 */
package com.mileno.life.bean;

import com.mileno.life.base.Entity;

public class ItemModel extends Entity {
	public long id;
	public String title;
	public String imgUrl;
	public int imgRes;
	public int height;
}
