/*
 * Every accessor resolves its file through getPreferences at the moment of the call. User-scoped
 * reads and writes therefore go to whichever file the current userId names. setUserId has to run
 * before any user-scoped access; until then those calls use the file whose suffix is empty. Writes
 * use apply(), so the new value is visible in memory at once and reaches disk later. Server lists
 * are stored as Gson JSON in the app-wide file.
 */
package net.dorlevik.carmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.bean.ServerInfo;

/**
 * Shared preferences in two scopes: global = true is the app-wide file, false the file of the
 * user set by setUserId.
 */
public class PreferenceUtil {

    private static final String GLOBAL_FILE = "car_manager";
    private static final String USER_FILE_PREFIX = "car_manager_user_";

    /**
     * Static, so it is shared by the whole app; it starts empty until setUserId is called.
     */
    private static String userId = "";

    public static void setUserId(String id) {
        // Null becomes "", so the file name never ends in "null".
        userId = id == null ? "" : id;
    }

    private static SharedPreferences getPreferences(Context context, boolean global) {
        // For example, userId "42" with global false opens the file "car_manager_user_42".
        return context.getSharedPreferences(global ? GLOBAL_FILE : USER_FILE_PREFIX + userId, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context context, boolean global) {
        return getPreferences(context, global).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context, boolean global) {
        getPreferences(context, global).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context, boolean global) {
        return getPreferences(context, global).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context, boolean global) {
        getPreferences(context, global).edit().putBoolean(key, value).apply();
    }

    public static void remove(String key, Context context, boolean global) {
        getPreferences(context, global).edit().remove(key).apply();
    }

    /**
     * The server list saved under the key in the app-wide file; empty, never null, if none.
     */
    public static List<ServerInfo> getList(Context context, String key) {
        // Always uses the app-wide file, whichever user is set.
        String json = getPreferences(context, true).getString(key, null);
        List<ServerInfo> list = null;
        if (json != null) {
            // The anonymous TypeToken subclass keeps the element type, so Gson builds ServerInfo
            // objects rather than maps. Malformed JSON makes Gson throw, and nothing here catches
            // it.
            list = new Gson().fromJson(json, new TypeToken<List<ServerInfo>>() {
            }.getType());
        }
        // Gson returns null for the stored text "null", which also ends up as an empty list here.
        return list != null ? list : new ArrayList<ServerInfo>();
    }

    public static void saveList(Context context, String key, List<ServerInfo> list) {
        // A null list is written as "null", which getList reads back as an empty list.
        getPreferences(context, true).edit().putString(key, new Gson().toJson(list)).apply();
    }
}
