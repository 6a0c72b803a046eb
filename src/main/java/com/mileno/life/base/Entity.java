package com.mileno.life.base;

/**
 * Common base of list item models (ItemModel).
 */
public class Entity {
}
