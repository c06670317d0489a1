/*
 * Stand-in for the SpUtils key-value helper shipped with the app's BaseRecyclerViewAdapterHelper
 * build (com.chad.library.adapter.base.util.SpUtils): static encode/decode over the application's
 * SharedPreferences; lists are stored as JSON (Gson).
 */
package com.chad.library.adapter.base.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SpUtils {

    private static final String NAME = "sp_utils";
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences sp() {
        Context context = sContext != null ? sContext : ActivityThread.currentApplication();
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void encode(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    public static int decodeInt(String key) {
        try {
            return sp().getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static String decodeString(String key) {
        try {
            return sp().getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /** The list stored under key, or an empty list. */
    public static ArrayList<String> decodeList(String key) {
        String json = decodeString(key);
        ArrayList<String> list = json == null ? null
                : new Gson().<ArrayList<String>>fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
        return list == null ? new ArrayList<String>() : list;
    }
}
