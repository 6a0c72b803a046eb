/*
 * Lets each navigation entry report its layout type by asking the visitor it is given.
 */
package com.mileno.life.bean;

import com.mileno.life.storenavigation.StoreNavigationMainTypeVisitor;

public interface StroeNavigationMainEntity {

    int type(StoreNavigationMainTypeVisitor visitor);
}
