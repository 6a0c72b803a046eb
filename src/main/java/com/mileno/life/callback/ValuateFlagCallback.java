package com.mileno.life.callback;

import com.mileno.life.bean.StoreNavStoreValuateFlagBean;

public interface ValuateFlagCallback {
    /**
     * Evaluation flag data arrives as one bean; readAssetFile receives a message.
     */
    void onValuateFlagLoaded(StoreNavStoreValuateFlagBean bean);

    void readAssetFile(String msg);
}
