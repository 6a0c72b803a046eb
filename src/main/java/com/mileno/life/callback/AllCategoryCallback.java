/*
 * Result listener: onAllCategoryLoaded receives a ConvenientAllcategory bean, onError a message
 * string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.ConvenientAllcategory;

public interface AllCategoryCallback {
    void onAllCategoryLoaded(ConvenientAllcategory bean);

    void onError(String errorMsg);
}
