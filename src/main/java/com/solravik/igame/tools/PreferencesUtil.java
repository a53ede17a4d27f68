/*
 * Saves and reads the server region in its own private preferences file, separate from the other
 * helpers' files.
 */
package com.solravik.igame.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
    private static final String PREFS_NAME = "igame_server";
    private static final String KEY_SERVER_REGION = "server_region";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setServerRegion(Context context, String region) {
        // apply writes in the background; a read right after still sees the new value from memory.
        prefs(context).edit().putString(KEY_SERVER_REGION, region).apply();
    }

    /**
     * "" until a region is set.
     */
    public static String getServerRegion(Context context) {
        return prefs(context).getString(KEY_SERVER_REGION, "");
    }
}
