package com.talvilia.box.blind.ui.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One Gson with default naming: a JSON key is the Java field name. Nulls are left out of request
 * bodies; every primitive field is written (0 when unset).
 */
public class JsonManager {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * Object text to a bean. Empty text gives null, as Gson does; malformed text throws, which
     * the callers catch and show as 9027.
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * Array text to a mutable list; empty text or "null" gives an empty list.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        List<T> list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
