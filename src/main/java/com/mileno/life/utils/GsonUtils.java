/*
 * Wraps one shared Gson instance for converting JSON to objects and objects to JSON. It also reads
 * a JSON array into a typed list, one element at a time.
 */
package com.mileno.life.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T toBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** JSON 数组转为列表; 空文本得到空列表 */
    public static <T> List<T> getObjectList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        // Elements are converted one by one because a Class cannot describe a List's element type.
        // A root that is not an array makes getAsJsonArray throw.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }
}
