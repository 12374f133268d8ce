/*
 * Static getters and setters over the default SharedPreferences of App.context. Each call fetches
 * the preferences again, so App.onCreate must have set App.context before the first call. Setters
 * use apply(), which updates the in-memory values at once and writes them to disk in the
 * background.
 */
package yuku.afw.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import yuku.afw.App;

/**
 * Static access to the app's default SharedPreferences.
 */
public class Preferences {
    private static SharedPreferences get() {
        return PreferenceManager.getDefaultSharedPreferences(App.context);
    }

    public static boolean getBoolean(String key, boolean def) {
        return get().getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return get().getLong(key, def);
    }

    public static void setLong(String key, long value) {
        get().edit().putLong(key, value).apply();
    }
}
