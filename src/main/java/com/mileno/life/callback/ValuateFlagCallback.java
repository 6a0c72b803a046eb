package com.mileno.life.callback;

import com.mileno.life.bean.StoreNavStoreValuateFlagBean;

public interface ValuateFlagCallback {
    /**
     * Evaluation flag data arrives as one bean; onError receives the server's message.
     */
    void onValuateFlagLoaded(StoreNavStoreValuateFlagBean bean);

    void onError(String msg);
}
