// Stand-in for the vendor SDK's settings, read from the app's config.
package com.galnotra.sdk.base.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SDKConfig {
    private static Context sContext;

    /** Called at the SDK's init with the app. */
    public static void init(Context context) { sContext = context.getApplicationContext(); }

    public static Context getContext() { return sContext; }

    public static boolean isDebug() { return flag("lilith_sdk_debug", "false"); }

    public static boolean isForeign() { return flag("lilith_sdk_foreign", "true"); }

    public static boolean isEEA() { return flag("lilith_sdk_eea", "false"); }

    /** Whether the player agreed to the protocol on this install; false until the protocol view says so. */
    public static boolean isProtocolAgreed() { return prefs().getBoolean("protocol_agreed", false); }

    public static void setProtocolAgreed(boolean agreed) { prefs().edit().putBoolean("protocol_agreed", agreed).apply(); }

    private static SharedPreferences prefs() { return sContext.getSharedPreferences("lilith_sdk", Context.MODE_PRIVATE); }

    private static boolean flag(String name, String defaultValue) {
        return "true".equals(AndroidResConfig.getConfigValue(sContext, name, defaultValue));
    }
}
