package com.mileno.life.model;

/** Request model the presenters keep in an unused field. */
public class CollectRequest {
}
