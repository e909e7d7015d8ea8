/*
 * Reads typed values from the private "face_config" preferences through one generic getter;
 * callers cast the returned Object back.
 */
package com.exam.beginner.face;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the face settings; the type of the default value picks how a key is read.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences("face_config", Context.MODE_PRIVATE);
    }

    public Object getSharedPreference(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any default that is not Integer, Boolean, Float or Long ends up here as a String, null
        // included. A Double default would fail this cast.
        return sp.getString(key, (String) defaultValue);
    }
}
