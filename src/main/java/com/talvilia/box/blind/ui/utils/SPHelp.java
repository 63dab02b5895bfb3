package com.talvilia.box.blind.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvilia.box.blind.config.BaseApplication;

/**
 * The app's settings file. Values are stored by their runtime type and read back as the type of
 * the default, so callers cast the result to that type.
 */
public class SPHelp {
    private static final String FILE = "talvilia_user_param";

    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setUserParam(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * A missing key, or a value stored under another type, gives the default.
     */
    public static Object getUserParam(String key, Object def) {
        SharedPreferences sp = sp();
        try {
            if (def instanceof Integer) {
                return sp.getInt(key, (Integer) def);
            } else if (def instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) def);
            } else if (def instanceof Long) {
                return sp.getLong(key, (Long) def);
            } else if (def instanceof Float) {
                return sp.getFloat(key, (Float) def);
            } else {
                return sp.getString(key, def == null ? null : def.toString());
            }
        } catch (ClassCastException e) {
            return def;
        }
    }
}
