/*
 * Stand-in for the SpUtils key-value helper shipped with the app's BaseRecyclerViewAdapterHelper
 * build (com.chad.library.adapter.base.util.SpUtils): static encode/decode over the application's
 * SharedPreferences; values other than ints are stored as JSON (Gson).
 */
package com.chad.library.adapter.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SpUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return sContext.getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    public static void encode(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    public static int decodeInt(String key) {
        return sp().getInt(key, 0);
    }

    /** The list stored under key, or an empty list. */
    public static ArrayList<String> decodeList(String key) {
        String json = sp().getString(key, null);
        ArrayList<String> list = json == null ? null
                : new Gson().<ArrayList<String>>fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
        return list == null ? new ArrayList<String>() : list;
    }
}
