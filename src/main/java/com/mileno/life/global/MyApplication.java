/*
 * Keeps a static reference to the application and counts the activities that are started but not
 * yet stopped, which is what isForeground reads. At launch it parses the bundled province, city
 * and area JSON asset before any screen opens.
 */
package com.mileno.life.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mileno.life.persenter.AddressPersenter;

/**
 * 应用入口: 提供全局 Context, 记录应用是否在前台
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Raised on each activity start and lowered on each stop. It is only read as "greater than
     * zero".
     */
    private static int startedActivities;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * @return 是否有界面在前台
     */
    public static boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the parsing below, so getInstance already works while that runs.
        instance = this;
        // 省/市/区数据: 供地址选择器使用 (BaseStatusBarActivity 读取)
        AddressPersenter addressPersenter = new AddressPersenter();
        // Reads and parses the asset on the main thread as part of onCreate.
        addressPersenter.parseJson(addressPersenter.getJson(this, "province_city_area.json"));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
