/*
 * Keeps the app's key-value settings in one preferences file. Every write goes through an Editor
 * and apply(), so memory changes at once and the disk write follows asynchronously. Every read
 * goes through read, where the default value picks the type returned and stored values of another
 * type are converted through their text. The overloads without a Context need
 * MyApplication.getInstance() to be set already.
 */
package com.mileno.life.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mileno.life.global.MyApplication;

import java.util.List;
import java.util.Map;

/**
 * 本地存储: 所有数据保存在同一个 SharedPreferences 文件中; 不带 Context 的方法使用 MyApplication
 */
public class SharePreferenceUtil {

    public static final String FILE_NAME = "mileno_life";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(MyApplication.getInstance());
    }

    /** 按值的类型保存 */
    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as String, Double or a Set, is stored as its String.valueOf
            // text. A null value is stored as empty text, so a later read returns that text
            // instead of the default.
            editor.putString(key, value == null ? "" : String.valueOf(value));
        }
    }

    /** 按默认值的类型读取; 保存的类型不同时转换 */
    @SuppressWarnings("unchecked")
    private static <T> T read(SharedPreferences sp, String key, T defValue) {
        // getAll fetches the value whatever its stored type, so a mismatch never reaches a typed
        // getter and throws ClassCastException.
        Object value = sp.getAll().get(key);
        if (value == null) {
            return defValue;
        }
        // A null default returns the stored object unconverted. For example, a stored Integer 5
        // read with default 0 returns 5 directly.
        if (defValue == null || defValue.getClass().isInstance(value)) {
            return (T) value;
        }
        // Conversion examples: stored "42" read with default 0 gives 42, and a stored Integer 1
        // read with default 1L gives Long 1. Stored "abc" with default 0 throws
        // NumberFormatException and returns the default. Boolean.valueOf never throws, so any text
        // other than "true" gives false.
        String text = String.valueOf(value);
        try {
            if (defValue instanceof String) {
                return (T) text;
            } else if (defValue instanceof Boolean) {
                return (T) Boolean.valueOf(text);
            } else if (defValue instanceof Integer) {
                return (T) Integer.valueOf(text);
            } else if (defValue instanceof Long) {
                return (T) Long.valueOf(text);
            } else if (defValue instanceof Float) {
                return (T) Float.valueOf(text);
            }
        } catch (NumberFormatException e) {
            return defValue;
        }
        // Reached when the default has a type not listed above, such as a Double, and the stored
        // type differs.
        return defValue;
    }

    public static <T> T get(String key, T defValue) {
        return read(sp(), key, defValue);
    }

    public static void putMap(Map<String, ?> map) {
        putMap(MyApplication.getInstance(), null, map);
    }

    /** 保存 map 的每一项; 给出 key 时整个 map 以文本保存在 key 下 */
    public static void putMap(Context context, String key, Map<String, ?> map) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (key != null) {
            // The whole map is saved as its toString text, such as "{a=1}". It is never parsed
            // back; getString just returns that text.
            editor.putString(key, String.valueOf(map));
        } else {
            // Each entry goes through put, so Boolean, Integer, Long and Float values keep their
            // types.
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                put(editor, entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
    }

    public static void putList(Context context, String key, List<?> list) {
        // Saved as text such as "[a, b]", readable only as a String.
        sp(context).edit().putString(key, String.valueOf(list)).apply();
    }

    public static void clear() {
        // Removes every key in the file, including those written by putMap and putList.
        sp().edit().clear().apply();
    }

    public static String getString(String key) {
        return read(sp(), key, "");
    }

    public static String getString(String key, String defValue) {
        return read(sp(), key, defValue);
    }

    public static String getString(Context context, String key) {
        return read(sp(context), key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return read(sp(context), key, defValue);
    }

    public static void putString(String key, String value) {
        putString(MyApplication.getInstance(), key, value);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getStringSP(String key) {
        return getString(key);
    }

    public static String getStringSP(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void setStringSP(String key, String value) {
        putString(key, value);
    }

    public static boolean getBooleanSP(String key) {
        return read(sp(), key, false);
    }

    public static boolean getBooleanSP(String key, boolean defValue) {
        return read(sp(), key, defValue);
    }

    public static void setBooleanSP(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getIntSP(String key) {
        // A stored Long 5 converts to 5 through its text. A Long of 3000000000 overflows
        // Integer.valueOf and returns 0.
        return read(sp(), key, 0);
    }

    public static void setIntSP(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLongSP(String key) {
        return read(sp(), key, 0L);
    }

    public static void setLongSP(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
