/*
 * Caches one Fragment per class in a static map: the first request creates it reflectively, and
 * later ones return that same instance until fragmentMap is cleared.
 */
package com.mileno.lib_util;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个 Fragment 类只创建一个实例; 界面销毁时清空 fragmentMap.
 */
public class FragmentCache {

    public static Map<Class<?>, Fragment> fragmentMap = new HashMap<>();

    public static <T extends Fragment> T getFragment(Class<T> clazz) {
        Fragment fragment = fragmentMap.get(clazz);
        if (fragment == null) {
            try {
                // Needs a public no-argument constructor, else IllegalArgumentException.
                fragment = clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
            }
            fragmentMap.put(clazz, fragment);
        }
        return clazz.cast(fragment);
    }
}
