package com.solravik.igame.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.solravik.igame.platform.Platform;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the game's graphics settings so that the engine gets them as command-line arguments at its
 * next start. InitConfig turns the kept settings on, ClearConfig drops them all.
 */
public class CommandLineUtil {
    private static final String PREFS_NAME = "igame_command_line";
    private static final String KEY_INITED = "inited";

    private static SharedPreferences prefs() {
        return Platform.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void InitConfig() {
        prefs().edit().putBoolean(KEY_INITED, true).apply();
    }

    public static void ClearConfig() {
        prefs().edit().clear().apply();
    }

    public static void UpdateConfig(String graphic) {
        ManualSet("graphic", graphic);
    }

    public static void ManualSet(String feature, String argument) {
        prefs().edit().putString("-" + feature, argument).apply();
    }

    /**
     * The kept settings as "-feature argument" pairs sorted by feature, "" when none are kept or
     * InitConfig has not been called.
     */
    public static String getCommandLine() {
        SharedPreferences prefs = prefs();
        if (!prefs.getBoolean(KEY_INITED, false)) {
            return "";
        }
        StringBuilder cmdLine = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(prefs.getAll()).entrySet()) {
            if (entry.getKey().startsWith("-")) {
                cmdLine.append(cmdLine.length() > 0 ? " " : "").append(entry.getKey()).append(" ").append(entry.getValue());
            }
        }
        return cmdLine.toString();
    }
}
