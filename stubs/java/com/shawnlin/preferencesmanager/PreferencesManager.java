// Small working stand-in for the PreferencesManager library (com.shawnlin.preferencesmanager):
// static helpers over one SharedPreferences file, objects stored as JSON with Gson.
package com.shawnlin.preferencesmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class PreferencesManager {

    private static SharedPreferences prefs;
    private static final Gson gson = new Gson();

    private PreferencesManager() {
    }

    /** Must be called once (MainActivity does) before any other method. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("PreferencesManager.init(context) was not called");
        }
        return prefs;
    }

    public static float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public static float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Stores the object as its JSON text. */
    public static void putObject(String key, Object value) {
        prefs().edit().putString(key, gson.toJson(value)).apply();
    }

    /** Reads back an object stored with putObject, or null when nothing is stored. */
    public static <T> T getObject(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }
}
